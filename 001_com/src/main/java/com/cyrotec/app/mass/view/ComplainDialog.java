/*
 * Shows a centred complaint popup for one target (object id and type) and sends the chosen reason
 * to the server. The reasons come from the cached list in app preferences for type "chat". If that
 * cache is empty, a refresh request is fired and five built-in reasons are shown and cached
 * meanwhile; any other type gets no reasons. The selected reason lives in cheched_reason: the
 * reason buttons write it, confirm reads it, and the dismiss listener clears it. While the request
 * runs, a progress dialog is shown on the host activity, reached directly or through a
 * ContextThemeWrapper.
 */
package com.cyrotec.app.mass.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.apiEntity.CommonComplainReasonEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * 投诉dialog封装
 */
public class ComplainDialog extends AlertDialog {
    /**
     * Id of the complained-about target; it is sent unchanged as the first field of the complaint
     * request.
     */
    int object_id;      //投诉对象id
    /**
     * Type of the complained-about target, sent alongside object_id.
     */
    int object_type;    //投诉对象类型
    /**
     * Selects the reason list ("chat" or anything else) and is attached to every tracked click
     * event.
     */
    String complain_type;//投诉类型
    /**
     * The reason whose button was last tapped, or null when none is tapped yet or after a dismiss;
     * confirm refuses to send while it is null.
     */
    CommonComplainReasonEntity cheched_reason;

    /**
     * Leaves object_id and object_type at 0 and complain_type null, so getComplainReason returns
     * an empty list ("chat".equals(null) is false) and no reason can be picked.
     */
    protected ComplainDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ComplainDialog(Context context) {
        super(context);
    }

    /**
     * @param complainType 投诉类型
     */
    public ComplainDialog(Context context, int objectId, int objectType, String complainType) {
        // Only stores the target; views are built later in onCreate, when the dialog is first
        // shown.
        super(context);
        object_id = objectId;
        object_type = objectType;
        complain_type = complainType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window attributes are copied first so that only gravity, width and height change and
        // every other window setting is kept.
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams windowParams;
        Window win = getWindow();
        windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(win.getAttributes());

        windowParams.gravity = Gravity.CENTER;
        // Width is a fixed pixel size from a dimension resource, while height follows the content.
        windowParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.px_678);
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        win.setAttributes(windowParams);
        // The content must be set before initComplainView, because every findViewById there looks
        // inside this layout.
        setContentView(R.layout.view_complain_pop_up);

        initComplainView();
    }

    /**
     * 初始化投诉view
     **/
    public void initComplainView() {
        //初始化
        cheched_reason = null;
        ArrayList<CommonComplainReasonEntity> complainReasons = getComplainReason(complain_type);
        final FlowRadioGroup rg_complainReasons = (FlowRadioGroup) findViewById(R.id.fl_complain_reasons);
        final EditText et_extra_reason = (EditText) findViewById(R.id.et_extra_reason);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        final ImageView cancle = (ImageView) findViewById(R.id.iv_cancle);
        //初始化投诉理由
        for (CommonComplainReasonEntity reason : complainReasons) {
            // Each reason gets its own freshly inflated button, with no parent passed, and is
            // added to the group below.
            RadioButton rb_reason = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_chat_complain_reason, null);
            rb_reason.setText(reason.getContent());
            // The entity is stored as the tag so that the click handler can read the exact reason
            // back without an index lookup.
            rb_reason.setTag(reason);
            rb_reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    // Overwrites any earlier pick, so only the last tapped reason is sent.
                    cheched_reason = (CommonComplainReasonEntity) view.getTag();
                    //多记录一个关于reason的统计
                    StatServiceUtil.trackEventV5("complain_dialog_click", "click", "reason", complain_type, cheched_reason.getId() + "");
                }
            });
            // Buttons are appended in list order; for the built-in list that is ids 1 to 5.
            rg_complainReasons.addView(rb_reason);
        }

        // The close icon and the cancel text both just dismiss the dialog; they differ only in the
        // label passed to tracking.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                StatServiceUtil.trackEventV5("complain_dialog_click", "click", "cancle_icon", complain_type, "");
                ComplainDialog.this.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                StatServiceUtil.trackEventV5("complain_dialog_click", "click", "cancle_button", complain_type, "");
                ComplainDialog.this.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // The tracked value is the reason id, or "0" when nothing is picked. For example,
                // with reason 3 picked it sends "3".
                StatServiceUtil.trackEventV5("complain_dialog_click", "click", "confirm_button", complain_type, (cheched_reason == null ? 0 : cheched_reason.getId()) + "");
                if (cheched_reason != null) {
                    Context context = ComplainDialog.this.getContext();
                    // The progress dialog is shown only when the context is, or wraps, a
                    // BaseFragmentActivity; otherwise the request runs with no progress indicator.
                    if (context != null) {
                        if (context instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) context).showProgressDialog();
                        } else if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getBaseContext() instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) ((ContextThemeWrapper) context).getBaseContext()).showProgressDialog();
                        }
                    }

                    // The id and the trimmed extra text are read now, at tap time, so later edits
                    // do not change what is sent.
                    final int reasonID = cheched_reason.getId();
                    String extraReason = et_extra_reason.getText().toString().trim();
                    // The type argument is always the literal "chat", whatever complain_type
                    // holds.
                    API.fetch(new NativeChatApi.CommonComplainRequest(object_id, object_type, "chat", reasonID, extraReason), new APICallback() {
                        @Override
                        public void completedResponse(IAPIRequest request, IAPIResponse response) {
                            // Progress is hidden on every completed response, whether the status
                            // is an error or not, using the same activity lookup as when it was
                            // shown.
                            Context context = ComplainDialog.this.getContext();
                            if (context != null) {
                                if (context instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) context).dismissProgressDialog();
                                } else if ((context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getBaseContext() instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) ((ContextThemeWrapper) context).getBaseContext()).dismissProgressDialog();
                                }
                            }
                            // The toast and the dismiss happen only on a non-error status; on
                            // error the dialog stays open with its selection and text kept.
                            if (!((NativeChatApi.CommonComplainResponse) response).isStatusError()) {
                                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.complain_reason_commit_succ));
                                ComplainDialog.this.dismiss();
                            }
                        }

                        @Override
                        public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
                            // A failed transport only hides the progress dialog; the dialog and
                            // the user's input stay as they were.
                            super.failedResponse(statusCode, errorMessage, headers);
                            Context context = ComplainDialog.this.getContext();
                            if (context != null) {
                                if (context instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) context).dismissProgressDialog();
                                } else if ((context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getBaseContext() instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) ((ContextThemeWrapper) context).getBaseContext()).dismissProgressDialog();
                                }
                            }
                        }
                    });
                } else {
                    // With no reason picked, nothing is sent and only a hint toast appears.
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.complain_reason_null_tip));
                }
            }
        });

        // Dialog views are built once per instance, so a reused dialog keeps its inputs; this
        // reset makes the next show start with empty text, no pick and no checked button.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                et_extra_reason.setText("");
                cheched_reason = null;
                rg_complainReasons.clearCheck();
            }
        });
    }

    /**
     * 获取投诉的理由
     */
    private ArrayList<CommonComplainReasonEntity> getComplainReason(String type) {
        ArrayList<CommonComplainReasonEntity> complainReasonList;
        // The constant is compared first, which makes a null type fall through to the empty list.
        if ("chat".equals(type)) {
            //聊天投诉的理由
            complainReasonList = YMTApp.getApp().getAppPrefs().getCommonComplainReasons("chat");
            // A null or empty cache both count as missing.
            if (complainReasonList == null || complainReasonList.size() == 0) {
                //如果理由为空，请求最新的数据
                API.fetch(new NativeChatApi.CommonComplainListRequest(), new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest request, IAPIResponse response) {
                        // Only a non-error response with a non-empty result replaces the cache; an
                        // empty server list leaves the cached defaults in place.
                        if (!response.isStatusError()) {
                            NativeChatApi.CommonComplainListResponse response1 = (NativeChatApi.CommonComplainListResponse) response;
                            if (response1.result != null && response1.result.size() > 0) {
                                YMTApp.getApp().getAppPrefs().setComplainReasons(response1.result);
                            }
                        }
                    }
                });
                // The request is not awaited, so this dialog always shows the defaults. Because
                // the defaults are then cached, later dialogs find a non-empty cache and skip the
                // refresh.
                complainReasonList = initDefaultChatComplain();
            }
        } else {
            // Non-chat types have no fallback, so their dialog shows no reason buttons.
            complainReasonList = new ArrayList<>();//其他类型暂无默认数据
        }
        return complainReasonList;
    }

    /**
     * 初始化默认的聊天投诉数据
     */
    private ArrayList<CommonComplainReasonEntity> initDefaultChatComplain() {
        // Builds the five fallback reasons, ids 1 to 5, all of type "chat", in display order.
        ArrayList<CommonComplainReasonEntity> defaultChatComplain = new ArrayList<>();
        CommonComplainReasonEntity reason = new CommonComplainReasonEntity();
        reason.setType("chat");
        reason.setId(1);
        reason.setContent("广告");
        defaultChatComplain.add(reason);

        reason = new CommonComplainReasonEntity();
        reason.setType("chat");
        reason.setId(2);
        reason.setContent("虚假信息");
        defaultChatComplain.add(reason);

        reason = new CommonComplainReasonEntity();
        reason.setType("chat");
        reason.setId(3);
        reason.setContent("可疑链接");
        defaultChatComplain.add(reason);

        reason = new CommonComplainReasonEntity();
        reason.setType("chat");
        reason.setId(4);
        reason.setContent("索要身份证");
        defaultChatComplain.add(reason);

        reason = new CommonComplainReasonEntity();
        reason.setType("chat");
        reason.setId(5);
        reason.setContent("其他");
        defaultChatComplain.add(reason);
        //默认数据初始化好了，则开始加入到缓存
        YMTApp.getApp().getAppPrefs().setComplainReasons(defaultChatComplain);
        // The defaults are cached before the list is returned, so the next call reads them from
        // preferences.
        return defaultChatComplain;
    }

    /**
     * Returns the current pick, or null when no reason has been tapped since the last dismiss.
     */
    public CommonComplainReasonEntity getCheched_reason() {
        return cheched_reason;
    }
}
