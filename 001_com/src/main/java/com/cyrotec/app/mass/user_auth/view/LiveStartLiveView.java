/*
 * Builds the tile that starts a live broadcast: it sizes itself from the screen width, shows an
 * advert layout and an action label, and on tap runs a gated jump to the entity's target_url. The
 * size is worked out once in initView and applied in setUpData, which must be called with a
 * non-null entity for the tile to get its data, size and click handling. The click path records a
 * stat event and stops when there is no network. Otherwise it either checks phone binding and
 * calls the entity's auth_url before jumping, or jumps at once.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.LiveChannelActivity;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;

import org.apache.http.Header;

public class LiveStartLiveView extends LinearLayout {
    public int itemWidth;
    public int itemHeight;
    AdvertFrameLayout advertLayout;
    TextView actionText;

    public LiveStartLiveView(Context context) {
        super(context);
        initView();
    }

    public LiveStartLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns everything before the first '?', so "a/b?x=1" gives "a/b", and a URL with no '?'
     * comes back whole. It is used as the address fetched for auth_url.
     */
    private String stripQuery(String url) {
        return url.split("\\?")[0];
    }

    /**
     * Returns the text after the first '?', for example "x=1" from "a/b?x=1", or null when there
     * is no '?'. The result is passed to UserInfoApi.CommonRequest.
     */
    @Nullable
    private String extractQuery(String url) {
        String[] arr = url.split("\\?");
        if (arr.length == 1) return null;
        return arr[1];
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_live_start_live, this);
        actionText = (TextView) findViewById(R.id.tv_action);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);

        // Takes the px_72 dimension from the screen width, then halves it. For example, a 1080 px
        // screen with px_72 at 72 px gives w = 1008 and itemWidth = 504. The height is 504 * 440 /
        // 337 = 658 by integer division, plus px_84 (84 px in the same example), for 742.
        int w = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_72));
        itemWidth = w / 2;
        itemHeight = itemWidth * 440 / 337 + getResources().getDimensionPixelSize(R.dimen.px_84);//总高度
    }

    public void setUpData(final UserBusinessCircleEntity entity, final String pageSource) {
        if (entity == null) return;
        advertLayout.setData(entity, 1001);
        // Replaces any layout params this view had with the fixed size computed in initView.
        setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        actionText.setText("开直播");
        if (!TextUtils.isEmpty(entity.target_url)) {
            // The listener is only set when target_url is non-empty; otherwise this call adds no
            // click handling.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/LiveStartLiveView$1");

                    StatServiceUtil.trackEventFullCompat("live_go_click", "click", entity.style, pageSource, null);

                    // When NetUtil.getNetworkType returns 0, the click ends here after being tracked, and the
                    // view stays enabled.
                    if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // A disabled view does not deliver taps to this listener, so repeated taps are
                    // dropped while a check or request runs. Every later branch re-enables the
                    // view, and the auth request does so in both of its callbacks.
                    LiveStartLiveView.this.setEnabled(false);

                    //需要认证
                    if (!TextUtils.isEmpty(entity.auth_url)) {
                        //未手机认证
                        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()){
                            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance(), false);
                            LiveStartLiveView.this.setEnabled(true);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        //手机已认证
                        APIFactory.getApiInstance(getContext()).fetch(new UserInfoApi.CommonRequest(extractQuery(entity.auth_url)), stripQuery(entity.auth_url), new APICallback<UserInfoApi.CommonResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.CommonResponse response) {
                                if (response != null && !response.isStatusError()) {
                                    PluginWorkHelper.jumpForResult(entity.target_url, LiveChannelActivity.REQUEST_CODE_PUBLISH);
                                }
                                LiveStartLiveView.this.setEnabled(true);
                            }

                            @Override
                            public void failedResponse(int errorCode, final String content, Header[] header) {
                                LiveStartLiveView.this.setEnabled(true);
                                super.failedResponse(errorCode, content, header);
                            }
                        });
                        //无需认证
                    } else {
                        PluginWorkHelper.jumpForResult(entity.target_url, LiveChannelActivity.REQUEST_CODE_PUBLISH);
                        LiveStartLiveView.this.setEnabled(true);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


}
