/*
 * Settings screen for automatic replies, built on the MVP base. The presenter from createPresenter
 * loads reply items at creation and answers through the view callbacks here. showReplyItems fills
 * the AutoReplyAdapter and stores a state that decides what the action button does: state 1 saves
 * through enableReplyItems, and states 2 to 4 update through updateReplyItems. Other callbacks let
 * the presenter scroll or refresh the list, open a question popup, add an incoming preset question
 * and forward moves and deletions. Questions from the popup or from AddQuestionActivity are
 * written into the adapter at the position they carry.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.mvp.BaseActivity;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.AutoReplyAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.AutoReplySettingContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.AutoReplyManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.AutoReplyPopup;
import com.cyrotec.app.sdk.chat.user.ymtinternal.presenter.AutoReplySettingPresenter;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;
import java.util.Locale;

@NBSInstrumented
@Router(path = "auto_response_setting")
@PageID("auto_response_setting")
@PageName("自动回复设置页面")
public class AutoResponseSettingActivity extends BaseActivity<AutoReplySettingContract.View, AutoReplySettingContract.Presenter>
        implements AutoReplySettingContract.View, View.OnClickListener {

    private AutoReplyAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView actionButton;
    /**
     * Taken from the launching intent's "question" extra. When it is null or empty, showSavedItems
     * adds nothing.
     */
    private String presetQuestion;
    private RecyclerView recyclerView;
    /**
     * The last state passed to showReplyItems. It stays 0 until then, so a click does nothing and
     * back closes the page without asking.
     */
    private int state;
    /**
     * Created only by showErrorCode. While it is showing, back dismisses it instead of leaving.
     */
    private AutoReplyPopup popup;

    @Override
    protected int getLayoutId() {
        // Status bar styling is applied here, alongside returning the layout id.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.ymt_chat_status_bg_gray), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        return R.layout.ymt_chat_user_activity_auto_reply_setting;
    }

    @NonNull
    @Override
    protected AutoReplySettingContract.Presenter createPresenter() {
        // The presenter already holds this view when onCreate calls loadReplyItems.
        AutoReplySettingPresenter presenter = new AutoReplySettingPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Same bound-phone check as in AddQuestionActivity: finish does not end onCreate, so
        // loading still starts.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getBaseContext());
            finish();
        }
        setTitleText(getResources().getString(R.string.ymt_chat_touch_receive_setting));

        presetQuestion = getIntent().getStringExtra("question");

        actionButton = (TextView) findViewById(R.id.tv_submit);
        actionButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerView);
        // Removing the item animator turns off row change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        adapter = new AutoReplyAdapter(this, layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Default questions are set up before the presenter loads the items.
        AutoReplyManager.getInstance().initDefaultQuestions();
        mPresenter.loadReplyItems();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void showReplyItems(List<AutoReplyItem> items, int state) {
        if (adapter != null)
            adapter.setData(items);
        this.state = state;
        if (actionButton != null) {
            // States 2, 3 and 4 label the button as modify, and any other state labels it as save.
            // The button is made visible here.
            if (state == 2 || state == 3 || state == 4) {
                actionButton.setText("修改");
            } else
                actionButton.setText("保存");

            actionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/chat/user/activity/AutoResponseSettingActivity");
        // State 1 records a stat event, saves all adapter items and hides the keyboard. States 2
        // to 4 send the items together with the state. In any other state the click does nothing.
        if (state == 1) {
            StatServiceUtil.trackEventWithValidation("自动回复", "function", "保存");
            mPresenter.enableReplyItems(adapter.getItems());
            hideImm();
        } else if (state == 2 || state == 3 || state == 4) {
            mPresenter.updateReplyItems(adapter.getItems(), state);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed(View view) {

    }

    private void closePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open popup takes the back press first.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return;
        }
        // In state 1, a dialog warns that the page's changes will not be kept and asks before
        // leaving. Its cancel button only closes the dialog.
        if (state == 1) {
            YMTDialogUtil.createNormDialog(this
                    , "返回后将不保存当前页面的操作，是否返回", "", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            closePage();
                        }
                    })
                    .setTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                    .showHorizontalButton(true)
                    .show();
        } else {
            super.onBackPressed();
            closePage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void showLoading2() {
        final AutoResponseSettingActivity activity = this;
        // Posts the scroll to the main handler with a 200 ms delay instead of scrolling at once.
        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> activity.scrollToBottom(), 200);
    }

    private void scrollToBottom() {
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void hideLoading2() {
        // Redraws every row from the adapter's current data.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void showTotalCount(int totalCount) {
        // Jumps without animation to the position given as totalCount.
        if (layoutManager != null)
            layoutManager.scrollToPosition(totalCount);
    }

    @Override
    public void showErrorCode(int errorCode) {
        // Each call builds a new popup and replaces the stored reference. The popup gets the
        // current question list from AutoReplyManager.
        popup = new AutoReplyPopup(this, errorCode);
        popup.setResultListener(new AutoReplyPopup.OnPopupResultListener() {
            @Override
            public void onResult(int position, String content) {
                // An empty pick leaves the item unchanged.
                if (!TextUtils.isEmpty(content))
                    adapter.setQuestionAt(position, content);
            }
        });
        List<String> questions = AutoReplyManager.getInstance().getQuestions();
        popup.updateQuestions(questions);
        popup.show();
    }

    @Override
    public void showSavedItems(List<AutoReplyItem> result) {
        // Counts the existing preset items, those of type 6.
        int count = 0;
        for (AutoReplyItem item : result) {
            if (item.getItemType() == 6) {
                count++;
            }
        }

        // Nothing is added when no question came with the intent or when five preset items already
        // exist.
        if (TextUtils.isEmpty(presetQuestion) || count >= 5)
            return;
        // 插入新添加的预设问题
        AutoReplyItem item = new AutoReplyItem(6);
        item.setTitle(String.format(Locale.CHINA, "预设问题%d", 1));
        item.setStatus(1);
        item.setLimit(100);
        item.setQuestion(presetQuestion);
        // Inserts just before the existing type 6 items, which are taken to sit directly before
        // the last element. For [X, P1, P2, Y] with count 2, the index is 4 - 1 - 2 = 1, giving
        // [X, N, P1, P2, Y].
        result.add(result.size() - 1 - count, item);

        // Renumbers the presets after the new one. In the example, count becomes 3 and i starts at
        // 5 - 3 = 2, so P1 and P2 are retitled 2 and 3 while N keeps 1. i walks the list, and
        // index only counts titles.
        int i = result.size() - (++count);
        // 修改排序
        for (int index = 1; i < result.size() - 1; i++) {
            if (result.get(i).getItemType() == 6) {
                AutoReplyItem autoReplyItem = result.get(i);
                autoReplyItem.setTitle(String.format(Locale.CHINA, "预设问题%d", ++index));
            }
        }

        // If this brings the presets to five, the last element of the list is dropped. The list is
        // changed in place for the caller.
        if (count >= 5)
            result.remove(result.size() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches AddQuestionActivity.start. A missing position falls back to 0.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("key_position", 0);
            String question = data.getStringExtra("key_auto_reply_content");
            if (!TextUtils.isEmpty(question))
                adapter.setQuestionAt(position, question);
        }
    }

    @Override
    public void showMovedItems(List<AutoReplyItem> items, int toPosition) {
        // Moves and deletions reported to the view are passed straight back to the presenter.
        mPresenter.moveReplyItems(items, toPosition);
    }

    @Override
    public void showDeletedItems(List<AutoReplyItem> items) {
        mPresenter.deleteReplyItems(items);
    }
}
