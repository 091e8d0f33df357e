/*
 * Fills a list with a user's receiving bank accounts, one row per entity, and wires up each row's
 * clicks. The adapter reads from the list it is given until setAccountList swaps in another list
 * and refreshes. getView recycles rows through a holder stored as the view tag, and it rebinds the
 * entity on every call. Two constructor flags set the behaviour. Trading mode shows each account
 * as selectable or disabled, and a row click hands the account back through
 * ReceivingBankAccountManager. Display mode offers a set-as-default action, and a row click opens
 * a detail screen. The inner listener classes read the enclosing activity and tradingMode.
 */
package com.cyrotec.app.mass.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.activity.ReceivingBankAccountDetailActivity;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.pay.manager.ReceivingBankAccountManager;
import com.cyrotec.app.mass.pay.view.ReceivingBankAccountView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * 我的收款账户列表的适配器
 */
public class ReceivingBankAccountListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Activity used to inflate rows, read strings, start the detail screen and return a trading
     * selection.
     */
    private Activity activity;
    private List<MyReceivingBankAccountEntity> accountList;
    /**
     * selectMode adds a stricter validity check inside trading mode. tradingMode chooses between
     * the selection layout and the display layout of each row.
     */
    private boolean selectMode;
    private boolean tradingMode;

    public ReceivingBankAccountListAdapter(Activity activity, List<MyReceivingBankAccountEntity> accountList, boolean selectMode, boolean tradingMode) {
        this.activity = activity;
        this.accountList = accountList;
        this.selectMode = selectMode;
        this.tradingMode = tradingMode;
    }

    /**
     * Keeps a reference to the given list instead of a copy, then redraws. Later edits to that
     * list show only after another notifyDataSetChanged.
     */
    public void setAccountList(List<MyReceivingBankAccountEntity> accountList){
        if(PatchProxy.proxy(new Object[]{accountList}, this, changeQuickRedirect, false, 3188, new Class[]{List.class},Void.TYPE).isSupported){
            return;
        }
        this.accountList = accountList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3189, new Class[]{},Integer.TYPE);
        if(result.isSupported){
            return (Integer) result.result;
        }
        // accountList must be non-null here, because size() is called on it directly.
        return accountList.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 3190, new Class[]{int.class},Object.class);
        if(result.isSupported){
            return (Object) result.result;
        }
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position, view, viewGroup}, this, changeQuickRedirect, false, 3191, new Class[]{int.class, View.class, ViewGroup.class},View.class);
        if(result.isSupported){
            return (View) result.result;
        }
        ViewHoler holer;
        // A null view means there is nothing to recycle. A row is inflated, its child views are
        // looked up once and cached in a holder, and the holder is set as the tag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_receiving_bank_with_action,null);
            holer = new ViewHoler();
            holer.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item_container);
            holer.accountView = (ReceivingBankAccountView) view.findViewById(R.id.rba_item_account_view);           
            holer.actionText = (TextView) view.findViewById(R.id.tv_set_as_default_account);
            holer.backgroundLayout = view.findViewById(R.id.layout_background);
            view.setTag(holer);
        } else {
           holer = (ViewHoler) view.getTag();
        }
        // Binding runs on every call, recycled or not. bindEntity must therefore reset every
        // visual property it touches, or a row would keep state from the account it showed before.
        holer.bindEntity(accountList.get(position));
        return view;
    }

    /**
     * Caches the row's child views. Any of them may be missing from the layout, so each is
     * null-checked before use.
     */
    private class ViewHoler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ReceivingBankAccountView accountView;
        private TextView actionText;
        private RelativeLayout itemLayout;
        private RelativeLayout backgroundLayout;

        public void bindEntity(MyReceivingBankAccountEntity entity) {
            if(PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 3192, new Class[]{MyReceivingBankAccountEntity.class},Void.TYPE).isSupported){
                return;
            }
            // flags below 2 marks the account as deleted. For example, flags 1 gives true, while
            // flags 2 or 3 give false.
            boolean deleted = entity.getFlags() < 2;
            if (actionText != null) {
                //交易流程模式
                if (tradingMode) {
                    if(accountView != null) {
                        accountView.fillViewInList(entity, false, false);
                    }
                    if (selectMode) {//选中模式下，还需要判断银行账户信息是否合法
                        // In select mode the rule is stricter: only flags exactly 3 counts as
                        // usable. Flags 2, which is valid otherwise, is shown disabled here.
                        deleted = entity.getFlags() != 3;
                    }
                    // Usable account: the label is shown but is not clickable, the row is enabled
                    // and gets the selectable background. Clicks go to the row listener set at the
                    // end of bindEntity.
                    if (!deleted) {
                        actionText.setVisibility(View.VISIBLE);
                        actionText.setText(activity.getString(R.string.my_receiving_add_beneficiary));
                        actionText.setClickable(false);
                        if(itemLayout != null) {
                            itemLayout.setEnabled(true);
                        }
                        actionText.setTextColor(actionText.getContext().getResources().getColor(R.color.lib_color_1A2846));
                        if(backgroundLayout != null) {
                            backgroundLayout.setBackgroundResource(R.drawable.bank_account_item_backgroud_selectable);
                        }
                    } else {
                        // Unusable account: grey label with a tip text that depends on selectMode.
                        // The row is disabled, so its click listener does not fire.
                        actionText.setVisibility(View.VISIBLE);
                        actionText.setClickable(false);
                        if(selectMode) {
                            actionText.setText(activity.getString(R.string.my_receiving_select_tip_title));
                        }else{
                            actionText.setText(activity.getString(R.string.my_receiving_click_tip_title));
                        }
                        actionText.setTextColor(actionText.getContext().getResources().getColor(R.color.lib_color_A2A8B6));
                        if(itemLayout != null) {
                            itemLayout.setEnabled(false);
                        }
                        if(backgroundLayout != null) {
                            backgroundLayout.setBackgroundResource(R.drawable.bg_rectangle_rd4_ffffff_1a2846);
                        }
                    }
                } else {//展示模式
                    if(accountView != null) {
                        // Display mode passes true as the second argument to fillViewInList, where
                        // trading mode passes false.
                        accountView.fillViewInList(entity, true, false);
                    }
                    if (!entity.isDefaultAccount() && !deleted){ //删除的不能设置成默认账户
                        actionText.setVisibility(View.VISIBLE);
                        actionText.setText(activity.getString(R.string.my_receiving_set_as_default_account));
                        // A new listener is created on each bind, so on a recycled row the action
                        // always targets the entity currently shown.
                        actionText.setOnClickListener(new BankItemActionOnclickListener(entity));
                    } else {
                        // Hiding the label with GONE is enough: its previous listener stays
                        // attached but cannot be tapped.
                        actionText.setVisibility(View.GONE);
                    }
                }
            }
            if (itemLayout != null) {
                // Set in both modes on every bind, replacing the listener left from the row's
                // previous entity.
                itemLayout.setOnClickListener(new BankItemOnclickListener(entity)); //item 点击
            }
        }

        /**
         * Row click: trading mode returns the account as the selection result, and display mode
         * opens the account's detail screen.
         */
        private class BankItemOnclickListener implements View.OnClickListener {
            public static ChangeQuickRedirect changeQuickRedirect;
            private MyReceivingBankAccountEntity entity;

            public BankItemOnclickListener(MyReceivingBankAccountEntity entity) {
                this.entity = entity;
            }

            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The analytics call runs before the patch check, so clicks are tracked even when
                // a patch replaces the body.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3194, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/adapter/ReceivingBankAccountListAdapter$ViewHoler$BankItemOnclickListener");
                if (tradingMode) {
                    StatServiceUtil.trackEvent("trading_set_bank_account");//选择交易模式账户
                    if(activity instanceof YmtPluginActivity){//plugin activity 下需要获取宿主 activity
                        YmtPluginActivity ymtActivity = (YmtPluginActivity) activity;
                        // The result goes to the host activity returned by getActivity(), not to
                        // the plugin wrapper.
                        ReceivingBankAccountManager.getInstance().setRefundResult(ymtActivity.getActivity(), entity);
                    }else {
                        ReceivingBankAccountManager.getInstance().setRefundResult(activity, entity);
                    }
                } else {
                    StatServiceUtil.trackEvent("bank_account_detail");//在列表模式中，点击卡片跳转到查看详情
                    // Request code 98 identifies this screen's result in the activity's
                    // onActivityResult. The intent is built with the application context.
                    activity.startActivityForResult(ReceivingBankAccountDetailActivity.createIntent(activity.getApplicationContext(), entity,false), 98);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }

        /**
         * Tap on the set-as-default label, which is shown only in display mode, for accounts that
         * are neither default nor deleted.
         */
        private class BankItemActionOnclickListener implements View.OnClickListener {
            public static ChangeQuickRedirect changeQuickRedirect;
            private MyReceivingBankAccountEntity entity;

            public BankItemActionOnclickListener(MyReceivingBankAccountEntity entity) {
                this.entity = entity;
            }

            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3193, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/adapter/ReceivingBankAccountListAdapter$ViewHoler$BankItemActionOnclickListener");
                // Hands the entity to the manager's confirm-then-set-default flow.
                ReceivingBankAccountManager.getInstance().setDefaultAccountWithConfirm(activity, entity, 0, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }
}
