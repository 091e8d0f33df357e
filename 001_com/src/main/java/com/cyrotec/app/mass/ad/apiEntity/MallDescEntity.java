/*
 * Shows one description row with a title, a tip line and a background image from an inflated
 * layout. A tap anywhere on the row opens target_url. Children are looked up through
 * ViewHolderUtil on each bind and refilled from the fields, so a recycled view shows this entity's
 * values.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.util.DisplayUtil;

public class MallDescEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These fields have package access and are only read in onConfigView. target_url is read when
     * the row is tapped, not when it is bound.
     */
    String title;
    String tip;
    String background;
    String target_url;
    @Override
    public View onCreateView(Context context) {
        PatchProxyResult result=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,1469,new Class[]{Context.class},View.class);
        if(result.isSupported){
            return (View)result.result;
        }else{
            return View.inflate(context, 2131493992,null);
        }
    }
    @Override
    public void onConfigView(View view) {
        if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,1470,new Class[]{View.class},Void.TYPE).isSupported){
            return;
        }
        TextView tvTitle = ViewHolderUtil.get(view, R.id.tv_desc_title);
        TextView tvTip = ViewHolderUtil.get(view, R.id.tv_desc_tips);
        ImageView imgBg = ViewHolderUtil.get(view, R.id.img_desc_bg);
        // The width is the full screen and the height wraps the content. These are set on each
        // bind because a view inflated with a null root carries no layout params from its parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(),ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTip.setText(tip);
        tvTitle.setText(title);
        // Loading the image from its URL is handed to the shared ImageLoader instance.
        ImageLoader.getInstance().displayImage(background,imgBg);
        // The listener is replaced on every bind, so the row opens the URL of the entity bound
        // last.
        view.setOnClickListener(clickedView -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
            if(PatchProxy.proxy(new Object[]{clickedView},this,changeQuickRedirect,false,1471,new Class[]{View.class},Void.TYPE).isSupported){
                return;
            }
            PluginWorkHelper.jump(target_url);
        });
    }
}
