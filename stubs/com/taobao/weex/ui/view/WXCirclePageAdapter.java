// Stand-in for the Weex SDK (com.taobao.weex): a pager adapter over a list of views that, when circular,
// adds a copy of the last view before the first and of the first after the last, so paging wraps round.
package com.taobao.weex.ui.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WXCirclePageAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<>();
    private List<View> shadow = new ArrayList<>();
    private boolean needLoop;

    public WXCirclePageAdapter() {
        this(true);
    }

    public WXCirclePageAdapter(boolean needLoop) {
        this.needLoop = needLoop;
    }

    public void setLayoutDirectionRTL(boolean rtl) {
    }

    public void addPageView(View view) {
        views.add(view);
        ensureShadow();
    }

    public void removePageView(View view) {
        views.remove(view);
        ensureShadow();
    }

    public void replacePageView(View oldView, View newView) {
        int index = views.indexOf(oldView);
        if (index >= 0) {
            views.set(index, newView);
            ensureShadow();
        }
    }

    public List<View> getViews() {
        return views;
    }

    private void ensureShadow() {
        List<View> temp = new ArrayList<>();
        if (needLoop && views.size() > 2) {
            temp.add(views.get(views.size() - 1));
            temp.addAll(views);
            temp.add(views.get(0));
        } else {
            temp.addAll(views);
        }
        shadow = temp;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shadow.size();
    }

    public int getRealCount() {
        return views.size();
    }

    /** The adapter position of the first real page. */
    public int getFirst() {
        return needLoop && views.size() > 2 ? 1 : 0;
    }

    /** The real page an adapter position shows. */
    public int getRealPosition(int shadowPosition) {
        if (shadowPosition < 0 || shadowPosition >= shadow.size()) {
            return -1;
        }
        return views.indexOf(shadow.get(shadowPosition));
    }

    public int getPagePosition(View page) {
        return views.indexOf(page);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = shadow.get(position);
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
