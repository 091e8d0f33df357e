/*
 * Shows each buyer assessment as a row with its content, the customer name and date joined by two
 * spaces, and a level image taken from five drawables.
 */
package com.cyrotec.app.mass.adapter;

import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntityV5.AssessmentInfo;
import com.cyrotec.app.mass.util.ViewHolderUtil;

import java.util.List;

/**
 * 类描述：买家评价适配器
 */
public class AssessmentsAdapter extends YmtBaseAdapter<AssessmentInfo> {
	/**
	 * Array index 0 through 4 serves levels 0 through 4, so level 0 shows assessment_level1.
	 */
	int[] mAssessmentLevel = {R.drawable.assessment_level1, R.drawable.assessment_level2, R.drawable.assessment_level3, R.drawable.assessment_level4, R.drawable.assessment_level5};

	public AssessmentsAdapter(List<AssessmentInfo> list, Context context) {
		super(list, context);
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(getContext(), R.layout.view_shop_assessments, null);
		}
		TextView mContentView = (TextView) ViewHolderUtil.get(view, R.id.tv_shop_assessments_customer_assessment);
		TextView mBuyerNameAndTimeView = (TextView) ViewHolderUtil.get(view, R.id.tv_shop_assessments_date);
		ImageView mAssessmentLevelImage = (ImageView) ViewHolderUtil.get(view, R.id.iv_shop_assessments_level);

		AssessmentInfo entity = getList().get(position);

		try {
			mContentView.setText(entity.getContent());
			mBuyerNameAndTimeView.setText(entity.getCustomer_name() + "  " + entity.getDate());
			// Levels at or above 5 clamp to the last drawable, e.g. level 7 gives index 4. A
			// negative level throws out of bounds, and that or any other exception in this block
			// is caught and hides the image.
			int key = (entity.getLevel() >= mAssessmentLevel.length) ? mAssessmentLevel.length - 1 : entity.getLevel();
			mAssessmentLevelImage.setImageResource(mAssessmentLevel[key]);
			// Set to VISIBLE explicitly because a recycled row may have been hidden by the catch
			// below.
			mAssessmentLevelImage.setVisibility(View.VISIBLE);
		} catch (Throwable t) {
			mAssessmentLevelImage.setVisibility(View.GONE);
		}
		return view;
	}


}
