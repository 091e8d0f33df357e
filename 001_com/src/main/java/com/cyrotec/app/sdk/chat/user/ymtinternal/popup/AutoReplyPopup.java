/*
 * Shows a full-screen bottom popup that lists auto-reply questions for one bizId and lets the user
 * pick one, delete one or add a new one. The constructor sizes the window to the real display
 * height, wires the backdrop and cancel button, and builds a RecyclerView whose nested adapter
 * keeps a back-reference to the popup. Callers construct the popup, call show(), then pass rows to
 * updateQuestions(), which may prepend the "新增问题" add row. Picking a question sends the bizId and
 * its text to OnPopupResultListener.onResult. The add row starts AddQuestionActivity instead. Both
 * paths close the popup.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.activity.AddQuestionActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.AutoReplyManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;

@NBSInstrumented
public class AutoReplyPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Row limit. updateQuestions prepends the add row only while fewer than this many questions
     * arrive, and the delete handler drops row 0 while this many rows still remain.
     */
    private static final int MAX_QUESTION_COUNT = 20;

    private final Activity activity;
    private final int bizId;
    private OnPopupResultListener resultListener;
    private AutoReplyPopupAdapter adapter;

    @SuppressLint("InflateParams")
    public AutoReplyPopup(Activity activity, int bizId) {
        // Width matches the parent and height is the full real display height. The final false
        // leaves the window unfocusable.
        super(View.inflate(activity, R.layout.dialog_auto_reply, null), ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(), false);
        this.activity = activity;
        this.bizId = bizId;

        // Clipping off lets the window extend past the screen edges, so the full display height
        // fits.
        setClippingEnabled(false);
        try {
            // Sets PopupWindow's private layout-in-screen flag by reflection. If the field is
            // missing or inaccessible, the exception is logged and construction continues without
            // it.
            Field mLayoutInScreenFiled = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreenFiled.setAccessible(true);
            mLayoutInScreenFiled.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/AutoReplyPopup");
            e.printStackTrace();
        }
        setOutsideTouchable(true);

        initViews(getContentView());
    }

    /**
     * Reads the real display metrics of the current foreground activity, which include the bottom
     * navigation bar area. The method is static because it runs inside the super(...) call, before
     * any field exists.
     */
    private static int getScreenHeight() {
        //考虑底部导航栏影响
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private void initViews(View view) {
        view.findViewById(R.id.rl_view_before).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.rv_question);
        recyclerView.setHasFixedSize(true);
        // With no item animator, the notifyDataSetChanged calls made on delete redraw the rows
        // without change animations.
        recyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the popup itself so that its click handlers can reach the activity
        // and the result listener, and can dismiss the popup.
        adapter = new AutoReplyPopupAdapter(activity, layoutManager, this, bizId);
        recyclerView.setAdapter(adapter);
    }

    public void setResultListener(OnPopupResultListener listener) {
        resultListener = listener;
    }

    public void show() {
        // Anchored to the decor view at the bottom. update() then applies the window settings to
        // the popup that is now showing.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        update();

        // The root view slides up from 500 px below its resting place to 0 over 400 ms, slowing as
        // it arrives.
        int toYDelta = 500;
        final Animation mAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, toYDelta,
                Animation.ABSOLUTE, 0);
        mAnimation.setDuration(400);
        mAnimation.setInterpolator(new DecelerateInterpolator());

        View contentView = getContentView();
        contentView.findViewById(R.id.rl_root).startAnimation(mAnimation);
    }

    /**
     * Precondition: questions must be non-null and mutable, because the add row is inserted into
     * the caller's own list. Example: 19 questions become 20 rows with "新增问题" at index 0, while 20
     * or more questions are shown as given with no add row.
     */
    public void updateQuestions(List<String> questions) {
        if (questions.size() < MAX_QUESTION_COUNT) {
            questions.add(0, "新增问题");
        }
        adapter.updateData(questions);
    }

    @Override
    public void onClick(View v) {
        // A click that XClickUtil reports as a fast repeat for this popup is dropped before the
        // NBS enter/exit pair, so the pair wraps only accepted clicks.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/AutoReplyPopup");
        int id = v.getId();
        // The backdrop outside the sheet and the cancel button both just close the popup.
        if (id == R.id.rl_view_before || id == R.id.btn_cancel) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds each string in dataItemList to an item_auto_reply row. When row 0 holds "新增问题" it
     * shows only the add layout. Every other row shows its text and a delete button.
     */
    @NBSInstrumented
    private static class AutoReplyPopupAdapter extends BaseRecyclerViewAdapter<RecyclerViewHolderUtil> {

        private final AutoReplyPopup popup;
        private final int bizId;

        public AutoReplyPopupAdapter(Context context, LinearLayoutManager mLayoutManager, AutoReplyPopup popup, int bizId) {
            super(context, mLayoutManager);
            this.popup = popup;
            this.bizId = bizId;
        }

        @Override
        public void configViewHolder(RecyclerViewHolderUtil holder, int position) {
            final String content = (String) dataItemList.get(position);
            LinearLayout addRootLayout = (LinearLayout) holder.getView(R.id.rl_item_add);
            TextView itemTextView = (TextView) holder.getView(R.id.tv_content);
            TextView deleteTextView = (TextView) holder.getView(R.id.tv_delete_item);

            // The add layout is chosen only when the row is at position 0 and its text matches, so
            // a stored question with the same text at another index renders as a normal row.
            if (position == 0 && content.equals("新增问题")) {
                addRootLayout.setVisibility(View.VISIBLE);
                itemTextView.setVisibility(View.GONE);
                deleteTextView.setVisibility(View.GONE);
            } else {
                addRootLayout.setVisibility(View.GONE);
                itemTextView.setVisibility(View.VISIBLE);
                deleteTextView.setVisibility(View.VISIBLE);

                itemTextView.setText(content);

                // Delete removes the question through AutoReplyManager, then removes the local row
                // at the bound position, then rebalances the add row. Example: 20 real questions
                // minus one leaves 19 rows, so "新增问题" goes back in at index 0. If 20 or more rows
                // remain, row 0 is removed instead. notifyDataSetChanged rebinds every row, so
                // each delete listener captures its new position.
                deleteTextView.setOnClickListener((v) -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    AutoReplyManager.getInstance().removeQuestion(content);
                    dataItemList.remove(position);
                    if (dataItemList.size() >= MAX_QUESTION_COUNT) {
                        dataItemList.remove(0);
                    } else {
                        if (!dataItemList.contains("新增问题")) {
                            dataItemList.add(0, "新增问题");
                        }
                    }
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                });
            }
        }

        @Override
        public RecyclerViewHolderUtil initViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_auto_reply, parent, false);
            // Forces full width and wrapped height regardless of the params from inflation.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RecyclerViewHolderUtil holder = new RecyclerViewHolderUtil(view);
            // One click listener is set per holder at creation. It reads the holder's current
            // adapter position at click time rather than a bound position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v,
                            "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/AutoReplyPopup$AutoReplyPopupAdapter$1");
                    String content = (String) dataItemList.get(holder.getAdapterPosition());
                    // The add row opens AddQuestionActivity for this bizId and closes the popup
                    // without notifying the listener.
                    if (content.equals("新增问题") && holder.getAdapterPosition() == 0) {
                        AddQuestionActivity.start(popup.activity, bizId);
                        popup.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Any other row reports bizId and its text to the listener when one is set.
                    // The popup closes either way.
                    if (popup.resultListener != null) {
                        popup.resultListener.onResult(bizId, content);
                    }
                    popup.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return holder;
        }
    }

    public interface OnPopupResultListener {
        void onResult(int bizId, String content);
    }

}
