/*
 * Activity for a mall market list page. It shows a vertical list of mall cards supplied by a
 * MallListDataStore, plus an optional floating image that jumps to a target URL when tapped.
 * onCreate and makeData each build a join point and hand a closure to EventHandler.onPageEvent;
 * the closure's run calls onCreateAdvice or loadDataAdvice, which do the real work. The store
 * calls back through onRequest, onSuspendedChanged and onMallCardsChanged, and onDestroy detaches
 * it. Those callbacks use the views set in initViews, so initViews must run before them.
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
import com.cyrotec.app.mass.mall.api.MallApi;
import com.cyrotec.app.mass.mall.apiEntity.MallSuspendedEntity;
import com.cyrotec.app.mass.mall.manager.MallListDataStore;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("\u5546\u57ce\u884c\u60c5\u805a\u5408\u9875|\u884c\u60c5\u5185\u53c2\u5217\u8868")
@PageID("page_mall_market_together")
public class MallMarketTogetherActivity extends YMTMallActivity implements MallListDataStore.IMallListView {

    /**
     * Descriptors of the onCreate and makeData executions, built once in the static initializer.
     */
    private static JoinPoint.StaticPart onCreatePart = null;
    private static JoinPoint.StaticPart makeDataPart = null;

    private RecyclerView recyclerView;
    /**
     * Created in loadDataAdvice and set back to null in onDestroy after detachView, so it is null
     * before the first load and after destruction.
     */
    private MallListDataStore listStore;
    private YmtCommonRecyclerAdapter adapter;
    private ImageView suspendedImage;

    static {
        initJoinPoints();
    }

    // Join point descriptors used by the woven page-event advice.
    private static void initJoinPoints() {
        Factory factory = new Factory("MallMarketTogetherActivity.java", MallMarketTogetherActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.mall.activity.MallMarketTogetherActivity",
                "android.os.Bundle", "bundle", "", "void"), 38);
        makeDataPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "makeData", "com.cyrotec.app.mass.mall.activity.MallMarketTogetherActivity",
                "", "", "", "void"), 54);
    }

    /**
     * Real onCreate body. It reaches the superclass onCreate through superOnCreate, since a static
     * method cannot use super, then inflates the mall layout.
     */
    static final void onCreateAdvice(MallMarketTogetherActivity activity, Bundle bundle, JoinPoint joinPoint) {
        activity.superOnCreate(bundle);
        activity.setContentView(R.layout.activity_mall_main);
    }

    @Override
    public void onCreate(Bundle bundle) {
        JoinPoint joinPoint = Factory.makeJP(onCreatePart, this, this, bundle);
        EventHandler handler = EventHandler.aspectOf();
        // Slot order must match what OnCreateClosure.run reads: activity, bundle, join point.
        Object[] state = {this, bundle, joinPoint};
        handler.onPageEvent(new MallMarketTogetherActivity$OnCreateClosure(state)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Looks up the floating image for onSuspendedChanged and sets up the list. One
     * LinearLayoutManager is shared by the RecyclerView and the common adapter.
     */
    protected void initViews() {
        suspendedImage = (ImageView) findViewById(R.id.iv_mall_suspended);
        recyclerView = (RecyclerView) findViewById(R.id.rv_mall_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(), linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Real makeData body. It sets the title, creates a data store with this activity as its view,
     * and sends it refresh_data; each call builds a fresh store.
     */
    static final void loadDataAdvice(MallMarketTogetherActivity activity, JoinPoint joinPoint) {
        activity.setTitleText(activity.getString(R.string.hq_store));
        activity.listStore = new MallListDataStore(activity);
        activity.listStore.onEvent("refresh_data");
    }

    protected void makeData() {
        JoinPoint joinPoint = Factory.makeJP(makeDataPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        // Slot order must match what LoadDataClosure.run reads: activity, join point.
        Object[] state = {this, joinPoint};
        handler.onPageEvent(new MallMarketTogetherActivity$LoadDataClosure(state)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a page destroyed before makeData created the store.
        if (listStore != null) {
            listStore.detachView();
            listStore = null;
        }
    }

    @Override
    public IAPIRequest<MallApi.MallListResponse> onRequest() {
        // Supplies the request the data store runs; each call returns a new
        // MallTogetherListRequest.
        return new MallApi.MallTogetherListRequest();
    }

    @Override
    public void onSuspendedChanged(MallSuspendedEntity entity) {
        // A null entity or empty image URL hides the floating image and returns early. Otherwise
        // the image is shown, loaded from entity.image, and given a listener bound to this entity.
        if (entity == null || TextUtils.isEmpty(entity.image)) {
            suspendedImage.setVisibility(View.GONE);
            return;
        } else {
            suspendedImage.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(entity.image, suspendedImage);
        suspendedImage.setOnClickListener(MallMarketTogetherActivity$SuspendedClickListener.create(entity));
    }

    // Click action of the suspended image.
    static void onSuspendedClick(MallSuspendedEntity entity, View view) {
        // Reached through the suspended listener's closure chain; opens the entity's target_url.
        PluginWorkHelper.jump(entity.target_url);
    }

    @Override
    public void onMallCardsChanged(List<? extends YmtCommonRecyclerAdapter.IViewItem> mallCarItems) {
        // Replaces the list contents with the cards the data store delivers.
        adapter.updateData(mallCarItems);
    }

    /**
     * Lets the static onCreateAdvice reach Activity.onCreate on this instance.
     */
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
