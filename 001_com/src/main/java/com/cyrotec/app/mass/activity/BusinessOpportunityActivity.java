/*
 * Hosts BusinessOpportunityPageFragment in a single container. When the activity is recreated it
 * reuses the fragment that the fragment manager restored, so a second copy is not added on top.
 * Each resume marks that fragment as visible to the user.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.fragment.BusinessOpportunityPageFragment;

@PageName("商机页面|商机界面")
public class BusinessOpportunityActivity extends YMTFragmentActivity {

    private BusinessOpportunityPageFragment businessFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_opportunity);
        // After recreation the manager has already re-added the fragment, so it is looked up by
        // container id instead of being created again.
        if (savedInstanceState != null) {
            businessFragment = (BusinessOpportunityPageFragment) getSupportFragmentManager().findFragmentById(R.id.rl_business_fragment);
        }
        if (businessFragment == null) {
            businessFragment = new BusinessOpportunityPageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.rl_business_fragment,businessFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only the first, so the fragment is told it is visible each
        // time the screen returns.
        businessFragment.setUserVisibleHint(true);

    }

    public static Intent getIntent2Me(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, BusinessOpportunityActivity.class);
		return intent;
	}
}
