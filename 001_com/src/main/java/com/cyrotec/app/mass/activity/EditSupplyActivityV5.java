/*
 * Runs a screen that either publishes a new supply listing or, in edit mode, saves changes,
 * switches the listing on or off sale, or deletes it; the boolean EDITPUBLISH extra picks the
 * mode. onCreate parses ids and the on_sale state from the intent and attaches an image fragment
 * and a property fragment. initView then sets up the title and the bottom bars for the chosen
 * mode. Button taps collect data through the two fragments' confirm() calls, build a SupplyApi
 * request and send it with API.fetch. The success callbacks broadcast a local intent carrying
 * position and on_sale, queue uploads for local videos and finish. The PublishProductEntity and
 * SavedPicPath singletons hold draft product data and media shared with the fragments, and
 * onDestroy clears them.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.mass.apiEntity.SavedPicPath;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.apiEntity.VideoPreviewEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.apiEntityV5.UploadVideoEntityV5;
import com.cyrotec.app.mass.fragment.PublishImageFragment;
import com.cyrotec.app.mass.fragment.PublishPropertyFragmentV5;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.PopupViewManager;
import com.cyrotec.app.mass.manager.UploadVideoManagerV5;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@PageName(value = "编辑货品|编辑货品页面v5")
public class EditSupplyActivityV5 extends YMTFragmentActivity implements View.OnClickListener {
    /**
     * Static counter that onCreate resets and each publish-mode tap raises before confirm() runs;
     * confirm() appends it to the tracked "publish_error" event name, so the first failed tap logs
     * "publish_error1" and the second "publish_error2".
     */
    public static int okCount = 0;
    /**
     * Intent extra keys; all except EDITPUBLISH carry numbers as strings that onCreate parses.
     */
    public static final String SUPPLY_ID = "SUPPLY_ID";
    /**
     * Local broadcast actions: INTENTREMOVEITEM is sent after close, open, delete or a save while
     * on_sale is 2, and INTENTEDITITEM after confirmSave succeeds.
     */
    public static final String INTENTPUBSUPPLY = "intentpubsupply";
    public static final String INTENTREMOVEITEM = "intentremoveitem";
    public static final String INTENTEDITITEM = "intentedititem";
    public static final String INTENTADDVIDEO = "intentaddvideo";
    public static final String EDITPUBLISH = "EDITPUBLISH";
    public static final String POSITION = "POSITION";
    public static final String ON_SALE = "ON_SALE";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    /**
     * These match the on_sale values 1 and 0 that the code compares as literals; on_sale 2 is a
     * third state that hides the second bottom bar and sends saves through the separate request
     * path in onClick.
     */
    public static final int saleOPen = 1;
    public static final int saleClose = 0;

    private LinearLayout ll_bottom, ll_bottom_2;
    private TextView btn_confirm_right, btn_confirm_right_2,tv_confirm_publish_2,tv_perfection;
    TextView tv_confirm_publish;

    PublishImageFragment publishImageFragment;
    private PublishPropertyFragmentV5 publishPropertyFragment;
    private ProgressBar pb_perfection;
    /**
     * True selects edit mode; false, the default when the extra is absent, selects publish mode.
     */
    public boolean editPublish;
    /**
     * Filled from the intent in onCreate; each is 0 when its extra is missing or empty.
     */
    public long product_id;
    public long supply_id;
    private BroadcastReceiver br;
    public int on_sale;
    public int position;

    /**
     * Publish request built by the property fragment in confirm(); kept as a field so the async
     * success callback can read the product name, breed name and price for the share text. The
     * save branch of onClick declares its own local entity that shadows this field.
     */
    SupplyApi.PublishSupplyRequestV5 entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared counter, because a static value would otherwise carry over from an
        // earlier instance of this screen.
        okCount = 0;
        setContentView(R.layout.activity_edit_supply);
        if (getIntent() != null) {
            editPublish = getIntent().getBooleanExtra(EDITPUBLISH, false);

            // Ids arrive as strings, e.g. "123" becomes product_id 123; a non-numeric string makes
            // parseLong throw NumberFormatException here and onCreate fails.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(PRODUCT_ID))) {
                product_id = Long.parseLong(getIntent().getStringExtra(PRODUCT_ID));
            } else {
                product_id = 0;
            }

            if (!TextUtils.isEmpty(getIntent().getStringExtra(SUPPLY_ID))) {
                supply_id = Long.parseLong(getIntent().getStringExtra(SUPPLY_ID));
            } else {
                supply_id = 0;
            }

            if (!TextUtils.isEmpty(getIntent().getStringExtra(POSITION))) {
                position = Integer.parseInt(getIntent().getStringExtra(POSITION));
            } else {
                position = 0;
            }

            if (!TextUtils.isEmpty(getIntent().getStringExtra(ON_SALE))) {
                on_sale = Integer.parseInt(getIntent().getStringExtra(ON_SALE));
            } else {
                on_sale = 0;
            }
        }
        // src labels the mode as "editPublish" or "Publish" and is later sent as the label of the
        // add-pics tracking event.
        if (editPublish) {
            src="editPublish";
            StatServiceUtil.trackEventV5("editPublish_supply_create", "0", "onCreate", "", "");
        }else {
            src="Publish";
            StatServiceUtil.trackEventV5("publish_supply_create", "0", "onCreate", "", "");
        }

        // The image fragment goes into the publish1 container and the property fragment into
        // publish2 under the tag "PublishPropertyFragment"; commit() only schedules each
        // transaction, so the fragments' views may not exist yet when initView runs.
        publishImageFragment = new PublishImageFragment();
        Bundle args = PublishImageFragment.getBundle2Me(getApplicationContext(), 15, true, true, true);

        publishImageFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.publish1, publishImageFragment).commit();

        publishPropertyFragment = new PublishPropertyFragmentV5();
        getSupportFragmentManager().beginTransaction().add(R.id.publish2, publishPropertyFragment, "PublishPropertyFragment").commit();

        // initView touches only the activity's own views, so it does not depend on the fragment
        // transactions having finished.
        initView();
    }

    /**
     * Finds the buttons and bars and chooses which bottom bar shows. Edit mode shows the progress
     * views, the title bar's right button and ll_bottom_2 with the open/close and delete buttons.
     * Publish mode keeps ll_bottom and hides the progress views, the right button and the delete
     * button.
     */
    private void initView() {
        tv_confirm_publish = (TextView) findViewById(R.id.tv_confirm_publish);
        tv_confirm_publish.setOnClickListener(this);
        btn_confirm_right = (TextView) findViewById(R.id.btn_confirm_right);
        pb_perfection = (ProgressBar) findViewById(R.id.pb_perfection);
        btn_confirm_right.setOnClickListener(this);
        tv_confirm_publish_2 = (TextView) findViewById(R.id.tv_confirm_publish_2);
        tv_perfection = (TextView) findViewById(R.id.tv_perfection);
        tv_confirm_publish_2.setOnClickListener(this);
        btn_confirm_right_2 = (TextView) findViewById(R.id.btn_confirm_right_2);
        btn_confirm_right_2.setOnClickListener(this);
        // tv_confirm_publish already got this listener above; setting it again just replaces it
        // with the same one.
        tv_confirm_publish.setOnClickListener(this);
        ll_bottom_2 = (LinearLayout) findViewById(R.id.ll_bottom_2);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        scrollview = (ScrollView) findViewById(R.id.scrollview_publish_supply);

        if (editPublish) {
            pb_perfection.setVisibility(View.VISIBLE);
            tv_perfection.setVisibility(View.VISIBLE);
            setTitleText(getStr(R.string.publish_supply_activityV5_title_edit));
            getRightBtn().setVisibility(View.VISIBLE);
            getRightBtn().setOnClickListener(this);
            getRightBtn().setText(getStr(R.string.publish_supply_activityV5_right));
            ll_bottom_2.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
            // The label names the action a tap will perform: on_sale 1 shows the close text and 0
            // shows the open text, while any other value keeps the layout's text.
            if (on_sale == 1) {
                tv_confirm_publish_2.setText(getStr(R.string.publish_supply_activityV5_close));
            } else if (on_sale == 0) {
                tv_confirm_publish_2.setText(getStr(R.string.publish_supply_activityV5_open));
            }

            // Loads the existing listing's remote media into SavedPicPath before the perfection
            // value is read from the same draft singleton.
            fillPicAndVideo();
            // The draft's perfection score drives both the bar and its label, e.g. 80 sets the
            // progress to 80 and the text to "80%".
            pb_perfection.setProgress(PublishProductEntity.getInstance().perfection);
            tv_perfection.setText(PublishProductEntity.getInstance().perfection + "%");
        } else {
            pb_perfection.setVisibility(View.GONE);
            tv_perfection.setVisibility(View.GONE);
            setTitleText(getStr(R.string.publish_supply_activityV5_title));
            getRightBtn().setVisibility(View.GONE);
            btn_confirm_right.setVisibility(View.GONE);
        }
        // on_sale 2 hides the second bottom bar even in edit mode, which removes its open/close
        // and delete buttons.
        if (on_sale == 2) {
            ll_bottom_2.setVisibility(View.GONE);
        }
    }

    /**
     * Without extras, editPublish stays false and the ids stay 0, so this intent opens publish
     * mode.
     */
    public static Intent getIntent2Me(Context context) {
        return new Intent(context, EditSupplyActivityV5.class);
    }

    /**
     * All ids are passed as strings; onCreate parses them back into numbers.
     */
    public static Intent getIntent2Me(Context context, boolean editPublish, String product_id, String supply_id, String on_sale, String position) {
        Intent intent = new Intent(context, EditSupplyActivityV5.class);
        intent.putExtra(EDITPUBLISH, editPublish);
        intent.putExtra(PRODUCT_ID, product_id);
        intent.putExtra(SUPPLY_ID, supply_id);
        intent.putExtra(POSITION, position);
        intent.putExtra(ON_SALE, on_sale);
        return intent;
    }

    /**
     * Builds the media preview list from the draft: first each net video, then each product image,
     * keeping only entries whose URL starts with "http". Videos get file_type 1 and images 0, and
     * both get url_type 1. An image keeps its URL as pre_url and gets its v_url from
     * SavedPicPath.getUploadPic. For example, one remote video plus images ["http...", "", a local
     * path] gives two entries, the video and then the one remote image.
     */
    private void fillPicAndVideo() {
        List<VideoPicPreviewEntity> savedPic = new ArrayList<VideoPicPreviewEntity>();
        List<String> pics = PublishProductEntity.getInstance().product_img;
        // A null or empty video list is skipped, so images alone can still be loaded.
        if (PublishProductEntity.getInstance().net_video != null && PublishProductEntity.getInstance().net_video.size() > 0) {
            for (VideoPreviewEntity c : PublishProductEntity.getInstance().net_video) {
                // Empty or non-http video entries are dropped without replacement.
                if (!TextUtils.isEmpty(c.getV_url()) && c.getV_url().startsWith("http")) {//网络视频文件
                    VideoPicPreviewEntity v = new VideoPicPreviewEntity();
                    v.setFile_type(1);
                    v.setUrl_type(1);
                    v.setPre_url(c.getPre_url());
                    v.setV_url(c.getV_url());
                    savedPic.add(v);
                } else {
                    continue;
                }
            }
        }
        if (pics != null && pics.size() > 0) {
            for (String s : pics) {
                if (!TextUtils.isEmpty(s) && s.startsWith("http")) {//网络图片
                    VideoPicPreviewEntity v = new VideoPicPreviewEntity();
                    v.setFile_type(0);
                    v.setUrl_type(1);
                    v.setPre_url(s);
                    v.setV_url(SavedPicPath.getUploadPic(s));
                    savedPic.add(v);
                } else {
                    continue;
                }
            }
        }
        // Replaces the whole shared list, so entries from any earlier listing do not remain.
        SavedPicPath.getInstance().setVideo_pic_url_list(savedPic);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Saves the edited listing. Tracking is sent before the phone check, so it is recorded
            // even when the save does not go ahead.
            case R.id.btn_right:
                StatServiceUtil.trackEventV5("supply_product_edit_click", "0", "save_product", "", "");
                // Without a bound phone number the user is sent to SMS verification and nothing is
                // saved.
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManager.getInstance().goes2SmsVerification("", this);
                    return;
                }
                // The image fragment's confirm result is ignored at this point; a null entity from
                // the property fragment ends the save with no request.
                publishImageFragment.confirm();
                final SupplyApi.PublishSupplyRequestV5 entity = publishPropertyFragment.confirm();
                if (entity != null) {
                    final SupplyApi.SupplyEditRequestV5 req = new SupplyApi.SupplyEditRequestV5();

                    // The no-media prompt appears only when the image fragment confirms and both
                    // the file name list and the video path list are null or empty; otherwise the
                    // save goes ahead directly.
                    if (publishImageFragment.confirm() && (publishImageFragment.getFileNameList() == null || publishImageFragment.getFileNameList().size() == 0) && (publishImageFragment.getVideoPath() == null || publishImageFragment.getVideoPath().size() == 0)) {

                        // The continue button saves anyway; the add-pics button only tracks the
                        // tap and closes the dialog, leaving the user on this screen.
                        PopupViewManager.showConfirmDialog(this, YMTApp.getApp().getMutableString(R.string.publish_supply_no_pic_tips), "", false, YMTApp.getApp().getMutableString(R.string.publish_supply_continue_publish), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // In state 2 the edit request is built and sent here. Every
                                // entity.supply_items.get(0) needs at least one supply item,
                                // otherwise it throws IndexOutOfBoundsException.
                                if (on_sale == 2) {
                                    req.supply_id = supply_id;
                                    req.product_img = publishImageFragment.getFileNameList();
                                    req.properties = entity.supply_items.get(0).properties;
                                    req.price_type = entity.supply_items.get(0).price_type;
                                    req.product_price = entity.supply_items.get(0).product_price;
                                    req.location_id = (int) entity.location_id;
                                    req.price_unit = entity.supply_items.get(0).price_unit;
                                    req.start_date = entity.supply_items.get(0).start_date;
                                    req.additional = entity.additional;
                                    req.in_stock = entity.supply_items.get(0).in_stock;
                                    // Copies the entity and both media lists into the draft
                                    // singleton before the request, whatever its outcome.
                                    PublishProductEntity.getInstance().publish2This(entity, publishImageFragment.getFileNameList(), publishImageFragment.getVideoPath());
                                    API.fetch(req, new APICallback() {
                                        @Override
                                        public void completedResponse(IAPIRequest request, IAPIResponse response) {
                                            dismissProgressDialog();
                                            if (!response.isStatusError()) {
                                                // The removal broadcast is sent with ON_SALE fixed
                                                // at 2 instead of the current field value.
                                                final Intent intent = new Intent(INTENTREMOVEITEM);
                                                intent.putExtra(POSITION, position);
                                                intent.putExtra(ON_SALE, 2);
                                                LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(intent);
                                                if (on_sale == 1) {
                                                    ToastUtil.showInCenter(getStr(R.string.publish_supply_suc_close));
                                                } else {
                                                    ToastUtil.showInCenter(getStr(R.string.publish_supply_suc_open));
                                                }
                                                finish();
                                            }
                                        }
                                    });
                                } else {
                                    // States other than 2 go through confirmSave, which shows the
                                    // progress dialog and sends INTENTEDITITEM.
                                    confirmSave(entity);
                                }
                                dialog.dismiss();
                            }
                        }, YMTApp.getApp().getMutableString(R.string.publish_supply_add_pics), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StatServiceUtil.trackEventV5("publish_supply_click", "0", "try_add_pics", src, "");
                                dialog.dismiss();
                            }
                        });

                    } else {
                        // Same state-2 request as in the dialog path, but this success callback
                        // also calls publishSuccess to queue local videos for supply_id.
                        if (on_sale == 2) {
                            req.supply_id = supply_id;
                            req.product_img = publishImageFragment.getFileNameList();
                            req.properties = entity.supply_items.get(0).properties;
                            req.price_type = entity.supply_items.get(0).price_type;
                            req.product_price = entity.supply_items.get(0).product_price;
                            req.location_id = (int) entity.location_id;
                            req.price_unit = entity.supply_items.get(0).price_unit;
                            req.start_date = entity.supply_items.get(0).start_date;
                            req.additional = entity.additional;
                            req.in_stock = entity.supply_items.get(0).in_stock;
                            PublishProductEntity.getInstance().publish2This(entity, publishImageFragment.getFileNameList(), publishImageFragment.getVideoPath());
                            API.fetch(req, new APICallback() {
                                @Override
                                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                                    dismissProgressDialog();
                                    if (!response.isStatusError()) {
                                        final Intent intent = new Intent(INTENTREMOVEITEM);
                                        intent.putExtra(POSITION, position);
                                        intent.putExtra(ON_SALE, 2);
                                        LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(intent);
                                        if (on_sale == 1) {
                                            ToastUtil.showInCenter(getStr(R.string.publish_supply_suc_close));
                                        } else {
                                            ToastUtil.showInCenter(getStr(R.string.publish_supply_suc_open));
                                        }
                                        publishSuccess(supply_id);
                                        finish();
                                    }
                                }
                            });
                        } else {
                            confirmSave(entity);
                        }
                    }
                }
                break;
            // Both publish buttons share this case: edit mode asks for confirmation and then
            // toggles the on-sale state, while publish mode runs confirm().
            case R.id.tv_confirm_publish_2:
            case R.id.tv_confirm_publish:
                if (editPublish) {
                    String tips = getStr(R.string.publish_supply_dialog_close);
                    View v0 = LayoutInflater.from(this).inflate(R.layout.view_edit_price_dialog, null);
                    TextView tv_1 = (TextView) v0.findViewById(R.id.tv_1);
                    TextView tv_2 = (TextView) v0.findViewById(R.id.tv_2);
                    // The dialog layout starts with the close wording in tv_1 and tv_2; when the
                    // listing is not on sale, tv_1 gets the open wording and tv_2 is hidden.
                    if (on_sale != 1) {
                        tips = getStr(R.string.publish_supply_dialog_open);
                        tv_2.setVisibility(View.GONE);
                        tv_1.setText(tips);
                    }
                    new AlertDialog.Builder(this).setView(v0).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showProgressDialog();
                            YmtRequest req;
                            // on_sale 1 sends a close request and any other value sends an open
                            // request, both keyed by supply_id.
                            if (on_sale == 1) {
                                StatServiceUtil.trackEventV5("supply_product_edit_click", "0", "close_product", "", "");
                                req = new SupplyApi.SupplyCloseRequestV5(supply_id);
                            } else {
                                StatServiceUtil.trackEventV5("supply_product_edit_click", "0", "open_product", "", "");
                                req = new SupplyApi.SupplyOpenRequestV5(supply_id);
                            }
                            API.fetch(req, new APICallback() {
                                @Override
                                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                                    dismissProgressDialog();
                                    if (!response.isStatusError()) {
                                        final Intent intent = new Intent(INTENTREMOVEITEM);
                                        intent.putExtra(POSITION, position);
                                        // The broadcast carries on_sale as it was before the
                                        // toggle, so a receiver gets 1 after a close and 0 after
                                        // an open.
                                        intent.putExtra(ON_SALE, on_sale);
                                        LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(intent);
                                        if (on_sale == 1) {
                                            ToastUtil.showInCenter(getStr(R.string.publish_supply_suc_close));
                                        } else {
                                            ToastUtil.showInCenter(getStr(R.string.publish_supply_suc_open));
                                        }
                                        finish();
                                    }
                                }
                            });
                        }
                    }).setNeutralButton("取消", null).create().show();
                } else {
                    StatServiceUtil.trackEventV5("publish_supply", "0", "publish_supply", "", "");
                    // Counts publish attempts for the error tracking in confirm().
                    okCount++;
                    confirm();
                }
                break;
            // Delete buttons on either bar share one flow: confirm, send SupplyDelRequestV5 for
            // supply_id, and on success broadcast INTENTREMOVEITEM with position and the current
            // on_sale before finishing.
            case R.id.btn_confirm_right:
            case R.id.btn_confirm_right_2:
                StatServiceUtil.trackEventV5("supply_product_edit_click", "0", "del_product", "", "");
                AlertDialog builder = new AlertDialog.Builder(this).setMessage(getStr(R.string.publish_supply_dialog_del)).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgressDialog();
                        API.fetch(new SupplyApi.SupplyDelRequestV5(supply_id), new APICallback() {
                            @Override
                            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                                dismissProgressDialog();
                                if (!response.isStatusError()) {
                                    ToastUtil.showInCenter("商品删除成功");
                                    final Intent intent = new Intent(INTENTREMOVEITEM);
                                    intent.putExtra(POSITION, position);
                                    intent.putExtra(ON_SALE, on_sale);
                                    LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(intent);
                                    finish();
                                }
                            }
                        });
                    }
                }).setNeutralButton("取消", null).create();
                builder.show();

                break;
        }
    }

    /**
     * Builds a SupplyEditRequestV5 for supply_id from the first supply item's fields plus location
     * and additional info. The (int) cast keeps only the low 32 bits of location_id, so a value
     * above Integer.MAX_VALUE changes.
     */
    final void confirmSave(SupplyApi.PublishSupplyRequestV5 entity) {
        final SupplyApi.SupplyEditRequestV5 req = new SupplyApi.SupplyEditRequestV5();
        req.supply_id = supply_id;
        req.product_img = publishImageFragment.getFileNameList();
        req.properties = entity.supply_items.get(0).properties;
        req.price_type = entity.supply_items.get(0).price_type;
        req.product_price = entity.supply_items.get(0).product_price;
        req.location_id = (int) entity.location_id;
        req.price_unit = entity.supply_items.get(0).price_unit;
        req.start_date = entity.supply_items.get(0).start_date;
        req.additional = entity.additional;
        req.in_stock = entity.supply_items.get(0).in_stock;
        // The draft singleton is updated before the request, so it holds the edited values even if
        // the save fails.
        PublishProductEntity.getInstance().publish2This(entity, publishImageFragment.getFileNameList(), publishImageFragment.getVideoPath());
        showProgressDialog();//显示提交窗
        API.fetch(req, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                // On success it broadcasts INTENTEDITITEM, clears the saved media list, stores
                // position and on_sale in SavedPicPath, queues local videos and finishes. On error
                // only the progress dialog closes and the screen stays open.
                if (!response.isStatusError()) {
                    StatServiceUtil.trackEventV5("supply_product_edit_click", "0", "save_product_succ", "", "");
                    ToastUtil.showInCenter("货品编辑成功");
                    Intent intent = new Intent(INTENTEDITITEM);
                    intent.putExtra(POSITION, position);
                    intent.putExtra(ON_SALE, on_sale);
                    LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(intent);
                    SavedPicPath.getInstance().removeList();
                    SavedPicPath.getInstance().position = position;
                    SavedPicPath.getInstance().on_sale = on_sale;
                    publishSuccess(supply_id);
                    finish();
                }
            }
        });
    }

    /**
     * Publishes a new listing. It stops early when no phone number is bound (tracked with the
     * attempt count) or when the image fragment's confirm() returns false. Otherwise it attaches
     * the image file list to the property fragment's request and sends it.
     */
    private void confirm() {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManager.getInstance().goes2SmsVerification("", this);
            StatServiceUtil.trackEventV5("publish_supply", "0", "publish_error"+okCount, UserInfoManager.getInstance().getUid()+"", "没有登陆");
            return;
        }
        if (!publishImageFragment.confirm()) {
            return;
        }
        entity = publishPropertyFragment.confirm();
        if (entity != null) {
            entity.product_img = publishImageFragment.getFileNameList();
            showProgressDialog(YMTApp.getApp().getMutableString(R.string.publishing));
            // The publish button stays disabled until the callback runs, so repeated taps cannot
            // send a second request while one is in flight.
            tv_confirm_publish.setEnabled(false);
            API.fetch(entity, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    dismissProgressDialog();
                    tv_confirm_publish.setEnabled(true);
                    // On success every supply id returned gets the local video uploads. The draft
                    // is saved and then nulled, and share text is built from the entity field, not
                    // from the response.
                    if (!response.isStatusError()) {
                        SupplyApi.PublishSupplyResponseV5 res = (SupplyApi.PublishSupplyResponseV5) response;

                        SavedPicPath.getInstance().removeList();
                        publishSuccess(res.supply_id);
                        PublishProductEntity.getInstance().saveInstance();
                        ToastUtil.showInCenter("发布成功");
                        PublishProductEntity.getInstance().setInstanceNull();
                        String share_title = YMTApp.getApp().getMutableString(R.string.share_supply_title);
                        // Joins names for sharing: product "Apple" with breed "Fuji" gives
                        // "Apple-Fuji", an empty product name gives just the breed, and an empty
                        // breed gives just the product.
                        String share_name = TextUtils.isEmpty(entity.product_name) ? entity.breed_name : (TextUtils.isEmpty(entity.breed_name) ? entity.product_name : entity.product_name + "-" + entity.breed_name);
                        // The share content formats the nickname, the quoted name, and the first
                        // item's price followed by its unit text.
                        String share_content = YMTApp.getApp().getMutableString(R.string.share_supply_content,
                                UserInfoManager.getInstance().getNickName(), "\"" + share_name + "\"", entity.supply_items.get(0).product_price + StringUtil.getPriceUnit(entity.supply_items.get(0).price_unit));
                        // The share image is picUrl + "/" + the first image's file name, and stays
                        // null when no images were picked.
                        String share_image_url = null;
                        if (entity.product_img != null && entity.product_img.size() > 0) {
                            share_image_url = PublishImageFragment.picUrl + "/" + entity.product_img.get(0).getFilename();
                        }

                        // The success screen opens only when the response holds at least one
                        // supply id, and only the first id is passed on.
                        if (res.supply_id!=null&&res.supply_id.size()>0){
                            startActivity(PublishSupplySucActivityV5.getIntent2Me(EditSupplyActivityV5.this, share_title, share_image_url, share_content, res.supply_id.get(0) + ""));
                        }
                    }
                    else {
                        // On error the response is still cast, and its message is tracked only
                        // when it is non-empty, tagged with the attempt count.
                        SupplyApi.PublishSupplyResponseV5 res= (SupplyApi.PublishSupplyResponseV5)response;
                        if (res!=null&& !TextUtils.isEmpty(res.getMsg())){
                            StatServiceUtil.trackEventV5("publish_supply", "0", "publish_error"+ okCount, UserInfoManager.getInstance().getUid()+"", res.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Each video path from the image fragment that starts with "http" is already remote and
     * skipped; every other path becomes an upload task tied to all the given supply ids. finish()
     * runs only when the fragment and its path list are non-null.
     */
    public void publishSuccess(List<Long> res) {//为本地视频创建上传任务
        if (publishImageFragment != null && publishImageFragment.getVideoPath() != null) {
            for (String s : publishImageFragment.getVideoPath()) {
                if (!TextUtils.isEmpty(s) && s.startsWith("http")){
                }else {
                    UploadVideoManagerV5.getInstance().uploadVideo(new UploadVideoEntityV5(s, res,1));
                }
            }
            finish();
        }
    }
    /**
     * Wraps a single supply id in a one-element list for the list overload.
     */
    public void publishSuccess(long res) {
        List<Long> l=new ArrayList<Long>();
        l.add(res);
        publishSuccess(l);
    }

    /**
     * Tracks the back press under the current mode's event name, then keeps the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        if (editPublish){
            StatServiceUtil.trackEventV5("editPublish_supply_click", "0", "back", "", "");
        }else {
            StatServiceUtil.trackEventV5("publish_supply_click", "0", "back", "", "");
        }
        super.onBackPressed();
    }

    /**
     * The draft singleton is cleared in both modes; edit mode also sets SavedPicPath's saved pic
     * to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PublishProductEntity.getInstance().setInstanceNull();
        if (editPublish){
            SavedPicPath.getInstance().setSavedPic(null);
        }
    }

    /**
     * Routes results by request code. 1011 with result code 1 goes to the property fragment even
     * without RESULT_OK. With RESULT_OK, 1012 and 1010 go to the property fragment, 1215 may
     * re-run confirm(), and every other code goes to the image fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1011) {
            if (resultCode == 1) {
                if (publishPropertyFragment != null) {
                    publishPropertyFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1012 || requestCode == 1010) {
                if (publishPropertyFragment != null) {
                    publishPropertyFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            else if (requestCode==1215){//验证通过后重新发布
                // Assumes a non-null data intent here; a null one would throw
                // NullPointerException.
                boolean success = data.getBooleanExtra("key_has_verified", false);
                if (success) {
                    // After successful verification this re-runs the publish flow, not the edit
                    // save.
                    confirm();
                }
            }
            else {
                publishImageFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Resolves a string resource through the app object's getMutableString.
     */
    final String getStr(int res) {
        return YMTApp.getApp().getMutableString(res);
    }

    ScrollView scrollview;
    /**
     * Scroll target remembered between calls to srcollView.
     */
    int dy =0;
    /**
     * After a 200 ms delay, if isBack is true and dy is 10 or less, it scrolls down by a quarter
     * of the screen height and stores the target in dy; otherwise it smooth-scrolls back to dy.
     * With a screen height of 2000 and scrollY 300, it scrolls by 500 and sets dy to 800, and a
     * later call with isBack false returns to 800. Since dy is not reset here, an isBack call made
     * once dy exceeds 10 scrolls back to dy.
     */
    public void srcollView(View view,final boolean isBack) {
        scrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBack&&dy<=10){
                    dy = scrollview.getScrollY()+ DisplayUtil.getScreenHeight()/4;
                    scrollview.smoothScrollBy(0, DisplayUtil.getScreenHeight()/4);
                }else {
                    scrollview.smoothScrollTo(0, dy);
                }
            }
        },200);
    }
    /**
     * Separate scroll target for srcollView2, kept apart from dy so the two methods do not
     * overwrite each other's position.
     */
    int dy2 =0;
    /**
     * Same delayed logic as srcollView, but it reads and writes dy2 instead of dy.
     */
    public void srcollView2(View view,final boolean isBack) {
        scrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBack&&dy2<=10){
                    dy2 = scrollview.getScrollY()+ DisplayUtil.getScreenHeight()/4;
                    scrollview.smoothScrollBy(0, DisplayUtil.getScreenHeight()/4);
                }else {
                    scrollview.smoothScrollTo(0, dy2);
                }
            }
        },200);
    }

    /**
     * Set in onCreate from the mode and sent as the label of the add-pics tracking event.
     */
    String src="";

}
