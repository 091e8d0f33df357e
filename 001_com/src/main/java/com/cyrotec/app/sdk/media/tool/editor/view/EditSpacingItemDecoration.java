/*
 * Pads a thumbnail strip: it adds space to the left of the first item, and to the right of the
 * last item only when there are more than five.
 */
package com.cyrotec.app.sdk.media.tool.editor.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EditSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int thumbnailsCount;

    /**
     * @param space           item左右的间隙
     * @param thumbnailsCount 共多少张缩略图，用来控制边缘样式
     */
    public EditSpacingItemDecoration(int space, int thumbnailsCount) {
        this.space = space;
        this.thumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // thumbnailsCount is fixed at construction, not read from the adapter. With 6 thumbnails,
        // position 5 gets right space; with 5, position 4 gets none.
        int pos = parent.getChildAdapterPosition(view);
        //第一张缩略图左侧有空隙
        if (pos == 0) {
            outRect.left = space;
            outRect.right = 0;
        } else {
            //缩略图张数多于5，最后一张要有右侧间隙
            if (thumbnailsCount > 5 && pos == thumbnailsCount - 1) {
                outRect.left = 0;
                outRect.right = space;
            } else {
                //其余依次0间隙
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }
}
