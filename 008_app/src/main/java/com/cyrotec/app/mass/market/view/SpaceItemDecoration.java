package com.cyrotec.app.mass.market.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean enabled = true;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // While enabled, every item, the first one included, gets the spacing above it; the other sides are left
        // untouched.
        outRect.top = enabled ? spacing : 0;
    }
}
