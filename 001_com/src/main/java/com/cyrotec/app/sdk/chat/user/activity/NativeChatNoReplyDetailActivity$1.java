/*
 * Watches the message list's scrolling and loads more messages, passing true, when the list comes
 * to rest with its final item fully visible. onScrolled keeps the activity's scrolledUp flag
 * current and onScrollStateChanged reads it, so the load fires only when the last movement before
 * stopping had a positive vertical delta.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeChatNoReplyDetailActivity$1 extends RecyclerView.OnScrollListener {

	final NativeChatNoReplyDetailActivity activity;

	public static ChangeQuickRedirect changeQuickRedirect;

	NativeChatNoReplyDetailActivity$1(NativeChatNoReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int i) {
		if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(i)}, this, changeQuickRedirect, false, 24439, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		super.onScrollStateChanged(recyclerView, i);

		LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
		// With an empty adapter both sides are -1 (NO_POSITION and 0 - 1), so this check still
		// passes.
		if (layoutManager != null
				&& i == RecyclerView.SCROLL_STATE_IDLE
				&& layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
				&& activity.scrolledUp) {
			//滑动到最后停下
			NativeChatNoReplyDetailActivity.callLoadMessages(activity, true);
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

		if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 24440, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		super.onScrolled(recyclerView, dx, dy);
		// Overwritten on every callback: a dy of 12 sets true, and a dy of 0 or -5 sets false.
		activity.scrolledUp = dy > 0;
	}
}
