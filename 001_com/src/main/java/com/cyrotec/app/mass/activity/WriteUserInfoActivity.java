/*
 * Collects a user's nickname, identity and, for buyers, business product categories before they
 * enter the app, then submits them. The stored user type and nickname in UserInfoManager decide
 * which sections show: the categories section appears only for user type 2, and the name row
 * appears only when no nickname is saved. Identity choices come from JSON cached in app prefs and
 * become radio buttons. Categories come back one at a time from QuickSearchActivity through
 * onActivityResult and build up in mSelectProducts. When the nickname request succeeds, the
 * activity either returns RESULT_OK or opens MainActivity, depending on the isFinish extra, and
 * then finishes.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntityV5.ProductIdEntity;
import com.cyrotec.app.mass.apiEntityV5.UserIdentity;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.view.FlowRadioGroup;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@PageName("用户信息初始化|填写用户信息页面")
public class WriteUserInfoActivity extends YMTActivity implements View.OnClickListener {

    private EditText et_write_user_info_user_nick_name;

    private Button bt_write_user_info_complete;
    private FlowRadioGroup fl_write_user_info_user_type;
    LinearLayout ll_write_user_info_buys;
    /**
     * Holds the chosen categories in pick order, capped at ten by onActivityResult. doUpUserInfo
     * sends them, and each entry has a matching tagged row in ll_write_user_info_buys.
     */
    List<ProductIdEntity> mSelectProducts = new ArrayList<>();
    private View ll_write_user_info_buys_root;
    /**
     * Holds the id of the tapped identity as decimal text. It stays null until a button is tapped,
     * which doSubmit rejects, and it is parsed back with Integer.valueOf on submit.
     */
    String mIdentityType;
    private TextView tv_write_user_info_buyer_hint;

    TextView mSelectIdentityView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_user_info);
    }

    @Override
    protected void initViews() {

        TextView mMiddleTextView = (TextView) findViewById(R.id.app_header_text);
        mMiddleTextView.setText(getString(R.string.write_user_info));
        mMiddleTextView.setTextColor(Color.BLACK);
        fl_write_user_info_user_type = (FlowRadioGroup) findViewById(R.id.fl_write_user_info_user_type);
        ll_write_user_info_buys = (LinearLayout) findViewById(R.id.ll_write_user_info_buys);
        et_write_user_info_user_nick_name = (EditText) findViewById(R.id.et_write_user_info_user_nick_name);
        bt_write_user_info_complete = (Button) findViewById(R.id.bt_write_user_info_complete);
        // Buyer status is read only once here, so the visibility of the categories section does
        // not follow a later change of the stored type.
        int visibility = isBuyer() ? View.VISIBLE : View.GONE;
        ll_write_user_info_buys_root = findViewById(R.id.ll_write_user_info_buys_root);
        ll_write_user_info_buys_root.setVisibility(visibility);

        // A saved nickname hides the name row, and for the same reason doSubmit then skips its
        // empty-name check.
        findViewById(R.id.ll_write_user_info_user_name_root).setVisibility(isSetNickName() ? View.GONE : View.VISIBLE);

        bt_write_user_info_complete.setOnClickListener(this);
        ll_write_user_info_buys.setOnClickListener(this);

    }

    private boolean isSetNickName() {
        return (!TextUtils.isEmpty(UserInfoManager.getInstance().getNickName()));
    }

    @Override
    protected void makeData() {
        // Needs fl_write_user_info_user_type, so initViews must have run first. Any exception
        // while parsing or adding buttons is swallowed and leaves the identity group empty or
        // partly filled; with no buttons, mIdentityType is never set and doSubmit stops at the
        // identity check.
        String userIdentities = YMTApp.getApp().getAppPrefs().getUserIdentities();
        try {
            Gson gson = new Gson();
            UserInfoApi.GetUserIdentitiesResponse response = (UserInfoApi.GetUserIdentitiesResponse) NBSGsonInstrumentation.fromJson(gson, userIdentities, UserInfoApi.GetUserIdentitiesResponse.class);
            initUserTypeList(response.getResult());
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.bt_write_user_info_complete:  //提交
                doSubmit();
                break;
            case R.id.ll_write_user_info_buys:
                // Request code 0 is not checked on return; onActivityResult treats any RESULT_OK
                // as a picked product.
                startActivityForResult(QuickSearchActivity.getIntent2Me(WriteUserInfoActivity.this, -1), 0);
                break;

        }

    }

    /**
     * 提交
     */
    private void doSubmit() {
        // Checks run in the order name, categories, identity, and the first failure shows a toast
        // and stops, so only one message appears per tap.
        String nickName = et_write_user_info_user_nick_name.getText().toString().trim();

        if (!isSetNickName() && TextUtils.isEmpty(nickName)) {
            ToastUtil.show("请填写您的称呼");
            return;
        }

        if (isBuyer() && mSelectProducts.size() == 0) {
            ToastUtil.show("请选择您的经营品类");
            return;
        }

        if (TextUtils.isEmpty(mIdentityType)) {
            ToastUtil.show("请选择您的身份");
            return;
        }

        // The dialog opened here is closed in the callback of the nickname request.
        showProgressDialog();
        doUpUserInfo(nickName, mSelectProducts, mIdentityType);
    }

    private void doUpUserInfo(final String nickName, final List<ProductIdEntity> mSelectProducts, String identity) {
        // The stored type is kept as it is: buyer(2) stays 2, otherwise 1. This is stored before
        // the request is sent, so it holds even if the request fails.
        int userType = isBuyer() ? 2 : 1;
        UserInfoManager.getInstance().setUserType(userType);

        // The nickname is sent even when it is empty, which happens when the name row was hidden
        // because a nickname was already saved.
        API.fetch(new com.cyrotec.app.mass.user.api.UserInfoApi.SetUserNickNameRequest(nickName, Integer.valueOf(identity)), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // The dialog is dismissed before the early return so it also closes on error; the
                // user then stays on the page and can submit again.
                dismissProgressDialog();
                if (response.isStatusError() || isFinishing()) {
                    return;
                }
                // Only a non-empty name overwrites the saved one, so an already saved nickname
                // survives when the field was hidden.
                if (!TextUtils.isEmpty(nickName)) {
                    UserInfoManager.getInstance().setNickName(nickName);
                }
                // When isFinish is true the caller expects a result; when it is false MainActivity
                // opens instead. In both cases this screen finishes.
                if (isFinish()) {
                    WriteUserInfoActivity.this.setResult(RESULT_OK);
                } else {
                    startActivity(MainActivity.createIntent(WriteUserInfoActivity.this));
                }
                WriteUserInfoActivity.this.finish();
            }
        });

        // Categories go in a separate request sent right away with no callback, so it is not
        // awaited and its outcome does not affect navigation.
        if (mSelectProducts.size() > 0)
            API.fetch(new UserInfoApi.SetUserOperateInfoRequest(mSelectProducts), null);
    }

    final boolean isFinish() {
        // Defaults to true when the extra is missing, whereas getIntent2me(Context) passes false
        // explicitly.
        return getIntent().getBooleanExtra("isFinish", true);
    }

    private void initUserTypeList(List<UserIdentity> identities) {
        // Inflates one RadioButton per identity and adds it to the flow group with px_15 padding
        // on every side. Each click records that identity's id and the tapped view.
        int py = getResources().getDimensionPixelSize(R.dimen.px_15);
        for (final UserIdentity entity : identities) {
            RadioButton tv = (RadioButton) View.inflate(this, R.layout.view_select_tag, null);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setText(entity.getName());
            tv.setPadding(py, py, py, py);
            fl_write_user_info_user_type.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    mSelectIdentityView = (TextView) v;
                    // Concatenating with an empty string turns the id into its decimal text, e.g.
                    // id 3 becomes "3".
                    mIdentityType = "" + entity.getId();

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // 信息未填写完成前不允许返回
    }


    private boolean isBuyer() {
        return UserInfoManager.getInstance().getUserType() == 2;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Expects a Serializable Product under the key "Product" in the returned data.
            Product pro = (Product) data.getSerializableExtra("Product");
            ProductIdEntity entity;
            // A product that is not third-level stores its parent id first and its own id second,
            // and looks up the parent's name through IProductDao. A third-level product stores its
            // own id and name, with 0 and an empty string in the second slots.
            if (!pro.isThirdLevelProduct()) {
                entity = new ProductIdEntity(pro.getUpid(), pro.getId(), ImplFactory.getImpl(IProductDao.class).queryProductNameById(pro.getUpid()), pro.getName());
            } else {
                entity = new ProductIdEntity(pro.getId(), 0, pro.getName(), "");
            }
            // A product already in the list, as judged by contains(), is ignored without any
            // message.
            if (!mSelectProducts.contains(entity)) {
                // The hint changes when the first product is added. Adds are refused once ten are
                // held: with ten entries the toast shows and the eleventh is dropped, so the list
                // never goes past ten.
                if (mSelectProducts.size() == 0)
                    ((TextView) findViewById(R.id.tv_write_user_info_add_product_hint)).setHint(R.string.add_agen);
                else if (mSelectProducts.size() >= 10) {
                    ToastUtil.show(getString(R.string.number_is_length_of_max));
                    return;
                }

                int textSize = this.getResources().getDimensionPixelSize(R.dimen.px_30);
                mSelectProducts.add(entity);
                View view = View.inflate(this, R.layout.view_focus_add_product, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_add_product_text);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setText(pro.getProductNameWithParent());
                textView.setTextSize(DisplayUtil.px2sp(getResources().getDimensionPixelSize(R.dimen.px_36)));
                // Index 0 places the newest product at the top of the layout.
                ll_write_user_info_buys.addView(view, 0);
                // The tag links the row to its entity so the click handler can remove that same
                // entity from mSelectProducts.
                view.setTag(entity);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        ll_write_user_info_buys.removeView(v);
                        mSelectProducts.remove((ProductIdEntity) v.getTag());
                        // When the last product is removed, the hint goes back to its example
                        // text.
                        if (mSelectProducts.size() == 0)
                            ((TextView) findViewById(R.id.tv_write_user_info_add_product_hint)).setHint(R.string.add_product_exmple);
                    }
                });
                ll_write_user_info_buys_root.invalidate();
            }

        }
    }


    /**
     * 获取intent
     */
    public static Intent getIntent2me(Context context) {
        // Sets isFinish to false, so a finished submission leads to MainActivity.
        return getIntent2me(context, false);
    }

    public static Intent getIntent2me(Context context, boolean isFinish) {
        Intent intent = new Intent(context, WriteUserInfoActivity.class);
        intent.putExtra("isFinish", isFinish);
        return intent;
    }
}
