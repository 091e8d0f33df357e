/*
 * Binds each assessment to a reused row: content text, customer name plus date, and a level icon
 * picked from CustomerInfoView's drawable table.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.AssessmentInfo;
import com.cyrotec.app.mass.shop.view.CustomerInfoView;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

/**
 * 商铺  底部  评论信息adapter
 */
public class AssessmentsAdapter extends YmtBaseAdapter<AssessmentInfo> {
    /**
     * Shares the same array as CustomerInfoView, so both map levels to identical icons.
     */
    public static final int[] mAssessmentLevel = CustomerInfoView.mAssessmentLevel;

    public AssessmentsAdapter(List<AssessmentInfo> mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given; ViewHolderUtil.get then looks up the child views on
        // it.
        convertView = convertView == null ? View.inflate(getContext(), R.layout.view_shop_assessments, null) : convertView;
        TextView tv_shop_assessments_customer_assessment = ViewHolderUtil.get(convertView, R.id.tv_shop_assessments_customer_assessment); //  评论信息
        TextView tv_shop_assessments_date = ViewHolderUtil.get(convertView, R.id.tv_shop_assessments_date); //   评论日期

        ImageView iv_shop_assessments_level = ViewHolderUtil.get(convertView, R.id.iv_shop_assessments_level); //   等级图标

        AssessmentInfo assessmentInfo = getList().get(position);
        try {
            tv_shop_assessments_customer_assessment.setText(assessmentInfo.getContent());
            tv_shop_assessments_date.setText(assessmentInfo.getCustomer_name() + "  " + assessmentInfo.getDate());
            // Levels past the end clamp to the last icon: with a table of 5, level 7 uses index 4.
            // A negative level throws and is caught below.
            iv_shop_assessments_level.setImageResource(mAssessmentLevel[assessmentInfo.getLevel() >= mAssessmentLevel.length ? mAssessmentLevel.length - 1 : assessmentInfo.getLevel()]);
            iv_shop_assessments_level.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            iv_shop_assessments_level.setVisibility(View.GONE);
        }
        return convertView;
    }
}
