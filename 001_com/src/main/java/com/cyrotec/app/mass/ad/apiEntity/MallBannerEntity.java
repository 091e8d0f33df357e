/*
 * Renders a horizontal cover-flow banner row for the common recycler adapter. onCreateView
 * inflates the row layout, and onConfigView attaches a MallBannerAdapter over list, sizes the row
 * and sets up auto-scroll, spacing and clicks. The adapter is cached in the view's tag, so the
 * first bind builds it and each later bind of the same view only hands it the current list. A
 * click maps the adapter position back into list and opens that item's target_url.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ad.adapter.MallBannerAdapter;
import com.cyrotec.app.mass.ad.view.fancycoverflow.FancyCoverFlow;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

public class MallBannerEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<BannerItemEntity> list;
    /**
     * Interval passed to the cover flow's auto-scroll on every bind.
     */
    private int auto_scroll_time=3000;
    @Override
    public View onCreateView(Context context) {
        PatchProxyResult result=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,1463,new Class[]{Context.class},View.class);
        if(result.isSupported){
            return (View)result.result;
        }else{
            return View.inflate(context, 2131493979,null);
        }
    }

    @Override
    public void onConfigView(View view) {
        if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,1464,new Class[]{View.class},Void.TYPE).isSupported){
            return;
        }
        // A null tag means this view has never been bound, so an adapter is created here. Later
        // binds reuse the stored adapter instead of creating a new one.
        if(view.getTag()==null) {
            MallBannerAdapter adapter = new MallBannerAdapter(view.getContext(), list);
            ((FancyCoverFlow) view).setAdapter(adapter);
            view.setTag(adapter);
            // The selection is posted with a short delay so that it runs after the adapter is
            // attached. Selecting list.size() starts at a position that the modulo in the click
            // handler maps to item 0: with 3 items, position 3 maps to 3 % 3 = 0.
            view.postDelayed(() -> {
                if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,1466,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                ((FancyCoverFlow) view).setSelection(list.size());
            },10);
        }else{
            MallBannerAdapter adapter=(MallBannerAdapter)view.getTag();
            adapter.setBannerItems(list);
        }
        // On every bind the row is forced to the full screen width and to a fixed height taken
        // from the px_188 dimension.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(),view.getResources().getDimensionPixelSize(R.dimen.px_188)));
        ((FancyCoverFlow)view).setmAutoScrollTime(auto_scroll_time);
        ((FancyCoverFlow) view).setOnItemClickListener((parent, itemView, position, id) -> {
            SensorsDataAutoTrackHelper.trackListView(parent, itemView, position);
            if(PatchProxy.proxy(new Object[]{parent,itemView,new Integer(position),new Long(id)},this,changeQuickRedirect,false,1465,new Class[]{AdapterView.class,View.class,Integer.TYPE,Long.TYPE},Void.TYPE).isSupported){
                return;
            }
            // Positions can go past the end of the list, so they wrap by modulo: with 3 items,
            // position 4 opens item 1. The list must not be empty when a click arrives, because
            // its size is the divisor.
            PluginWorkHelper.jump(list.get(position%list.size()).target_url);
        });
        ((FancyCoverFlow) view).setSpacing(view.getContext().getResources().getDimensionPixelSize(R.dimen.px_10));
    }
    public static class BannerItemEntity{
        public String image;
        public String target_url;
    }
}
