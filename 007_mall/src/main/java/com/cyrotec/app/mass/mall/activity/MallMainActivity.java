/*
 * Mall home screen: a RecyclerView of cards plus a floating image, both fed through the
 * MallListDataStore.IMallListView callbacks this activity implements. onCreate and makeData do not
 * run their bodies directly; each wraps its body in a closure and hands it to
 * EventHandler.onPageEvent, so setup and loading happen only when that advice runs the closure.
 * initViews builds the list, decorations and title bar. makeData's body creates the store and
 * sends it refresh_data, and onDestroy detaches and drops it. Click handling lives in the two
 * Lambda listener classes, which call back into the static open helpers here.
 */
package com.cyrotec.app.mass.mall.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.mass.mall.YMTMallActivity;
import com.cyrotec.app.mass.mall.adapter.MallMainItemDecoration;
import com.cyrotec.app.mass.mall.api.MallApi;
import com.cyrotec.app.mass.mall.apiEntity.MallSuspendedEntity;
import com.cyrotec.app.mass.mall.manager.MallListDataStore;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 商城主界面
 */
@PageName("商城首页|商城首页")
@PageID("page_mall_main")
public class MallMainActivity extends YMTMallActivity implements MallListDataStore.IMallListView {
    //AspectJ
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    /**
     * Describes makeData's execution; built once in initJoinPoints and shared by all instances.
     */
    private static JoinPoint.StaticPart makeDataStaticPart = null;
    private RecyclerView recyclerView;
    /**
     * Created in loadDataAdvice and cleared in onDestroy, so it is null before makeData's body
     * runs and after destruction.
     */
    private MallListDataStore dataStore;
    private ImageView suspendedImage;
    /**
     * Set in initViews; onMallCardsChanged fails with a null pointer if called before that.
     */
    private YmtCommonRecyclerAdapter adapter;

    static {
        // Runs once at class load so both static parts exist before any instance builds a join
        // point.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MallMainActivity.java", MallMainActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.mall.activity.MallMainActivity",
                "android.os.Bundle", "bundle", "", "void"), 40);
        makeDataStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "makeData", "com.cyrotec.app.mass.mall.activity.MallMainActivity", "", "", "",
                "void"), 68);
    }

    // Body of onCreate, run through EventHandler's page event advice
    static final void onCreateAdvice(MallMainActivity activity, Bundle bundle, JoinPoint joinPoint) {
        // A static method cannot call super, so callSuperOnCreate does it; the layout is set only
        // after Activity.onCreate has run.
        activity.callSuperOnCreate(bundle);
        activity.setContentView(R.layout.activity_mall_main);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Join point records this activity and the Bundle; the closure holds the same values so
        // the advice can run the real body.
        JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, bundle);
        EventHandler.aspectOf().onPageEvent(new MallMainActivity$AjcClosure1(new Object[]{this, bundle, joinPoint})
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void initViews() {
        suspendedImage = (ImageView) findViewById(R.id.iv_mall_suspended);
        recyclerView = (RecyclerView) findViewById(R.id.rv_mall_list);
        // The adapter is given the same layout manager the RecyclerView uses.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(), layoutManager);
        recyclerView.setAdapter(adapter);

        // Spacing decoration of px_18 pixels that skips the first item, followed by a divider
        // decoration.
        int px18 = getResources().getDimensionPixelSize(R.dimen.px_18);
        MallMainItemDecoration decoration = new MallMainItemDecoration(px18);
        decoration.setIncludeFirst(false);
        recyclerView.addItemDecoration(decoration);
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), 1);
        recyclerView.addItemDecoration(decor);

        setTitleText(getString(R.string.store));
        getRightBtn().setText(R.string.my_privilege);
        // One shared stateless listener; its click reaches openMyPrivileges only after both
        // EventHandler layers run their closures.
        getRightBtn().setOnClickListener(MallMainActivity$$Lambda$1.getInstance());
    }

    /**
     * Reached from MallMainActivity$$Lambda$1.onClickAdvice; the view argument is not read.
     */
    static void openMyPrivileges(View view) {
        PluginWorkHelper.goWeex("my_privileges");
    }

    // Body of makeData, run through EventHandler's page event advice
    static final void loadDataAdvice(MallMainActivity activity, JoinPoint joinPoint) {
        // Each run of makeData's body builds a new store, replacing any earlier one, and then
        // sends it the refresh_data event.
        activity.dataStore = new MallListDataStore(activity);
        activity.dataStore.onEvent("refresh_data");
    }

    @Override
    protected void makeData() {
        // No arguments are recorded because makeData takes none.
        JoinPoint joinPoint = Factory.makeJP(makeDataStaticPart, this, this);
        EventHandler.aspectOf().onPageEvent(new MallMainActivity$AjcClosure3(new Object[]{this, joinPoint})
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before makeData's body ran; clearing the field keeps
        // this class from using a detached store.
        if (dataStore != null) {
            dataStore.detachView();
            dataStore = null;
        }
    }

    @Override
    public IAPIRequest<MallApi.MallListResponse> onRequest() {
        // Returns a new request object on every call.
        return new MallApi.MallMainRequest();
    }

    @Override
    public void onSuspendedChanged(MallSuspendedEntity entity) {
        // A null entity or an empty image string hides the floating image; for example an entity
        // with image "" gives GONE. Needs initViews to have set suspendedImage.
        if (entity == null || TextUtils.isEmpty(entity.image)) {
            suspendedImage.setVisibility(View.GONE);
        } else {
            suspendedImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(entity.image, suspendedImage);
            // The listener is rebound on every change, so a click follows the latest entity's
            // target_url.
            suspendedImage.setOnClickListener(MallMainActivity$$Lambda$2.forEntity(entity));
        }
    }

    /**
     * Reached from MallMainActivity$$Lambda$2.onClickAdvice; the view argument is not read.
     */
    static void openSuspendedTarget(MallSuspendedEntity entity, View view) {
        PluginWorkHelper.jump(entity.target_url);
    }

    @Override
    public void onMallCardsChanged(List<? extends YmtCommonRecyclerAdapter.IViewItem> cards) {
        // Hands the card list straight to the adapter created in initViews.
        adapter.updateData(cards);
    }

    /**
     * Lets the static onCreateAdvice reach the parent onCreate through super.
     */
    private void callSuperOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
