/*
 * Shows media previews in a grid capped at maxCount cells. Each cell is a third of the screen
 * width after subtracting a fixed margin dimension, with a 222:144 width-to-height ratio. A video
 * icon appears when the item has a video URL. When the list holds more items than the cap, the
 * last visible cell also shows the total item count. setBusinessCircle supplies both stag and the
 * entity that getView reads its comment count from.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

public class FeedGridViewAdapter extends YmtBaseAdapter<VideoPicPreviewEntity> {
    private int maxCount;
    @Nullable
    private UserBusinessCircleEntity businessCircle;

    /**
     * businessCircle must not be null here, because getStag is called on it.
     */
    public void setBusinessCircle(UserBusinessCircleEntity businessCircle) {
        this.businessCircle = businessCircle;
        setStag(businessCircle.getStag());
    }

    public void setStag(@Nullable String stag) {
        this.stag = stag;
    }

    @Nullable
    private String stag;

    public FeedGridViewAdapter(List<VideoPicPreviewEntity> l, Context c,int maxCount) {
        super(l, c);
        this.maxCount = maxCount;
    }

    private int commentCount;

    /**
     * Caps the cell count. Example: 12 items with maxCount 9 gives 9 cells, and 5 items gives 5.
     */
    @Override
    public int getCount() {
        if (getList().size() > maxCount ) {
            return maxCount;
        } else {
            return super.getCount();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: a 1080-pixel screen with the margin dimension at 84 pixels gives (1080 - 84) /
        // 3 = 332, and the height is 332 * 144 / 222 = 215 after integer division.
        int widgetSize = (DisplayUtil.getScreenWidth() -
                getContext().getResources().getDimensionPixelSize(R.dimen.px_84))/3;

        int height = widgetSize* 144/222 ;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.mass_item_feed_widget, null);
        }
        ImageView picView = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_pic);
        ImageView videoIcon = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_video);
        View shadow = ViewHolderUtil.get(convertView, R.id.index_shadow);
        TextView moreView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_more);
        moreView.setVisibility(View.GONE);

        // The picture's parent must be a FrameLayout for this cast to succeed; the shadow gets the
        // same params object, so it matches the picture's size.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) picView.getLayoutParams();
        params.width = widgetSize;
        params.height = height;
        picView.setLayoutParams(params);
        shadow.setLayoutParams(params);

        final VideoPicPreviewEntity item = getList().get(position);

        if (TextUtils.isEmpty(item.getV_url())) {
            videoIcon.setVisibility(View.GONE);
        } else {
            videoIcon.setVisibility(View.VISIBLE);
        }

        // The placeholder is set before loading, so a recycled cell does not keep showing the
        // previous image while the new one loads; the URL is sized to the cell.
        picView.setImageResource(R.drawable.mass_bg_default_pic);
        if (!TextUtils.isEmpty(item.getPre_url())) {
            String defaultUrl = PicUtil.PicUrlParse(item.getPre_url(), widgetSize, height);
            ImageLoadManager.loadImage(getContext(), defaultUrl, picView, R.drawable.mass_bg_default_pic, R.drawable.mass_bg_default_pic);

        }
        // Only the last visible cell shows the overflow label. Example: 12 items with maxCount 9
        // puts the label with 12 on cell index 8.
        if (getList().size() > maxCount && position == (getCount() - 1)) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(getList().size() + "图");
        }

        // While commentCount is 0, businessCircle is dereferenced here, so setBusinessCircle must
        // have been called before the first getView.
        if (commentCount == 0) {
            commentCount = businessCircle.comment_num;
        }
        return convertView;
    }
}
