/*
 * Feeds a list of broadcast items into a MallBroadcastView for one recycler row. onCreateView
 * builds that view in code, and onConfigView pushes the current list into it on each bind.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.ad.view.MallBroadcastView;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

import java.util.List;

public class MallBroadcastEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem{
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<BroadcastItemEntity> list;
    @Override
    public View onCreateView(Context context) {
        PatchProxyResult result=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,1467,new Class[]{Context.class},View.class);
        if(result.isSupported){
            return (View)result.result;
        }else{
            return new MallBroadcastView(context);
        }
    }

    @Override
    public void onConfigView(View view) {
        if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,1468,new Class[]{View.class},Void.TYPE).isSupported){
            return;
        }
        // The cast holds only for a view produced by onCreateView above, so the adapter must pair
        // this entity with the view it created.
        MallBroadcastView str=(MallBroadcastView)view;
        str.update(list);
    }

    public static class BroadcastItemEntity{
        public String icon;
        public String text;
        public String target_url;
    }

}
