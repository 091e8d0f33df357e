/*
 * Shows a selectable list of banks and returns the tapped bank's id and name to the calling screen
 * as an activity result. onCreate reads the preselected id from the "select_id" extra, loads the
 * list from PaymentManager and binds it to the inner adapter. The adapter's view holder reads the
 * activity's selectedBankId to choose a checked or unchecked icon for each row. A tap sets
 * RESULT_SELECTED with the two extras and finishes; Back sets RESULT_CANCELED. Each method first
 * asks Robust's PatchProxy whether a patch handles it and, if so, returns without running its own
 * body.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.apiEntity.UniversalBankEntity;
import com.cyrotec.app.mass.pay.manager.PaymentManager;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行界面
 */
@PageInfo(business = "tianbei", owner = "王小明", pageName = "田贝-选择银行界面", pageSubtitle = "")
public class ChooseUniversalBankActivity extends YMTPayActivity {

    /**
     * Custom result codes: RESULT_CANCELED here is 2, not the platform's Activity.RESULT_CANCELED
     * (0), so callers must compare against these constants.
     */
    public static final int RESULT_SELECTED = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int RESULT_CANCELED = 2;

    /**
     * Keys of the extras the caller reads from the result Intent after RESULT_SELECTED.
     */
    public static final String EXTRA_BANK_ID = "result_extra_bank_id";
    public static final String EXTRA_BANK_NAME = "result_extra_bank_name";

    private ListView listView;
    UniversalBankListAdapter adapter;
    List<UniversalBankEntity> bankList = new ArrayList<>();
    /**
     * Id of the checked row, shared by onCreate, the click handler and ViewHoler.bind; -1 until a
     * valid "select_id" is parsed or a row is tapped.
     */
    int selectedBankId = -1;

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2771, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts the NBS trace for this class name; activityCreateEndIns at the end of onCreate
        // closes it.
        NBSTraceEngine.startTracing(this.getClass().getName());


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosenuibankact);
        setTitleText(getString(R.string.select_type_bank));
        // getStringExtra returns null when the caller put no "select_id" as a String.
        String selectIdStr = getIntent().getStringExtra("select_id");
        try {
            // A null or non-numeric value makes parseInt throw; the exception is logged and
            // selectedBankId keeps -1, so no row is checked unless a bank's id is -1.
            selectedBankId = Integer.parseInt(selectIdStr);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/ChooseUniversalBankActivity");
        }
        // Replaces the initial empty list; the adapter receives this same list object, so the
        // click handler and the adapter index identical data by position.
        bankList = PaymentManager.getInstance().loadUniversalBankList((ReceivingBankAccountAddActivity) null);
        listView = (ListView) findViewById(R.id.lv_banks);
        adapter = new UniversalBankListAdapter(this, bankList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2779, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Updated before notifyDataSetChanged so the tapped row redraws with the checked
                // icon before the screen closes.
                selectedBankId = bankList.get(position).getBank_id();
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // The result carries the bank at the tapped position, e.g. position 2 returns
                // bankList.get(2)'s id and name.
                intent.putExtra(EXTRA_BANK_ID, bankList.get(position).getBank_id());
                intent.putExtra(EXTRA_BANK_NAME, bankList.get(position).getBank_name());
                setResult(RESULT_SELECTED, intent);
                // Finishing here delivers the RESULT_SELECTED result to the caller's
                // onActivityResult.
                finish();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2772, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.onBackPressed is not called; the activity finishes itself after setting
        // RESULT_CANCELED without data.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * getStartIntent 获得开始意图
     *
     * @param context 上下文
     * @return Intent
     */
    public static Intent getStartIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2773, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // Adds no "select_id" extra; a caller that wants a preselected row must add it as a
        // String, since onCreate reads it with getStringExtra.
        return newIntent(ChooseUniversalBankActivity.class);
    }

    /**
     * Inner class so its view holder can read the outer activity's selectedBankId; holds its own
     * reference to the list given in the constructor.
     */
    class UniversalBankListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;
        private List<UniversalBankEntity> bankList;

        public UniversalBankListAdapter(Context context, List<UniversalBankEntity> banks) {
            this.context = context;
            this.bankList = banks;
        }

        /**
         * Swaps in a new list and redraws; the activity's own bankList field is not changed by
         * this call.
         */
        public void updateData(List<UniversalBankEntity> banks) {
            if (PatchProxy.proxy(new Object[]{banks}, this, changeQuickRedirect, false, 2780, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            this.bankList = banks;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2781, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // A null list reports zero rows instead of throwing.
            return bankList != null ? bankList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2782, new Class[]{Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return (Object) result.result;
            }
            return bankList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just the position, so the id passed to onItemClick equals position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, 2783, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            ViewHoler holder;
            View contentView = view;
            // A null convertView means no recycled row exists, so one is inflated and its holder
            // is stored as the tag; recycled rows reuse that holder and skip the findViewById
            // lookups.
            if (view == null) {
                // Inflated without a parent ViewGroup, so the root's layout params from the item
                // layout are not applied.
                contentView = LayoutInflater.from(context).inflate(R.layout.item_universal_bank_list, null);
                holder = new ViewHoler();
                holder.nameView = (TextView) contentView.findViewById(R.id.tv_item_text);
                holder.iconView = (ImageView) contentView.findViewById(R.id.iv_item_select);
                contentView.setTag(holder);
            } else {
                holder = (ViewHoler) contentView.getTag();
            }
            // Binding runs for both new and recycled rows, so every row's text and icon are reset
            // from the current data.
            holder.bind(bankList.get(i));
            return contentView;
        }

        private class ViewHoler {
            public static ChangeQuickRedirect changeQuickRedirect;
            private TextView nameView;
            private ImageView iconView;

            public void bind(UniversalBankEntity bank) {
                if (PatchProxy.proxy(new Object[]{bank}, this, changeQuickRedirect, false, 2784, new Class[]{UniversalBankEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                nameView.setText(bank.getBank_name());
                // Exactly the rows whose bank id equals selectedBankId show the chosen icon; all
                // others get the unchosen icon, which clears stale state on recycled views.
                if (selectedBankId == bank.getBank_id()) {
                    iconView.setImageResource(R.drawable.hh_ic_choose);
                } else {
                    iconView.setImageResource(R.drawable.hh_ic_unchoose);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2775, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reports the key to NBS, then keeps normal key handling by delegating to super.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // NBS begin and end calls bracket super.onRestart so the restart is timed.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2778, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // NBS begin and end calls bracket super.onResume so the resume is timed.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2776, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tells the NBS state monitor the activity started before super.onStart, then marks the
        // end of the start.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tells the NBS state monitor the activity stopped before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
