/*
 * A bottom panel that lists recommended contacts and lets the user follow the chosen ones in a
 * single request. getData fetches the list, fills the adapter and slides the panel up. The adapter
 * reports selection changes through onSelected, which recounts the follow button label. The follow
 * button runs followSelectedContacts, which sends the ids and slides the panel down on success. An
 * entry counts as chosen when its checked field is 0, and the host context must be a
 * YmtPluginActivity because it is cast to show and dismiss the progress dialog.
 */
package com.cyrotec.app.plugin.common.view;

import com.cyrotec.app.plugin.common.R;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.AddContactAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.PhoneBookUserEntity;
import com.cyrotec.app.plugin.common.interfaces.OnContactSelectListener;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.FeedbackViewManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 添加好友列表
 */

public class AddContactView extends LinearLayout implements OnContactSelectListener {
    private Button followAllButton;
    private ImageView closeView;
    private RecyclerView contactList;

    /**
     * Refilled in place by getData and passed to the adapter; onSelected and
     * followSelectedContacts read each entry's checked flag from it.
     */
    private List<PhoneBookUserEntity> contacts = new ArrayList<>();
    private AddContactAdapter adapter;
    /**
     * Compared with "find_fragment" whenever the panel hides; on a match, the feedback view is
     * restarted on the current activity.
     */
    private String source = "";

    /**
     * Held while a batch follow is in flight and cleared by that request's callback.
     */
    @Nullable
    private Subscription subscription;
    /**
     * Both animations are created on first use and then reused. The show animation slides the
     * panel in from one screen height below its place, and the hide animation slides it back down.
     */
    @Nullable
    private Animation showAnimation;
    @Nullable
    private Animation hideAnimation;

    /**
     * Set once getData shows a non-empty list; nothing here resets it.
     */
    private boolean hasShown = false;

    public AddContactView(Context context) {
        super(context);
        initViews();
    }

    public AddContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Collects the ids of chosen entries that have a non-zero customer_id. With none, it returns
     * before any request or dialog. Example: checked 0, 0, 1 with ids 5, 0, 9 sends only [5].
     */
    private void followSelectedContacts() {
        List<Long> customerIds = new ArrayList<>();

        if (contacts != null && contacts.size() > 0) {
            for (PhoneBookUserEntity phoneBookUserEntity : contacts) {
                long customerId = phoneBookUserEntity.customer_id;
                if (customerId != 0 && phoneBookUserEntity.checked == 0) {
                    customerIds.add(customerId);
                }
            }
        }
        if (customerIds.size() == 0) {
            return;
        }

        // Sends one batch request and keeps its Subscription; the progress dialog is shown only
        // after this call returns.
        subscription = PluginWorkHelper.batchAddUsersInPhoneBook(customerIds,"","", new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(Boolean isSucceed) {

                // Releases the request before touching the UI. If unsubscribing throws, the error
                // is logged and subscription stays set.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    try {
                        subscription.unsubscribe();
                        subscription = null;
                    } catch (Throwable throwable) {
                        LocalLog.log(throwable, "com/cyrotec/app/plugin/common/view/AddContactView$5");
                    }
                }

                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        // runOnUiThread makes the dialog and view changes happen on the main
                        // thread; preRunMethod and sufRunMethod bracket the body for
                        // instrumentation.
                        NBSRunnableInstrumentation.preRunMethod(this);
                        ((YmtPluginActivity) getContext()).dismissProgressDialog();

                        // On failure, only the dialog is dismissed and the panel stays open.
                        if(isSucceed){
                            // The count is the number of ids sent, not the list size.
                            ToastUtil.showInCenter("成功关注" + customerIds.size() + "田友");

                            if (hideAnimation == null) {
                                hideAnimation = new TranslateAnimation(0, 0, 0,
                                        DisplayUtil.getScreenHeight());
                            }
                            // The same 500 ms slide-down used by the close button.
                            hideAnimation.setDuration(500);
                            setAnimation(hideAnimation);
                            hideAnimation.startNow();
                            setVisibility(GONE);

                            if ("find_fragment".equals(source)) {
                                FeedbackViewManager.getInstance().onStart(BaseYMTApp.getInstance().getCurrentActivity());
                            }
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        },"add_contact_view","");


        ((YmtPluginActivity)getContext()).showProgressDialog();
    }

    /**
     * Inflates the layout into this view and wires the close, follow-all and root click handlers.
     * It also sets up the list with an adapter that reports selections back to this view. The
     * panel starts hidden.
     */
    private void initViews() {

        View.inflate(getContext(), R.layout.view_add_contact, this);

        closeView = (ImageView) findViewById(R.id.iv_close);
        contactList = (RecyclerView) findViewById(R.id.rv_contact_list);
        followAllButton = (Button) findViewById(R.id.btn_follow_all);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast double taps are filtered, keyed by this listener's hashCode, since inside
                // the anonymous class hashCode() resolves to the listener.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/AddContactView$1");

                if ("find_fragment".equals(source)) {
                    FeedbackViewManager.getInstance().onStart(BaseYMTApp.getInstance().getCurrentActivity());
                }

                // Moves the panel down by one screen height over 500 ms, then hides it.
                if (hideAnimation == null) {
                    hideAnimation = new TranslateAnimation(0, 0, 0,
                            DisplayUtil.getScreenHeight());
                }
                hideAnimation.setDuration(500);
                setAnimation(hideAnimation);
                hideAnimation.startNow();
                setVisibility(GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        contactList.setLayoutManager(manager);
        contactList.setItemAnimator(new DefaultItemAnimator());
        adapter = new AddContactAdapter(getContext(), manager);
        contactList.setAdapter(adapter);
        // This view receives onSelected callbacks from the adapter.
        adapter.setOnContactSelectListener(this);

        followAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/AddContactView$2");
                followSelectedContacts();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Hidden until getData has a list to show.
        setVisibility(GONE);
        // Only logs the tap, so touches on the panel itself are consumed here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { // 防止视图穿透
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/AddContactView$3");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Does nothing unless a phone number is bound. On a response, it closes any progress dialog
     * and stops on a null, error or empty result, leaving the panel as it was. Otherwise it
     * replaces the contacts, puts the total count on the button, closes the feedback view and
     * slides the panel in.
     */
    public void getData() {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return;
        }

        APIFactory.getApiInstance(this).fetch(new UserInfoApi.DailyRecommendUserListRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                DialogHelper.dismissProgressDialog();
                // The cast runs before the null check; casting null is legal in Java, so a null
                // response still reaches the return below.
                final UserInfoApi.DailyRecommendUserListResponse dailyRecommendUserListResponse = (UserInfoApi.DailyRecommendUserListResponse) response;
                if (response == null || response.isStatusError()) {
                    return;
                }

                if (dailyRecommendUserListResponse.getResult() == null || dailyRecommendUserListResponse.getResult().size() <= 0) {
                    return;
                }

                // Cleared only after the result is known to be non-empty, so a failed refresh
                // keeps the previous list.
                contacts.clear();
                ArrayList<PhoneBookUserEntity> list = dailyRecommendUserListResponse.getResult();
                if (list != null && list.size() > 0) {
                    contacts.addAll(list);
                }
                adapter.updateData(contacts);
                followAllButton.setText("关注全部(" + contacts.size() + ")");


                // Closes the feedback view while this panel is shown; hiding the panel with source
                // "find_fragment" restarts it.
                FeedbackViewManager.getInstance().close();

                if (showAnimation == null) {
                    showAnimation = new TranslateAnimation(0, 0,
                            DisplayUtil.getScreenHeight(),
                            0);
                }
                showAnimation.setDuration(500);
                setAnimation(showAnimation);
                showAnimation.startNow();
                setVisibility(VISIBLE);
                hasShown = true;

            }
        });
    }

    /**
     * True once a list has been shown, even if the panel was closed later.
     */
    public boolean isHasShow() {
        return hasShown;
    }

    @Override
    public void onSelected() {
        // Recounts the entries with checked equal to 0 after each selection change. Example: with
        // 5 contacts of which 2 have a non-zero checked, the label shows 3; at 0, the label shows
        // 0 and a toast asks for at least one.
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        int num = 0;
        for (PhoneBookUserEntity phoneBookUserEntity : contacts) {
            if (phoneBookUserEntity.checked == 0) {
                num++;
            }
        }
        followAllButton.setText("关注全部(" + num + ")");

        if (num == 0) {
            ToastUtil.showInCenter("请至少选择1个田友");
        }
    }

    /**
     * Set before the panel hides; it decides whether the feedback view restarts.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
