/*
 * Shows the user's subsidy amounts: the total, the maximum that can be claimed, and the minimum
 * needed to claim. Cached data is shown at once and, when a phone number is bound, fresh data and
 * identity verification status are fetched; otherwise SMS verification starts and the result
 * decides whether the page stays open. The confirm button opens the claim page only after a fresh
 * fetch in this session has succeeded, identity is verified, and the maximum reaches a positive
 * minimum. entity, updateSuccess and iDEntity are shared between the network callbacks, onResume
 * and the click handler.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.IdentityVerifyEntity;
import com.cyrotec.app.mass.apiEntity.MyRefundEntity;
import com.cyrotec.app.mass.manager.CacheJsonManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.RoundProgressBarAnimation;
import com.cyrotec.app.plugin.common.util.ToastUtil;

@PageName("我的补贴|补贴金额页面")
public class MyRefundActivity extends YMTActivity implements View.OnClickListener {
    private RoundProgressBarAnimation rb_max_refund_amount;
    private TextView tv_refund_detail;
    private TextView tv_total_refund_amount;
    private TextView tv_min_tips;
    private Button btn_confirm;
    /**
     * True only from onCreate until the first onResume finishes, so the first resume skips the
     * login check and cache reload that onCreate already did.
     */
    private boolean isFirst = false;

    /**
     * Latest refund data, from the cache or the server; it can be null until one of them supplies
     * it.
     */
    MyRefundEntity entity;
    /**
     * Identity verification result, filled in asynchronously by getIdentityInfo; it stays null
     * until that callback runs.
     */
    IdentityVerifyEntity iDEntity;
    /**
     * Becomes true only after a server fetch succeeds, so cached data alone never lets the user
     * confirm.
     */
    boolean updateSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_refund);

        isFirst = true;

        entity = CacheJsonManager.getInstance().getCache(MyRefundEntity.class);

        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            // With no cached data the fetch shows a progress dialog and animates the number; with
            // cached data it refreshes quietly.
            getData(entity == null ? true : false);
            getIdentityInfo();
        } else {
            PhoneNumberManager.getInstance().goes2SmsVerification("", this);
        }

        initView();
    }

    private void initView() {
        setTitleText(YMTApp.getApp().getMutableString(R.string.activity_refund_title));

        getRightBtn().setText(YMTApp.getApp().getMutableString(R.string.activity_refund_policy));
        getRightBtn().setOnClickListener(this);
        // The colour is ARGB, a fully opaque grey.
        getRightBtn().setTextColor(0xFFB4B4B4);
        getRightBtn().setTextSize(14f);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        btn_confirm.setText(YMTApp.getApp().getMutableString(R.string.activity_refund_confirm));

        tv_refund_detail = (TextView) findViewById(R.id.tv_refund_detail);
        findViewById(R.id.ll_refund_detail).setOnClickListener(this);
        // The minimum-amount tip and its container stay hidden until a confirm attempt fails the
        // amount rule.
        findViewById(R.id.view_min_tips).setVisibility(View.GONE);
        tv_refund_detail.setText(YMTApp.getApp().getMutableString(R.string.activity_refund_info));

        tv_min_tips = (TextView) findViewById(R.id.tv_min_tips);
        tv_min_tips.setVisibility(View.GONE);
        tv_total_refund_amount = (TextView) findViewById(R.id.tv_total_refund_amount);
        // An empty argument shows the total label with no amount until refreshView fills it in.
        tv_total_refund_amount.setText(YMTApp.getApp().getMutableString(R.string.activity_refund_total_amount, ""));
        rb_max_refund_amount = (RoundProgressBarAnimation) findViewById(R.id.rb_max_refund_amount);
    }

    public static Intent getIntent2Me(Context context) {
        return new Intent(context, MyRefundActivity.class);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_right:
                startActivity(WebviewInformationActivity.getIntent2Me(MyRefundActivity.this, "http://info.example/jczx/42_1.html?no_head=1&ymtaction://finish", YMTApp.getApp().getMutableString(R.string.activity_refund_policy), false));
                break;
            case R.id.ll_refund_detail:
                startActivity(CashBackListActivity.getIntent2Me(MyRefundActivity.this));
                break;
            case R.id.btn_confirm:
                // Without fresh data, a tap only starts another fetch; the user must tap again
                // once it succeeds.
                if (entity == null || !updateSuccess) {
                    getData(entity == null ? true : false);
                    return;
                }

                // Returns early when verification is missing or not finished; checkIdentityInfo
                // shows its own message and may close the page.
                if (!checkIdentityInfo(iDEntity)) {
                    return;
                }

                // Claiming needs a positive minimum and a maximum at or above it. For example, a
                // minimum of 50 and a maximum of 30 show the tip and disable the button.
                if (entity.min_refund_amount > 0 && entity.max_refund_amount >= entity.min_refund_amount) {
                    tv_min_tips.setVisibility(View.GONE);
                    findViewById(R.id.view_min_tips).setVisibility(View.GONE);
                } else {
                    tv_min_tips.setVisibility(View.VISIBLE);
                    findViewById(R.id.view_min_tips).setVisibility(View.VISIBLE);
                    // The button is not enabled again anywhere in this class, so the user stays
                    // blocked for the rest of this page's life.
                    btn_confirm.setEnabled(false);
                    break;
                }

                if (entity != null && entity.min_refund_amount > 0 && entity.max_refund_amount >= entity.min_refund_amount) {
                    startActivity(MyApplyPickUpActivity.getIntent2Me(MyRefundActivity.this, entity));
                } else {
                    btn_confirm.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    private void getData(final boolean isLoad) {
        // isLoad also controls whether refreshView runs the number animation.
        if (isLoad) {
            showProgressDialog();
        }

        API.fetch(new UserInfoApi.MyRefundRequest(), new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // The result is handled in receivedResponse, and the dialog is dismissed before
                // any checks so failures do not leave it showing.
                dismissProgressDialog();
                if (response != null && response.success && response.responseData != null && response.responseData instanceof UserInfoApi.MyRefundResponse) {
                    final UserInfoApi.MyRefundResponse r = (UserInfoApi.MyRefundResponse) response.responseData;
                    if (r != null && !r.isStatusError() && r.result != null) {
                        entity = r.result;
                        updateSuccess = true;
                        refreshView(isLoad);
                        // Caches the fresh entity so later resumes and later visits can show it
                        // without waiting for the network.
                        CacheJsonManager.getInstance().putCache(entity, 60L, 0);
                    } else {
                        ToastUtil.showInCenter("请求失败");
                        updateSuccess = false;
                    }
                } else {
                    ToastUtil.showInCenter("请求失败");
                    updateSuccess = false;
                }
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {

            }
        });
    }

    /**
     * Fills in every amount view from entity and does nothing when entity is null. The ring is
     * always set to full, and only isLoad decides whether the number animates.
     */
    final void refreshView(boolean isLoad) {
        if (null != entity) {
            tv_min_tips.setText(YMTApp.getApp().getMutableString(R.string.activity_refund_min_amount, entity.min_refund_amount + ""));
            tv_total_refund_amount.setText(YMTApp.getApp().getMutableString(R.string.activity_refund_total_amount, StringUtil.formatAmount(entity.total_refund_amount)));
            rb_max_refund_amount.setCenterNum(StringUtil.formatAmount(entity.max_refund_amount));
            rb_max_refund_amount.setCenterText(YMTApp.getApp().getMutableString(R.string.activity_refund_max_amount));
            rb_max_refund_amount.setProgress(100);
            if (isLoad) {
                rb_max_refund_amount.startNumAnima();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result closes the page only if a phone number is still not bound.
        if (resultCode == RESULT_CANCELED) {
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                finish();
            }
        } else {
            switch (requestCode) {
                // The verification request succeeded only when the extra flag is set; then both
                // the data and the identity status are loaded, otherwise the page closes.
                case 1215:
                    if (data != null && data.getBooleanExtra("key_has_verified", false)) {
                        getData(entity == null ? true : false);
                        getIdentityInfo();
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void checkLogin() {
        // 未登陆
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManager.getInstance().goes2SmsVerification("", this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On later resumes the login is checked again and entity is reloaded from the cache, so
        // the view shows whatever was last stored.
        if (!isFirst) {
            checkLogin();
            entity = CacheJsonManager.getInstance().getCache(MyRefundEntity.class);
        }
        // The number animates whenever entity is present.
        refreshView(entity == null ? false : true);
        isFirst = false;

    }

    /**
     * The listener writes to the field asynchronously, so a confirm tap before the callback sees
     * null and fetches again.
     */
    public void getIdentityInfo() {
        UserInfoManager.getInstance().getIdVerifyInfo(new UserInfoManager.IDVerifyInfoListener() {
            @Override
            public void onVerifyResult(IdentityVerifyEntity entity) {
                iDEntity = entity;
            }
        });
    }

    public boolean checkIdentityInfo(IdentityVerifyEntity entity) {
        // A null result or a code of 0 is treated as a network failure: a message is shown, the
        // status is fetched again, and the claim is blocked.
        if (entity == null || entity.getIdVerifyCode() == 0) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.activity_id_verify_net_error));
            getIdentityInfo();
            return false;
        }
        if (entity.isNoVerify() || entity.isVerifyError()) {

            if (entity.isNoVerify()) {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.activity_id_verify_not));
            } else {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.activity_id_verify_error));
            }

            // Unverified or rejected users are sent to identity verification with this page as the
            // source, and this page closes.
            startActivity(IdentityVerifyActivity.getIntent2Me(this, "my_refund"));

            finish();
            return false;
        }
        // Verification still in progress blocks the claim without leaving the page.
        if (entity.isVerifyIng()) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.activity_id_verify_ing));
            return false;
        }
        return true;
    }
}
