/*
 * Handles taps on the tiles of a publish grid of images and videos, using the tapped view's id as
 * an index into a list of VideoPicPreviewEntity items. A tap on a video opens the video player, a
 * tap on a failed image asks the refresh listener to retry, and a tap on any other image opens a
 * large-image popup. Any id at or past the end of the list is treated as the add tile and opens
 * the take-picture dialog, which is limited by maxSelectCount. The list is either passed in by the
 * caller or read from the SavedPicPath singleton. Every path also sends statistics events that
 * depend on the page string.
 */
package com.cyrotec.app.plugin.common.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.plugin.common.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation ties the class to the NBS instrumentation agent, and onClick brackets its work
 * with the agent's enter and exit calls.
 */
@NBSInstrumented
public class PublishImageViewOnClickListener implements View.OnClickListener {
    private Context context;
    private ShowBigBitmapPopPublish.RefreshGvListener refreshListener;
    /**
     * Grid items in display order, where the item at position i belongs to the view whose id is i.
     * Each constructor replaces a null list with an empty one, so this field is never null after
     * construction. A list passed in by the caller is held by reference, so items the owner adds
     * later are seen at click time.
     */
    List<VideoPicPreviewEntity> videoPicList;
    /**
     * Built once in the constructor with multi-select turned on, then reused for every tap on the
     * add tile.
     */
    private ChooseTakePictureMethodDialogNewStyle takePictureDialog;
    @Nullable
    private Intent pendingIntent;
    /**
     * Passed both to the dialog's constructor and to every show call.
     */
    private int maxSelectCount;
    /**
     * Stays 0 when the object is built through a constructor without a dialogMode argument; those
     * constructors also use the dialog constructor that takes no mode.
     */
    private int dialogMode;
    /**
     * Compared against fixed page names to decide which statistics events fire; a null or empty
     * value skips the publish_take_photo event.
     */
    private String page;

    /**
     * Takes both the item list and the dialog mode from the caller.
     */
    public PublishImageViewOnClickListener(Context context, ShowBigBitmapPopPublish.RefreshGvListener refreshListener, int maxSelectCount, boolean isShowSnapShot, boolean isShowOwnServer, boolean isShowHis, String page, int dialogMode, List<VideoPicPreviewEntity> videoPicPreviewEntities) {
        this.context = context;
        this.refreshListener = refreshListener;
        this.videoPicList = videoPicPreviewEntities;
        if (videoPicList == null) {
            videoPicList = new ArrayList<>();
        }
        this.maxSelectCount = maxSelectCount;
        this.dialogMode = dialogMode;
        this.page = page;
        takePictureDialog = new ChooseTakePictureMethodDialogNewStyle(context, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, maxSelectCount, isShowSnapShot, isShowOwnServer, isShowHis, dialogMode);
        takePictureDialog.setMultiSelect(true);
    }

    /**
     * Reads the item list from the SavedPicPath singleton instead of taking one, and leaves
     * dialogMode at 0.
     */
    public PublishImageViewOnClickListener(Context context, ShowBigBitmapPopPublish.RefreshGvListener refreshListener, int maxSelectCount, boolean isShowSnapShot, boolean isShowOwnServer, boolean isShowHis, String page) {
        this.context = context;
        this.refreshListener = refreshListener;
        videoPicList = SavedPicPath.getInstance().getVideo_pic_url_list();
        if (videoPicList == null) {
            videoPicList = new ArrayList<>();
        }
        this.maxSelectCount = maxSelectCount;
        this.page = page;
        takePictureDialog = new ChooseTakePictureMethodDialogNewStyle(context, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, maxSelectCount, isShowSnapShot, isShowOwnServer, isShowHis);
        takePictureDialog.setMultiSelect(true);
    }

    /**
     * Takes the item list from the caller but no dialog mode.
     */
    public PublishImageViewOnClickListener(Context context, ShowBigBitmapPopPublish.RefreshGvListener refreshListener, int maxSelectCount, boolean isShowSnapShot, boolean isShowOwnServer, boolean isShowHis, String page, List<VideoPicPreviewEntity> videoPicPreviewEntities) {
        this.context = context;
        this.refreshListener = refreshListener;
        this.videoPicList = videoPicPreviewEntities;
        if (videoPicList == null) {
            videoPicList = new ArrayList<>();
        }
        this.maxSelectCount = maxSelectCount;
        this.page = page;
        takePictureDialog = new ChooseTakePictureMethodDialogNewStyle(context, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, maxSelectCount, isShowSnapShot, isShowOwnServer, isShowHis);
        takePictureDialog.setMultiSelect(true);
    }

    /**
     * Reads the item list from the SavedPicPath singleton and takes the dialog mode from the
     * caller.
     */
    public PublishImageViewOnClickListener(Context context, ShowBigBitmapPopPublish.RefreshGvListener refreshListener, int maxSelectCount, boolean isShowSnapShot, boolean isShowOwnServer, boolean isShowHis, String page, int dialogMode) {
        this.context = context;
        this.refreshListener = refreshListener;
        videoPicList = SavedPicPath.getInstance().getVideo_pic_url_list();
        if (videoPicList == null) {
            videoPicList = new ArrayList<>();
        }
        this.maxSelectCount = maxSelectCount;
        this.dialogMode = dialogMode;
        this.page = page;
        takePictureDialog = new ChooseTakePictureMethodDialogNewStyle(context, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, maxSelectCount, isShowSnapShot, isShowOwnServer, isShowHis, dialogMode);
        takePictureDialog.setMultiSelect(true);
    }

    @Override
    @EventInfo({"{'eventID':'page_supply_img','eventName':'\u8d27\u54c1\u56fe\u7247','function':'upload_pics:\u70b9\u51fb\u3010\u4e0a\u4f20\u56fe\u7247\u3011','position':'','source':'','relatedID':'','selectType':'','page':'\u53d1\u5e03\u89c6\u9891\u56fe\u7247\u63a7\u4ef6','owner':'\u5f20\u4e09'}",
            "{'eventID':'page_sale_product','eventName':'\u6211\u8981\u5356\u8d27','function':'click_video:\u70b9\u51fb\u89c6\u9891','position':'','source':'','relatedID':'','selectType':'','page':'\u53d1\u5e03\u89c6\u9891\u56fe\u7247\u63a7\u4ef6','owner':'\u5f20\u4e09'}",
            "{'eventID':'ymt_short_video','eventName':'\u70b9\u51fb\u89c6\u9891','function':'','position':'','source':'\u89c6\u9891\u94fe\u63a5','relatedID':'','selectType':'','page':'\u53d1\u5e03\u56fe\u7247\u89c6\u9891\u63a7\u4ef6','owner':'\u5f20\u4e09'}",
            "{'eventID':'ymt_image','eventName':'\u70b9\u51fb\u56fe\u7247','function':'','position':'','source':'\u56fe\u7247\u94fe\u63a5','relatedID':'','selectType':'','page':'\u53d1\u5e03\u56fe\u7247\u89c6\u9891\u63a7\u4ef6','owner':'\u5f20\u4e09'}",
            "{'eventID':'publish_add_pic','eventName':'\u70b9\u51fb\u589e\u52a0\u56fe\u6807','function':'','position':'','source':'','relatedID':'','selectType':'','page':'\u53d1\u5e03\u56fe\u7247\u89c6\u9891\u63a7\u4ef6','owner':'\u5f20\u4e09'}"})
    public void onClick(View v) {
        // Drops a tap that XClickUtil judges too quick, keyed on this listener's hashCode and the
        // view. The return comes before onClickEventEnter, so no enter and exit pair is recorded
        // for a dropped tap.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/listener/PublishImageViewOnClickListener");

        if (PublishImageFragment.PUBLISH_PAGE.equals(page)) {
            // The phone-binding check runs only when page equals
            // PublishImageFragment.PUBLISH_PAGE.
            PhoneNumberManager.getInstance().isPhoneNumberBound();
        }
        // The view id is read as a position in videoPicList. The next line's cast needs context to
        // be a YmtPluginActivity, or it throws ClassCastException.
        int id = v.getId();
        ((YmtPluginActivity) context).hideImm();
        // Example with 3 items: ids 0 to 2 open those items, and id 3 falls to the else branch and
        // opens the take-picture dialog.
        if (id < videoPicList.size()) {
            int url_type = videoPicList.get(id).getUrl_type();
            int file_type = videoPicList.get(id).getFile_type();
            String v_url = videoPicList.get(id).getV_url();
            String pre_url = videoPicList.get(id).getPre_url();


            // A file_type of 1 is a video; any other value goes down the image path.
            if (file_type == 1) {//视频
                if ("publish_supply_form".equals(page)) {
                    StatServiceUtil.trackEventWithValidation("page_sale_product", "function", "click_video");
                }
                StatServiceUtil.trackEventWithValidation("ymt_short_video", "source", pre_url);

                // url_type selects the mode string given to the player: 0 passes "1" and 1 passes
                // "4". Any other url_type opens nothing, although the events above have already
                // been sent.
                if (url_type == 0) {
                    PluginWorkHelper.goVideoPlayerActivity(context, v_url, "1", pre_url, page);
                } else if (url_type == 1) {
                    PluginWorkHelper.goVideoPlayerActivity(context, v_url, "4", pre_url, page);
                }
            } else {//图片
                StatServiceUtil.trackEventWithValidation("ymt_image", "source", videoPicList.get(id).getPre_url());
                // Status -1 marks a failed item, so the tap hands it to refreshListener.retry
                // instead of showing it.
                if (videoPicList.get(id).getStatus() == -1) {
                    refreshListener.retry(videoPicList.get(id));
                } else {
                    if ("publish_supply_form".equals(page)) {
                        StatServiceUtil.trackEventWithValidation("page_sale_product", "function", "click_big");
                    }
                    //show big pic
                    ShowBigBitmapPopPublish showBigBitmapPopPublish = new ShowBigBitmapPopPublish(videoPicList.get(id).getPre_url(), id, refreshListener, context);
                    // A new popup is built for each tap, given the item's position, and anchored
                    // on the tapped view.
                    showBigBitmapPopPublish.show(v);
                }
            }

        } else {
            // The add tile was tapped. The page-specific events below are sent before the dialog
            // opens.
            if (!TextUtils.isEmpty(page)) {
                StatServiceUtil.trackEventFullCompat("publish_take_photo", "", "", page, null);
            }
            if (PublishImageFragment.PUBLISH_PAGE.equals(page)) {
                StatServiceUtil.trackEventWithValidation("page_supply_img", "function", "upload_pics");
            }
            if ("publish_supply_form".equals(page)) {
                StatServiceUtil.trackEventWithValidation("page_sale_product", "function", "upload_pics");
            }
            // show receives the same maxSelectCount that was given to the dialog's constructor.
            takePictureDialog.show(maxSelectCount);
            StatServiceUtil.reportEvent("publish_add_pic");
        }
        // Closes the instrumentation span opened after the double-click check, on every path that
        // passed that check.
        NBSActionInstrumentation.onClickEventExit();
    }
}
