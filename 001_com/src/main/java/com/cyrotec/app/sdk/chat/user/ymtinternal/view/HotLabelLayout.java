/*
 * Row of three tappable label views inflated from a layout, filled from a list of tag entries,
 * that reports taps back to a listener. setLabels copies each entry's value into a label's text
 * and its id into that label's tag, and onClick turns a tap into the label's position, text and
 * tag. The labels are looked up once in initViews right after inflation, and taps are not reported
 * until setOnLabelClickListener has been called.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.MsgSearchTagsEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class HotLabelLayout extends LinearLayout implements View.OnClickListener{

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView firstLabel, secondLabel, thirdLabel;
    private OnLabelClickListener listener;

    public HotLabelLayout(Context context) {
        this(context, null);
    }

    public HotLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HotLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the inflated views become children of this LinearLayout,
        // so initViews can find the labels by id on this view.
        LayoutInflater.from(context).inflate(R.layout.layout_hot_label, this, true);
        initViews();
    }

    /**
     * Must run after inflation, because findViewById would otherwise return null and
     * setOnClickListener would throw.
     */
    private void initViews(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24981, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        firstLabel = (TextView) findViewById(R.id.tv_first_label);
        firstLabel.setOnClickListener(this);
        secondLabel = (TextView) findViewById(R.id.tv_second_label);
        secondLabel.setOnClickListener(this);
        thirdLabel = (TextView) findViewById(R.id.tv_third_label);
        thirdLabel.setOnClickListener(this);
    }

    /**
     * labelBeanList must not be null, since isEmpty is called on it directly. Only the first three
     * entries are used; with two entries, the third label keeps whatever text and tag it already
     * had, and its visibility is left unchanged.
     */
    public void setLabels(List<MsgSearchTagsEntity.MsgSearchTagsBean.TagListBean> labelBeanList) {
        if (PatchProxy.proxy(new Object[]{labelBeanList}, this, changeQuickRedirect, false, 24982, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty list hides the whole row, and a later non-empty call makes it visible again.
        if (labelBeanList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (firstLabel != null) {
            firstLabel.setText(labelBeanList.get(0).getValue());
            // The entry id is kept as the view tag so that onClick can hand it back without a
            // separate lookup.
            firstLabel.setTag(labelBeanList.get(0).getId());
        }
        if (labelBeanList.size() >= 2 && secondLabel != null) {
            secondLabel.setText(labelBeanList.get(1).getValue());
            secondLabel.setTag(labelBeanList.get(1).getId());
        }
        if (labelBeanList.size() >= 3 && thirdLabel != null) {
            thirdLabel.setText(labelBeanList.get(2).getValue());
            thirdLabel.setTag(labelBeanList.get(2).getId());
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24983, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/ymt360/app/sdk/chat/user/ymtinternal/view/HotLabelLayout");
        // The index is the fixed position 0, 1 or 2, and the text and tag come from the last
        // setLabels call: after setLabels with two entries, a tap on the second label reports
        // index 1 with the second entry's value and id.
        if (v.getId() == R.id.tv_first_label){
            if (listener != null) {
                listener.onLabelClick(0, firstLabel.getText().toString(), firstLabel.getTag());
            }
        }else if (v.getId() == R.id.tv_second_label){
            if (listener != null) {
                listener.onLabelClick(1, secondLabel.getText().toString(), secondLabel.getTag());
            }
        }else if (v.getId() == R.id.tv_third_label){
            if (listener != null) {
                listener.onLabelClick(2, thirdLabel.getText().toString(), thirdLabel.getTag());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * tag is passed as a plain Object; for labels filled by setLabels it holds the entry id.
     */
    public interface OnLabelClickListener{
        void onLabelClick(int index, String label, Object tag);
    }
}
