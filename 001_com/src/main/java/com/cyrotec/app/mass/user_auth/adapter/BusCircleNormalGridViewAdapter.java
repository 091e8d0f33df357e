/*
 * Binds a grid of picture and video previews for a business-circle post, using a larger rectangle
 * for a lone item and fixed squares otherwise. Cells with a preview URL load the image. On tap
 * they record statistics and pass the list, the circle entity and the position to an optional
 * OnImageVideoClickListener. Cells without a preview URL hide the image and show a gray area. On
 * tap they jump to the target URL of the entity's source info, or else to the entity's own target
 * URL. setCircleEntity must run before rows are drawn, because getView reads the entity's comment
 * count while the stored count is zero.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.OnImageVideoClickListener;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class BusCircleNormalGridViewAdapter extends YmtBaseAdapter<VideoPicPreviewEntity> {
    private int imageWidth;
    private int imageHeight;
    /**
     * Edge length of each cell when the list holds more than one item. Only the first constructor
     * sets it, so with the other constructor it stays 0.
     */
    private int itemSize;
    private boolean selectable;
    @Nullable
    private UserBusinessCircleEntity circleEntity;//需用到此实体的部分内容
    private int commentCount;
    @Nullable
    private String stag;
    @Nullable
    private OnImageVideoClickListener clickListener;
    @Nullable
    private String sourceTag;

    public BusCircleNormalGridViewAdapter(List<VideoPicPreviewEntity> list, Context context, int itemSize) {
        super(list, context);
        this.itemSize = itemSize;
    }

    public BusCircleNormalGridViewAdapter(List<VideoPicPreviewEntity> list, Context context, String sourceTag) {
        super(list, context);
        this.sourceTag = sourceTag;
    }

    @Nullable
    public UserBusinessCircleEntity getCircleEntity() {
        return circleEntity;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCircleEntity(UserBusinessCircleEntity circleEntity) {
        this.circleEntity = circleEntity;
        // Also copies the entity's stag, which a later setStag call can replace.
        setStag(circleEntity.getStag());
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setClickListener(OnImageVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read from resources on every bind and stored in fields. They are used only when the list
        // holds exactly one item.
        imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.px_410);
        imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.px_303);
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.all_image_item, null);
        }
        final ImageView imgItem = (ImageView) ViewHolderUtil.get(convertView, R.id.img_item);
        final ImageView imgVideoIcon = (ImageView) ViewHolderUtil.get(convertView, R.id.img_video_icon);
        final View clickArea = ViewHolderUtil.get(convertView, R.id.click_area);

        // Image and click area share this params object. With one item both get the larger width
        // and height; with four items both become itemSize squares.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgItem.getLayoutParams();
        if (getList().size() == 1) {
            lp.width = imageWidth;
            lp.height = imageHeight;
        } else {
            lp.width = itemSize;
            lp.height = itemSize;
        }
        imgItem.setLayoutParams(lp);
        clickArea.setLayoutParams(lp);

        final VideoPicPreviewEntity item = getList().get(position);

        if (TextUtils.isEmpty(item.getV_url())) {
            imgVideoIcon.setVisibility(View.GONE);
        } else {
            imgVideoIcon.setVisibility(View.VISIBLE);
        }

        //默认图
        imgItem.setImageResource(R.drawable.default_pic_2);
        // Visibility is reset because the no-preview branch below hides the image, and a recycled
        // cell may have gone through that branch.
        imgItem.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getPre_url())) {
            String s = item.getPre_url();
            ImageLoadManager.loadImage(getContext(), s, imgItem, R.drawable.default_pic_2, R.drawable.default_pic_2);

            // Background and listener are replaced on every bind, so a recycled cell drops the
            // gray background and jump behavior of a no-preview cell.
            clickArea.setBackgroundResource(R.drawable.selector_click_item_bg);
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/BusCircleNormalGridViewAdapter$1");

                    // The video URL is checked before the preview URL, so an item with both is
                    // logged as video. Both cases pass the same arguments to the listener.
                    if (!TextUtils.isEmpty(getList().get(position).getV_url())) {
                        StatServiceUtil.trackEventWithValidation("business_circle_album", "function", "video");
                        StatServiceUtil.trackEventWithValidation("ymt_short_video", "source", getList().get(position).getV_url());
                        if (clickListener != null) {
                            clickListener.onImageVideoClick(getList(), circleEntity, position);
                        }
                    } else if (!TextUtils.isEmpty(getList().get(position).getPre_url())) {
                        StatServiceUtil.trackEventWithValidation("business_circle_album", "function", "big_pic");
                        StatServiceUtil.trackEventWithValidation("ymt_image", "source", getList().get(position).getPre_url());
                        if (clickListener != null) {
                            clickListener.onImageVideoClick(getList(), circleEntity, position);
                        }
                    }
                    // Logged on every tap that gets past the repeat guard, whichever branch ran
                    // above.
                    StatServiceUtil.trackEventFullCompat("circle_click_photo", "", "", null, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {
            // With no preview, the image is hidden and the gray click area takes its place.
            imgItem.setVisibility(View.GONE);
            clickArea.setBackgroundResource(R.color.lightgray);
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/BusCircleNormalGridViewAdapter$2");
                    // The source info's target URL comes first. If it is missing or empty, the
                    // entity's own target URL is used, and with neither the tap jumps nowhere.
                    if (circleEntity.source_info != null && !TextUtils.isEmpty(circleEntity.source_info.target_url)) {
                        PluginWorkHelper.jump(circleEntity.source_info.target_url);
                    } else if (!TextUtils.isEmpty(circleEntity.target_url)) {
                        PluginWorkHelper.jump(circleEntity.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // A nonzero stored count is kept. While it is zero, each bind copies the entity's comment
        // count again.
        if (commentCount == 0) {
            commentCount = circleEntity.comment_num;
        }
        return convertView;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setStag(String stag) {
        this.stag = stag;
    }
}
