/*
 * Shows a single icon-and-name suggestion taken from the first element of the entity's list. Any
 * further elements are ignored. A null entity or an empty list hides the view. Otherwise a click
 * jumps to that first element's url, if it has one.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SearchLeftIconView extends LinearLayout {
    private ImageView iconView;
    private TextView nameView;
    private int iconSize;
    private int iconPadding;


    public SearchLeftIconView(Context context) {
        super(context);
        initView();
    }

    /**
     * Called by both constructors after super, so the inflated views are in place before
     * setUpView.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_supply_suggest_left_icon, this);
        iconView=findViewById(R.id.sls_iv);
        nameView=findViewById(R.id.sls_tv);
        iconSize=getResources().getDimensionPixelSize(R.dimen.px_24);
        iconPadding=getResources().getDimensionPixelSize(R.dimen.px_11);
    }

    public void setUpView(SupplyItemInSupplyListEntity entity) {
        // The size check guarantees that list.get(0) below has an element.
        if (entity == null || entity.list == null || entity.list.size()==0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            // The icon is loaded only for a non-empty url. Otherwise the image view keeps whatever
            // it already showed.
            if (!TextUtils.isEmpty(entity.list.get(0).icon)) {
                ImageLoadManager.loadImage(getContext(), entity.list.get(0).icon, iconView);
            }
            nameView.setText(entity.list.get(0).name);
            // The listener reads entity.list.get(0) when the click happens, not when it is bound.
            // The list must still hold an element at that moment.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard is keyed on the anonymous listener's own hashCode. A click with an
                    // empty url does nothing after logging.
                    if(XClickUtil.isFastDoubleClick(hashCode(),v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SearchLeftIconView$1");
                    if(!TextUtils.isEmpty(entity.list.get(0).url)){
                        PluginWorkHelper.jump(entity.list.get(0).url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public SearchLeftIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
