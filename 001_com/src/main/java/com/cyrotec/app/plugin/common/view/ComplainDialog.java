/*
 * A bottom-anchored complaint dialog that loads the reasons for the category in source and shows
 * each one as a radio button. Tapping a reason submits it at once through ComplainApi, together
 * with the trimmed note text and the constructor's complainType, subjectType, source and targetId.
 * Reasons come from the universal config first, then from preferences, then from a built-in list,
 * while a list request refreshes preferences in the background. A tap shows the host activity's
 * progress dialog, and both request callbacks hide it; a successful response shows a toast and
 * dismisses the dialog. show and dismiss each post a popup-visibility event, and the dismiss
 * listener clears the note, the selection and the checked radio button.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.ComplainApi;
import com.cyrotec.app.plugin.common.api.NativeChatApi;
import com.cyrotec.app.plugin.common.entity.CommonComplainReasonEntity;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ComplainDialog extends AlertDialog {
    /**
     * Category key that buildDefaultReasons matches to produce the built-in live reasons, ids 100
     * to 103.
     */
    public static final String COMPLAIN_LIVE = "live";
    /**
     * Passed unchanged into the complaint request along with subjectType; neither one affects
     * which reasons are shown.
     */
    private int complainType;
    private int subjectType;
    /**
     * Reason of the last tapped radio button; reset to null when the view is built and again on
     * dismiss.
     */
    @Nullable
    private CommonComplainReasonEntity checkedReason;
    /**
     * Serves as the reason category key (for example chat or live), as a request field and as a
     * stats label.
     */
    @Nullable
    private String source;
    /**
     * Stays 0 unless the five-argument constructor is used.
     */
    private long targetId;

    /**
     * Leaves complainType, subjectType, source and targetId at their defaults, so source is null
     * when onCreate loads reasons.
     */
    protected ComplainDialog(Context context) {
        super(context);
    }

    protected ComplainDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ComplainDialog(Context context, int complainType, int subjectType, String source) {
        super(context);
        this.complainType = complainType;
        this.subjectType = subjectType;
        this.source = source;
    }


    public ComplainDialog(Context context, int complainType, int subjectType, String source, long targetId) {
        super(context);
        this.complainType = complainType;
        this.subjectType = subjectType;
        this.source = source;
        this.targetId = targetId;
    }


    /**
     * Returns the reasons for one category, with fallbacks: config entries if any match, else
     * whatever preferences hold, else the built-in list, which buildDefaultReasons also passes to
     * preferences.
     */
    private ArrayList<CommonComplainReasonEntity> loadComplainReasons(String type) {
        ArrayList<CommonComplainReasonEntity> local_reasons = getCommonComplainReasons(type);

        if (local_reasons != null && local_reasons.size() != 0) {
            return local_reasons;
        }

        // Issued only when the config had no matching entry. The callback stores a non-empty
        // server list in preferences, and the read below takes whatever preferences hold when it
        // runs. The window's decor view is given as the request's view.
        API.fetchInView(new NativeChatApi.CommonComplainListRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                if (!response.isStatusError()) {
                    NativeChatApi.CommonComplainListResponse listResponse = (NativeChatApi.CommonComplainListResponse) response;
                    if (listResponse.result != null && listResponse.result.size() > 0) {
                        YmtPluginPrefrences.getInstance().setComplainReasons(listResponse.result);
                    }

                }
            }
        }, getWindow().getDecorView());

        ArrayList<CommonComplainReasonEntity> server_reasons = YmtPluginPrefrences.getInstance().getCommonComplainReasons(type);
        // An empty preference list falls back to built-in entries; for a type other than chat or
        // live that list is empty, so no radio buttons get added.
        if (ListUtil.isEmpty(server_reasons)) {
            return buildDefaultReasons(type);

        }
        return server_reasons;

    }

    /**
     * Builds the built-in reasons: ids 1 to 5 for chat, ids 100 to 103 for live, and nothing for
     * any other type. These ids are what the complaint request sends.
     */
    private ArrayList<CommonComplainReasonEntity> buildDefaultReasons(String type) {
        ArrayList<CommonComplainReasonEntity> list = new ArrayList<>();
        if ("chat".equals(type)) {
            CommonComplainReasonEntity reasonEntity = new CommonComplainReasonEntity();
            reasonEntity.setType("chat");
            reasonEntity.setId(1);
            reasonEntity.setContent("广告");
            list.add(reasonEntity);

            CommonComplainReasonEntity reasonEntity2 = new CommonComplainReasonEntity();
            reasonEntity2.setType("chat");
            reasonEntity2.setId(2);
            reasonEntity2.setContent("虚假信息");
            list.add(reasonEntity2);

            CommonComplainReasonEntity reasonEntity3 = new CommonComplainReasonEntity();
            reasonEntity3.setType("chat");
            reasonEntity3.setId(3);
            reasonEntity3.setContent("可疑链接");
            list.add(reasonEntity3);

            CommonComplainReasonEntity reasonEntity4 = new CommonComplainReasonEntity();
            reasonEntity4.setType("chat");
            reasonEntity4.setId(4);
            reasonEntity4.setContent("索要身份证");
            list.add(reasonEntity4);

            CommonComplainReasonEntity reasonEntity5 = new CommonComplainReasonEntity();
            reasonEntity5.setType("chat");
            reasonEntity5.setId(5);
            reasonEntity5.setContent("其他");
            list.add(reasonEntity5);


        } else if (COMPLAIN_LIVE.equals(type)) {
            CommonComplainReasonEntity reasonEntity = new CommonComplainReasonEntity();
            reasonEntity.setType("live");
            reasonEntity.setId(100);
            reasonEntity.setContent("反动政治");
            list.add(reasonEntity);

            CommonComplainReasonEntity reasonEntity2 = new CommonComplainReasonEntity();
            reasonEntity2.setType("live");
            reasonEntity2.setId(101);
            reasonEntity2.setContent("广告欺诈");
            list.add(reasonEntity2);

            CommonComplainReasonEntity reasonEntity3 = new CommonComplainReasonEntity();
            reasonEntity3.setType("live");
            reasonEntity3.setId(102);
            reasonEntity3.setContent("淫秽色情");
            list.add(reasonEntity3);

            CommonComplainReasonEntity reasonEntity4 = new CommonComplainReasonEntity();
            reasonEntity4.setType("live");
            reasonEntity4.setId(103);
            reasonEntity4.setContent("骚扰谩骂");
            list.add(reasonEntity4);
        }
        // The list is handed to preferences even when it is empty.
        YmtPluginPrefrences.getInstance().setComplainReasons(list);
        return list;
    }

    /**
     * Posts false on the popup-visibility key after closing; show posts true on the same key, so
     * listeners can track whether this dialog is up.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    @Nullable
    public CommonComplainReasonEntity getCheched_reason() {
        return checkedReason;
    }

    /**
     * Reads the config value under chat_complain_reasons_config, takes its data field as a JSON
     * array of reasons, and keeps only entries whose type equals type. A null Gson result gives an
     * empty list. type must be non-null once any entry is parsed, since equals is called on it.
     */
    public ArrayList<CommonComplainReasonEntity> getCommonComplainReasons(String type) {

        String json = "";
        try {
            String betaStr = UniversalConfigManager.getInstance().getYmtConfig("chat_complain_reasons_config");
            json = new JSONObject(betaStr).opt("data").toString();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/ComplainDialog");
            e.printStackTrace();
        }

        Gson gson = new Gson();
        ArrayList<CommonComplainReasonEntity> list_reasons_temp = gson.fromJson(json, new TypeToken<ArrayList<CommonComplainReasonEntity>>() {
        }.getType());
        ArrayList<CommonComplainReasonEntity> list_reasons = new ArrayList<CommonComplainReasonEntity>();
        if (list_reasons_temp == null) {
            return list_reasons;
        }

        for (CommonComplainReasonEntity reason : list_reasons_temp) {
            if (type.equals(reason.getType())) {
                list_reasons.add(reason);
            }
        }
        return list_reasons;
    }

    /**
     * Must run after the content view is set, because it looks up rg_reasons, et_input and
     * btn_cancel in that layout. Each call adds one radio button per reason to the group.
     */
    public void initComplainView() {
        checkedReason = null;

        ArrayList<CommonComplainReasonEntity> reasons = loadComplainReasons(source);

        RadioGroup radioGroup = findViewById(R.id.rg_reasons);
        EditText infoEditText = findViewById(R.id.et_input);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a repeat tap that XClickUtil counts as a fast double click on this view.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/view/ComplainDialog$1");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        for (CommonComplainReasonEntity reason : reasons) {
            // Each button is inflated from the radiobutton layout and carries its reason entity as
            // its tag, which the click handler reads back.
            RadioButton radioButtonTemp = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.radiobutton, null);
            radioButtonTemp.setText(reason.getContent());
            radioButtonTemp.setTag(reason);
            radioButtonTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/plugin/common/view/ComplainDialog$2");
                    // Tapping a reason is itself the submit action; this view has no separate
                    // confirm step.
                    checkedReason = (CommonComplainReasonEntity) view.getTag();
                    StatServiceUtil.trackEventCompat("complain_dialog_click", "click", "confirm_button", source, (checkedReason == null ? 0 : checkedReason.getId()) + "");
                    if (checkedReason != null) {
                        Context context = getContext();
                        if (context != null) {
                            // The dialog's context may be the plugin activity itself or a theme
                            // wrapper around it, so both forms are checked before showing the
                            // progress dialog; any other context shows none.
                            if (context instanceof YmtPluginActivity) {
                                ((YmtPluginActivity) context).showProgressDialog();
                            } else if (context instanceof ContextThemeWrapper) {
                                if (((ContextThemeWrapper) context).getBaseContext() instanceof YmtPluginActivity) {
                                    ((YmtPluginActivity) ((ContextThemeWrapper) context).getBaseContext()).showProgressDialog();
                                }
                            }
                        }

                        int id = checkedReason.getId();
                        // The note is trimmed, and an empty note is still sent.
                        String info = infoEditText.getText().toString().trim();
                        // The request is tied to this radio button as its view.
                        API.fetchInView(new ComplainApi.CommonComplainRequest(complainType, subjectType, source, id, info, targetId), new APICallback() {
                            @Override
                            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                                Context context = ComplainDialog.this.getContext();
                                if (context != null) {
                                    if (context instanceof YmtPluginActivity) {
                                        ((YmtPluginActivity) context).dismissProgressDialog();
                                    } else if (context instanceof ContextThemeWrapper) {
                                        if (((ContextThemeWrapper) context).getBaseContext() instanceof YmtPluginActivity) {
                                            ((YmtPluginActivity) ((ContextThemeWrapper) context).getBaseContext()).dismissProgressDialog();
                                        }
                                    }
                                }

                                ComplainApi.CommonComplainResponse complainResponse = (ComplainApi.CommonComplainResponse) response;
                                // On a status error the progress dialog is hidden, but this dialog
                                // stays open and the tapped reason stays stored.
                                if (!complainResponse.isStatusError()) {
                                    ToastUtil.showInCenter("举报成功，我们会尽快处理！");
                                    ComplainDialog.this.dismiss();
                                }
                            }

                            @Override
                            public void failedResponse(int code, String error, Header[] headers) {
                                super.failedResponse(code, error, headers);
                                Context context = ComplainDialog.this.getContext();
                                if (context != null) {
                                    if (context instanceof YmtPluginActivity) {
                                        ((YmtPluginActivity) context).dismissProgressDialog();
                                    } else if (context instanceof ContextThemeWrapper) {
                                        if (((ContextThemeWrapper) context).getBaseContext() instanceof YmtPluginActivity) {
                                            ((YmtPluginActivity) ((ContextThemeWrapper) context).getBaseContext()).dismissProgressDialog();
                                        }
                                    }
                                }
                            }
                        }, radioButtonTemp);
                    } else {
                        ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.your_complaint_has_been_submitted));
                    }
                    // A second stats event for the same tap, labelled reason, sent after the
                    // request is issued.
                    StatServiceUtil.trackEventCompat("complain_dialog_click", "click", "reason", source, checkedReason.getId() + "");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Full-width params make each reason span the whole group.
            radioButtonTemp.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            radioGroup.addView(radioButtonTemp);
        }

        // Registered once here. Resetting on dismiss means a reopened dialog starts with no
        // checked reason and an empty note, while the radio buttons themselves are kept.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                infoEditText.setText("");
                checkedReason = null;
                radioGroup.clearCheck();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copies the current window attributes, then sets bottom gravity, full width and wrapped
        // height. The layout must be set before initComplainView looks up its children.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_complain, null);
        setContentView(view);

        initComplainView();
    }


    @Override
    public void show() {
        // On the first show, super.show triggers onCreate, so the view is built before the
        // visibility event goes out.
        super.show();
        RxEvents.getInstance().post("notify_popup_visible_changed", true);
    }
}
