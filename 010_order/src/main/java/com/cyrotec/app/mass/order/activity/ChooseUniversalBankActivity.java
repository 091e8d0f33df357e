/*
 * Shows the universal bank list from PaymentManager and returns the chosen bank to the caller.
 * onCreate routes through EventHandler's page-event advice, which runs onCreateBody to inflate the
 * layout, load bankList and attach the adapter and the item-click listener. A row tap ends the
 * activity with RESULT_SELECTED plus the bank id and name extras. Back ends it with
 * RESULT_CANCELED and no data.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.apiEntity.UniversalBankEntity;
import com.cyrotec.app.mass.manager.PaymentManager;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("选择银行|选择银行界面")
@PageID("page_choose_universal_bank")
public class ChooseUniversalBankActivity extends YmtPluginActivity {
    /**
     * Replaced in onCreateBody by the list from PaymentManager. The click listener reads rows from
     * this field, and the adapter is given the same list object.
     */
    List<UniversalBankEntity> bankList = new ArrayList<>();
    private ListView listView;
    private UniversalBankListAdapter adapter;
    /**
     * Result codes the caller checks. In this class RESULT_CANCELED is set only by onBackPressed.
     */
    public static final int RESULT_SELECTED = 1;
    public static final int RESULT_CANCELED = 2;
    /**
     * Intent extra keys for the selected bank, filled in by the row click listener.
     */
    public static final String EXTRA_BANK_ID = "result_extra_bank_id";
    public static final String EXTRA_BANK_NAME = "result_extra_bank_name";
    private static JoinPoint.StaticPart onCreatePoint = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ChooseUniversalBankActivity.java", ChooseUniversalBankActivity.class);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.order.activity.ChooseUniversalBankActivity", "android.os.Bundle", "bundle", "", "void"), 42);
    }

    // Body of onCreate, run through the page event aspect.
    static final void onCreateBody(ChooseUniversalBankActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // Calls Activity.onCreate through a private bridge, because a static method cannot use
        // super. It must run before setContentView.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_choose_universal_bank);
        activity.setTitleText(OrderApp.getInstance().getString(R.string.choose_bank_title));
        // The adapter receives this same list, so drawn rows and click lookups index the same
        // entries. A null list shows zero rows.
        activity.bankList = PaymentManager.getInstance().getUniversalBankData();
        activity.listView = (ListView) activity.findViewById(R.id.lv_universal_banks);
        activity.adapter = activity.new UniversalBankListAdapter(activity, activity.bankList);
        activity.listView.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();
        activity.listView.setOnItemClickListener(new ChooseUniversalBankActivity$1(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        // The advice receives a closure that wraps onCreateBody, and the body runs only when the
        // advice proceeds.
        EventHandler.aspectOf().onPageEvent((new ChooseUniversalBankActivity$AjcClosure1(new Object[]{this, savedInstanceState, point})).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public static Intent getIntent2Me(Context context) {
        return newIntent(ChooseUniversalBankActivity.class);
    }

    /**
     * Feeds bankList rows to the ListView. Each item id is simply the row position.
     */
    private class UniversalBankListAdapter extends BaseAdapter {
        private Context context;
        private List<UniversalBankEntity> entries;

        public UniversalBankListAdapter(Context context, List<UniversalBankEntity> entries) {
            this.context = context;
            this.entries = entries;
        }

        /**
         * Swaps the backing list and asks the ListView to redraw. The activity's bankList field is
         * left unchanged.
         */
        public void setEntries(
                List<UniversalBankEntity> entries) {
            this.entries = entries;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty rather than failing.
            return entries == null ? 0 : entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles rows. A new view is inflated and tagged with its holder only when
            // convertView is null; otherwise the holder is read back from the tag.
            ViewHoler holer = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_choose_location, null);
                holer = new ViewHoler();
                holer.nameView = (TextView) convertView
                        .findViewById(R.id.tv_location_name);
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            holer.bind(entries.get(position));
            return convertView;
        }

        /**
         * Caches the name TextView so that findViewById runs once per inflated row.
         */
        private class ViewHoler {
            private TextView nameView;

            public void bind(UniversalBankEntity entry) {
                nameView.setText(entry.getBank_name());
            }
        }
    }

    /**
     * Gives the static onCreateBody a way to reach the superclass onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
