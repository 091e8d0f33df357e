/*
 * Shows the preview images of one supply-list item as rounded thumbnails and opens an image page
 * when one is tapped. bindEntity must run first: it chooses the target URL, preferring the
 * business URL, and records the item's index. On a tap, a business URL opens only once a phone
 * number is bound, and otherwise the SMS verification flow starts. A plain URL gets the tapped
 * image index and the item index appended and is opened for result with request code 4097. Each
 * getItemView also keeps weak references to the live-status widgets of the row it binds, so
 * updateLiveStatus can change them later without keeping the views alive.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 图片预览部分的adapter
 */
@NBSInstrumented
public class PictureAdapter extends CommonRecyclerAdapter {
    private Context context;
    @Nullable
    private String targetUrl;//点击后出现的图片大图页跳转地址
    private boolean isBusinessUrl = false;//点击后出现的图片大图页是否为业务来源的urL
    private int dataIndex;//图片所在的item的index
    private boolean liveMode;
    /**
     * These four references always point to the row bound most recently, because each getItemView
     * call overwrites them.
     */
    private WeakReference<TextView> statusTextRef;
    private WeakReference<View> liveTagRef;
    private WeakReference<LinearLayout> containerRef;
    private WeakReference<ImageView> liveIconRef;

    public PictureAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 跳转到图片详情页
     */
    private void jumpToTarget(int position) {
        // A null targetUrl, before bindEntity or when the entity has no URL, makes a tap do
        // nothing.
        if (targetUrl != null) {
            //只有业务返回的url需要先验证手机号，其余都可以直接跳转
            if (isBusinessUrl) {
                // Without a bound number the user is sent to SMS verification, and the target page
                // is not opened by this call.
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {//手机号码没绑定过
                    PhoneNumberManagerHelp.getInstance().setLoginWay("订阅生意圈");
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getAppContext());
                } else {//已经输入手机号
                    PluginWorkHelper.jump(targetUrl);
                }
            } else {//业务未返回图片的跳转地址
                // The separator depends on whether a query string already exists: "page?id=5"
                // tapped at position 2 with dataIndex 7 becomes
                // "page?id=5&target_index=2&data_index=7&start_anim=4&finish_anim=4".
                if (targetUrl.contains("?")) {
                    //把点击的图片index（target_index）和 图片所在的item的index（data_index） 都传入
                    PluginWorkHelper.jumpForResult(this.targetUrl + "&target_index=" + position + "&data_index=" + dataIndex + "&start_anim=4&finish_anim=4", 4097);
                } else {
                    PluginWorkHelper.jumpForResult(this.targetUrl + "?target_index=" + position + "&data_index=" + dataIndex + "&start_anim=4&finish_anim=4", 4097);
                }
            }
        }
    }

    /**
     * 图片点击
     */
    private void onImageClick(int position, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        jumpToTarget(position);
        StatServiceUtil.trackEventWithValidation("subscribeView", "function", "图片点击");
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Reads a static int field of R.dimen by name through reflection; the argument to getInt is
     * ignored for static fields. Returns 0 when the name does not exist or cannot be read.
     */
    public int getResourceId(String variableName) {
        try {
            Field id = R.dimen.class.getField(variableName);
            return id.getInt(variableName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/PictureAdapter");
            return 0;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/PictureAdapter");
        }
        return 0;
    }

    @Override
    protected int getLayouId() {
        return R.layout.row_product_preview;
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    @Override
    protected void getItemView(RecyclerViewHolderUtil viewHolder, int position) {

        ImageUrlEntity item = (ImageUrlEntity) getItem(position);

        CommonRoundImageView pic = (CommonRoundImageView) viewHolder.getView(R.id.pre_url);
        ImageView liveIcon = (ImageView) viewHolder.getView(R.id.iv_live_icon);
        ImageView fileType = (ImageView) viewHolder.getView(R.id.iv_file_type);
        LinearLayout container = (LinearLayout) viewHolder.getView(R.id.liveRecover);
        TextView liveStatusText = (TextView) viewHolder.getView(R.id.tvLiveStatus);
        View liveTag = viewHolder.getView(R.id.dv_live_status);

        pic.setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_16),
                context.getResources().getDimensionPixelSize(R.dimen.px_16),
                CommonRoundImageView.Type.TYPE_ALL);

        ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
        // Available width is the screen width minus the px_192 dimension. With more than one image
        // each thumbnail is a square half that wide; a single image gets a full-width square.
        int width = DisplayUtil.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px_192);
        if (dataItemList.size() > 1) {
            layoutParams.height = layoutParams.width = width / 2;
        } else {
            layoutParams.width = width;
            layoutParams.height = width;
        }

        pic.setLayoutParams(layoutParams);
        // The placeholder is set first so a recycled view never shows the previous row's image
        // while loading.
        pic.setImageResource(R.drawable.loading_default_product_picture);

        // The image is requested 375 wide with a height scaled by the screen's aspect: on a
        // 1080×2400 screen the ratio is about 2.22, giving 375×833.
        double ration = (double) (DisplayUtil.getScreenHeight()) / DisplayUtil.getScreenWidth();

        ImageLoadManager.loadImage(context, PicUtil.PicUrlParseCompress(item.pre_url, 375, (int) (ration * 375)), pic);
        if (item.file_type == 1) {
            fileType.setVisibility(View.VISIBLE);
        } else {
            fileType.setVisibility(View.GONE);
        }

        // The live icon shows only in live mode while the live tag is hidden. That visibility
        // comes from the reused view's earlier state, as set by updateLiveStatus.
        if (liveMode && liveTag.getVisibility() == View.GONE) {
            liveIcon.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            liveTag.setVisibility(View.GONE);
        } else {
            liveIcon.setVisibility(View.GONE);
        }

        this.liveTagRef = new WeakReference<>(liveTag);
        this.statusTextRef = new WeakReference<>(liveStatusText);
        this.containerRef = new WeakReference<>(container);
        this.liveIconRef = new WeakReference<>(liveIcon);


        pic.setOnClickListener(view -> onImageClick(position, view));
    }

    /**
     * Does nothing unless a row has been bound and all four views are still alive. Status 2 hides
     * the live banner and tag. Any other status shows them and hides the live icon; status 3 shows
     * one label and every other status shows the other.
     */
    public void updateLiveStatus(int status) {
        if (liveTagRef != null && statusTextRef != null && containerRef != null
                && liveIconRef != null && containerRef.get() != null && statusTextRef.get() != null
                && liveTagRef.get() != null && liveIconRef.get() != null) {
            if (status == 2) {
                containerRef.get().setVisibility(View.GONE);
                liveTagRef.get().setVisibility(View.GONE);
            } else {
                containerRef.get().setVisibility(View.VISIBLE);
                liveTagRef.get().setVisibility(View.VISIBLE);
                statusTextRef.get().setText(status == 3 ? "直播已结束" : "直播预约中");
                liveIconRef.get().setVisibility(View.GONE);
            }
        }
    }

    public void bindEntity(@Nullable SupplyItemInSupplyListEntity mEntity, int dataIndex) {
        //如果有业务来源的urL 则优先使用
        if (mEntity != null && mEntity.business_target_url != null && !TextUtils.isEmpty(mEntity.business_target_url)) {
            this.targetUrl = mEntity.business_target_url;
            this.isBusinessUrl = true;
        } else if (mEntity != null) {
            this.targetUrl = mEntity.target_url;
            this.isBusinessUrl = false;
        }
        // dataIndex is updated even for a null entity, which leaves the previous URL and business
        // flag in place.
        this.dataIndex = dataIndex;
    }
}
