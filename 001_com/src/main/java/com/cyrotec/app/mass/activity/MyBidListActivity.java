/*
 * Supplier screen that lists the user's own quotes. It starts SMS verification when created, adds
 * MyBidForSellerFragment on the first creation only, and closes if the verification request with
 * code 1215 is cancelled.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.fragment.MyBidForSellerFragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;

/**
 * 我的报价列表页
 *
 */
@PageName("供应商产看我的报价列表页|我的报价列表页（有人要货）")
public class MyBidListActivity extends YMTActivity {

    public static Intent getIntent2Me(Context context) {
        return new Intent(context, MyBidListActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so the verification check starts whether or not the list
        // is shown.
        PhoneNumberManager.getInstance().goes2SmsVerification( "", this );
        setContentView(R.layout.activity_my_bid_list);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        MyBidForSellerFragment myBidForSellerFragment = new MyBidForSellerFragment();
        // A fragment is built every time, but it is added only on first creation. After recreation
        // the fragment manager restores the one it had before, and the new instance is not used.
        if (savedInstanceState == null) {
            transaction.add(R.id.ll_container, myBidForSellerFragment);
            transaction.commit();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1215: SMS verification request
        if (requestCode == 1215 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }
}
