/*
 * Scroll listener for the activity's list that restyles the title bar and shows or hides a second
 * view, depending on whether the first row is still the first visible item.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.R;

public class NoticeOpenActivity$1 extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeOpenActivity activity;

    NoticeOpenActivity$1(NoticeOpenActivity noticeOpenActivity) {
        this.activity = noticeOpenActivity;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false,
                12860, new Class[]{RecyclerView.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        // RecyclerView also calls onScrolled with both deltas at 0 after a layout pass, so this
        // skip leaves the title bar styling alone until the user actually scrolls.
        if (dx == 0 && dy == 0) {
            return;
        }
        // Once row 0 has scrolled out of view, the title bar turns opaque white (-1 is 0xFFFFFFFF)
        // and the view becomes VISIBLE (0). Back at the top, the other colour returns and the view
        // is set GONE (8).
        if (this.activity.layoutManager.findFirstVisibleItemPosition() != 0) {
            this.activity.findViewById(R.id.titlebar).setBackgroundColor(-1);
            this.activity.findViewById(2131296361).setVisibility(0);
        }
        else {
            this.activity.findViewById(R.id.titlebar).setBackgroundColor(-1116161);
            this.activity.findViewById(2131296361).setVisibility(8);
        }
    }
}
