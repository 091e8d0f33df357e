/*
 * One tab of the recommend list, showing a title, a subtitle and an integer tag from a title
 * entity. setTitle fills all three, setChecked sets the selected state of both text views, and
 * getData returns the tag.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageListTitleEntity;

public class RecommendTabView extends LinearLayout {

    private Context context;
    private boolean checked = false;
    private TextView titleView, subTitleView;
    private int tag = 0;

    public RecommendTabView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_list_tab_item, this);
        titleView = (TextView) findViewById(R.id.tv_recommend_list_title);
        subTitleView = (TextView) findViewById(R.id.tv_recommend_list_sub_title);
    }

    public int getData() {
        return tag;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            titleView.setSelected(true);
            subTitleView.setSelected(true);
        } else {
            titleView.setSelected(false);
            subTitleView.setSelected(false);
        }
    }

    /**
     * titleMap must not be null; the tag stays 0 until this is called.
     */
    public void setTitle(MainPageListTitleEntity titleMap) {
        titleView.setText(titleMap.title);
        subTitleView.setText(titleMap.sub_title);
        tag = titleMap.tag;
    }

    /**
     * true hides the subtitle with GONE, so it takes no space; false shows it again.
     */
    public void showTopStyle(boolean show) {
        subTitleView.setVisibility(show ? GONE : VISIBLE);
    }
}
