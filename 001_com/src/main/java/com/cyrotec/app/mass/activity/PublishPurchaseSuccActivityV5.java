/*
 * Shows the page seen after a purchase request is published: share buttons, a button to the user's
 * purchase list and a paged list of recommended supplies. onCreate reads the ids and share data
 * from the intent built by getIntent2Me, wires the views and calls getRecommendList.
 * PublishPurchaseSuccActivityV5$2 handles the request's reply, and PublishPurchaseSuccActivityV5$1
 * handles taps on list rows. Both helper classes read and write the package-private fields
 * recommendList, start, the adapter and two views directly. Those fields are therefore state
 * shared across the three files.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.BuyerRecommendListAdapter;
import com.cyrotec.app.mass.api.MainPageApi;
import com.cyrotec.app.mass.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.manager.ShareManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布采购成功页
 *
 */
@PageName("发布成功|发布成功页面")
public class PublishPurchaseSuccActivityV5 extends YMTFragmentActivity implements
        View.OnClickListener {

    /**
     * Batch size sent with each recommendation request. The reply handler compares the returned
     * count with the same literal 20 when it decides whether to advance or reset the offset.
     */
    private static final int DEFAULT_SIZE = 20;
    private String product_id;
    private String breed_id;
    private String purchase_id;
    private String purchase_spec;
    private String purchase_share_img;
    private TextView app_header_text;
    /**
     * Package-private rather than private, so the reply handler can hide it after a short first
     * batch.
     */
    TextView tv_recommend_list_refresh;
    private TextView btn_manage_my_purchase, tv_share_to_wechat, tv_share_to_wechat_friends, tv_share_to_qq, tv_share_to_qzone;
    /**
     * Shown or hidden by the reply handler, but only for the batch fetched at offset 0.
     */
    RelativeLayout rl_publish_purchase_succ_recommend_header;
    private ExpandableHeightListView lv_recommended_supplies;
    /**
     * Built over recommendList itself, so the reply handler only has to change that list and call
     * notifyDataSetChanged.
     */
    BuyerRecommendListAdapter recommendSuppliesAdapter;
    List<SupplyRecommendEntity> recommendList = new ArrayList<SupplyRecommendEntity>();
    /**
     * Offset of the next batch to request. It starts at 0, is advanced or reset to 0 by the reply
     * handler, and is read by getRecommendList.
     */
    int start = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_success);

        //商品ID
        product_id = getIntent().getStringExtra("product_id");
        //品种ID
        breed_id = getIntent().getStringExtra("breed_id");
        //求购ID
        purchase_id = getIntent().getStringExtra("purchase_id");
        //求购描述
        purchase_spec = getIntent().getStringExtra("purchase_spec");
        //分享图片
        purchase_share_img = getIntent().getStringExtra("purchase_share_img");
        app_header_text = (TextView) findViewById(R.id.app_header_text);
        app_header_text.setText(YMTApp.getApp().getMutableString(R.string.public_successfully));
        btn_manage_my_purchase = (TextView) findViewById(R.id.btn_manage_my_purchase);
        btn_manage_my_purchase.setOnClickListener(this);

        tv_share_to_wechat = (TextView) findViewById(R.id.tv_share_to_wechat);
        tv_share_to_wechat.setOnClickListener(this);
        tv_share_to_wechat_friends = (TextView) findViewById(R.id.tv_share_to_wechat_friends);
        tv_share_to_wechat_friends.setOnClickListener(this);
        tv_share_to_qq = (TextView) findViewById(R.id.tv_share_to_qq);
        tv_share_to_qq.setOnClickListener(this);
        tv_share_to_qzone = (TextView) findViewById(R.id.tv_share_to_qzone);
        tv_share_to_qzone.setOnClickListener(this);

        tv_recommend_list_refresh = (TextView) findViewById(R.id.tv_recommend_list_refresh);
        tv_recommend_list_refresh.setOnClickListener(this);
        rl_publish_purchase_succ_recommend_header = (RelativeLayout) findViewById(R.id.rl_publish_purchase_succ_recommend_header);
        lv_recommended_supplies = (ExpandableHeightListView) findViewById(R.id.lv_recommended_supplies);

        // The adapter and the row-click listener both work on this same list instance, so the list
        // must not be reassigned, only cleared and refilled.
        recommendSuppliesAdapter = new BuyerRecommendListAdapter(PublishPurchaseSuccActivityV5.this, recommendList);
        lv_recommended_supplies.setAdapter(recommendSuppliesAdapter);
        lv_recommended_supplies.setOnItemClickListener(new PublishPurchaseSuccActivityV5$1(this));
        // Loads the first batch at once, while start is still 0.
        getRecommendList();
    }


    /**
     * Called from onCreate and from the refresh button; each call asks for DEFAULT_SIZE items
     * beginning at the current start. product_id and breed_id must be numeric strings, because
     * Long.parseLong throws NumberFormatException on null or non-numeric extras.
     */
    private void getRecommendList() {
        // Closed again in the reply handler's completedResponse.
        showProgressDialog();
        MainPageApi.BuyerSupplyRecommendRequest request = new MainPageApi.BuyerSupplyRecommendRequest(Long.parseLong(product_id), Long.parseLong(breed_id), start, DEFAULT_SIZE, 0, "");
        API.fetch(request, new PublishPurchaseSuccActivityV5$2(this));
    }


    /**
     * The extra keys here must match the getStringExtra keys in onCreate and share. All five
     * values travel as strings, and the two ids are parsed to long later.
     */
    public static Intent getIntent2Me(Context context, String product_id, String breed_id, String purchase_id, String purchase_spec, String purchase_share_img) {
        Intent intent = new Intent(context, PublishPurchaseSuccActivityV5.class);
        intent.putExtra("product_id", product_id);
        intent.putExtra("breed_id", breed_id);
        intent.putExtra("purchase_id", purchase_id);
        intent.putExtra("purchase_spec", purchase_spec);
        intent.putExtra("purchase_share_img", purchase_share_img);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracing library before dispatching on the view id.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_manage_my_purchase:
                StatServiceUtil.trackEventV5("publish_purchase_succ", "click", "my_purchase_list", "", "");
                startActivity(MyPurchaseListV5Activity.getIntent2Me(getApplicationContext()));
                break;
            case R.id.tv_recommend_list_refresh:
                StatServiceUtil.trackEventV5("publish_purchase_succ", "click", "change_batch_recommend", "", "");
                // Requests the batch at the offset the previous reply left in start, so repeated
                // taps step through the batches.
                getRecommendList();
                break;
            // Each share button logs its own event, then calls share with its own share-type code.
            case R.id.tv_share_to_wechat:
                StatServiceUtil.trackEventV5("publish_purchase_succ", "share", "wechat", "", "");
                share(3);
                break;
            case R.id.tv_share_to_wechat_friends:
                StatServiceUtil.trackEventV5("publish_purchase_succ", "share", "wechat_friends", "", "");
                share(4);
                break;
            case R.id.tv_share_to_qq:
                StatServiceUtil.trackEventV5("publish_purchase_succ", "share", "qq", "", "");
                share(1);
                break;
            case R.id.tv_share_to_qzone:
                StatServiceUtil.trackEventV5("publish_purchase_succ", "share", "qzone", "", "");
                share(2);
                break;
            default:
                break;
        }
    }

    /**
     * The title is the fixed title string plus the product name looked up by breed_id. When that
     * name is empty, the name looked up by product_id is used instead. The summary is the fixed
     * summary string plus purchase_spec.
     */
    private void share(int shareType) {
        String title = YMTApp.getApp().getMutableString(R.string.purchase_share_title);
        String summary = YMTApp.getApp().getMutableString(R.string.purchase_share_sum) + purchase_spec;
        String name = ImplFactory.getImpl(IProductDao.class).queryProductNameById(Long.parseLong(breed_id));
        if (!TextUtils.isEmpty(name)) {
            title = title + name;
        } else {
            title = title + ImplFactory.getImpl(IProductDao.class).queryProductNameById(Long.parseLong(product_id));
        }
        // Shares purchase_id with the built texts and the image extra, a fixed content-type code
        // of 12 and an empty last argument.
        ShareManager.shareByServer(this, shareType, 12, purchase_id, title, summary, purchase_share_img, "");
    }


    /**
     * Forwards every activity result to ShareManager, so a share flow started from this page can
     * receive its result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.handleActivityResult(requestCode, resultCode, data);
    }
}
