/*
 * Shows a header card with an image, a title and a subtitle. Tapping the card opens a stored URL,
 * and an optional add button sends an add-user request. initByData fills the views and sets
 * jumpUrl and userId, which both click handlers read, so it should run before the user can tap.
 * When the phone number is not yet bound, the add button opens the SMS login route instead of
 * sending the request.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;

import org.apache.http.Header;
import org.jetbrains.annotations.NotNull;

/**
 * ClassName : com.cyrotec.app.mass.ymt_main.view.FeedDetailTopView
 *
 */
@NBSInstrumented
public class FeedDetailTopView extends FrameLayout{
    private RoundCornerImageView imageView;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Only initByData makes this visible. After a successful add request it is hidden again.
     */
    TextView addButton;
    /**
     * Until initByData runs, jumpUrl is null and userId is 0. The click handlers read whatever
     * values are current at the moment of the tap.
     */
    private String jumpUrl;
    private long userId;


    public FeedDetailTopView(@NonNull @NotNull Context context) {
        super(context);
        initView();
    }

    public FeedDetailTopView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflating with this as the root places the layout's views under this FrameLayout. The
     * listeners are attached once, here, and are never replaced.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_detail_top, this);
        imageView = this.findViewById(R.id.iv_image);
        titleView = this.findViewById(R.id.tv_title);
        subtitleView = this.findViewById(R.id.tv_subtitle);
        addButton = this.findViewById(R.id.tv_add);
        this.setOnClickListener(this::onContentClick);
        addButton.setOnClickListener(this::onAddClick);
    }

    /**
     * Passes the jumpUrl stored by the latest initByData call.
     */
    private void onContentClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(jumpUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 加为货源
     */
    private void onAddClick(View view){
        NBSActionInstrumentation.onClickEventEnter(view);
        // When no phone number is bound, only the login route opens, with request code 4097, and
        // no add request is sent. The user has to tap again after logging in.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            YmtRouter.openRoute("ymtpage://com.cyrotec.app.mass/sms_login?phone_no=", 4097);
        } else {
            addUser();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void addUser() {
        // Built from the userId of the latest bind. The other two arguments are fixed and passed
        // as they stand.
        UserInfoApi.AddUserRequest request = new UserInfoApi.AddUserRequest(userId, 2, 6);
        // The call is made through fetchInPage, bound to the page that is current when the tap
        // happens.
        API.fetchInPage(request, new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                // A response that arrives but has an error status shows the failure toast and
                // leaves the button visible.
                if (response.isStatusError()) {
                    ToastUtil.showInCenter("添加失败,请您稍后重试");
                } else {
                    ToastUtil.showInCenter("已加他为货源");
                    if(addButton != null){
                        addButton.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String responseResult, Header[] headers) {
                // Called when the request itself fails. The base handling runs first, then the
                // same failure toast as a status error is shown.
                super.failedResponse(statusCode, responseResult, headers);
                ToastUtil.showInCenter("添加失败,请您稍后重试");
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }


    /**
     * A null or empty addButtonText leaves the button's visibility and text exactly as an earlier
     * bind or a successful add left them.
     */
    public void initByData(@NotNull String title, @NotNull String subtitle, @NotNull String image, @NotNull String jumpUrl,
                           String addButtonText, @NotNull long userId){
        titleView.setText(title);
        subtitleView.setText(subtitle);
        this.userId = userId;
        this.jumpUrl = jumpUrl;
        if (addButtonText != null && !addButtonText.isEmpty()){
            addButton.setVisibility(VISIBLE);
            addButton.setText(addButtonText);
        }
        ImageLoadManager.loadImage(getContext(), image, imageView);
    }


}
