/*
 * Shows the user's share QR code together with the reward rule, the reward score and the verified
 * phone number. The view is inflated and set up once in onCreate, and onCreateView reuses it after
 * detaching it from an old parent. Setup sends an AppShareRequest under a progress dialog. On
 * success the returned target URL is encoded into a QR bitmap and shown. An error status or a
 * missing URL finishes the host activity. The phone number is refreshed on each resume, and the
 * share button opens a social share popup anchored to this page.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.QRCodeUtil;
import com.cyrotec.app.mass.view.SocialSharePop;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

public class ShareQRCodeFragment extends BaseFragment implements View.OnClickListener {

    private View containerView;
    ImageView qrCodeImageView;
    /**
     * Both this and shareUrl stay null until a successful share response has been encoded.
     */
    Bitmap bmp;
    String shareUrl;
    private TextView qrCodeRewardRule;
    private TextView scoreTextView;
    private Button share2FriendsButton;
    private TextView phoneAccountTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用已创建的视图，先从原父布局移除
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }

        return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_share_qrcode, null);
        // Setup casts the host to BaseFragmentActivity to show the progress dialog, so this
        // fragment must be hosted by one.
        initVerifiedView();
        // Once opened, the "my home" page stops marking the share QR code entry as new.
        UserInfoManager.getInstance().setShareQrCodeOpened(true);
    }

    private void initVerifiedView() {
        qrCodeImageView = (ImageView) containerView.findViewById(R.id.img_qrcode);
        qrCodeImageView.setOnClickListener(this);

        qrCodeRewardRule = (TextView) containerView.findViewById(R.id.tv_qrcode_reward_rule);
        qrCodeRewardRule.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.qrcode_reward_rule_1)));

        scoreTextView = (TextView) containerView.findViewById(R.id.tv_qrcode_score);
        // The score is read once at creation and is not refreshed on resume, unlike the phone
        // number.
        scoreTextView.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.qrcode_all_reward, UserInfoManager.getInstance().getRewardScore())));

        phoneAccountTextView = (TextView) containerView.findViewById(R.id.tv_phone_account);

        share2FriendsButton = (Button) containerView.findViewById(R.id.btn_share_qrcode_tofriends);
        share2FriendsButton.setOnClickListener(this);

        getShareUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a number verified on another screen shows up when the user
        // comes back.
        phoneAccountTextView.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.qrcode_phone_account, PhoneNumberManager.getInstance().getVerifiedPhoneNumber())));
    }

	@Override
	public void initName4Stat() {
		className = "com.cyrotec.app.mass.fragment.ShareQRCodeFragment";
	}

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_share_qrcode_tofriends:
                StatServiceUtil.trackEventV5("share_my_qrcode","","","","");
                String shareTitle = YMTApp.getApp().getMutableString(R.string.share_uc_title);

                String shareContent = YMTApp.getApp().getMutableString(R.string.share_uc_content);
                // Title and content come from string resources and the icon from the client
                // config; the popup is toggled against this page's root view.
                new SocialSharePop(3, "", (BaseFragmentActivity) getActivity(), shareTitle, shareContent, ClientConfigManager.getShare_app_icon()).toggle(containerView);
                break;
            default:
                break;
        }
    }

    private void getShareUrl() {
        ((BaseFragmentActivity) getActivity()).showProgressDialog("");
        API.fetch(new UserInfoApi.AppShareRequest(3, 0, ""), new APICallback() {

            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                ((BaseFragmentActivity) getNotNullActivity()).dismissProgressDialog();
                // A page the user has left has no host to finish or show the code in.
                if (getActivity() == null) return;
                // An error status closes the host activity rather than leaving a page with no
                // code.
                if (response.isStatusError()) {
                    getActivity().finish();
                } else {
                    UserInfoApi.AppShareResponse realResponse = (UserInfoApi.AppShareResponse) response;
                    // The response must carry a share object with a non-empty target URL;
                    // otherwise the activity is finished as well.
                    if (realResponse != null && realResponse.share != null
                            && !TextUtils.isEmpty(realResponse.share.targetUrl)) {
                        shareUrl = realResponse.share.targetUrl;
                        try {
                            // A WriterException from encoding is only logged, so the image stays
                            // empty and the page stays open.
                            bmp = QRCodeUtil.createQRCodeBitmap(shareUrl);
                            qrCodeImageView.setImageBitmap(bmp);
                            qrCodeImageView.setOnClickListener(ShareQRCodeFragment.this);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    } else {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                ((BaseFragmentActivity) getNotNullActivity()).dismissProgressDialog();
            }
        });
    }
}
