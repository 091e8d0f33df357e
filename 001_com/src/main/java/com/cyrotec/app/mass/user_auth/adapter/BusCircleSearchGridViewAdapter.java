/*
 * Supplies the cells of a grid of media previews, showing at most maxCount of them however long
 * the backing list is. Each cell's cover is a third of the screen width, less a margin resource,
 * with a 225:146 width-to-height ratio. A play icon appears only when the item has a video URL,
 * and the cover starts as a placeholder until the remote image loads. getView reads
 * businessCircle, so setBusinessCircle has to run before the first cell is bound.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

public class BusCircleSearchGridViewAdapter extends YmtBaseAdapter<VideoPicPreviewEntity> {
    @Nullable
    private UserBusinessCircleEntity businessCircle;

    /**
     * Upper bound on the number of cells; list entries past this index are never displayed.
     */
    private int maxCount;
    private int commentNum;
    @Nullable
    private String stag;

    public BusCircleSearchGridViewAdapter(List<VideoPicPreviewEntity> list, Context context, int maxCount) {
        super(list, context);
        this.maxCount = maxCount;
    }

    /**
     * Also copies the circle's stag into this adapter, so a later setStag call overrides it.
     */
    public void setBusinessCircle(UserBusinessCircleEntity businessCircle) {
        this.businessCircle = businessCircle;
        setStag(businessCircle.getStag());
    }

    public void setStag(@Nullable String stag) {
        this.stag = stag;
    }


    @Override
    public int getCount() {
        // A list of 12 with maxCount 9 reports 9 cells; a list of 5 falls through to the base
        // count.
        if (getList().size() > maxCount) {
            return maxCount;
        } else {
            return super.getCount();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For example, with a 1080 px screen and px_92 resolving to 90 px, width is 330 and height
        // is 330*146/225 = 214 after integer division.
        int width = (DisplayUtil.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.px_92)) / 3;
        int height = width * 146 / 225;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.bus_circle_video_item, null);
        }
        ImageView cover = ViewHolderUtil.get(convertView, R.id.top_cover);
        ImageView videoPlay = ViewHolderUtil.get(convertView, R.id.iv_video_paly);
        View transitionV = ViewHolderUtil.get(convertView, R.id.transitionV);
        // The cast requires top_cover to sit inside a FrameLayout; the same params object is given
        // to transitionV so that view matches the cover's size.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
        params.width = width;
        params.height = height;
        cover.setLayoutParams(params);
        transitionV.setLayoutParams(params);
        final VideoPicPreviewEntity videoPicPreviewEntity = getList().get(position);//当前视频对象
        //  设定默认的 封面 和 视频 位置
        if (TextUtils.isEmpty(videoPicPreviewEntity.getV_url())) {
            // Visibility is set in both branches because a recycled convertView keeps whatever
            // state its last item left.
            videoPlay.setVisibility(View.GONE);
        } else {
            videoPlay.setVisibility(View.VISIBLE);
        }
        // The placeholder is set first so a recycled cell never shows the previous item's cover
        // while loading or when this item has no cover URL.
        cover.setImageResource(R.drawable.photo_default);
        if (!TextUtils.isEmpty(videoPicPreviewEntity.getPre_url())) {
            final String coverUrl = videoPicPreviewEntity.getPre_url();
            ImageLoadManager.loadImage(getContext(), coverUrl, cover, R.drawable.photo_default, R.drawable.photo_default);
        }
        // commentNum is filled only while it is zero, so a circle whose comment_num is 0 is read
        // again on every bind.
        if (commentNum == 0) {
            commentNum = businessCircle.comment_num;
        }
        return convertView;
    }
}
