/*
 * Binds the first step of the merchant authentication flow, which collects a business license
 * photo. Tapping the photo opens the upload screen. Once a license URL is present, the photo
 * loads. With no warning, a choice appears between the legal-person and non-legal-person paths,
 * and each choice posts its own event-bus tag. A non-empty warning overrides the styling set for a
 * present license, because its block runs after the license block.
 */
package com.cyrotec.app.mass.user.viewEntity;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.user.activity.BusinessAuthUploadImageActivity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * 第一步营业执照的填写
 */

@NBSInstrumented
public class BusinessAuthStep1Entity extends BusinessAuthViewEntity {
    @Nullable
    public String business_license;
    @Nullable
    public String business_license_warning;
    /**
     * Event tags posted with an empty payload when the matching choice is tapped.
     */
    public static final String LEGAL_PERSION_AUTH = "legal_persion_auth";
    public static final String NOT_LEGAL_PERSION_AUTH = "not_legal_persion_auth";


    @Override
    public int getLayoutId() {
        return R.layout.fobus_item_auth_step1;
    }

    @Override
    public void onConfigView(View view) {
        TextView tvLicense = (TextView) ViewHolderUtil.get(view, R.id.tv_license);
        TextView tvShouldWatchForLicense = (TextView) ViewHolderUtil.get(view, R.id.tv_should_watch_for_license);
        ImageView ivLicense = (ImageView) ViewHolderUtil.get(view, R.id.iv_license);
        View vgLegalPerson = ViewHolderUtil.get(view, R.id.vg_legal_person);
        View vgNotLegalPerson = ViewHolderUtil.get(view, R.id.vg_not_legal_person);
        View vgFailedForLicense = ViewHolderUtil.get(view, R.id.vg_failed_for_license);
        View vgLegalPersonSelection = ViewHolderUtil.get(view, R.id.vg_legal_person_selection);
        View btnStartOpenYmtShop = ViewHolderUtil.get(view, R.id.btn_start_open_ymt_shop);
        // The view's context must be an Activity or the cast throws. The upload screen is started
        // for result with request code 23 and upload type "business_license".
        ivLicense.setOnClickListener(b -> {
            StatServiceUtil.trackEventWithValidation("business_auth", "function", "business_license_photo");
            ((Activity)b.getContext()).startActivityForResult(BusinessAuthUploadImageActivity.createIntent("business_license"), 23);
        });
        // If a license is present with no warning, the choice group shows and the failed group
        // hides; if a warning is present, it is the reverse. Listeners on the two choices are
        // attached only in the no-warning case.
        if (!TextUtils.isEmpty(business_license)) {
            btnStartOpenYmtShop.setBackgroundResource(R.drawable.fobus_bg_shop_with_image);
            ImageLoadManager.loadImage(ivLicense.getContext(), business_license, ivLicense);
            tvLicense.setVisibility(View.VISIBLE);
            tvLicense.setBackgroundResource(R.drawable.fobus_bg_auth_tag_success);
            if (TextUtils.isEmpty(business_license_warning)) {
                // show selection
                vgLegalPersonSelection.setVisibility(View.VISIBLE);
                vgFailedForLicense.setVisibility(View.GONE);
                vgLegalPerson.setOnClickListener(b -> {
                    StatServiceUtil.trackEventWithValidation("business_auth", "function", "legal");
                    RxEvents.getInstance().post(LEGAL_PERSION_AUTH, "");
                });
                vgNotLegalPerson.setOnClickListener(b -> {
                    StatServiceUtil.trackEventWithValidation("business_auth", "function", "not_legal");
                    RxEvents.getInstance().post(NOT_LEGAL_PERSION_AUTH, "");
                });
            } else {
                vgLegalPersonSelection.setVisibility(View.GONE);
                vgFailedForLicense.setVisibility(View.VISIBLE);
            }
        } else {
            btnStartOpenYmtShop.setBackgroundResource(R.drawable.fobus_bg_shop);
        }

        // Runs after the license block, so its warning background and failed tag replace the
        // success ones. Example: license and warning both present end with the warning background,
        // the failed tag and the warning text shown. With no license but a warning, the tag still
        // shows, and the choice and failed groups keep their prior visibility.
        if (TextUtils.isEmpty(business_license_warning)) {
            tvShouldWatchForLicense.setVisibility(View.GONE);
        } else {
            btnStartOpenYmtShop.setBackgroundResource(R.drawable.fobus_bg_shop_with_warning);
            tvLicense.setVisibility(View.VISIBLE);
            tvShouldWatchForLicense.setVisibility(View.VISIBLE);
            tvShouldWatchForLicense.setText(Html.fromHtml(business_license_warning));
            tvLicense.setBackgroundResource(R.drawable.fobus_bg_auth_tag_failed);
        }
    }
}
