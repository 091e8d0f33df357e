/*
 * Screen listing banks from PaymentManager so the user can choose one. The same List object feeds
 * both the adapter and the click handler, so a row's position maps straight to its entity. A tap
 * returns the bank id and name under the RESULT_EXTRA_BANK_* keys with RESULT_CODE_SELECTED, and
 * back returns RESULT_CODE_NOT_SELECTED with no data.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.apiEntity.UniversalBankEntity;
import com.cyrotec.app.mass.manager.PaymentManager;

import java.util.ArrayList;
import java.util.List;

@PageName("选择银行|选择银行界面")
public class ChooseUniversalBankActivity extends YMTFragmentActivity {

    public static final int RESULT_CODE_SELECTED = 1;// 选择标志，并将用户选择的银行的编号传回
    public static final int RESULT_CODE_NOT_SELECTED = 2;// 未选择银行标志，无数据传回
    public static final String RESULT_EXTRA_BANK_ID = "result_extra_bank_id";// 银行id
    public static final String RESULT_EXTRA_BANK_NAME = "result_extra_bank_name";// 银行名称
    /**
     * Replaced in onCreate by PaymentManager's list; the click handler indexes this field by row
     * position.
     */
    List<UniversalBankEntity> universalBanks = new ArrayList<UniversalBankEntity>();
    private ListView lv_universal_banks;
    private UniversalBankListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_universal_bank);
        setTitleText(YMTApp.getApp().getMutableString(R.string.choose_bank_title));

        // The null is cast to ReceivingBankAccountAddActivity, which fixes the parameter type the
        // call is made with.
        universalBanks = PaymentManager.getInstance().getUniversalBanks((ReceivingBankAccountAddActivity) null);
        lv_universal_banks = (ListView) findViewById(R.id.lv_universal_banks);

        adapter = new UniversalBankListAdapter(this, universalBanks);
        lv_universal_banks.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv_universal_banks.setOnItemClickListener(new ChooseUniversalBankActivity$1(this));
    }

    @Override
    public void onBackPressed() {
        // Back skips super and sets the no-selection code before finish, so callers get 2 rather
        // than the default cancel code.
        setResult(RESULT_CODE_NOT_SELECTED);
        finish();
    }

    public static Intent getIntent2Me(Context context) {
        return new Intent(context, ChooseUniversalBankActivity.class);
    }
    /* 列表 */
    private class UniversalBankListAdapter extends BaseAdapter {
        private Context mContext;
        private List<UniversalBankEntity> mList;

        /**
         * Keeps the list by reference, so its positions agree with the activity's universalBanks.
         */
        public UniversalBankListAdapter(Context context, List<UniversalBankEntity> data) {
            this.mContext = context;
            this.mList = data;
        }

        /**
         * A new list passed here leaves the activity's universalBanks unchanged, so click
         * positions would then index a different list than the one shown.
         */
        public void updateData(List<UniversalBankEntity> data) {
            this.mList = data;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so an id follows the row, not the bank, if the
            // list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler viewHoler;
            // A recycled row keeps its holder in its tag, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                // Rows reuse the location-list item layout and show the bank name in
                // tv_location_name.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_choose_location, null);
                viewHoler = new ViewHoler();
                viewHoler.nameView = (TextView) convertView.findViewById(R.id.tv_location_name);
                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) convertView.getTag();
            }
            UniversalBankEntity item = mList.get(position);
            viewHoler.bindBankName(item);

            return convertView;
        }

        private class ViewHoler {
            private TextView nameView;

            public void bindBankName(UniversalBankEntity item) {
                nameView.setText(item.getBank_name());
            }
        }
    }
}
