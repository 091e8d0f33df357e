/*
 * Shows a promoted search entry at the top of the supply list only when the list response holds a
 * node whose style is "paid_guide". setView scans the nodes and either hides the whole view or
 * calls showGuide. showGuide makes the view visible, hides the bubble area, and binds the node's
 * display text through bindDisplayDesc. The animationDone flag lasts across calls: the first
 * binding plays a rotate animation on the content and a fade-in on the bubble, and later bindings
 * show the bubble with no animation.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 供应Fragment顶部指令区域
 */
public class SupplyFragmentPaidGuideView extends LinearLayout{
    /**
     * The cast works because inflate, when given this as root, returns this LinearLayout;
     * initViews keeps it hidden until setView finds a guide.
     */
    private LinearLayout rootLayout;
    private LinearLayout moreLayout;
    private RelativeLayout contentLayout;
    private TextView titleView;
    private TextView moreView;

    private ImageView iconView;

    private boolean animationDone = false;          //气泡动画展开是否完成
    private boolean hasPaidGuide = false;           //是否含有推广搜索入口


    public SupplyFragmentPaidGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SupplyFragmentPaidGuideView(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        rootLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_supply_fragment_paid_guide, this);
        moreLayout = rootLayout.findViewById(R.id.more_layout);
        contentLayout = rootLayout.findViewById(R.id.fl_content);
        titleView = rootLayout.findViewById(R.id.tv_title);
        moreView = rootLayout.findViewById(R.id.tv_more);
        iconView = rootLayout.findViewById(R.id.iv_icon);
        rootLayout.setVisibility(GONE);
    }

    /**
     * @param displayDesc
     * 展示搜索入口
     */
    private void bindDisplayDesc(final DisplayDescEntity displayDesc){
        //设置Title
        if (!TextUtils.isEmpty(displayDesc.title)) {
            // The title is updated only when the new one is non-empty, so an empty title leaves
            // the previous text in place.
            titleView.setText(displayDesc.title);
        }
        //设置气泡
        if (!TextUtils.isEmpty(displayDesc.more)) {
            moreView.setVisibility(VISIBLE);
            moreView.setText(displayDesc.more);
        } else {
            moreView.setVisibility(GONE);
        }

        //气泡点击
        if (!TextUtils.isEmpty(displayDesc.moreLink)) {
            // The link is read from displayDesc at tap time. With no link the listener is cleared,
            // so a bubble from an earlier binding stops navigating.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SupplyFragmentPaidGuideView$1");
                    PluginWorkHelper.jump(displayDesc.moreLink);
                    // The bubble tap is tracked after the jump.
                    SupplyInfoUtil.trackFilterView("气泡按钮点击");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            moreLayout.setOnClickListener(null);
        }
        //动画展开
        if (animationDone) {
            // After the first animation has started, rebinding only shows the bubble, with no
            // animation.
            showMore();
        } else {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_rotate);
            // setFillAfter keeps the final transformed frame on screen after the animation ends.
            animation.setFillAfter(true);
            contentLayout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // showMore runs before animationDone becomes true, so its fade-in plays on
                    // this first run only.
                    showMore();
                    animationDone = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogUtil.debug("end");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    LogUtil.debug("repeat");

                }

            });
        }
    }

    /**
     * 显示气泡
     */
    private void showMore() {
        moreLayout.setVisibility(VISIBLE);
        // The fade-in plays only while animationDone is false, which is during the first rotate
        // animation.
        if (!animationDone) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_translate_show);
            animation.setFillAfter(true);
            moreLayout.startAnimation(animation);
        }
    }

    /**
     * @param category  推广搜索入口model
     * 展示推广搜索入口整体View
     */
    private void showGuide(SearchCategoryEntity category){
        rootLayout.setVisibility(VISIBLE);
        //先隐藏气泡按钮区域
        if (moreLayout.getVisibility() == VISIBLE) {
            // The bubble is hidden first. bindDisplayDesc shows it again through showMore, and it
            // stays hidden when displayDesc is null.
            moreLayout.setVisibility(GONE);
        }
        DisplayDescEntity displayDesc = category.displayDesc;
        if(displayDesc != null){
            bindDisplayDesc(displayDesc);
        }
    }

    /**
     * @param items     货源列表返回Bean
     * 设置该View
     */
    public void setView(SupplyItemInSupplyListEntity items){
        SearchCategoryEntity searchCategoryEntity;
        // A null response, null nodes or an empty node list hides the view and returns early.
        if(items != null && items.nodes != null && items.nodes.size() > 0){
            // This placeholder is replaced when a match is found, and it is only used when
            // hasPaidGuide is true.
            searchCategoryEntity = new SearchCategoryEntity();
            // The first paid_guide node wins and ends the loop. Each non-matching node before it
            // resets hasPaidGuide to false, so after the loop the flag shows whether any match was
            // found.
            for(SearchCategoryEntity searchCategory : items.nodes){
                //style是paid_guide时，即为推广大搜索入口
                if(searchCategory.style.equals("paid_guide")){
                    searchCategoryEntity = searchCategory;
                    hasPaidGuide = true;
                    break;
                }
                hasPaidGuide = false;
            }
        }else{
            rootLayout.setVisibility(GONE);
            return;
        }
        if(hasPaidGuide){
            showGuide(searchCategoryEntity);
        }else{
            rootLayout.setVisibility(GONE);
        }
    }
}
