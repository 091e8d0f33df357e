/*
 * Reacts to ViewPager page selection, where each page is a ChildRecyclerView nested in a
 * ParentRecyclerView with a sticky-header layout manager. The selected child becomes
 * owner.currentChildRecyclerView, then the parent's first visible position decides whether the
 * child is reset to its top or the parent is pinned near its end.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.view.ChildRecyclerView;
import com.cyrotec.app.mass.ymt_main.view.ParentRecyclerView;
import com.cyrotec.app.plugin.common.adapter.rvLayoutManager.StickyHeadersLinearLayoutManager;

public class VSSupplyListView$1 implements ViewPager.OnPageChangeListener {
 final VSSupplyListView owner;
 VSSupplyListView$1(VSSupplyListView owner) {
  this.owner = owner;
 }
 public static ChangeQuickRedirect changeQuickRedirect;
 @Override
 public void onPageScrolled(int i, float v, int i1) {

 }



 @Override
 public void onPageSelected(int position) {
   if(PatchProxy.proxy(new Object[]{position},this,changeQuickRedirect,false,14230,new Class[]{Integer.TYPE}, Void.TYPE).isSupported){
   return;
  }
  NBSActionInstrumentation.onPageSelectedEnter(position, this);
  if (!owner.listViews.isEmpty()) {
   // Assumes listViews is kept in page order, so the page position indexes its child list
   // directly.
   owner.currentChildRecyclerView = (ChildRecyclerView) owner.listViews.get(position);
   ParentRecyclerView parentRecyclerView = owner.currentChildRecyclerView.findParentRecyclerView();
   StickyHeadersLinearLayoutManager manager = parentRecyclerView.getLayoutManager();
   RecyclerView.Adapter adapter = parentRecyclerView.getAdapter();
   int firstVPos = manager.findFirstVisibleItemPosition();
   int count = adapter.getItemCount();

   LogUtil.m("tab_click:" + firstVPos + "--" + count + "--" + owner.currentChildRecyclerView.getTotalDy());

   // While the parent's first visible item comes before its last two, the child's tracked scroll
   // distance is cleared and it jumps to its first item; with 10 items, positions 0 to 7 take this
   // path.
   if (parentRecyclerView != null && manager != null && adapter != null && firstVPos < count - 2) {
    LogUtil.m("tab_click_1:");
    owner.currentChildRecyclerView.initTotalDy();
    owner.currentChildRecyclerView.scrollToPosition(0);
   }
   // With 10 items, a first visible position of 8 or 9 and an unscrolled child put item 8 at the
   // parent's top.
   if ((firstVPos > count - 3) && owner.currentChildRecyclerView.getTotalDy() == 0) {
    LogUtil.m("tab_click_2:");
    manager.scrollToPositionWithOffset(count - 2, 0);
   }
  }
  NBSActionInstrumentation.onPageSelectedExit();
 }

 @Override
 public void onPageScrollStateChanged(int i) {

 }

}
