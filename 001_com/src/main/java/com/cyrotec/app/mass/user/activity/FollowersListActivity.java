/*
 * Shows a fixed list of followers handed in through the launch intent, with no network fetch.
 * createIntent stores a NewsInteractEntity as a serializable extra, and onCreate reads it back.
 * initView then either closes the page when the entity has no customers, or builds a vertical
 * RecyclerView whose adapter gets the entity's icon, desc and customer list.
 */
package com.cyrotec.app.mass.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.adapter.FollowerListAdapter;
import com.cyrotec.app.mass.user.apiEntity.NewsInteractEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.Date;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "李明", pageName = "用户-关注我的人", pageSubtitle = "")
public class FollowersListActivity extends UserAuthActivity {

    RecyclerView recyclerView;
    FollowerListAdapter adapter;
    NewsInteractEntity interactEntity; //关注我的人
    /**
     * Extra key written by createIntent and read in onCreate; both must use this same key.
     */
    public static String EXTRA_INTERACT_ENTITY = "news_interact";

    public static Intent createIntent(NewsInteractEntity newsInteractEntity){
        Intent intent = YmtPluginActivity.newIntent(FollowersListActivity.class);
        Bundle bundle = new Bundle();
        // The entity is stored as Serializable, so it and everything it holds must be
        // serializable.
        bundle.putSerializable(EXTRA_INTERACT_ENTITY, newsInteractEntity);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers_list);

        // Null when the page was started without this extra; initView handles that case.
        interactEntity = (NewsInteractEntity) getIntent().getSerializableExtra(EXTRA_INTERACT_ENTITY);

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        // A missing entity, a null customer list or an empty one closes the page at once; the
        // return keeps the views below from being set up.
        if(interactEntity == null || interactEntity.customers == null || interactEntity.customers.size() == 0){
            finish();
            return;
        }

        // The title is the customer count, e.g. 3 customers gives 3人关注.
        setTitleText(interactEntity.customers.size() + "人关注");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter also receives the layout manager, the icon and the desc, and is attached
        // before it gets any rows.
        adapter = new FollowerListAdapter(this, layoutManager, interactEntity.icon, interactEntity.desc);
        recyclerView.setAdapter(adapter);
        // Rows come only from the entity's customers list passed in the intent.
        adapter.updateData(interactEntity.customers);

        Date nowDate = new Date();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides below only wrap the super call in instrumentation begin and end
     * hooks.
     */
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
}
