/*
 * Hosts two alternative topic displays from one inflated layout: a special-topic list and a
 * rotating navigation banner. setupView shows exactly one of them, chosen by the entity's
 * activity_show flag, and passes the data to it.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.MainPageActivityFunctionEntity;

public class MainPageTopicsV5View extends LinearLayout {
    private MainPageSpecialTopicsV5View topics_special;
    private NavigationTopicsView topic_navigation;
    private Context context;

    public MainPageTopicsV5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainPageTopicsV5View(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.view_main_page_topics, this);

        topics_special = (MainPageSpecialTopicsV5View) findViewById(R.id.topics_special);
        topic_navigation = (NavigationTopicsView) findViewById(R.id.topic_navigation);
    }

    /**
     * A null entity leaves both children's visibility and content as they were.
     */
    public void setupView(MainPageActivityFunctionEntity activityFunctionEntity){
        if(activityFunctionEntity != null){

            //0时显示专题列表，否则显示轮播导航
            if(activityFunctionEntity.activity_show == 0){
                topics_special.setVisibility(VISIBLE);
                topic_navigation.setVisibility(GONE);
                topics_special.setupView(activityFunctionEntity.getActivityListBySeqAsc());
            }else{
                topics_special.setVisibility(GONE);
                topic_navigation.setVisibility(VISIBLE);
                // The navigation view gets the whole entity, because it reads activity_show again,
                // this time as its auto-scroll interval in seconds.
                topic_navigation.setupView(activityFunctionEntity);
            }
        }
    }


}
