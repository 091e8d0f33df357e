/*
 * Fills a grid with video and picture previews, showing at most maxCount cells. Each cell is sized
 * from the screen width as a third of the available row with a 4:3 shape. A play icon marks
 * entries that have a video url. When there are more previews than cells, the last cell also shows
 * the total picture count.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

public class FeedGridViewAdapter extends YmtBaseAdapter<VideoPicPreviewEntity> {
    /**
     * Filled once from businessCircle.comment_num on the first getView while it is still zero.
     */
    private int commentCount;
    //最多显示的格子数
    private int maxCount;
    @Nullable
    private String stag;
    @Nullable
    private UserBusinessCircleEntity businessCircle;

    public FeedGridViewAdapter(List<VideoPicPreviewEntity> itemDatas, Context context, int maxCount) {
        super(itemDatas, context);
        this.maxCount = maxCount;
    }

    /**
     * businessCircle must be non-null here, since its stag is copied at once.
     */
    public void setBusinessCircle(UserBusinessCircleEntity businessCircle) {
        this.businessCircle = businessCircle;
        setStag(businessCircle.getStag());
    }

    public void setStag(String stag) {
        this.stag = stag;
    }

    @Override
    public int getCount() {
        // Caps the grid, e.g. 12 previews with maxCount 9 give 9 cells.
        if (getList().size() > maxCount) {
            return maxCount;
        }
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The width is the screen width minus the px_84 dimension, split three ways; the height is
        // three quarters of that. E.g. a 1080 px screen and a 90 px dimension give 330 by 247.
        int singleWidth = (DisplayUtil.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.px_84)) / 3; //获取宽度
        int singleHeight = singleWidth * 3 / 4;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.feed_grid_item_layout, null);
        }
        ImageView iv_pic = ViewHolderUtil.get(convertView, R.id.iv_pics);
        ImageView iv_play = ViewHolderUtil.get(convertView, R.id.iv_fdi_play);
        View v_cover = ViewHolderUtil.get(convertView, R.id.v_cover);
        TextView tv_pic_num = ViewHolderUtil.get(convertView, R.id.tv_pic_num);
        // Reset on every bind because a recycled convertView may still show the count from another
        // position.
        tv_pic_num.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_pic.getLayoutParams();
        params.width = singleWidth;
        params.height = singleHeight;
        iv_pic.setLayoutParams(params);
        // The cover view gets the same params object, so it is always exactly the picture's size.
        v_cover.setLayoutParams(params);
        VideoPicPreviewEntity previewEntity = getList().get(position);

        if (TextUtils.isEmpty(previewEntity.getV_url())) { //无视频
            iv_play.setVisibility(View.GONE);
        } else {
            iv_play.setVisibility(View.VISIBLE);
        }
        // Clears any image left from a recycled cell before the new one loads, and stays as the
        // image when there is no preview url.
        iv_pic.setImageResource(R.drawable.default_board_w_none);//先显示默认图片，如果url加载成功即覆盖显示出来的id
        if (!TextUtils.isEmpty(previewEntity.getPre_url())) {
            String pre_url = PicUtil.PicUrlParse(previewEntity.getPre_url(), singleWidth, singleHeight);
            ImageLoadManager.loadImage(getContext(), pre_url, iv_pic, R.drawable.default_board_w_none, R.drawable.default_board_w_none);
        }
        // With 12 previews and maxCount 9, the cell at position 8 shows "12图".
        if (getList().size() > maxCount) {
            if (position == getCount() - 1) {//到最后一个，显示最后一个和图片个数
                tv_pic_num.setVisibility(View.VISIBLE);
                tv_pic_num.setText(getList().size() + "图");
            }
        }
        // When commentCount is still zero, businessCircle must already be set through
        // setBusinessCircle, or this read fails.
        if (commentCount == 0) {
            commentCount = businessCircle.comment_num;
        }
        return convertView;
    }
}
