/*
 * Lets the user edit a remark (alias) and a description for another user, then saves both to the
 * server. onCreate gets the peer uid and type from the intent extras or from a passed contacts
 * object, fills the two fields from intent extras, and then asks the server for the stored remark
 * and depiction, which replace the field text when the reply arrives. The "完成" button trims both
 * fields and sends a set-alias request. On success it posts an alias-change event, calls the
 * static finish listener, returns the values as the activity result and closes. The listener is
 * static, so it can be set before the activity exists, and onDestroy clears it.
 */
package com.cyrotec.app.mass.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.api.CommonApi;
import com.cyrotec.app.mass.user.api.UserCenterApi;
import com.cyrotec.app.mass.user.apiEntity.YmtContacts;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.mass.user.view.NumberLimitEditText;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.ChatEventAlias;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 备注和分组
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "李明", pageName = "用户-备注备注页面", pageSubtitle = "")
@Router(path = "remark_and_group")
public class RemarkAndGroupActivity extends UserAuthActivity {
    /**
     * Sent as the peer id in both server requests. It stays 0 when the peer_uid extra does not
     * parse and no contacts extra supplies a customer_id.
     */
    private long peerUid;   //对方uid（类型见peerType）
    /**
     * Parsed from the peer_type extra and set to 0 when that extra is missing or not numeric, so a
     * contacts-only launch always takes the customer_id branch of the phonebook lookup.
     */
    private int peerType;   //对方的uid类型（0时按customer_id匹配联系人）
    public NumberLimitEditText nameEdit;

    public NumberLimitEditText descriptionEdit;

    /**
     * Trimmed text of nameEdit. It is refreshed each time the discard check or the done button
     * reads the field, and it is sent as the new remark.
     */
    @Nullable
    private String alias;

    @Nullable
    private String description;

    /**
     * Static, so createPeerIntentWithListener can store it before any instance exists. Whichever
     * instance saves successfully calls onSuccess on it.
     */
    @Nullable
    private static IOnRemarkAndGroupFinished finishedListener;

    /**
     * Baseline for change detection. onCreate overwrites it with the alias extra, which may be
     * null, and a successful save sets it to the saved value.
     */
    @Nullable
    private String originalAlias = "";

    @Nullable
    private String originalDescription = "";

    private ImageView clearButton;
    private TextView rightButton;
    private YmtContacts contacts;

    /**
     * 判断当前用户是否有修改，如果有，则弹出确认框进行提示
     *
     * @return 是否有更改
     */
    private boolean showDiscardDialogIfChanged() {
        if (nameEdit != null) {
            alias = nameEdit.getText().toString().trim();
        }

        if (descriptionEdit != null) {
            description = descriptionEdit.getText().toString().trim();
        }
        // && binds tighter than ||, so a field is compared only when its baseline is non-null. For
        // example, originalAlias null, originalDescription "a" and a description field of "a "
        // (trimmed to "a") give false, and no dialog is shown.
        if (originalAlias != null && !originalAlias.equals(alias)
                || originalDescription != null && !originalDescription.equals(description)) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.str_edit_user_remark_changed_title))
                    .setMessage(getString(R.string.str_edit_user_remark_changed_content))
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Confirming discards the edits by closing without sending anything.
                            RemarkAndGroupActivity.this.finish();
                        }
                    }).create().show();
            // True means the dialog is now showing; the activity closes later only if the user
            // confirms.
            return true;
        }
        return false;
    }

    /**
     * Passes the contacts object as a Serializable extra. onCreate then uses its customer_id when
     * peer_uid is absent and skips the phonebook lookup. No peer_type is set, so peerType becomes
     * 0.
     */
    public static Intent createIntentForContacts(YmtContacts contacts) {
        Intent intent = YmtPluginActivity.newIntent(RemarkAndGroupActivity.class);
        intent.putExtra("contacts", contacts);
        return intent;
    }

    /**
     * 进入编辑备注页面
     *
     * @param peeruid  需要进入编辑备注页面联系人的uid
     * @param peerType 对方uid的类型
     */
    public static Intent createIntentForPeer(String peeruid, String peerType) {
        // With an empty alias no name is pre-filled from peer_name, so nameEdit falls back to the
        // alias extra. logEnterEvent false writes anchor_to_group as "0".
        return createPeerIntent(peeruid, peerType, "", false);
    }

    /**
     * @param peeruid       需要进入编辑备注页面联系人的uid
     * @param peerType      对方uid的类型
     * @param alias         联系人备注
     * @param logEnterEvent 写入anchor_to_group参数（1或0）
     */
    public static Intent createPeerIntent(String peeruid, String peerType, String alias, boolean logEnterEvent) {
        Intent intent = YmtPluginActivity.newIntent(RemarkAndGroupActivity.class);
        intent.putExtra("peer_uid", peeruid);
        intent.putExtra("peer_type", peerType);
        intent.putExtra("peer_name", alias);
        // Stored as the string "1" or "0", not as a boolean extra.
        intent.putExtra("anchor_to_group", logEnterEvent ? "1" : "0");
        return intent;
    }

    public static Intent createPeerIntentWithListener(String peeruid, String peerType, String alias, boolean logEnterEvent, @Nullable IOnRemarkAndGroupFinished finishedListener) {
        // Replaces any listener already stored, whichever instance it was set for, and is in place
        // before the returned intent is started.
        RemarkAndGroupActivity.finishedListener = finishedListener;
        return createPeerIntent(peeruid, peerType, alias, logEnterEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lets the gesture hook see every touch before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        /**设置状态栏*/
        StatusBarUtil.setColor(this,getResources().getColor(R.color.bar_bg),0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_edit_user_alias_v6_8);
        // Read first so the peer_uid fallback below can use its customer_id.
        if (getIntent().getSerializableExtra("contacts") != null) {
            contacts = (YmtContacts) getIntent().getSerializableExtra("contacts");
        }
        String peerUID = getIntent().getStringExtra("peer_uid");
        try {
            // A missing or non-numeric extra makes Long.parseLong throw; peerUid then comes from
            // the contacts extra's customer_id, or stays at 0 when there is none.
            peerUid = Long.parseLong(peerUID);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/activity/RemarkAndGroupActivity");
            if (contacts != null) {
                peerUid = contacts.customer_id;
            }
            e.printStackTrace();
        }
        String peerTypeStr = getIntent().getStringExtra("peer_type");
        try {
            // For example, "1" gives 1, while null or "abc" throws NumberFormatException and the
            // catch sets 0.
            peerType = Integer.parseInt(peerTypeStr);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/activity/RemarkAndGroupActivity");
            this.peerType = 0;
            e.printStackTrace();
        }

        setTitleText(getResources().getString(R.string.edit_contacts_remark));

        // Runs only when no contacts extra was given. For type 0 it takes the first sorted contact
        // whose customer_id equals peerUid. The non-zero check stops a peerUid left at 0 from
        // matching an entry that has no id.
        if (contacts == null) {
            ArrayList<YmtContacts> mPYSortedList = MyPhoneBookController.getInstance().getSortedContacts();
            if (peerType == 0) {
                if (mPYSortedList != null) {
                    for (YmtContacts entity : mPYSortedList) {
                        if (entity.customer_id == peerUid && entity.customer_id != 0L) {
                            contacts = entity;
                            break;
                        }
                    }
                }
            } else if (peerType == 1) {
                String peerSdkId = getIntent().getStringExtra("peer_uid");

                if (mPYSortedList != null) {
                    for (YmtContacts entity : mPYSortedList) {
                        if (!android.text.TextUtils.isEmpty(peerSdkId)) {
                            contacts = entity;
                            break;
                        }
                    }
                }
            }
        }

        nameEdit = findViewById(R.id.name_edit);

        descriptionEdit = findViewById(R.id.descriptionEdit);
        clearButton = findViewById(R.id.clear_button);

        // Baselines come from the alias and discription extras, the same keys the result intent
        // uses. A missing extra leaves null, which turns off that field's change check.
        originalAlias = getIntent().getStringExtra("alias");
        originalDescription = getIntent().getStringExtra("discription");

        //原有备注
        String originalName = getIntent().getStringExtra("peer_name");
        // peer_name wins when non-empty. For example, peer_name "" and alias "abc" make the field
        // show "abc".
        if (!TextUtils.isEmpty(originalName)) {
            nameEdit.setText(originalName);
        } else {
            nameEdit.setText(originalAlias);
        }
        descriptionEdit.setText(originalDescription);

        descriptionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that comes too soon after the last one, before any tracking runs.
                // The key is the listener's own hashCode.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/activity/RemarkAndGroupActivity$1");
                // This listener and the next one only record stat events; the field itself handles
                // the editing.
                StatServiceUtil.trackEvent("remark_and_group", "click", "edit_detail", "", "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        nameEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/activity/RemarkAndGroupActivity$2");
                //备注页：添加姓名
                StatServiceUtil.trackEvent("remark_and_group", "click", "edit_name", "", "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/activity/RemarkAndGroupActivity$3");
                // Clears only the name; the description keeps its text.
                nameEdit.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/activity/RemarkAndGroupActivity$4");
                // Closes at once, without the discard prompt.
                RemarkAndGroupActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        rightButton = getRightBtn();
        rightButton.setText("完成");
        rightButton.setTextColor(getResources().getColor(R.color.act_ymt_bottom_tabs_text));
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/activity/RemarkAndGroupActivity$5");

                // Re-read here so the request and the result carry exactly what is on screen when
                // the user taps.
                if (nameEdit != null) {
                    alias = nameEdit.getText().toString().trim();
                }

                if (descriptionEdit != null) {
                    description = descriptionEdit.getText().toString().trim();
                }

                // Both callbacks dismiss this dialog, on success and on failure.
                showProgressDialog();

                api.fetch(new UserCenterApi.SetAliasRequest(peerUid, alias, description), new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest request, IAPIResponse response) {
                        dismissProgressDialog();
                        // On a status error only the dialog has been dismissed, and the screen
                        // stays open with the user's edits.
                        if (!response.isStatusError()) {
                            // The event carries peerUid and the new alias for any subscriber of
                            // "edit_user_alias_change".
                            RxEvents.getInstance().post("edit_user_alias_change", new ChatEventAlias(peerUid, alias));
                            ToastUtil.show("已更新备注");
                            if (finishedListener != null) {
                                finishedListener.onSuccess();
                            }
                            // Baselines are updated to the saved values before finishing.
                            originalDescription = description;
                            originalAlias = alias;
                            Intent intent = new Intent();
                            // The result uses the same alias and discription keys that onCreate
                            // reads as baselines.
                            intent.putExtra("alias", alias);
                            intent.putExtra("discription", description);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            RemarkAndGroupActivity.this.finish();
                        }
                    }

                    @Override
                    public void failedResponse(int statuscode, String info, Header[] headers) {
                        super.failedResponse(statuscode, info, headers);
                        dismissProgressDialog();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Called after the fields are filled from the intent, so the server's values, which arrive
        // later, replace them.
        loadCollectStatus();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 获取收藏摊位信息
     */
    private void loadCollectStatus() {
        // A server remark replaces the name only when it is non-empty. The depiction is always
        // applied, so a null or empty depiction clears the description field. For example, remark
        // "" and depiction null keep the pre-filled name and empty the description.
        showProgressDialog();

        api.fetch(new CommonApi.CheckCollectSupplyShopRequest(peerUid, null), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                // The cast relies on the response type that matches CheckCollectSupplyShopRequest.
                CommonApi.CheckCollectSupplyShopResponse mResponse = (CommonApi.CheckCollectSupplyShopResponse) response;
                if (mResponse.result != null) {

                    if (!TextUtils.isEmpty(mResponse.result.remark)) {
                        nameEdit.setText(mResponse.result.remark);
                    }

                    descriptionEdit.setText(mResponse.result.depiction);
                }
            }

            @Override
            public void failedResponse(int statuscode, String info, Header[] headers) {
                super.failedResponse(statuscode, info, headers);
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the static reference so it is not kept after this screen is destroyed.
        finishedListener = null;
        super.onDestroy();
    }


    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        // The back key finishes at once, bypassing the discard dialog; the key is still passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback for screens that launch through createPeerIntentWithListener; this class calls only
     * onSuccess.
     */
    public interface IOnRemarkAndGroupFinished {
        void onCancel();

        void onSuccess();
    }
}
