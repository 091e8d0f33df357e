/*
 * Shows a red-envelope popup whose take button runs a chain of network calls before the envelope
 * is claimed. A tap first fetches the WeChat bind list; an unbound account starts WeChat login,
 * whose reply comes back through the onWechatResp RxBus event to handleWechatResp and then
 * bindWechat. A bound account, or a successful bind, goes to the real-name check when
 * subsidyAmount is 100 or more, and straight to takeRedEnvelope below that. takeButton is disabled
 * on tap and turned back on when requests fail. show and dismiss report visibility to
 * MainPagePopupManager, and dismiss also releases the event subscription made in the constructor.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.OrderNotifyApi;
import com.cyrotec.app.mass.ymt_main.entity.RedEnvelopsUser;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.BindInfoEntity;
import com.cyrotec.app.plugin.common.entity.BindItemEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 红包对话框
 *
 */
public class RedEnvelopesDialog extends Dialog {
    private CircleImageView avatarImage;
    private RelativeLayout bottomLayout;
    private CircleImageView firstAvatar, secondAvatar;
    private TextView nameText,subtitleText, messageText;
    TextView cancelButton, goAuthButton;
    RelativeLayout takeButton;
    OnConfirmListener confirmListener;
    private List<RedEnvelopsUser> users;
    private LinearLayout authPanel;
    private String placeholderText;
    private ImageView closeButton;
    private GifView envelopeGif;
    private Context context;
    /**
     * This is the subscription handle from RxEvents binding in the constructor. It is unbound in
     * dismiss, and nowhere else in this class.
     */
    private final UnBinder eventBinder;
    /**
     * When this is 1, a successful take opens the server's page_url. Any other value posts the
     * result to the native_to_weex_result event instead.
     */
    private int mode;
    private String scene;
    /**
     * This is compared with 100 to decide whether the real-name check runs. After a take it is
     * appended to the page URL or put in the result map as subsidy_amt.
     */
    int subsidyAmount;
    /**
     * This is sent with every take request to identify which envelope is claimed.
     */
    private String envelopeId;


    public RedEnvelopesDialog(@NonNull Context context, int mode, String scene, int subsidyAmount,String envelopeId) {
        super(context, R.style.bottomdialog);
        this.context = context;
        this.mode = mode;
        this.scene = scene;
        this.subsidyAmount = subsidyAmount;
        this.envelopeId = envelopeId;
        // Binding here, rather than in onCreate, means WeChat responses can reach handleWechatResp
        // before the views exist. The pairing with the unbind in dismiss is the only release.
        this.eventBinder = RxEvents.getInstance().binding(this);
    }

    /**
     * Fetches the real-name status and claims the envelope only when id_verify_status_code is 2.
     * For any other code it turns takeButton back on. With isCompleteButton true (the tap path),
     * it shows authPanel, whose buttons either jump to the verification route or close the dialog.
     * With false (the WeChat-bind path), it jumps to that route directly. A null or error
     * response, or a failed request, only turns takeButton back on.
     */
    private void checkRealNameVerify(final boolean isCompleteButton) {
        API.fetch(new UserInfoApi.GetRealNameVerifyRequest(), new APICallback<UserInfoApi.GetRealNameVerifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.GetRealNameVerifyResponse response) {
                // The null check sits beside the status check, so a missing body falls to the
                // branch that only turns takeButton back on.
                if (null != response && !response.isStatusError()) {
                    if (response.data.id_verify_status_code != 2) {
                        takeButton.setEnabled(true);
                        if (isCompleteButton) {
                            authPanel.setVisibility(View.VISIBLE);
                            // The listeners are set again each time this branch runs, which
                            // replaces the earlier listeners on the same two buttons.
                            goAuthButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(XClickUtil.isFastDoubleClick(hashCode(),view)){
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(view);
                                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/dialog/RedEnvelopesDialog$5$1");
                                    authPanel.setVisibility(View.GONE);
                                    PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.face_ocr/getOcrAuthParam?scenario=7");
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(XClickUtil.isFastDoubleClick(hashCode(),view)){
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(view);
                                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/dialog/RedEnvelopesDialog$5$2");
                                    authPanel.setVisibility(View.GONE);
                                    // Cancel closes the whole dialog. Through dismiss, this also
                                    // releases the event subscription.
                                    dismiss();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        } else {
                            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.face_ocr/getOcrAuthParam?scenario=7");
                        }
                    } else {
                        // Status 2 goes straight to the claim, and takeButton stays disabled until
                        // the callback of takeRedEnvelope turns it back on.
                        takeRedEnvelope();
                    }
                } else {
                    takeButton.setEnabled(true);
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] header) {
                super.failedResponse(statusCode, message, header);
                takeButton.setEnabled(true);
            }
        }, "");
    }

    /**
     * 点击红包微信绑定
     */
    private void bindWechat(String code) {
        // Runs once WeChat auth has returned a code. With bind == 1, subsidyAmount of 100 or
        // more goes on to the real-name check without the panel, and below 100 the envelope is
        // taken directly. A failed request turns takeButton back on.
        DialogHelper.showProgressDialog(YMTSupportApp.getInstance2().getCurrentActivity());
        API.fetch(new UserInfoApi.AppWxBindRequest(code), new APICallback<UserInfoApi.AppWxBindResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.AppWxBindResponse response) {
                // The progress dialog opened before this request is closed in both the success and
                // failure callbacks.
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError()) {
                    if (response.bind == 1) {
                        if (subsidyAmount >= 100) {
                            checkRealNameVerify(false);
                        } else {
                            takeRedEnvelope();
                        }
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] header) {
                super.failedResponse(statusCode, message, header);
                DialogHelper.dismissProgressDialog();
                takeButton.setEnabled(true);
            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());
    }

    /**
     * The order is: the window closes first, then the popup manager learns the red packet is
     * hidden, and then the subscription is released.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        MainPagePopupManager.getInstance().onRedPacketVisibleChanged(false);
        if(eventBinder!=null){
            eventBinder.unbind();
        }
    }


    /**
     * The matching binder subscribes to the onWechatResp tag and calls this method on the main
     * thread, so the view access here needs no thread switch.
     */
    @Receive(tag = "onWechatResp", thread = 1)
    public void handleWechatResp(BaseResp resp) {
        if (resp == null) {
            return;
        }

        // Only SendAuth responses are handled. Every other BaseResp subtype passes through with no
        // effect.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;

            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The state must match the random one ShareManager sent, so responses to other
                    // auth requests are ignored. Any errCode other than ERR_OK turns takeButton
                    // back on, with no toast.
                    if (ShareManager.randomWechatState.equals(sendAuthResp.state)) {
                        String code = sendAuthResp.code;
                        // An empty code shows a toast instead of calling bindWechat.
                        if (!TextUtils.isEmpty(code)) {
                            bindWechat(code);
                        } else {
                            ToastUtil.showInCenter("wechat code is null");
                        }
                    }
                    break;
                default:
                    // The null check covers a response that arrives before onCreate has looked up
                    // the views, which can happen because binding takes place in the constructor.
                    if (takeButton != null) {
                        takeButton.setEnabled(true);
                    }
                    break;
            }
        }
    }

    /**
     * Claims the envelope with the current client time and envelopeId, and builds the request path
     * from the same timestamp. On a non-error response with mode 1, it jumps to page_url with
     * subsidy_amt appended: a url ending in ?a=b with subsidyAmount 150 becomes
     * ?a=b&subsidy_amt=150. Other modes post a map instead, and the dialog is dismissed in either
     * case.
     */
    public void takeRedEnvelope() {
        long clientTime = System.currentTimeMillis();
        OrderNotifyApi.RedEnevlopsTakeRequest request = new OrderNotifyApi.RedEnevlopsTakeRequest(clientTime, envelopeId);
        // app_key is fixed at 0 in the path, and client_time repeats the value passed to the
        // request object.
        String tag = "orderv3_core/red_packet/take?app_key="
                + 0 + "&client_time=" + clientTime;
        API.fetchWithPath(request, tag,new APICallback<OrderNotifyApi.RedEnevlopsTakeResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, OrderNotifyApi.RedEnevlopsTakeResponse response) {
                // takeButton is turned back on before the status is checked, so an error response
                // also lets the user tap again.
                takeButton.setEnabled(true);
                if (!response.isStatusError()) {
                    // The callback's type argument makes the response a RedEnevlopsTakeResponse.
                    if(mode == 1){
                        if (response.data != null) {
                            // An empty or null page_url skips the jump, but the dialog is still
                            // dismissed below.
                            if (!TextUtils.isEmpty(response.data.page_url)) {
                                PluginWorkHelper.jump(response.data.page_url + "&subsidy_amt=" + subsidyAmount);
                            }
                        }
                    }else{
                        // Weex-side listeners receive, for example,
                        // {listener_tag=open_red_envelops, subsidy_amt=50} when subsidyAmount is
                        // 50.
                        Map<String, Object> map = new HashMap<>();
                        map.put("listener_tag", "open_red_envelops");
                        map.put("subsidy_amt", subsidyAmount);
                        RxEvents.getInstance().post("native_to_weex_result", map);
                    }
                    dismiss();
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] header) {
                super.failedResponse(statusCode,message,header);
                takeButton.setEnabled(true);

            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());


    }

    /**
     * Called on each accepted tap of the take button, before the bind-list request starts.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Passing null clears the listener. The tap handler checks for null before calling it.
     */
    public void setOnConfirmListener(@Nullable OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Inflates the layout, looks up the views, starts the envelope GIF, loads the avatar when
     * UserInfoManager returns a non-empty value, and wires the close and take buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records one show event each time the dialog's content is created.
        StatServiceUtil.trackEvent("red_envelops_dialog","function","show_red_envelops_dialog");
        View v = LayoutInflater.from(context).inflate(R.layout.weex_v_red_envelopes_dialog, null);
        setContentView(v);
        closeButton = v.findViewById(R.id.iv_close);
        avatarImage = v.findViewById(R.id.head_photo);
        takeButton = v.findViewById(R.id.take_panel);
        authPanel = v.findViewById(R.id.view_auth_panel);
        goAuthButton = v.findViewById(R.id.btn_ok);
        cancelButton = v.findViewById(R.id.btn_cancel);
        bottomLayout = v.findViewById(R.id.bottomLayout);
        firstAvatar = v.findViewById(R.id.head_photo1);
        secondAvatar = v.findViewById(R.id.head_photo2);
        nameText = v.findViewById(2131301291);
        subtitleText = v.findViewById(R.id.tv_subtitle);
        messageText = v.findViewById(R.id.tv_message);
        envelopeGif = v.findViewById(R.id.gif_image);
        envelopeGif.setGifResource(R.drawable.bg_red_envelopes_dialog);
        String url = UserInfoManager.getInstance().getUserName();
        if (!TextUtils.isEmpty(url)) {
            ImageLoadManager.loadAvatar(context,url, avatarImage);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(XClickUtil.isFastDoubleClick(hashCode(),view)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/dialog/RedEnvelopesDialog$1");
                StatServiceUtil.trackEvent("red_envelops_dialog","function","iv_close_dialog");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/dialog/RedEnvelopesDialog$2");
                // takeButton is disabled before anything else, so further taps are ignored while
                // the request chain runs.
                takeButton.setEnabled(false);
                if(confirmListener!=null){
                    confirmListener.onConfirm();
                }

                // The progress dialog is shown on the current activity, not on this dialog.
                DialogHelper.showProgressDialog(YMTSupportApp.getInstance2().getCurrentActivity());
                API.fetch(new UserInfoApi.WxBindInfoListRequest(), new APICallback<UserInfoApi.WxBindInfoListResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.WxBindInfoListResponse response) {
                        DialogHelper.dismissProgressDialog();
                        if (!response.isStatusError()) {
                            BindInfoEntity thisBindInfo = response.data;
                            if (thisBindInfo != null) {
                                BindItemEntity entity = thisBindInfo.wxinfo;
                                // When bind is 0, WeChat login starts and the method returns.
                                // takeButton stays disabled until handleWechatResp or a later
                                // callback turns it back on.
                                if (entity != null && entity.bind == 0) {
                                    ShareManager.wechatLogin();
                                    return;
                                }
                                // For example, subsidyAmount 100 runs the real-name check with the
                                // auth panel, while 99 claims directly.
                                if (subsidyAmount >= 100) {
                                    checkRealNameVerify(true);
                                    return;
                                } else {
                                    takeRedEnvelope();
                                    return;
                                }
                            }
                        }
                        // This line is reached for an error status or for null data.
                        takeButton.setEnabled(true);
                    }

                    @Override
                    public void failedResponse(int statusCode, String message, Header[] header) {
                        super.failedResponse(statusCode,message,header);
                        takeButton.setEnabled(true);
                    }
                }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * This pairs with dismiss: the popup manager learns the red packet is visible only after the
     * window is shown.
     */
    @Override
    public void show() {
        super.show();
        MainPagePopupManager.getInstance().onRedPacketVisibleChanged(true);
    }
}
