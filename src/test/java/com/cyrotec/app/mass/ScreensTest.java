package com.cyrotec.app.mass;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.not;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrotec.stub.server.ApiServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each screen of the jobs list (screens.txt: the class, then the extras its callers give, in
 * AppRunner's -Dextras form; "* " first for a signed-in user) opens in the
 * started app as the app starts it, through its intent and the manifest: created, started, resumed and shown. A line
 * that starts with "! " is an entry or callback screen, which closes itself there by design: it must close. A line
 * whose screen shows a list that the server fills starts (after "* ") with "= ": the server's answer
 * (src/test/resources/server-data) has two or more items, and its rows must be bound and shown.
 * One app start (by a user who signed in earlier) serves them all; each screen is its own check, named in its
 * failure. -Dscreens=<regex> runs only the lines it finds something in. Last, the conversation takes a typed message.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScreensTest {

    @Rule
    public ErrorCollector screens = new ErrorCollector();

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void eachScreenOpens() throws Exception {
        // Screens that fill themselves from the server get the answers of the test's data folder.
        System.setProperty(ApiServer.DATA_PROPERTY, new java.io.File(ScreensTest.class.getResource("/server-data").toURI()).getPath());
        AppRunner.startApp();
        // Started by a user who signed in earlier: the app's start asks for the startup config then.
        AppRunner.signedIn(true);
        AppRunner.agreed();
        AppRunner.settle();
        java.util.regex.Pattern only = java.util.regex.Pattern.compile(System.getProperty("screens", ""));
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ScreensTest.class.getResourceAsStream("/screens.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#") && only.matcher(line).find()) {
                    boolean closes = line.startsWith("! ");
                    line = line.replaceFirst("^! ", "");
                    // "* " first: opened by a user who signed in by phone earlier (a session and a bound phone).
                    AppRunner.signedIn(line.startsWith("* "));
                    line = line.replaceFirst("^\\* ", "");
                    // "= " first: a list that the server fills; its rows must bind.
                    boolean rows = line.startsWith("= ");
                    AppRunner.allowPermissions();
                    String[] parts = line.replaceFirst("^= ", "").split(" ", 2);
                    System.out.println("== screen " + parts[0]);
                    screens.checkThat(parts[0], opens(parts[0], parts.length > 1 ? parts[1] : "", rows),
                            equalTo(closes ? "closes" : rows ? "shows rows" : "opens"));
                }
            }
        }
        String chat = "com.cyrotec.app.sdk.chat.user.activity.NativeChatDetailActivity";
        if (only.matcher(chat).find()) {
            screens.checkThat(chat + " send", sends(chat), equalTo("in the list and sent"));
            // The skip-order warning shows its text in the notice bar.
            screens.checkThat(chat + " notice", shown(reached(chat + " peer_uid=1002;peer_type=0;peer_name=李四;dialog_id=0", ""),
                    "notice_layout"), equalTo("|Trade only in the app|"));
        }
        // The publishing jobs: what the pickers hand back goes out with the form.
        String supply = "com.cyrotec.app.mass.activity.PublishSupplyActivityV5";
        if (only.matcher(supply).find()) {
            screens.checkThat(supply + " publish", request(supply, "tv_product_breed,auto_input=苹,@苹果,tv_product_spec,"
                    + "@70mm,@纸箱,btn_right,tv_product_qty,et_price=5.5,btn_bottom,tv_product_location,@山东,@烟台,"
                    + "tv_sale_now,bt_confirm_publish,@Publish supply continue publish", "/jy/v11/supply/publish_supply"),
                    allOf(containsString("\"product_id\":1001"), containsString("\"location_id\":1601"),
                            containsString("\"spec_id\":31"), containsString("\"product_price\":5.5")));
            // Without a breed the form refuses with its own message and sends nothing.
            screens.checkThat(supply + " without breed", request(supply, "tv_sale_now,tv_product_qty",
                    "/jy/v11/supply/publish_supply") + ", " + toastText(),
                    equalTo("not sent, " + RuntimeEnvironment.getApplication().getString(
                            com.cyrotec.app.mass.R.string.publish_purchase_breed_empty)));
        }
        String purchase = "com.cyrotec.app.mass.activity.PublishPurchaseActivityV5";
        if (only.matcher(purchase).find()) {
            screens.checkThat(purchase + " publish", request(purchase, "tv_product_breed,auto_input=苹,@苹果,"
                    + "tv_product_spec,@80mm,@筐,btn_right,et_qty=100,tv_purchase_confitm_qty,tv_product_location,@山东,@青岛,"
                    + "bt_confirm_publish", "/jy/v12/purchase/publish_purchase"),
                    allOf(containsString("\"product_id\":1001"), containsString("\"location_id\":1602"),
                            containsString("\"purchase_amount\":\"100\"")));
        }
        // The locality's add control has a picture, so a finger reaches it.
        String purchaseV5 = "com.cyrotec.app.mass.purchase.activity.PublishPurchaseActivityV5";
        if (only.matcher(purchaseV5).find()) {
            screens.checkThat(purchaseV5 + " add place", reached(purchaseV5, "ll_add").getClass().getName(),
                    equalTo("com.cyrotec.app.mass.purchase.activity.PurchaseLocalityActivity"));
        }
        String apply = "com.cyrotec.app.mass.market.activity.MarketCustomerApplyActivity";
        if (only.matcher(apply).find()) {
            screens.checkThat(apply + " submit", request(apply, "et_market_customer_input_qq=wx_pear88,"
                    + "tv_market_customer_input_product,@Fruit,@Fuji,et_market_customer_input_time=2024-09,"
                    + "et_market_customer_input_reason=Grower,bt_marekt_customer_input_submit", "/price/v12/market/submit_apply"),
                    allOf(containsString("\"contact\":\"wx_pear88\""), containsString("\"product_id\":11")));
        }
        String goods = "com.cyrotec.app.mass.purchase.activity.ReleaseGoodsActivity";
        if (only.matcher(goods).find()) {
            // The destination from the place panel (a city of the second province's answer: the panel lists all its
            // provinces) and a truck from the truck panel.
            screens.checkThat(goods + " publish", request(goods + " start_location_address=山东省烟台市;start_location_adcode=370600",
                    "tv_dest_area,@Handlers South,@South City,tv_model_and_length,@厢式,@6.8米,tv_truck_model_confirm,"
                    + "edit_goods=苹果,et_weight=10,tv_dialog_arrive", "/logistics/v1/publish_logis"),
                    allOf(containsString("\"dest_adcode\":120100"), containsString("\"truck_type\":[3]")));
        }
        // The place picked goes out with the corporate account; a passed identity check opens its result
        // page; then a text each screen shows and one it keeps hidden ("": none): a server popup of show_type 501
        // on the market screens opens the price-subscribe hint with its sub-title; layouts keep hidden what the
        // code shows only when it has it: the chosen-supply card of a supply video, the recruit button while
        // markets are listed, the history's clear button with no history, the web page's error block
        // before an error, the submit button before a video is recorded.
        String corporate = "com.cyrotec.app.mass.pay.activity.CorporateAccountActivity";
        if (only.matcher(corporate).find()) {
            screens.checkThat(corporate + " add", request(corporate, "tv_bank_name,tv_back,tv_bank_name,@name 2,tv_account_location,@Handlers North,"
                    + "@North City,et_branch_bank=North branch,et_account_number=6214830012345678,btn_submit", "/ymtpay_account/corporate_account_add"),
                    allOf(containsString("\"province_id\":11"), containsString("\"city_id\":1101")));
        }
        String face = "com.cyrotec.app.mass.user.activity.FaceAuthInputActivity";
        if (only.matcher(face).find()) {
            AppRunner.signedIn(true);
            Activity form = AppRunner.start(AppRunner.intent(face, "task:json:com.cyrotec.app.sdk.ocr.FaceAuthTask={\"uuid\":\"u-1\",\"id_no\":\"110101199001011234\",\"user_name\":\"张三\"}"));
            AppRunner.settle();
            Activity result = AppRunner.steps(form, "btn_submit");
            screens.checkThat(face + " check passed", result.getClass().getName(),
                    equalTo("com.cyrotec.app.mass.user.activity.FaceOcrResultActivity"));
            // The scene's process (NEW_PRESENT, no target) leaves the page open: it shows the result.
            screens.checkThat(face + " result shown", shown(result, "tx_real_name"), equalTo("|张三|"));
        }
        // The pay button and the channel rows have their height, so the order is paid by a finger.
        String payWay = "com.cyrotec.app.mass.activity.BuyerConfirmPaymentWayActivity";
        if (only.matcher(payWay).find()) {
            screens.checkThat(payWay + " pay", request(payWay + " payType:i=2;purchase_intention_id=1;total_payment:i=100;order_name=name;oder_info=info",
                    "rel_payment_alipay,btn_confirm_payment", "/ymtpay_paycorex/tradeorder/sign"), containsString("\"pay_type\":2"));
        }
        // Back from the product picker, the form resumes and shows the product chosen (set in onResume).
        String join = "com.cyrotec.app.mass.activity.BusinessPurchaserJoinActivity";
        if (only.matcher(join).find()) {
            screens.checkThat(join + " main product", shown(reached(join + " purchaser_type=1",
                    "tv_select_main_product,@Category fruit,@梨,btn_ok"), "flow_layout_recommend_label"), equalTo("|梨|"));
        }
        // The back and in-hand slots' mark is no photo: each tap picks one, and the form goes out with all three.
        String identity = "com.cyrotec.app.mass.activity.IdentityVerifyActivity";
        if (only.matcher(identity).find()) {
            DeviceGallery.put("src/test/resources/server-data/img/id-card.png");
            screens.checkThat(identity + " verify", request(identity + " from_page=real_name_verify", "et_real_name=张三,et_id_card=11010519491231002X,"
                    + "ll_front_photo,tv_phone_album_setHeadDialog,ll_back_photo,tv_phone_album_setHeadDialog,ll_hand_in_photo,tv_phone_album_setHeadDialog,btn_confirm",
                    "/npp-ras-web/realname/appverify"), containsString("\"id_card_in_hand_photo\":\"id\\/card.png\""));
        }
        // The offline transfer's choose-bank text shows while the chosen-bank card is hidden, so its tap
        // opens the bank list and the bank picked there reaches the form.
        String bankForm = "com.cyrotec.app.mass.pay.activity.BuyerPaymentBankInfoEditActivity";
        if (only.matcher(bankForm).find()) {
            screens.checkThat(bankForm + " bank", shown(reached(bankForm + " extra_purchase_intention_id=1001;isPay:b=true",
                    "tv_select_bank,@Bank B"), "tv_bank_name"), equalTo("|Bank B|"));
        }
        // The bank form shows the bank it is handed; the cover text takes a background colour before it
        // has a text; back leaves the recorder.
        String bankInfo = "com.cyrotec.app.sdk.pay.activity.BuyerPaymentBankInfoEditActivity";
        if (only.matcher(bankInfo).find()) {
            screens.checkThat(bankInfo + " bank", shown(reached(bankInfo + " extra_payment_bank_info={\"bank_name\":\"招商银行\"}", ""),
                    "tv_bank_name"), equalTo("|招商银行|"));
        }
        String coverText = "com.cyrotec.app.sdk.media.tool.activity.VideoCoverAddTextActivity";
        if (only.matcher(coverText).find()) {
            screens.checkThat(coverText + " background", reached(coverText + " x=1", "tv_txt_bg").isFinishing(), equalTo(false));
        }
        String recorder = "com.cyrotec.app.sdk.media.tool.activity.MediaRecordActivity";
        if (only.matcher(recorder).find()) {
            screens.checkThat(recorder + " back", reached(recorder + " source=order_evaluate", "back").isFinishing(), equalTo(true));
        }
        // The market's product picker shows each group's heading over its chips, and a chip's tap
        // finishes the picker with its product.
        String picker = "com.cyrotec.app.mass.market.activity.SelectProductActivity";
        if (only.matcher(picker).find()) {
            Activity picked = reached(picker + " categoryId=3;categoryName=水果", "@砀山酥梨");
            Intent data = shadowOf(picked).getResultIntent();
            screens.checkThat(picker + " pick", picked.isFinishing() + " " + (data == null ? "no result"
                    : ((com.cyrotec.app.mass.market.apiEntity.ProductEntity) data.getSerializableExtra("ProductEntity"))
                    .getProduct_name()), equalTo("true 砀山酥梨"));
        }
        // The text typed on a video cover comes back with 101 and shows on the cover, which saves with 6666.
        String cover = "com.cyrotec.app.sdk.media.tool.activity.VideoCheckCoverActivity";
        if (only.matcher(cover).find()) {
            Activity covered = reached(cover + " filePathOrUrl=@com.cyrotec.app.sdk.media.util.YmtMediaUtil.getOutputMediaFile;videoDuration=10",
                    "tv_agree,tv_add_text,et_cover_text=Sweet apples,tv_save_pic");
            screens.checkThat(cover + " text on cover", shown(covered, "tv_cover_txt"), equalTo("|Sweet apples|"));
            AppRunner.steps(covered, "tv_save_pic");
            screens.checkThat(cover + " saved", shadowOf(covered).getResultCode(), equalTo(6666));
        }
        // The guide's in-app link goes to the screen whose manifest filter takes it, RouterActivity.
        String video = "com.cyrotec.app.mass.ymt_main.activity.BigVideoVerticalActivity";
        if (only.matcher(video).find()) {
            screens.checkThat(video + " guide link", printedWhile(() -> reached(video + " position=0;entity=[{\"name\":\"Guide A\",\"needLogin\":0,"
                    + "\"clickUrl\":\"ymtpage://com.cyrotec.app.mass/square\",\"url\":\"https://video.example.invalid/v1.mp4\"}]", "tv_guide")),
                    containsString("== open com.cyrotec.app.push.activity.RouterActivity"));
        }
        // The seller's order card starts closed, where it shows its small product info (purchase, amount, spec).
        String sellerOrder = "com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity";
        if (only.matcher(sellerOrder).find()) {
            screens.checkThat(sellerOrder + " seller card", shown(reached(sellerOrder + " order_id=5006", ""), "ll_small_product_info"),
                    containsString("|采购 Pears|"));
        }
        // The face check shows the name in the name field; the market picker's OK closes it; a purchase's
        // special sale shows its end time.
        String faceRec = "com.chinaums.face.sdk.activity.FaceRecActivity";
        if (only.matcher(faceRec).find()) {
            screens.checkThat(faceRec + " name", shown(reached(faceRec + " idCardNo=11010519491231002X;realName=张三;identifyType=1", ""),
                    "etRealName"), equalTo("|*三|"));
        }
        // An agreement that fits the screen needs no scroll: its confirm goes on to the face capture.
        String agreement = "com.chinaums.face.sdk.activity.AgreementActivity";
        if (only.matcher(agreement).find()) {
            screens.checkThat(agreement + " confirm", reached(agreement, "button_submit").getClass().getName(),
                    equalTo("com.chinaums.face.sdk.activity.FaceCollectionActivity"));
        }
        // A second link handed to the open information page loads there.
        String info = "com.cyrotec.app.mass.activity.WebviewInformationActivity";
        if (only.matcher(info).find()) {
            Activity page = reached(info + " httpUrl=https://www.example.invalid/info.html;titleText=资讯", "");
            ((com.cyrotec.app.mass.activity.WebviewInformationActivity) page).onNewIntent(
                    AppRunner.intent(info, "httpUrl=https://www.example.invalid/second.html;titleText=资讯"));
            AppRunner.settle();
            screens.checkThat(info + " new link", shadowOf((android.webkit.WebView) AppRunner.view(page, "about_webview"))
                    .getLastLoadedUrl(), containsString("/second.html"));
        }
        // Another product handed to the open order form shows there.
        String orderForm = "com.cyrotec.app.mass.pay.activity.SellerCreateOrderActivity";
        if (only.matcher(orderForm).find()) {
            String extras = "supply_id=1;supply_sku_id=1;product_spec=spec;price_in_cent=100;price_unit=1;buyer_customer_id=2;product_name=";
            Activity form = reached(orderForm + " " + extras + "Apples", "");
            AppRunner.controllers.get(form).pause().newIntent(AppRunner.intent(orderForm, extras + "Pears")).resume();
            AppRunner.settle();
            screens.checkThat(orderForm + " new product", shown(form, "tv_product_name"), equalTo("|Pears|"));
        }
        // Another stream handed to the open player plays there; the link agreement is kept only when agreed to.
        String live = "com.cyrotec.app.mass.live.activity.LivePlayerActivity";
        if (only.matcher(live).find()) {
            Activity player = reached(live + " url=https://live.example.invalid/live/1001.flv;id=1001", "");
            AppRunner.controllers.get(player).pause().newIntent(AppRunner.intent(live, "url=https://live.example.invalid/live/1002.flv;id=1002")).resume();
            AppRunner.settle();
            screens.checkThat(live + " new stream", com.cyrotec.app.mass.live.manager.LiveManager.liveId, equalTo(1002L));
            new com.cyrotec.app.mass.live.view.LinkProtocolDialog(player).show();
            AppRunner.steps(player, "tv_not_agree");
            boolean refused = com.cyrotec.app.mass.live.TxVideoPreferences.getInstance().isProtocolAccept();
            new com.cyrotec.app.mass.live.view.LinkProtocolDialog(player).show();
            AppRunner.steps(player, "tv_agree");
            screens.checkThat(live + " link agreement", refused + " " + com.cyrotec.app.mass.live.TxVideoPreferences.getInstance()
                    .isProtocolAccept(), equalTo("false true"));
        }
        // An error answer to the first page of comments leaves no spinner over the screen.
        String comments = "com.cyrotec.app.mass.user.activity.UserReceivedCommentListActivity";
        if (only.matcher(comments).find()) {
            reached(comments + " customer_id=1009", "");
            com.cyrotec.app.plugin.common.view.DialogPlus spinner = com.cyrotec.app.plugin.common.util.DialogHelper.mProgressDialog;
            screens.checkThat(comments + " error answer", spinner != null && spinner.isShowing(), equalTo(false));
        }
        // A supply's call button that dials at once leaves no spinner over the page.
        String supplyDetail = "com.cyrotec.app.mass.activity.SupplyDetailActivityV5";
        if (only.matcher(supplyDetail).find()) {
            screens.checkThat(supplyDetail + " direct call", shown(reached(supplyDetail + " supplyId=7007", "ll_bottom_call_phone"), "tv_msg"),
                    equalTo("no view"));
        }
        // The back icon of a post's detail closes the page.
        String dynamicDetail = "com.cyrotec.app.mass.ymt_main.activity.DynamicDetailActivity";
        if (only.matcher(dynamicDetail).find()) {
            screens.checkThat(dynamicDetail + " back icon", reached(dynamicDetail + " dynamic_id=4004", "icon_back").isFinishing(),
                    equalTo(true));
        }
        // The player opens again on a product whose videos all lack a video address (the list its first opening loaded).
        String feige = "com.cyrotec.app.mass.user_auth.activity.FeigeVideoActivity";
        if (only.matcher(feige).find()) {
            com.cyrotec.app.plugin.common.util.ProductVideoInfoUtil.getInstance().destroyList();
            reached(feige + " ps_id=9", "");
            screens.checkThat(feige + " no video address", reached(feige + " ps_id=9", "").isFinishing(), equalTo(false));
        }
        // A reply posted while more comments remain unloaded (a full first page) is still confirmed.
        String article = "com.cyrotec.app.mass.user_auth.activity.UserArticleDetailActivity";
        if (only.matcher(article).find()) {
            Activity page = reached(article + " dynamic_id=4005", "");
            android.widget.ListView list = (android.widget.ListView) AppRunner.view(page, "id_7f0906cb");
            list.performItemClick(list, 1, 0);
            AppRunner.steps(page, "et_content=Thanks,tv_publish");
            screens.checkThat(article + " reply with more pages", ShadowToast.getLatestToast() == null ? "no toast" : toastText(),
                    equalTo("评论提交成功"));
        }
        // And on a post's detail.
        String dynamicReply = "com.cyrotec.app.mass.user_auth.activity.UserDynamicDetailActivity";
        if (only.matcher(dynamicReply).find()) {
            Activity page = reached(dynamicReply + " dynamic_id=4005", "");
            android.widget.ListView list = (android.widget.ListView) AppRunner.view(page, "comment_list_view");
            list.performItemClick(list, 1, 0);
            AppRunner.steps(page, "et_content=Thanks,tv_publish");
            screens.checkThat(dynamicReply + " reply with more pages", ShadowToast.getLatestToast() == null ? "no toast" : toastText(),
                    equalTo("评论提交成功"));
        }
        // The praise list shown over a screen (a hosted page's showDialog) comes back with its count when a rotation recreates the screen.
        String praiseList = "com.cyrotec.app.mass.ymt_main.fragment.PraiseListDialogFragment";
        if (only.matcher(praiseList).find()) {
            ActivityController<?> host = AppRunner.controllers.get(reached("com.cyrotec.app.mass.ymt_main.activity.UserIdeSelectActivity", ""));
            com.cyrotec.app.component.YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.ymt_main", new Intent("show_dialog")
                    .putExtra("data", "[{\"user_name\":\"Li\",\"user_id\":7},{\"user_name\":\"Wang\",\"user_id\":8}]"));
            AppRunner.settle();
            String rotated;
            try {
                host.recreate();
                AppRunner.settle();
                rotated = shown((Activity) host.get(), "tv_praise_count");
            } catch (RuntimeException restore) {
                rotated = restore.toString();
            }
            screens.checkThat(praiseList + " rotation", rotated, equalTo("|2个朋友赞过|"));
        }
        // A page's live-restore action reopens the stream alone: it turns on no push channel as the notification setting does.
        String actions = "com.cyrotec.app.plugin.common.manager.YmtActionHandler";
        if (only.matcher(actions).find()) {
            reached("com.cyrotec.app.mass.ymt_main.activity.UserIdeSelectActivity", "");
            java.util.Map<String, String> restore = new java.util.HashMap<>();
            restore.put("live_push_url", "rtmp://live.example.invalid/push/1001");
            restore.put("id", "1001");
            screens.checkThat(actions + " live restore", printedWhile(() -> com.cyrotec.app.plugin.common.manager.YmtActionHandler
                    .handleYmtAction("live_restore", restore)), not(containsString(" /tps/biz-enable -> ")));
        }
        // The search card offer for a user whose supply list comes back empty leaves no spinner over the page.
        String cardOffer = "com.cyrotec.app.plugin.common.ui.popup.SearchSpecialCardBuyPopUp";
        if (only.matcher(cardOffer).find()) {
            reached("com.cyrotec.app.mass.ymt_main.activity.UserIdeSelectActivity", "");
            java.util.Map<String, String> offer = new java.util.HashMap<>();
            offer.put("supply_id", "7007");
            com.cyrotec.app.plugin.common.manager.YmtActionHandler.handleYmtAction("show_search_enhance_dialog", offer);
            AppRunner.settle();
            com.cyrotec.app.plugin.common.view.DialogPlus spinner = com.cyrotec.app.plugin.common.util.DialogHelper.mProgressDialog;
            screens.checkThat(cardOffer + " empty supply list", spinner != null && spinner.isShowing(), equalTo(false));
        }
        // A notice row with rows below it shows its divider line, and the last row hides it.
        String notices = "com.cyrotec.app.mass.ymt_main.activity.NoticeSettingActivity";
        if (only.matcher(notices).find()) {
            ViewGroup rows = (ViewGroup) AppRunner.view(reached(notices, ""), "ll_notify_item_container");
            StringBuilder lines = new StringBuilder();
            for (int i = 1; i < rows.getChildCount(); i++) {
                View line = rows.getChildAt(i).findViewById(com.cyrotec.app.mass.ymt_main.R.id.divider);
                lines.append(line == null ? "none " : line.getVisibility() == View.VISIBLE ? "line " : "no line ");
            }
            screens.checkThat(notices + " divider lines", lines.toString(), equalTo("line no line "));
        }
        // The quality-match product picker hands the product picked back to the form.
        String capacity = "com.cyrotec.app.mass.quality_match.activity.SellerSupplyCapacityEditActivity";
        if (only.matcher(capacity).find()) {
            screens.checkThat(capacity + " product", shown(reached(capacity, "tv_supply_capacity_product,@Fuji,@Fuji"),
                    "tv_supply_capacity_product"), equalTo("|Fuji|"));
        }
        String market = "com.cyrotec.app.mass.activity.ChooseMarketActivity";
        if (only.matcher(market).find()) {
            screens.checkThat(market + " ok", reached(market, "btn_ok").isFinishing(), equalTo(true));
        }
        String bids = "com.cyrotec.app.mass.activity.BidListForPurchaseActivity";
        if (only.matcher(bids).find()) {
            screens.checkThat(bids + " sale end", shown(reached(bids + " purchase_id=3003", ""), "tv_special_sale_time"),
                    equalTo("|2024-05-01|"));
        }
        // A tap on the avatar of a video with no poster id (the list's first) leaves the list open; a photo
        // cover that loads as off shows the hint of the off state.
        String tagList = "com.cyrotec.app.mass.user_auth.activity.VideoTagListActivity";
        if (only.matcher(tagList).find()) {
            screens.checkThat(tagList + " avatar without id", reached(tagList, "fiv_avatar").isFinishing(), equalTo(false));
        }
        String privacy = "com.cyrotec.app.mass.ymt_main.activity.PhoneCallSettingActivity";
        if (only.matcher(privacy).find()) {
            screens.checkThat(privacy + " cover hint", shown(reached(privacy, ""), "tv_not_open_cover"),
                    equalTo("|关闭后将不再智能选取封面，商品点击可能会降低|"));
        }
        // The buyer's description shows under the buyer's choice.
        String ideSelect = "com.cyrotec.app.mass.ymt_main.activity.UserIdeSelectActivity";
        if (only.matcher(ideSelect).find()) {
            screens.checkThat(ideSelect + " buyer text", shown(reached(ideSelect, ""), "select_buyer_desc"),
                    equalTo("|Buy goods for your shop|"));
        }
        // The main page's tile area puts its left item and its right pair side by side.
        String main = "com.cyrotec.app.mass.ymt_main.activity.MainActivity";
        if (only.matcher(main).find()) {
            Activity mainPage = reached(main, "");
            View page = mainPage.getWindow().getDecorView();
            int[] left = new int[2], right = new int[2];
            AppRunner.showing(page, "Apple deals").getLocationInWindow(left);
            AppRunner.showing(page, "Pear market").getLocationInWindow(right);
            screens.checkThat(main + " tile columns", right[0] > left[0] && right[1] < page.getHeight(), equalTo(true));
            // A feed whose first row is a category header with no tips still shows its supplies.
            screens.checkThat(main + " feed", AppRunner.showing(page, "¥3.5") != null, equalTo(true));
            // A page handed to the open main page (as a notification does) opens once it resumes.
            AppRunner.controllers.get(mainPage).pause().newIntent(AppRunner.intent(main,
                    "ymtpage=ymtpage://com.cyrotec.app.mass/guide_call_phone")).resume();
            AppRunner.settle();
            Intent next = AppRunner.nextStarted();
            screens.checkThat(main + " page of a new intent", next == null ? "none" : next.getComponent().getClassName(),
                    equalTo("com.cyrotec.app.mass.phone_book.activity.GuideCallPhoneActivity"));
        }
        String[][] shows = {{"com.cyrotec.app.mass.market.activity.MarketPriceListActivity", "Prices every day", ""},
                {"com.cyrotec.app.mass.tools.activity.VideoReviewV2Activity videoPath=/sdcard/DCIM/ymt/record_1.mp4;video_time=8;"
                        + "source=supply;template_id:i=0;from_edit:b=false;isChallenge:b=false;has_supply:b=false", "Next step", "Del supply"},
                {"com.cyrotec.app.mass.market.activity.MarketListActivity productId=1;productName=p", "Shandong", "Location market list recruit"},
                {"com.cyrotec.app.mass.news.activity.NewsSearchActivity", "Search news", "Clean"},
                {"com.cyrotec.app.mass.activity.LocalWebviewActivity httpUrl=https://www.example.com/;localUrl=;titleText=title", "title", "Refresh"},
                {"com.cyrotec.app.sdk.pay.activity.PswResetByVideoActivity psw=123456", "重设支付密码", "Submit"}};
        // A user with no news search history (the result screen's line above saved one).
        com.cyrotec.app.mass.manager.SearchHistoryManager.getInstance().clearNewsHistory();
        for (String[] screen : shows) {
            if (only.matcher(screen[0]).find()) {
                screens.checkThat(screen[0] + " shows", texts(screen[0]),
                        allOf(containsString("|" + screen[1] + "|"), not(containsString("|" + screen[2] + "|"))));
            }
        }
    }

    /** The texts a user sees on a screen (its extras after a space) and over it (a dialog, a popup), each between "|". */
    private static String texts(String screen) throws Exception {
        AppRunner.signedIn(true);
        String[] line = screen.split(" ", 2);
        Activity activity = AppRunner.start(AppRunner.intent(line[0], line.length > 1 ? line[1] : ""));
        AppRunner.settle();
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (View window : AppRunner.windows(activity)) {
            AppRunner.collect(window, texts);
        }
        return "|" + String.join("|", texts) + "|";
    }

    /**
     * Takes a job's steps from its screen (its extras after a space) as the start command's -Dclick does, and returns the body of the request
     * sent to path, as the server stand-in prints it, or "not sent".
     */
    private static String request(String screen, String clicks, String path) throws Exception {
        AppRunner.signedIn(true);
        // The screens opened before this one started others that nobody followed: the job follows only its own.
        while (AppRunner.nextStarted() != null) {
        }
        String printed = printedWhile(() -> {
            String[] line = screen.split(" ", 2);
            Activity activity = AppRunner.start(AppRunner.intent(line[0], line.length > 1 ? line[1] : ""));
            AppRunner.settle();
            return AppRunner.steps(activity, clicks);
        });
        int at = printed.indexOf(" " + path + " -> ");
        at = at < 0 ? -1 : printed.indexOf("[server]   ", at);
        return at < 0 ? "not sent" : printed.substring(at, printed.indexOf("\n", at));
    }

    /** The screen that a job's steps reach from its screen (its extras after a space), as the start command's -Dclick does. */
    private static Activity reached(String screen, String clicks) throws Exception {
        AppRunner.signedIn(true);
        while (AppRunner.nextStarted() != null) {
        }
        String[] line = screen.split(" ", 2);
        Activity activity = AppRunner.start(AppRunner.intent(line[0], line.length > 1 ? line[1] : ""));
        AppRunner.settle();
        return AppRunner.steps(activity, clicks);
    }

    /** The texts a view of the screen shows, each between "|", or "hidden" (or "no view"). */
    private static String shown(Activity activity, String id) {
        View view;
        try {
            view = AppRunner.view(activity, id);
        } catch (IllegalStateException none) {
            return "no view";
        }
        java.util.List<String> texts = new java.util.ArrayList<>();
        AppRunner.collect(view, texts);
        return view.isShown() ? "|" + String.join("|", texts) + "|" : "hidden";
    }

    /** The text of the latest toast; the app's toasts draw it in views of their own. */
    private static String toastText() {
        java.util.List<String> texts = new java.util.ArrayList<>();
        AppRunner.collect(ShadowToast.getLatestToast().getView(), texts);
        return String.join(" ", texts);
    }

    /** What is printed while the job runs (the server stand-in prints each request it answers). */
    static String printedWhile(java.util.concurrent.Callable<?> job) throws Exception {
        java.io.PrintStream out = System.out;
        StringBuffer printed = new StringBuffer();
        System.setOut(new java.io.PrintStream(new java.io.FilterOutputStream(out) {
            @Override
            public void write(int b) throws java.io.IOException {
                printed.append((char) b);
                out.write(b);
            }
        }, true));
        try {
            job.call();
            AppRunner.settle();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /**
     * The conversation, opened as the message list opens it for a signed-in user: it shows the history its
     * server answer holds, and a message typed and sent goes into the list its adapter shows and out to the server.
     */
    private static String sends(String chat) throws Exception {
        AppRunner.signedIn(true);
        Activity screen = AppRunner.start(AppRunner.intent(chat, "peer_uid=1002;peer_type=1;peer_name=李四;dialog_id=0"));
        AppRunner.settle();
        java.util.List<com.cyrotec.app.push.entity.YmtMessage> shown = ((com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter)
                ((RecyclerView) AppRunner.view(screen, "ymt_recycler_view")).getAdapter()).getMessageList();
        java.util.function.Predicate<String> held = text -> shown.stream().anyMatch(m -> text.equals(m.getContent()));
        if (!held.test("你好，苹果还有吗") || !held.test("有，明天发货")) {
            return "history not in the list";
        }
        // The history's image and location messages are drawn in rows of their own kinds (the list is laid
        // out at the screen's width and its full height, so each row of the history is drawn).
        ViewGroup list = (ViewGroup) AppRunner.view(screen, "ymt_recycler_view");
        list.measure(View.MeasureSpec.makeMeasureSpec(screen.getWindow().getDecorView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        java.util.function.Predicate<String> drawn = id -> {
            View row = list.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
            return row != null && row.isShown();
        };
        if (!drawn.test("iv_image") || !drawn.test("txv_address")) {
            return "image or location row not drawn";
        }
        String printed = printedWhile(() -> {
            AppRunner.type(screen, "msg_edit_text", "周五能到吗");
            AppRunner.click(screen, "send_btn");
            return null;
        });
        return !held.test("周五能到吗") ? "not in the list"
                : printed.indexOf(" /pub/v10/appim/send_message -> ") < 0 ? "in the list, not sent" : "in the list and sent";
    }

    private static String opens(String screen, String extras, boolean rows) {
        ActivityController<Activity> screenController = null;
        try {
            Intent intent = AppRunner.intent(screen, extras);
            // As the app's start goes: the manifest must declare the screen (else NameNotFoundException).
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            @SuppressWarnings("unchecked")
            Class<Activity> screenClass = (Class<Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
            screenController = Robolectric.buildActivity(screenClass, intent).create();
            Activity activity = screenController.get();
            // As on a device, a screen that finishes in onCreate goes no further (no start or resume).
            if (!activity.isFinishing()) {
                screenController.start().postCreate(null).resume().visible();
            }
            shadowOf(Looper.getMainLooper()).idle();
            View shown = activity.getWindow().getDecorView();
            // The server's answer comes back on the client's threads.
            for (int i = 0; rows && i < 10 && !activity.isFinishing() && !rowsShown(shown, shown); i++) {
                AppRunner.settle();
            }
            return activity.isFinishing() ? "closes" : !shown.isShown() ? "hidden"
                    : rows ? (rowsShown(shown, shown) ? "shows rows" : "opens, no rows") : "opens";
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            return root.toString();
        } finally {
            // Gone before the next screen opens, as after going back: a screen left attached takes part in every frame.
            if (screenController != null) {
                try {
                    screenController.pause().stop().destroy();
                } catch (Throwable closing) {
                    // A fault in closing is not this check's.
                }
                View decor = screenController.get().getWindow().getDecorView();
                if (decor.isAttachedToWindow()) {
                    screenController.get().getWindowManager().removeViewImmediate(decor);
                }
            }
        }
    }

    /**
     * A list in the screen holds two or more items (its own: a list view's header rows aside), and a row of it is
     * bound and shown; a list that its layout leaves no room is laid out at the screen's size for its rows. A pager's
     * page that holds a list (a tab) is no row: the rows are that list's.
     */
    private static boolean rowsShown(View view, View screen) {
        if (!(view instanceof ViewGroup) || !view.isShown()) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        Object adapter = adapterOf(view);
        int items = adapter instanceof RecyclerView.Adapter ? ((RecyclerView.Adapter<?>) adapter).getItemCount()
                : adapter instanceof Adapter ? ((Adapter) adapter).getCount() : adapter instanceof PagerAdapter ? ((PagerAdapter) adapter).getCount() : 0;
        int headers = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
        if (items >= 2 && group.getChildCount() <= headers + (view instanceof ListView ? ((ListView) view).getFooterViewsCount() : 0)) {
            group.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
            group.layout(group.getLeft(), group.getTop(), group.getLeft() + screen.getWidth(), group.getTop() + screen.getHeight());
        }
        int first = view instanceof AdapterView ? ((AdapterView<?>) view).getFirstVisiblePosition() - headers : 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (items >= 2 && first + i >= 0 && first + i < items && child.isShown() && !(adapter instanceof PagerAdapter && holdsList(child))
                    || rowsShown(child, screen)) {
                return true;
            }
        }
        return false;
    }

    /** The adapter of a list view (without its header rows), recycler or pager, else null. */
    private static Object adapterOf(View view) {
        try {
            Object adapter = view.getClass().getMethod("getAdapter").invoke(view);
            return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        } catch (ReflectiveOperationException notAList) {
            return null;
        }
    }

    private static boolean holdsList(View view) {
        boolean holds = adapterOf(view) != null;
        for (int i = 0; !holds && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            holds = holdsList(((ViewGroup) view).getChildAt(i));
        }
        return holds;
    }
}
