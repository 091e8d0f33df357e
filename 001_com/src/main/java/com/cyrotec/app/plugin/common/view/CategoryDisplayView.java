/*
 * A LinearLayout that inflates item_category_display into itself and switches its header
 * background between a list-selected drawable and a logo-selected drawable.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrotec.app.plugin.common.R;

public class CategoryDisplayView extends LinearLayout {
    private View headerView;
    public CategoryDisplayView(Context context){
        super(context);
        init(context);

    }
    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout's children directly to it, so
        // the header is found among its own children.
        View view = layoutInflater.inflate(R.layout.item_category_display,this);
        headerView = view.findViewById(R.id.ll_category_header);
    }

    /**
     * true selects the list drawable and false the logo drawable; nothing happens if the layout
     * has no header view.
     */
    public void setHeaderImg(boolean isShowList){
        if(headerView != null){
            headerView.setBackgroundResource(isShowList?R.drawable.category_logo_listselect:R.drawable.category_logo_logoselect);
        }

    }

    public CategoryDisplayView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }
}
