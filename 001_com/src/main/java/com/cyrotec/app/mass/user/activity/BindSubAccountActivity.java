/*
 * Lists the user's accounts from UserInfoManager and binds the tapped one through an SMS verify
 * API request before leaving the page. onCreate loads the account list and then builds the
 * adapter, whose rows show an avatar, two names and a main or sub label. A tap sends the row's
 * customer_id, and the main_cid in the response is stored as the bound main id. The page then
 * either returns RESULT_OK, opening a saved target URL if there is one, or jumps to another route.
 * The back key is swallowed, so the page can only be left by binding.
 */
package com.cyrotec.app.mass.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.apiEntity.AccountInfo;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.api.SmsVerifyApi;
import com.cyrotec.app.mass.user.util.UserTargetUrlUtil;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLDecoder;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@PageInfo(business = "jishi",owner = "王小明",pageName = "用户-绑定子账号",pageSubtitle = "")
@NBSInstrumented
@Router(path = "bind_sub_account")
public class BindSubAccountActivity extends UserAuthActivity {
    private RecyclerView recyclerView;
    /**
     * Read by the adapter on every count and bind call, so onCreate assigns it before initView
     * attaches the adapter.
     */
    private List<AccountInfo> accountList;

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_accounts_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return accountList.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                NBSActionInstrumentation.setRowTagForList(holder, position);
                AccountViewHolder entityHolder = (AccountViewHolder) holder;
                // Rows are recycled, so the default avatar is set first. Without this, a row with
                // neither an avatar URL nor a title name would keep the previous row's image.
                entityHolder.avatarView.setImageResource(R.drawable.account_default);
                final AccountInfo accountInfo = accountList.get(position);
                // An avatar URL takes priority. Without one, the title name drives the
                // initial-letter image, and with neither the default image stays.
                if (!TextUtils.isEmpty(accountInfo.avatar)) {
                    ImageLoadManager.loadImage(BindSubAccountActivity.this, accountInfo.avatar, entityHolder.avatarView);
                } else if (!TextUtils.isEmpty(accountInfo.title_name)) {
                    entityHolder.avatarView.setFirstName(accountInfo.title_name);
                }
                entityHolder.titleNameView.setText(accountInfo.title_name);
                entityHolder.subNameView.setText(accountInfo.sub_name);
                // Type 0 means a main account; any other value means a sub account.
                entityHolder.typeView.setText(accountInfo.type == 0 ? "主账号" : "子账号");
                entityHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hashCode() here is the anonymous listener's own, so quick repeat taps on
                        // the same row are dropped before any request is sent.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user/activity/BindSubAccountActivity$1$1");

                        // The response is observed on the main thread because the handler calls
                        // setResult and finish, jumps to other pages and shows a Toast.
                        rxAPI.fetch(new SmsVerifyApi.BindAccountRequest(accountInfo.customer_id))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    if (response == null || response.isStatusError()) {
                                        return;
                                    }

                                    // Without a main id there is nothing to bind, so the tap is
                                    // ignored silently, just as with an error status.
                                    if (response.main_cid == null) {
                                        return;
                                    }

                                    // String concatenation turns the id into its text form for
                                    // storage.
                                    UserInfoManager.getInstance().bindMainCid("" + response.main_cid);

                                    // If the bound main id equals the current customer id, the
                                    // caller gets RESULT_OK. A saved target URL is opened only
                                    // when it is non-empty and a phone number is bound, and it is
                                    // then cleared so it is not opened again.
                                    if (UserInfoManager.getInstance().getCustomerId() == response.main_cid) {
                                        setResult(RESULT_OK);
                                        String url = UserTargetUrlUtil.getInstance().getTargetUrl();
                                        if (!(url == null || TextUtils.isEmpty(url)) && PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                                            PluginWorkHelper.jump(URLDecoder.decode(url));
                                            UserTargetUrlUtil.getInstance().setTargetUrl("");
                                        }
                                        finish();

                                    } else {
                                        // A different main id sends the user to the sub_ymt_main
                                        // route and returns no result.
                                        PluginWorkHelper.jump("sub_ymt_main");
                                        finish();
                                    }
                                }, error -> {
                                    // A failed request only shows a retry message. The page stays
                                    // open so another account can be tapped.
                                    Toast.makeText(BindSubAccountActivity.this, "绑定失败，请重试", Toast.LENGTH_SHORT).show();
                                });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new AccountViewHolder(LayoutInflater.from(BindSubAccountActivity.this).inflate(R.layout.item_bind_sub_account, parent, false));
            }
        });
    }

   @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_sub_account);

        this.accountList = UserInfoManager.getInstance().getAccountList();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        // Returning true consumes the back key, so this page cannot be dismissed without binding
        // an account.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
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
     * Looks up the avatar and the three text views once per created row, so binding only sets
     * their values.
     */
    private final class AccountViewHolder extends RecyclerView.ViewHolder {

        public FirstNameImageView avatarView;
        private final TextView titleNameView;
        private final TextView subNameView;
        private final TextView typeView;
        /**
         * Holds the same view passed to super, shadowing the inherited itemView field with an
         * equal value.
         */
        public View itemView;

        AccountViewHolder(View view) {
            super(view);
            itemView = view;
            avatarView = (FirstNameImageView) itemView.findViewById(R.id.riv_avatar);
            titleNameView = (TextView) itemView.findViewById(R.id.tv_title_name);
            subNameView = (TextView) itemView.findViewById(R.id.tv_sub_name);
            typeView = (TextView) itemView.findViewById(R.id.tv_account_type);
        }
    }
}
