/*
 * Shows at most maxCount album previews at a fixed cell size, loading each preview through a URL
 * adjusted to that size. When the list holds more items than are shown, the last shown cell
 * overlays the total item count. Only the five-argument constructor sets the size and the limit.
 * With the other constructors, maxCount stays 0 and getCount reports no cells.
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

import java.util.List;

public class BusCircleItemGridViewAdapter extends YmtBaseAdapter<VideoPicPreviewEntity> {

    private int itemWidth;
    private int itemHeight;
    private int maxCount;
    @Nullable
    private UserBusinessCircleEntity circleEntity;
    @Nullable
    private String stag;

    @Nullable
    private String sourceTag;

    public BusCircleItemGridViewAdapter(List<VideoPicPreviewEntity> list, Context context) {
        super(list, context);
    }

    public BusCircleItemGridViewAdapter(List<VideoPicPreviewEntity> list, Context context, String sourceTag) {
        super(list, context);
        this.sourceTag = sourceTag;
    }

    public BusCircleItemGridViewAdapter(List<VideoPicPreviewEntity> list, int itemWidth, int itemHeight, int maxCount, Context context) {
        super(list, context);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.maxCount = maxCount;
    }

    public void setStag(String stag) {
        this.stag = stag;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells instead of an exception.
        if (getList() == null) {
            return 0;
        }
        // Caps the cell count: 12 items with maxCount 9 give 9 cells, and 5 items give 5.
        if (getList().size() >= maxCount) {
            return maxCount;
        } else {
            return getList().size();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.bus_circle_userinfo_album_item, null);
        }
        ImageView imgAlbum = (ImageView) ViewHolderUtil.get(convertView, R.id.img_item);
        TextView txtCount = (TextView) ViewHolderUtil.get(convertView, R.id.txt_album);

        // The cell size comes from the constructor values on every bind, replacing whatever size
        // the layout set.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgAlbum.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        imgAlbum.setLayoutParams(lp);

        VideoPicPreviewEntity item = getList().get(position);

        //默认图
        imgAlbum.setImageResource(R.drawable.default_album_big_icon);

        // The request URL is built from the preview URL and the cell size. Without a preview URL,
        // the default icon stays.
        if (!TextUtils.isEmpty(item.getPre_url())) {
            String s = PicUtil.PicUrlParse(item.getPre_url(), itemWidth, itemHeight);
            ImageLoadManager.loadImage(getContext(), s, imgAlbum);
        } else {
            imgAlbum.setImageResource(R.drawable.default_album_big_icon);
        }

        // the last visible cell shows the total count when items were cut off
        if (getList().size() > maxCount && position == (getCount() - 1)) {
            // Shows the full total, not the hidden remainder. With 12 items and maxCount 9, cell 8
            // reads "12".
            txtCount.setText(String.valueOf(getList().size()));
            txtCount.setVisibility(View.VISIBLE);
        } else {
            // The count is hidden in every other case because a recycled cell may have shown it
            // before.
            txtCount.setVisibility(View.GONE);
        }

        return convertView;
    }
}
