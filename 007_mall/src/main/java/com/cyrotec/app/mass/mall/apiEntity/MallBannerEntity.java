/*
 * Banner card for the mall list: it holds parsed banner items and binds them into a
 * FancyCoverFlow, creating the adapter once per view and reusing it on later binds.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.mass.mall.adapter.MallBannerAdapter;
import com.cyrotec.app.mass.ad.view.fancycoverflow.FancyCoverFlow;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

public class MallBannerEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {

    public List<BannerItemEntity> list;

    /**
     * Handed to the cover flow on every bind; it is 3000 unless the parsed data sets another
     * value.
     */
    private int auto_scroll_time = 3000;

    public static class BannerItemEntity {
        public String image;

        public String target_url;

    }

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_mall_banner, null);
    }

    @Override
    public void onConfigView(View v) {
        // The adapter is kept in the view's tag, so a recycled view only swaps in the new list
        // instead of building another adapter.
        if (v.getTag() == null) {
            MallBannerAdapter adapter = new MallBannerAdapter(v.getContext(), list);
            ((FancyCoverFlow) v).setAdapter(adapter);
            v.setTag(adapter);
            /** 设置初始位置 **/
            v.postDelayed(() -> {
                ((FancyCoverFlow) v).setSelection(list.size());
            }, 10);
        } else {
            MallBannerAdapter adapter = (MallBannerAdapter) v.getTag();
            adapter.setItems(list);
        }
        v.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), v.getResources().getDimensionPixelSize(R.dimen.px_188)));

        ((FancyCoverFlow) v).setmAutoScrollTime(auto_scroll_time);

        ((FancyCoverFlow) v).setOnItemClickListener((parent, view, position, id) -> {
            // Position is taken modulo the list size, so with 3 banners a tap at position 7 opens
            // banner 7 % 3 = 1, the second one; the starting selection of list.size() likewise
            // maps to the first banner.
            PluginWorkHelper.jump(list.get(position % list.size()).target_url);
        });

        int distance = v.getContext().getResources().getDimensionPixelSize(R.dimen.px_10);
        ((FancyCoverFlow) v).setSpacing(distance);
    }

}
