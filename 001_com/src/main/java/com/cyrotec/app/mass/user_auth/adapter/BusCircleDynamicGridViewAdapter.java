/*
 * Binds a grid of picture and video previews for one business-circle post. A lone item is drawn as
 * a larger square and several items as smaller squares, and a play icon marks items that have a
 * video URL. Tapping a cell records statistics events and opens the photo album at that position.
 * The album gets the whole list, fields of the circle entity and the stag. setCircleEntity must
 * run before any row is drawn or tapped, because getView and the click handler read that entity's
 * fields.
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
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class BusCircleDynamicGridViewAdapter extends YmtBaseAdapter<VideoPicPreviewEntity> {

    private boolean selectable;
    @Nullable
    private UserBusinessCircleEntity circleEntity;//需用到此实体的部分内容
    /**
     * 0 means not yet known. While it stays 0, each getView copies the entity's comment count into
     * it.
     */
    int commentCount;
    @Nullable
    String stag;

    @Nullable
    private String sourceTag;

    public BusCircleDynamicGridViewAdapter(List<VideoPicPreviewEntity> list, Context context) {
        super(list, context);
    }

    public BusCircleDynamicGridViewAdapter(List<VideoPicPreviewEntity> list, Context context, String sourceTag) {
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
        // Also copies the entity's stag, so a later setStag call overrides it until
        // setCircleEntity runs again.
        setStag(circleEntity.getStag());
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both sizes are read from dimension resources on every bind. The larger one is used only
        // when the list holds exactly one item.
        int itemSize = mContext.getResources().getDimensionPixelSize(R.dimen.px_144);
        int imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.px_360);
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.all_image_item, null);
        }
        final ImageView imgItem = (ImageView) ViewHolderUtil.get(convertView, R.id.img_item);
        final ImageView imgVideoIcon = (ImageView) ViewHolderUtil.get(convertView, R.id.img_video_icon);
        final View clickArea = ViewHolderUtil.get(convertView, R.id.click_area);

        // The image and the click area share this one params object, so the tap target always
        // matches the image. A one-item list gives both the larger square, and two items give both
        // the smaller square.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgItem.getLayoutParams();
        if (getList().size() == 1) {
            lp.width = imageWidth;
            lp.height = imageWidth;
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
        // The placeholder is set first so a recycled cell does not show an old image while
        // loading. The same drawable is also passed to the loader as its loading and error image.
        if (!TextUtils.isEmpty(item.getPre_url())) {
            String s = item.getPre_url();
            ImageLoadManager.loadImage(getContext(), s, imgItem, R.drawable.default_pic_2, R.drawable.default_pic_2);
        }

        // A value from setCommentCount, or one copied here that is nonzero, is kept. A zero count
        // is filled from the entity again on each bind.
        if (commentCount == 0) {
            commentCount = circleEntity.comment_num;
        }

        // A new listener per bind captures position, so a recycled cell opens the album at the
        // index it now shows.
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // this.hashCode() is the listener's own hash, so the repeat-tap guard works per
                // listener instance.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/BusCircleDynamicGridViewAdapter$1");

                // Video items log a video event with the video URL, and other items log a picture
                // event with the preview URL. The general photo-click event is logged after either
                // one.
                if (!TextUtils.isEmpty(getList().get(position).getV_url())) {
                    StatServiceUtil.trackEventWithValidation("business_circle_album", "function", "video");
                    StatServiceUtil.trackEventWithValidation("ymt_short_video", "source", getList().get(position).getV_url());
                } else {
                    StatServiceUtil.trackEventWithValidation("business_circle_album", "function", "big_pic");
                    StatServiceUtil.trackEventWithValidation("ymt_image", "source", getList().get(position).getPre_url());
                }

                StatServiceUtil.trackEventFullCompat("circle_click_photo", "", "", null, null);

                // The album receives the full list and the tapped index, with the source fixed to
                // "business_circle" and the check time converted to a string.
                PluginWorkHelper.goPhotoAlbum(getList(), circleEntity.title, circleEntity.location, String.valueOf(circleEntity.check_time),
                        circleEntity.nick_name,
                        true, position, commentCount, circleEntity.dynamic_id, "business_circle", circleEntity.customer_id, stag);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setStag(String stag) {
        this.stag = stag;
    }
}
