/*
 * Handles taps on the tiles of an upload grid, using the tapped view's id as an index into a list
 * of VideoPicUploadEntity items. Status -1 sends the item to the refresh listener's retry, and
 * status 1 opens it: videos go to the player and images go to a large-image popup. Any other
 * status does nothing. An id at or past the end of the list is treated as the add tile and opens
 * the take-picture dialog. The supportDelete flag is passed to both the player and the popup, and
 * statistics events depend on the page string.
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
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.plugin.common.view.ShowUploadBitmapPopPublish;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UploadImageViewOnClickListener implements View.OnClickListener {
    private Context context;
    private ShowUploadBitmapPopPublish.RefreshGvListener refreshListener;
    /**
     * Upload items in display order, where position i belongs to the view whose id is i. The
     * constructor replaces a null list with an empty one, so this field is never null.
     */
    List<VideoPicUploadEntity> uploadPicList;
    /**
     * Built once in the constructor with multi-select on, and reused for every tap on the add
     * tile. Unlike the preview listener, it also receives the page string.
     */
    private ChooseTakePictureMethodDialogNewStyle takePictureDialog;
    @Nullable
    private Intent pendingIntent;
    private int maxSelectCount;
    private String page;
    /**
     * Defaults to true and can be changed through setIssupportDelete. The value is read on each
     * tap, so a change affects only later taps.
     */
    private boolean supportDelete =true;

    private int dialogMode;

    public UploadImageViewOnClickListener(Context context, ShowUploadBitmapPopPublish.RefreshGvListener refreshListener, int maxSelectCount, boolean isShowSnapShot, boolean isShowOwnServer, boolean isShowHis, String page, int dialogMode, List<VideoPicUploadEntity> uploadPicList) {
        this.context = context;
        this.refreshListener = refreshListener;
        this.uploadPicList = uploadPicList;
        this.dialogMode = dialogMode;
        if (uploadPicList == null) {
            this.uploadPicList = new ArrayList<>();
        }
        this.maxSelectCount = maxSelectCount;
        this.page = page;
        takePictureDialog = new ChooseTakePictureMethodDialogNewStyle(context, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, maxSelectCount, isShowSnapShot, isShowOwnServer, isShowHis,dialogMode,page);
        takePictureDialog.setMultiSelect(true);
    }




    @Override
    @EventInfo({"{'eventID':'page_supply_img','eventName':'\u8d27\u54c1\u56fe\u7247','function':'upload_pics:\u70b9\u51fb\u3010\u4e0a\u4f20\u56fe\u7247\u3011','position':'','source':'','relatedID':'','selectType':'','page':'\u53d1\u5e03\u89c6\u9891\u56fe\u7247\u63a7\u4ef6','owner':'\u5f20\u4e09'}",
            "{'eventID':'page_sale_product','eventName':'\u6211\u8981\u5356\u8d27','function':'click_video:\u70b9\u51fb\u89c6\u9891','position':'','source':'','relatedID':'','selectType':'','page':'\u53d1\u5e03\u89c6\u9891\u56fe\u7247\u63a7\u4ef6','owner':'\u5f20\u4e09'}",
            "{'eventID':'ymt_short_video','eventName':'\u70b9\u51fb\u89c6\u9891','function':'','position':'','source':'\u89c6\u9891\u94fe\u63a5','relatedID':'','selectType':'','page':'\u53d1\u5e03\u56fe\u7247\u89c6\u9891\u63a7\u4ef6','owner':'\u5f20\u4e09'}",
            "{'eventID':'ymt_image','eventName':'\u70b9\u51fb\u56fe\u7247','function':'','position':'','source':'\u56fe\u7247\u94fe\u63a5','relatedID':'','selectType':'','page':'\u53d1\u5e03\u56fe\u7247\u89c6\u9891\u63a7\u4ef6','owner':'\u5f20\u4e09'}",
            "{'eventID':'publish_add_pic','eventName':'\u70b9\u51fb\u589e\u52a0\u56fe\u6807','function':'','position':'','source':'','relatedID':'','selectType':'','page':'\u53d1\u5e03\u56fe\u7247\u89c6\u9891\u63a7\u4ef6','owner':'\u5f20\u4e09'}"})
    public void onClick(View v) {
        // A tap that XClickUtil judges too quick returns before onClickEventEnter, so no
        // instrumentation pair is recorded for it.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/listener/UploadImageViewOnClickListener");

        if (PublishImageFragment.PUBLISH_PAGE.equals(page)) {
            // The phone-binding check runs only on the PUBLISH_PAGE page.
            PhoneNumberManager.getInstance().isPhoneNumberBound();
        }

        // The view id is used as the list position. The next line's cast requires context to be a
        // YmtPluginActivity.
        int id = v.getId();
        ((YmtPluginActivity) context).hideImm();
        // Example with 2 items: ids 0 and 1 open those items, and id 2 opens the take-picture
        // dialog.
        if (id < uploadPicList.size()) {
            int url_type = uploadPicList.get(id).getUrl_type();
            int file_type = uploadPicList.get(id).getFile_type();
            String v_url = uploadPicList.get(id).getV_url();
            String pre_url = uploadPicList.get(id).getPre_url();


            if (file_type == 1) {//视频
                if ("publish_supply_form".equals(page)) {
                    StatServiceUtil.trackEventWithValidation("page_sale_product", "function", "click_video");
                }
                // For a video, a status other than -1 or 1 sends only the optional click_video
                // event and opens nothing.
                if (uploadPicList.get(id).getStatus() == -1) {
                    refreshListener.retry(uploadPicList.get(id));
                } else if (uploadPicList.get(id).getStatus() == 1) {
                    StatServiceUtil.trackEventWithValidation("ymt_short_video", "source", pre_url);

                    // When url_type is 0, pre_url is passed as the video address with mode "1".
                    // When url_type is 1, v_url is passed with mode "4". Any other value opens
                    // nothing.
                    if (url_type == 0) {
                        PluginWorkHelper.goVideoPlayerActivityIsSupportDelete(context, pre_url, "1", pre_url, page, supportDelete);
                    } else if (url_type == 1) {
                        PluginWorkHelper.goVideoPlayerActivityIsSupportDelete(context, v_url, "4", pre_url, page, supportDelete);
                    }
                }

            } else {//图片
                StatServiceUtil.trackEventWithValidation("ymt_image", "source", uploadPicList.get(id).getPre_url());
                // For an image, status -1 retries and status 1 shows the popup; any other status
                // does nothing beyond the ymt_image event.
                if (uploadPicList.get(id).getStatus() == -1) {
                    refreshListener.retry(uploadPicList.get(id));
                } else if (uploadPicList.get(id).getStatus() == 1) {
                    if ("publish_supply_form".equals(page)) {
                        StatServiceUtil.trackEventWithValidation("page_sale_product", "function", "click_big");
                    }
                    //show big pic
                    ShowUploadBitmapPopPublish showBigBitmapPopPublish = new ShowUploadBitmapPopPublish(uploadPicList.get(id).getPre_url(), id, refreshListener, context,supportDelete);
                    // A new popup is built for each tap, carrying the item's position and the
                    // current supportDelete value.
                    showBigBitmapPopPublish.show(v);
                }

            }

        } else {
            // The add tile was tapped. The page-specific events are sent before the dialog opens.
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
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Only taps made after this call use the new value.
     */
    public void setIssupportDelete(boolean supportDelete) {
        this.supportDelete = supportDelete;
    }
}
