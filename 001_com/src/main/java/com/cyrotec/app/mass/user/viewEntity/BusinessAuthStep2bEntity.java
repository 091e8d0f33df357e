/*
 * Binds the second business-auth step item: two photo slots (contact ID card and authorization
 * letter), a submit button and a protocol link. onConfigView looks up each view through
 * ViewHolderUtil and wires click handlers that log a stat event and then post a bus event, open
 * the upload screen, or jump to the protocol URL. It then paints both photo slots from their image
 * and warning fields. Every public field is read when onConfigView runs, so the fields must
 * already hold their values before that call.
 */
package com.cyrotec.app.mass.user.viewEntity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.user.activity.BusinessAuthUploadImageActivity;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;

@NBSInstrumented
public class BusinessAuthStep2bEntity extends BusinessAuthViewEntity {

    /**
     * Bus tag posted, with an empty string as payload, when submit is tapped; the submission
     * itself is left to whatever subscribes to this tag.
     */
    public static final String SUBMIT_AUTH_WIDTH_NOT_LEGAL = "submit_auth_width_not_legal";
    /**
     * Image reference handed to ImageLoadManager; null or empty leaves the slot with the add-photo
     * background and no tip.
     */
    @Nullable
    public String contact_person_idcard; // 联系人身份证图片
    /**
     * When non-empty this overrides the pass state of the ID card slot: red border, fail tip, and
     * this text shown as HTML.
     */
    @Nullable
    public String contact_person_idcard_warning; // 联系人身份证信息不合法时的提示信息
    @Nullable
    public String authorization; // 授权委托书图片
    @Nullable
    public String authorization_warning; // 授权委托书信息不合法时的提示信息
    /**
     * Rendered through Html.fromHtml, so it may carry markup; null is shown as an empty link.
     */
    @Nullable
    public String protocol_text;//协议文案
    @Nullable
    public String protocol_url;//协议链接

    @Override
    public int getLayoutId() {
        return R.layout.item_business_auth_step2b;
    }

    // 初始化视图
    @Override
    public void onConfigView(View holder) {
        ImageView iv_authorization = (ImageView) ViewHolderUtil.get(holder, R.id.iv_authorization);
        ImageView iv_idcard = (ImageView) ViewHolderUtil.get(holder, R.id.iv_idcard);
        Button btn_submit = (Button) ViewHolderUtil.get(holder, R.id.btn_submit);
        TextView tv_protocol = (TextView) ViewHolderUtil.get(holder, R.id.tv_protocol);

        // The NBSActionInstrumentation enter and exit calls bracket every handler here; new click
        // work belongs between them.
        btn_submit.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEventWithValidation("business_auth", "function", "submit");
            RxEvents.getInstance().post(SUBMIT_AUTH_WIDTH_NOT_LEGAL, "");
            NBSActionInstrumentation.onClickEventExit();
        });

        iv_authorization.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEventWithValidation("business_auth", "function", "authorization_photo");
            // The type string equals this class's field name for the slot ("authorization" here,
            // "contact_person_idcard" below) and goes to
            // BusinessAuthUploadImageActivity.createIntent.
            doTakePhoto(v, "authorization");
            NBSActionInstrumentation.onClickEventExit();
        });
        iv_idcard.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEventWithValidation("business_auth", "function", "contact_idcard_photo");
            doTakePhoto(v, "contact_person_idcard");
            NBSActionInstrumentation.onClickEventExit();
        });

        // Paints both slots from the current field values; it only changes backgrounds,
        // visibility, text and images, not the listeners set above.
        bindingIdcardAuthStatus(holder);
        bindingAuthorizationAuthStatus(holder);

        // Null protocol_text becomes an empty string before Html.fromHtml.
        tv_protocol.setText(Html.fromHtml(protocol_text == null ? "" : protocol_text));
        tv_protocol.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEventWithValidation("business_auth", "function", "go_protocol");
            PluginWorkHelper.jump(protocol_url);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    // 拍照上传认证图片，请求码为 23
    private void doTakePhoto(View v, String image_type) {
        // The result comes back to the hosting Activity's onActivityResult, not to this entity;
        // the cast needs the view's context to be an Activity and throws ClassCastException
        // otherwise.
        Intent intent = BusinessAuthUploadImageActivity.createIntent(image_type);
        ((Activity) (v.getContext())).startActivityForResult(intent, 23);
    }

    // 加载授权委托书照片
    private void bindingAuthorizationAuthStatus(View holder) {
        TextView tv_auth_authorization = (TextView) ViewHolderUtil.get(holder, R.id.tv_auth_authorization);
        TextView tv_auth_authorization_status = (TextView) ViewHolderUtil.get(holder, R.id.tv_auth_authorization_status);
        ImageView iv_authorization = (ImageView) ViewHolderUtil.get(holder, R.id.iv_authorization);
        View ll_authorization = ViewHolderUtil.get(holder, R.id.ll_authorization);
        // Two checks run in order: the image check sets blue border and pass tip, or the add-photo
        // background with the tip hidden; the warning check then overrides with red border, fail
        // tip and status text. Example: image empty and warning set gives a red border and a
        // visible fail tip with no image loaded.
        if (TextUtils.isEmpty(authorization)) {
            ll_authorization.setBackgroundResource(R.drawable.item_add_photo_bg);
            tv_auth_authorization.setVisibility(View.GONE);
        } else {
            ll_authorization.setBackgroundResource(R.drawable.bg_blue_stroke);
            // Loads only when non-empty; nothing here clears the ImageView when the image field is
            // empty.
            ImageLoadManager.loadImage(context, authorization, iv_authorization);
            tv_auth_authorization.setVisibility(View.VISIBLE);
            tv_auth_authorization.setBackgroundResource(R.drawable.tip_pass);
        }
        if (TextUtils.isEmpty(authorization_warning)) {
            tv_auth_authorization_status.setVisibility(View.GONE);
        } else {
            ll_authorization.setBackgroundResource(R.drawable.bg_red_stroke);
            tv_auth_authorization.setVisibility(View.VISIBLE);
            tv_auth_authorization_status.setVisibility(View.VISIBLE);
            tv_auth_authorization_status.setText(Html.fromHtml(authorization_warning));
            tv_auth_authorization.setBackgroundResource(R.drawable.tip_fail);
        }
    }

    // 加载联系人身份证照片
    private void bindingIdcardAuthStatus(View holder) {
        TextView tv_auth_idcard = (TextView) ViewHolderUtil.get(holder, R.id.tv_auth_idcard);
        TextView tv_auth_idcard_status = (TextView) ViewHolderUtil.get(holder, R.id.tv_auth_idcard_status);
        ImageView iv_idcard = (ImageView) ViewHolderUtil.get(holder, R.id.iv_idcard);
        View ll_idcard = ViewHolderUtil.get(holder, R.id.ll_idcard);
        // TextUtils.isEmpty treats both null and "" as empty.
        final boolean url1IsEmpty = TextUtils.isEmpty(contact_person_idcard);
        final boolean url2IsEmpty = TextUtils.isEmpty(contact_person_idcard_warning);
        // The branches below set this visibility again; the net result matches the authorization
        // slot: the tip shows unless both fields are empty.
        tv_auth_idcard.setVisibility(url1IsEmpty && url2IsEmpty ? View.GONE : View.VISIBLE);
        if (url1IsEmpty) {
            ll_idcard.setBackgroundResource(R.drawable.item_add_photo_bg);
            tv_auth_idcard.setVisibility(View.GONE);
        } else {
            ll_idcard.setBackgroundResource(R.drawable.bg_blue_stroke);
            ImageLoadManager.loadImage(context, contact_person_idcard, iv_idcard);
            tv_auth_idcard.setVisibility(View.VISIBLE);
            tv_auth_idcard.setBackgroundResource(R.drawable.tip_pass);
        }
        if (url2IsEmpty) {
            tv_auth_idcard_status.setVisibility(View.GONE);
        } else {
            // Runs after the image branch, so the red border and fail tip replace blue and pass
            // whenever a warning exists.
            ll_idcard.setBackgroundResource(R.drawable.bg_red_stroke);
            tv_auth_idcard.setVisibility(View.VISIBLE);
            tv_auth_idcard_status.setVisibility(View.VISIBLE);
            tv_auth_idcard_status.setText(Html.fromHtml(contact_person_idcard_warning));
            tv_auth_idcard.setBackgroundResource(R.drawable.tip_fail);
        }
    }

}
