/*
 * Shows an upload card that switches between uploading, success and failure panels as upload State
 * events arrive. It also offers share, promote and video-list actions once a positive dynamic id
 * is known. Both constructors call initViews, which inflates the layout, looks up the child views
 * and binds the card to the event bus so that notifyState and updatePublishData receive events.
 * setUpView fills the cover, role label, product name and intro from a supply item.
 * updatePublishData stores the dynamic id and triggers loadFeedInfo for the banner. onClick's
 * share, promote and video-list actions need that id, and the video list also needs the ready
 * flag, which is set after success.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.ShareParamEntity;
import com.cyrotec.app.plugin.common.entity.ShareTemplateParamEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

@NBSInstrumented
public class HomeAddUploadCard extends LinearLayout implements View.OnClickListener {
    @Nullable
    private ImageView videoCover;
    private View videoListEntry;
    private AdvertFrameLayout advertLayout;
    private ImageUrlEntity firstVideo;
    private TextView productNameText;
    private TextView introText;

    private String source;
    private CircleProgressView progressView;
    private TextView uploadingText;
    private LinearLayout uploadingLayout;
    private LinearLayout successLayout;
    private LinearLayout roleLayout;
    private LinearLayout failLayout;
    /**
     * Defaults to "seller", and bindVideo replaces it only when the first video carries a role. A
     * value of "buyer" changes both the action label and what a click on layout_role does.
     */
    private String role = "seller";
    private TextView actionText;
    /**
     * Pixel sizes read from dimensions in initViews, passed to PicUtil.PicUrlParse when building
     * the cover URL.
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * Set true 500 ms after a finished upload and reset to false by any progress event, so the
     * video-list jump is blocked while an upload is running.
     */
    private boolean ready = false;
    private MMKV mmkv;
    @Nullable
    private UnBinder eventBinder;
    /**
     * Assigned only when an item has a non-empty template name, so it keeps the previous item's
     * value otherwise. shareTo does nothing while it is empty.
     */
    private String templateName;
    /**
     * Zero means nothing published. Set by updatePublishData, and a positive value gates the
     * share, promote and video-list clicks.
     */
    private long dynamicId;
    private ImageView wechatFriendsButton;
    private ImageView wechatCircleButton;

    private static final String WECHAT_FRIENDS_CHANNEL = "wechat_friends";
    private static final String WECHAT_FRIENDS_CIRCLE_CHANNEL = "wechat_friends_circle";
    private RelativeLayout bannerLayout;
    private TextView adTitle;
    private TextView adSubtitle;
    private ImageView adImage;
    private LinearLayout promoteLayout;


    public HomeAddUploadCard(Context context) {
        super(context);
        initViews();
    }

    /**
     * Builds a share URI whose title is the template name wrapped in '#' (for example "Apple"
     * gives "#Apple#"). Its param is the Gson JSON of a ShareParamEntity. The URI then gets
     * channel-specific parameters and goes to PluginWorkHelper.jump. An unrecognised channel gets
     * only the base URI.
     */
    private void shareTo(String channel) {
        if (TextUtils.isEmpty(templateName))
            return;

        String title = "#" + templateName + "#";

        ShareParamEntity paramEntity = new ShareParamEntity();
        paramEntity.dynamic_id = dynamicId;
        paramEntity.source = "mainrec";
        String uri = "ymtaction://new_share?title=" + title + "&share_scene=feed_upload_card&share_material=" + dynamicId + "&share_material_type=video&auto_share=true&path=pages/supply/chandi_lianbo/chandi_lianbo&param=";
        uri += new Gson().toJson(paramEntity);
        if (WECHAT_FRIENDS_CHANNEL.equals(channel)) {
            // The friends channel passes its image as a URL-encoded query value with style and
            // mode 1.
            uri += "&imageUrl=" + URLEncoder.encode("http://img.sample.example/misc/620cb52a2d211f710236178b03e80320.png");
            uri += "&share_style=1&share_mode=1";
        } else if (WECHAT_FRIENDS_CIRCLE_CHANNEL.equals(channel)) {
            ShareTemplateParamEntity shareTemplateParamEntity = new ShareTemplateParamEntity();
            shareTemplateParamEntity.main_share_img = "http://img.sample.example/misc/620cb52a2d211f710236178b03e80320.png";
            shareTemplateParamEntity.tips = title;
            // The circle channel sends the same image and the '#' title inside a JSON template
            // parameter, with style and mode 2.
            uri += "&share_style=2&share_mode=2&template_id=give_star&templateParam=" + new Gson().toJson(shareTemplateParamEntity);
        }

        PluginWorkHelper.jump(uri);
    }

    /**
     * Requests the banner data for the current page. The callback hides the banner if the status
     * is an error or if result, title, subTitle or targetUrl is null; img is not checked.
     */
    private void loadFeedInfo() {
        API.fetchInPage(new UserInfoApi.GetFeed0InfoRequest(), new APICallback<UserInfoApi.GetFeed0InfoReponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.GetFeed0InfoReponse reponse) {
                if (reponse.isStatusError() || reponse.result == null || reponse.result.title == null || reponse.result.subTitle == null || reponse.result.targetUrl == null) {
                    bannerLayout.setVisibility(GONE);
                    return;
                }
                bannerLayout.setVisibility(VISIBLE);
                // Html.fromHtml lets the title and subtitle carry markup instead of showing it
                // literally.
                adTitle.setText(Html.fromHtml(reponse.result.title));
                adSubtitle.setText(Html.fromHtml(reponse.result.subTitle));
                ImageLoadManager.loadImage(getContext(), reponse.result.img, adImage);

                // The listener captures this response, so each reload replaces the jump target
                // with the latest targetUrl.
                bannerLayout.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    PluginWorkHelper.jump(reponse.result.targetUrl);
                    NBSActionInstrumentation.onClickEventExit();
                });
            }
        }, BaseYMTApp.getApp().getCurrentPage());
    }

    private void initViews() {
        // Inflation must come first, because the findViewById lookups below only find children
        // after the layout is attached to this card.
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_add_upload_card, this);

        eventBinder = RxEvents.getInstance().binding(this);
        videoCover = (ImageView) findViewById(R.id.image_video_cover);
        videoListEntry = findViewById(R.id.view_load_video_divider);
        advertLayout = findViewById(R.id.advert_layout);
        productNameText = findViewById(R.id.text_product_name);
        introText = findViewById(R.id.text_video_intro);

        progressView = findViewById(R.id.circle_progress_bar);
        uploadingText = findViewById(R.id.text_uploading_progress);
        uploadingLayout = findViewById(R.id.layout_uploading);
        successLayout = findViewById(R.id.layout_load_success);

        roleLayout = findViewById(R.id.layout_role);
        wechatFriendsButton = findViewById(R.id.image_wechat_friends);
        wechatCircleButton = findViewById(R.id.image_wechat_circle);

        failLayout = findViewById(R.id.layout_load_fail);
        actionText = findViewById(R.id.text_action);
        promoteLayout = findViewById(R.id.layout_promote);

        bannerLayout = findViewById(R.id.layout_banner);
        adTitle = findViewById(R.id.text_ad_title);
        adSubtitle = findViewById(R.id.text_ad_subtitle);
        adImage = findViewById(R.id.image_ad);

        // The default MMKV instance, used by notifyState to store the publish_success flag.
        mmkv = MMKV.defaultMMKV();

        coverWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_346);
        coverHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_513);

        // All five clickable views share onClick, which dispatches on the view id.
        videoListEntry.setOnClickListener(this);
        roleLayout.setOnClickListener(this);
        wechatCircleButton.setOnClickListener(this);
        wechatFriendsButton.setOnClickListener(this);
        promoteLayout.setOnClickListener(this);
    }

    /**
     * Posted with a 500 ms delay from the finished-upload case in notifyState.
     */
    private void enableVideoEntry() {
        ready = true;
    }


    private void bindVideo(SupplyItemInSupplyListEntity itemData) {
        List<ImageUrlEntity> videos = itemData.video;
        // With no videos it returns early, leaving the previous cover, role, labels and template
        // name in place.
        if (videos == null || ListUtil.isEmpty(videos)) {
            return;
        }
        firstVideo = itemData.video.get(0);
        if (firstVideo.pre_url != null && videoCover != null) {
            // The preview URL is URL-decoded, then resized to coverWidth by coverHeight and drawn
            // with px_12 rounded corners. The null check on videoCover matches its @Nullable
            // field.
            ImageLoadManager.loadCornerImage(getContext(), PicUtil.PicUrlParse(URLDecoder.decode(firstVideo.pre_url), coverWidth, coverHeight), videoCover, SizeUtil.px(R.dimen.px_12));
        }

        if (firstVideo.role != null)
            role = firstVideo.role;

        if ("buyer".equals(role)) {
            actionText.setText("再拍一个");
        } else {
            actionText.setText("点击返回");
        }

        if (productNameText != null) {
            if (!TextUtils.isEmpty(itemData.place_product_name)) {
                // Shows only the last '/' segment: "A/B/C" gives "C" and "A/" gives "A". "/"
                // splits into an empty array, which the length check turns into an empty name.
                String[] split = itemData.place_product_name.split("/");
                String productName = "";
                if (split.length > 0) {
                    productName = split[split.length - 1];
                }
                productNameText.setVisibility(View.VISIBLE);
                productNameText.setText(productName);
            } else {
                productNameText.setVisibility(View.GONE);
            }
        }

        if (introText != null) {
            if (!TextUtils.isEmpty(itemData.video_introduction)) {
                introText.setVisibility(View.VISIBLE);
                introText.setText(itemData.video_introduction);
            } else {
                introText.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(itemData.video_template_name)) {
            templateName = itemData.video_template_name;
        }
    }

    @Receive(tag = "notify_upload_state", thread = 1)
    public void notifyState(State state) {
        // Only status codes 4, 2 and 3 change the panels, and any other status is ignored.
        switch (state.getStatus()) {
            // upload finished
            case 4:
                // ready turns true only after the delay, while the success panel is shown at once
                // and publish_success is stored as 1.
                BaseYMTApp.getApp().getMainHandler().postDelayed(this::enableVideoEntry, 500);
                uploadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                mmkv.putInt("publish_success", 1);
                break;
            // uploading
            case 2:
                // Without a progress view the uploading panel is hidden instead. The progress is
                // truncated, so 42.9 shows as 42 and the label reads 42%.
                if (progressView != null) {
                    successLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.GONE);
                    uploadingLayout.setVisibility(View.VISIBLE);
                    progressView.setProgress((int) state.getProgress());
                    ready = false;
                } else {
                    uploadingLayout.setVisibility(View.GONE);
                }

                if (uploadingText != null) {
                    uploadingText.setText("上传中 " + (int) state.getProgress() + "%");
                } else {
                    uploadingLayout.setVisibility(View.GONE);
                }
                break;
            // upload failed
            case 3:
                // Failure shows only the fail panel and leaves ready unchanged.
                successLayout.setVisibility(View.GONE);
                uploadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The double-click check is keyed on this card's hash and returns before the
        // instrumentation enter call, so enter and exit stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v))
            return;

        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/HomeAddUploadCard");
        if (v.getId() == R.id.view_load_video_divider) {
            // Needs a positive id, ready set, and a non-empty stag on the current page.
            if (dynamicId > 0 && ready && BaseYMTApp.getApp().getCurrentPage().getMyStag() != null && !TextUtils.isEmpty(BaseYMTApp.getApp().getCurrentPage().getMyStag()) && BaseYMTApp.getApp().getCurrentPage().getMyStag().length() > 0) {
                // drop the closing brace of the stag JSON so st_type can be appended
                String stag = BaseYMTApp.getApp().getCurrentPage().getMyStag().substring(0, BaseYMTApp.getApp().getCurrentPage().getMyStag().length() - 1);
                // A stag of {"a":"b"} becomes {"a":"b","st_type":"main_feed_video_own_click"},
                // with dynamic_id and a page size of 5 in the same URL.
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter?url=main_recommend_video_list&source=mainrec&actName=mainrec&dynamic_id=" + dynamicId + "&stag= " + stag + ",\"st_type\":\"main_feed_video_own_click\"}&page_size=5");
            }
        } else if (v.getId() == R.id.layout_role) {
            // This action needs no dynamic id. A buyer gets a "select_publish_tab" bus event
            // carrying "mainrec", and anyone else jumps to the seller main page.
            if ("buyer".equals(role)) {
                RxEvents.getInstance().post("select_publish_tab", "mainrec");
            } else {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/seller_main_page");
            }
        } else if (v.getId() == R.id.image_wechat_friends) {
            if (dynamicId > 0) {
                shareTo(WECHAT_FRIENDS_CHANNEL);
            }
        } else if (v.getId() == R.id.image_wechat_circle) {
            if (dynamicId > 0) {
                shareTo(WECHAT_FRIENDS_CIRCLE_CHANNEL);
            }
        } else if (v.getId() == R.id.layout_promote) {
            if (dynamicId > 0) {
                // Only the stag JSON is URL-encoded here, and the action needs a positive dynamic
                // id.
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=video_ad_speed&source=video&stag=" + URLEncoder.encode("{\"st_channel_l3\":\"一键推广\"}"));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The constructor used when the card is inflated from XML; it runs the same initViews.
     */
    public HomeAddUploadCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setUpView(SupplyItemInSupplyListEntity itemData, int position, String source) {
        // source is stored even when the item is null, but advert and video binding run only for a
        // non-null item.
        this.source = source;
        if (itemData == null) {
            return;
        }
        advertLayout.setData(itemData, 1002);
        bindVideo(itemData);
    }

    @Receive(tag = "notify_publish_status", thread = 1)
    public void updatePublishData(String key) {
        // The key must be a decimal id, and a non-numeric key makes Long.parseLong throw
        // NumberFormatException. For example, "123" shows the success panel, stores 123 and loads
        // the banner, while "0" or "-5" hides the panel and resets the id to 0.
        long id = Long.parseLong(key);
        if (id > 0) {
            if (successLayout != null) {
                successLayout.setVisibility(View.VISIBLE);
            }
            dynamicId = Long.parseLong(key);
            loadFeedInfo();
        } else {
            if (successLayout != null) {
                successLayout.setVisibility(View.GONE);
            }
            // Resetting to 0 disables the share, promote and video-list clicks until a positive id
            // arrives.
            dynamicId = 0;
        }
    }
}
