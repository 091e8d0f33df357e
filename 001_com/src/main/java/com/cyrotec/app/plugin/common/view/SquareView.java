/*
 * Shows an auto-scrolling pager of topic cards. The constructors inflate the square_view layout
 * and find its LitePager; initData then wraps a list of page entities in SquareAdapter and starts
 * auto scrolling. SquareAdapter inflates one card per item and binds each entity's display
 * description to an image, a label, an amount and a '#'-prefixed topic, hiding any text view whose
 * value is empty. Tapping a card's image area jumps to the entity's action target and records a
 * statistics event. The scroll interval is kept in a field so a later initData call reuses it.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.litepager.LitePager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

/**
 * Description : 广场view
 */
public class SquareView extends LinearLayout {

    private LitePager litePager;
    /**
     * Interval passed to the pager, 4000 by default; setAutoScrollInterval overwrites it so that a
     * later initData call applies the same value.
     */
    private long autoScrollInterval = 4000;

    public SquareView(Context context) {
        super(context);
        finishInflate(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        finishInflate(context);
    }

    /**
     * Called from both constructors; it attaches the inflated layout to this view (attachToRoot
     * true), so the pager lookup right after it resolves inside this view.
     */
    protected void finishInflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.square_view,this,true);
        litePager = findViewById(R.id.litePager);
    }

    public LitePager getLitePager() {
        return litePager;
    }

    /**
     * Does nothing when the pager was not found or the list is null. Otherwise each call installs
     * a new adapter over the given list and turns auto scrolling back on with the stored interval,
     * so an earlier setAutoScrollEnable(false) does not survive it.
     */
    public void initData(List<MainPageStructEntity> entities){
        if (litePager == null || entities == null){
            return;
        }
        litePager.setAdapter(new SquareAdapter(entities));
        litePager.setAutoScrollInterval(autoScrollInterval).setAutoScrollEnable(true);
    }

    public void setAutoScrollEnable(boolean autoScrollEnable) {
        if (litePager != null) {
            litePager.setAutoScrollEnable(autoScrollEnable);
        }
    }

    /**
     * The value is stored even when the pager is null, and setting it also enables auto scrolling.
     */
    public void setAutoScrollInterval(long interval) {
        autoScrollInterval = interval;
        if (litePager != null) {
            litePager.setAutoScrollInterval(interval).setAutoScrollEnable(true);
        }
    }

    public void setAutoScrollOrientation(int orientation) {
        if (litePager != null) {
            litePager.setAutoScrollOrientation(orientation);
        }
    }


    public class SquareAdapter extends LitePager.Adapter<ViewGroup> {

        /**
         * Held by reference, so getItemCount and onBindView read the list as it is at call time; a
         * null element is skipped in onBindView.
         */
        private List<MainPageStructEntity> entities;

        public SquareAdapter(List<MainPageStructEntity> entities) {
            this.entities = entities;
        }

        @Override
        protected int getItemCount() {
            return entities.size();
        }

        @Override
        protected ViewGroup onCreateView(@NonNull ViewGroup parent) {
            // Inflates with attachToRoot false, leaving the parent to add the card; the cast
            // requires item_square_view to have a ViewGroup as its root.
            return (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_view,parent,false);
        }

        @Override
        protected void onBindView(@NonNull ViewGroup view, int position) {
            // A null entity or a null display description returns before any view is touched, so
            // the card keeps whatever its inflated layout holds.
            MainPageStructEntity entity = entities.get(position);
            if (entity == null){
                return;
            }

            final DisplayDescEntity displayDesc = entity.displayDesc;
            if (displayDesc == null){
                return;
            }
            RelativeLayout imageRel = view.findViewById(R.id.cl_img_container);
            imageRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard is keyed on this listener's own hashCode and returns before
                    // onClickEventEnter, so the enter and exit instrumentation calls stay paired.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/view/SquareView$SquareAdapter$1");

                    // Navigation runs before the statistics event. The event value joins a fixed
                    // prefix with the topic; for example, topic "abc" yields the prefix followed
                    // by abc.
                    PluginWorkHelper.jump(entity.actionTarget);
                    StatServiceUtil.trackEventWithValidation("square_project", "function", "话题点击—" +  displayDesc.topic);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Both sides scale DisplayUtil.getScreenWidth() by a 750 base. For example, getScreenWidth() = 1500 gives a
            // width of 1000 and a height of 468, keeping a 500:234 ratio.
            LinearLayout.LayoutParams imageRelLp = new LayoutParams((int)(DisplayUtil.getScreenWidth()/750.0*500.0),(int)(DisplayUtil.getScreenWidth()/750.0*234.0));
            imageRel.setLayoutParams(imageRelLp);

            CommonRoundImageView imageView = view.findViewById(R.id.image);
            TextView projectType = view.findViewById(R.id.project_name);
            TextView budget = view.findViewById(R.id.budget);
            TextView topic = view.findViewById(R.id.topic);

            //设置圆角
            imageView.setRoundCircle(SquareView.this.getContext().getResources().getDimensionPixelSize((R.dimen.px_16)),
                    SquareView.this.getContext().getResources().getDimensionPixelSize((R.dimen.px_16)),CommonRoundImageView.Type.TYPE_ALL);

            // When bgImage is null or empty, a fixed default image address is loaded instead;
            // ic_news_focus_default is passed as the placeholder in both cases.
            if (displayDesc.bgImage != null && !TextUtils.isEmpty(displayDesc.bgImage)) {
                ImageLoadManager.loadImage(SquareView.this.getContext(), displayDesc.bgImage, imageView, R.drawable.ic_news_focus_default);
            } else {
                ImageLoadManager.loadImage(SquareView.this.getContext(), "http://img.example/misc/5ec22d01b8277368a204a8d3019000c8.png", imageView, R.drawable.ic_news_focus_default);
            }

            // Label, amount and topic follow one rule: a non-empty value is shown, and a null or
            // empty one sets the view GONE so it takes no space.
            if (displayDesc.label != null && !TextUtils.isEmpty(displayDesc.label)){
                projectType.setVisibility(View.VISIBLE);
                projectType.setText(displayDesc.label);
            } else {
                projectType.setVisibility(View.GONE);
            }

            if (displayDesc.amount != null && !TextUtils.isEmpty(displayDesc.amount)){
                budget.setVisibility(View.VISIBLE);
                budget.setText(displayDesc.amount);
            } else {
                budget.setVisibility(View.GONE);
            }

            if (displayDesc.topic != null && !TextUtils.isEmpty(displayDesc.topic)) {
                topic.setVisibility(View.VISIBLE);
                // The topic is shown with a leading '#', so "abc" becomes "#abc".
                topic.setText("#" + displayDesc.topic);
            } else {
                topic.setVisibility(View.GONE);
            }
        }
    }
}
