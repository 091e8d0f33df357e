/*
 * One recycler row that shows a single image loaded from pic_url and opens target_url when tapped.
 * onCreateView inflates the row layout, and onConfigView binds it, fetching the ImageView through
 * ViewHolderUtil's cache.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.utils.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

@NBSInstrumented
public class UpcomingViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Both fields are public and are filled by the code that creates the item, before binding.
     */
    @Nullable
    public String pic_url;
    @Nullable
    public String target_url;

    @Override
    public void onConfigView(View view) {
        ImageView img = (ImageView) ViewHolderUtil.findViewCached(view, R.id.iv_img);
        ImageLoadManager.loadImage(view.getContext(), pic_url, img);
        img.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            PluginWorkHelper.jump(target_url);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    @Override
    public View onCreateView(Context context) {
        // Inflated with no parent, so the layout_ attributes on the layout's root are not applied
        // at this point.
        return LayoutInflater.from(context).inflate(R.layout.comming, null);
    }
}
