/*
 * Lists the banks supplied by PaymentManager and returns the one the user taps. An optional
 * select_id extra marks a previously chosen bank with a checked icon in the adapter rows. A tap
 * sets RESULT_SELECTED with the bank's id and name under the EXTRA_ keys and finishes. Back
 * returns RESULT_BACK with no data.
 */
package com.cyrotec.app.sdk.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.UniversalBankEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.PaymentManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@Router(path = "choose_universial_bank")
@NBSInstrumented
public class ChooseUniversalBankActivity extends YMTPayActivity {
    private ListView bankListView;
    @Nullable
    private List<UniversalBankEntity> bankList = new ArrayList<>();
    private UniversalBankListAdapter bankAdapter;
    /**
     * Bank id whose row shows the checked icon; it stays -1 when no valid select_id extra was
     * passed.
     */
    private int selectedBankId = -1;

    /**
     * Custom result codes. RESULT_SELECTED equals Activity.RESULT_FIRST_USER and neither equals
     * RESULT_OK, so callers must compare against these constants.
     */
    public static final int RESULT_SELECTED = 1;
    public static final int RESULT_BACK = 2;

    /**
     * Keys of the result Intent; the bank id is stored as an int, not as a string.
     */
    public static final String EXTRA_BANK_ID = "result_extra_bank_id";
    public static final String EXTRA_BANK_NAME = "result_extra_bank_name";

    public static Intent getIntent2Me(Context context) {
        return YmtPluginActivity.newIntent(ChooseUniversalBankActivity.class);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_BACK before finishing, so callers see 2 rather than the default
        // RESULT_CANCELED.
        setResult(RESULT_BACK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_universial_bank);
        setTitleText(getString(R.string.choose_bank));

        String selectIdStr = getIntent().getStringExtra("select_id");
        try {
            // A missing or non-numeric select_id makes parseInt throw; the exception is logged and
            // selectedBankId stays -1, so no row is checked.
            selectedBankId = Integer.parseInt(selectIdStr);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/activity/ChooseUniversalBankActivity");
        }
        // The list is fetched once with a null argument. When it comes back null, no adapter is
        // set, the list stays empty, and the tap handler's null check ignores taps.
        bankList = PaymentManager.getInstance().getUniversalBankList(null); // 获取可用的银行列表
        bankListView = (ListView) this.findViewById(R.id.selling_category_list);

        if (bankList != null) {
            bankAdapter = new UniversalBankListAdapter(this, bankList);
            bankListView.setAdapter(bankAdapter);
            bankAdapter.notifyDataSetChanged();
        }

        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                hashCode();
                // Repeated fast taps return before the instrumentation enter call, keeping enter
                // and exit paired.
                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position);
                if (bankList != null) {
                    // The chosen id is stored and the list refreshed so the checked icon moves,
                    // then the activity finishes with the id and name in the result Intent.
                    selectedBankId = bankList.get(position).getBank_id();
                    bankAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_BANK_ID, bankList.get(position).getBank_id());
                    intent.putExtra(EXTRA_BANK_NAME, bankList.get(position).getBank_name());
                    setResult(RESULT_SELECTED, intent);
                    finish();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * Adapter over the bank list. Rows are recycled through a holder kept in the view tag, and
     * each bind reads the outer selectedBankId to choose the checked or unchecked icon.
     */
    private class UniversalBankListAdapter extends BaseAdapter {
        private List<UniversalBankEntity> entities;
        private Context context;

        public UniversalBankListAdapter(final Context context, final List<UniversalBankEntity> entities) {
            this.context = context;
            this.entities = entities;
        }

        public void setEntities(final List<UniversalBankEntity> entities) {
            this.entities = entities;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return entities == null ? 0 : entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The position doubles as the item id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer;
            if (convertView == null) {
                // Inflating with a null parent means no parent layout params are applied to the
                // row's root view.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_bank, null);
                holer = new ViewHoler();
                holer.nameView = (TextView) convertView.findViewById(2131300384);
                holer.logoView = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            // Binding runs for fresh and recycled rows alike; bindEntity resets the text and icon
            // on each call, so no stale values from a recycled row remain.
            holer.bindEntity(entities.get(position));
            return convertView;
        }

        private class ViewHoler {
            @Nullable
            private TextView nameView;
            @Nullable
            private ImageView logoView;

            public void bindEntity(UniversalBankEntity entity) {
                // A null bank name shows as empty text in the row.
                if (nameView != null) {
                    nameView.setText(entity.getBank_name());
                }
                if (logoView != null) {
                    // Ids are compared as ints; with selectedBankId at -1 a row is only checked if
                    // its bank id is also -1.
                    if (selectedBankId == entity.getBank_id()) {
                        logoView.setImageResource(R.drawable.choose_category_and_area_checked_btn);
                    } else {
                        logoView.setImageResource(R.drawable.choose_category_and_area_uncheck_btn);
                    }
                }
            }
        }
    }
}
