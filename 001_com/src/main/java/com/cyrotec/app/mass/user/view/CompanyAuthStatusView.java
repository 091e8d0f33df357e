package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.user.apiEntity.AuthUserInfoEntity;
import com.cyrotec.app.mass.user.apiEntity.PublicNumAddInfoEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Company certification card with three panels. setUpView shows exactly one of them for statuses
 * 0, 1 and 3.
 */
@NBSInstrumented
public class CompanyAuthStatusView extends LinearLayout {

    View unauthLayout;
    View auditingLayout;
    View authorizedLayout;

    TextView fullNameText;
    TextView shortNameText;
    TextView businessTypeText;
    TextView realNameText;
    TextView mobileText;
    TextView helpLink;
    RoundCornerImageView businessLicenseImage;
    RoundCornerImageView authorizationImage;
    Button closeButton;

    LinearLayout businessLicenseLayout;
    LinearLayout authorizationLayout;

    public CompanyAuthStatusView(Context context) {
        super(context);
        initViews();
    }

    public CompanyAuthStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_company_auth_status, this);
        unauthLayout = (LinearLayout) findViewById(R.id.ll_unauth);
        auditingLayout = (LinearLayout) findViewById(R.id.ll_auditing);
        authorizedLayout = (LinearLayout) findViewById(R.id.ll_authorized);

        fullNameText = (TextView) findViewById(R.id.tv_full_name);
        shortNameText = (TextView) findViewById(R.id.tv_short_name);
        businessTypeText = (TextView) findViewById(R.id.tv_business_type);
        realNameText = (TextView) findViewById(R.id.tv_real_name);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        helpLink = (TextView) findViewById(R.id.tv_help_link);

        businessLicenseImage = (RoundCornerImageView) findViewById(R.id.iv_business_license_image);
        authorizationImage = (RoundCornerImageView) findViewById(R.id.iv_authorization_image);

        closeButton = (Button) findViewById(R.id.btn_close);

        businessLicenseLayout = (LinearLayout) findViewById(R.id.ll_business_license_layout);
        authorizationLayout = (LinearLayout) findViewById(R.id.ll_authorization_layout);

    }

    /**
     * 按状态 (0, 1, 3) 显示对应的布局，状态 3 时填充认证信息
     */
    public void setUpView(int status, PublicNumAddInfoEntity entity, AuthUserInfoEntity authUserInfo) {
        // Any status other than 0, 1 or 3 changes no panel and leaves the previous state on
        // screen.
        if (status == 0) {
            unauthLayout.setVisibility(View.VISIBLE);
            auditingLayout.setVisibility(View.GONE);
            authorizedLayout.setVisibility(View.GONE);
            // Listeners are replaced on each call with status 0, so repeated calls do not stack
            // handlers.
            helpLink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated taps return before the click is recorded or handled.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user/view/CompanyAuthStatusView$1");
                    PluginWorkHelper.jump("http://cms.shop.example/page/page/show?id=656&no_head=1");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user/view/CompanyAuthStatusView$2");
                    // Closing hides the whole card, not only the unauthenticated panel. setUpView
                    // never makes the card visible again, so the caller must do that.
                    setVisibility(GONE);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (status == 1) {
            unauthLayout.setVisibility(View.GONE);
            auditingLayout.setVisibility(View.VISIBLE);
            authorizedLayout.setVisibility(View.GONE);
        } else if (status == 3) {
            unauthLayout.setVisibility(View.GONE);
            auditingLayout.setVisibility(View.GONE);
            authorizedLayout.setVisibility(View.VISIBLE);

            // Without user info the authorized panel stays visible, but none of its fields are
            // filled in this call.
            if (authUserInfo == null) {
                return;
            }

            // Empty values are skipped, so a field keeps its earlier or layout text rather than
            // being cleared.
            if (!TextUtils.isEmpty(authUserInfo.real_name))
                realNameText.setText(authUserInfo.real_name);

            if (!TextUtils.isEmpty(authUserInfo.mobile))
                mobileText.setText(authUserInfo.mobile);

            if (entity.full_name != null && !TextUtils.isEmpty(entity.full_name.value))
                fullNameText.setText(entity.full_name.value);

            if (entity.short_name != null && !TextUtils.isEmpty(entity.short_name.value))
                shortNameText.setText(entity.short_name.value);

            if (entity.business_type != null && !TextUtils.isEmpty(entity.business_type.value))
                businessTypeText.setText(entity.business_type.value);

            // The license row is only ever made visible here. If a later call has no license, the
            // row keeps its earlier state and listener.
            if (entity.business_license != null
                    && !TextUtils.isEmpty(entity.business_license.value)) {
                businessLicenseLayout.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(),
                        entity.business_license.value, businessLicenseImage);
                // The lambda captures this call's entity, so the enlarged picture is the same URL
                // that was loaded here.
                businessLicenseImage.setOnClickListener(v -> showBusinessLicense(entity, v));
            }

            if (entity.authorization != null
                    && !TextUtils.isEmpty(entity.authorization.value)) {
                authorizationLayout.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(),
                        entity.authorization.value, authorizationImage);
                authorizationImage.setOnClickListener(v -> showAuthorization(entity, v));
            }
        }

    }

    /**
     * Static helper, so the click handler holds no reference to the view. It relies on the value
     * being checked as non-empty before the listener was set.
     */
    private static void showBusinessLicense(PublicNumAddInfoEntity entity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.goBigPic(new String[]{entity.business_license.value}, 0, entity.business_license.value, "营业执照");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Same pattern as showBusinessLicense, for the authorization image.
     */
    private static void showAuthorization(PublicNumAddInfoEntity entity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.goBigPic(new String[]{entity.authorization.value}, 0, entity.authorization.value, "授权书");
        NBSActionInstrumentation.onClickEventExit();
    }
}
