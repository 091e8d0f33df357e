/*
 * Shows one supplied product, loaded by the product id and provider id passed in the launching
 * intent, in one of two modes picked by the hasEditButton extra. onCreate binds views, reads the
 * extras, hides the header and right button, and calls initData; a good response goes to
 * onNetSucc, and any failure shows a toast and finishes the activity. In edit mode the right
 * button opens the edit screen, and returning from it calls initData again. Otherwise a purchaser
 * list fragment is added, pull-up events are passed to it, and the contact button opens a chat,
 * first sending the user through phone verification if no number is bound.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.adapter.ProductImageAdapter;
import com.cyrotec.app.mass.api.ProvisionApi;
import com.cyrotec.app.mass.apiEntity.FriendEntity;
import com.cyrotec.app.mass.apiEntity.UrlFileNameEntity;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.fragment.ProvisionPurchaserListFragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.view.NoScroll2GetChildChangePullToRefreshScrollView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

@PageName(value = "查看供货产品|供货产品详情页")
public class ProvisionProductInfoActivity extends YMTFragmentActivity {
    /**
     * Request code for the edit screen; onActivityResult reloads on this code whatever the result
     * code is.
     */
    public static final int REQUEST_CODE_AFTER_EDIT = 1;
    /**
     * Request code for phone verification; only RESULT_OK on this code continues to the chat.
     */
    private static final int REQUEST_CODE_VERIFY_PHONE = 2;
    /**
     * 是否可编辑
     */
    private boolean hasEditButton = false;
    /**
     * Holds the title once loaded; stays "" when the response carries no product name.
     */
    private String productName = "";
    private NoScroll2GetChildChangePullToRefreshScrollView sv_provision_product_info;
    private GridView gv_product_pics;
    private ImageView iv_product_no_pic;
    private TextView tv_product_description;
    private Button btn_right;
    private Button btn_contact_provider;
    private LinearLayout ll_product_purchaser;
    /**
     * product_id and provider_id come from the intent and default to 0 when the extras are absent.
     */
    int product_id;
    int provider_id;
    /**
     * Set from each response; 0 means there is no one to contact, so the contact button is hidden
     * and both chat paths show a failure toast instead.
     */
    int customer_id;
    String provider_name = "";
    /**
     * This same list instance is handed to the adapter and later refilled in place, so the adapter
     * reads the new contents after a notify.
     */
    private ArrayList<UrlFileNameEntity> product_imgs = new ArrayList<>();
    private ProductImageAdapter adapter;
    ProvisionPurchaserListFragment purchaserListFragment;
    /**
     * Pull-down does nothing; pull-up is forwarded only when the fragment exists and is attached,
     * and the fragment is only created in view mode.
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (purchaserListFragment != null && purchaserListFragment.isAdded()) {
                purchaserListFragment.onPullUpToRefresh();
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provision_product_detail);
        sv_provision_product_info = (NoScroll2GetChildChangePullToRefreshScrollView) findViewById(R.id.sv_provision_product_info);
        gv_product_pics = (GridView) findViewById(R.id.gv_product_pics);
        iv_product_no_pic = (ImageView) findViewById(R.id.iv_product_no_pic);
        tv_product_description = (TextView) findViewById(R.id.tv_product_description);
        btn_right = (Button) findViewById(R.id.btn_right);
        ll_product_purchaser = (LinearLayout) findViewById(R.id.ll_product_purchaser);
        btn_contact_provider = (Button) findViewById(R.id.btn_contact_provider);

        product_id = this.getIntent().getIntExtra("product_id", 0);
        provider_id = this.getIntent().getIntExtra("provider_id", 0);
        hasEditButton = this.getIntent().getBooleanExtra("hasEditButton", false);
        // A missing extra gives null, so it is reset to "" and the chat name fallback never
        // receives null.
        provider_name = this.getIntent().getStringExtra("provider_name");
        if (TextUtils.isEmpty(provider_name)) {
            provider_name = "";
        }

        // Both stay hidden until data arrives; onNetSucc shows the header and shows the right
        // button only in edit mode.
        findViewById(R.id.app_header_text).setVisibility(View.GONE);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        initData();
    }

    /**
     * Sends the detail request for the current ids; runs from onCreate and again after the edit
     * screen returns, and ignores the completion callback.
     */
    private void initData() {
        ProvisionApi.ProvisionProductDetailRequest request = new ProvisionApi.ProvisionProductDetailRequest(product_id, provider_id);
        API.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // A transport failure, an unexpected request type or a status error in the body
                // all end the same way: a toast and finish().
                if (request instanceof ProvisionApi.ProvisionProductDetailRequest && response.success) {
                    ProvisionApi.ProvisionProductDetailResponse requestT = (ProvisionApi.ProvisionProductDetailResponse) response.responseData;
                    if (!requestT.isStatusError()) {
                        onNetSucc(requestT);
                    } else {
                        ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_data_failure));
                        finish();
                    }
                } else {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_data_failure));
                    finish();
                }
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {

            }
        });
    }

    /**
     * Fills the screen from a successful response; called only from the initData callback.
     */
    final void onNetSucc(ProvisionApi.ProvisionProductDetailResponse response) {
        findViewById(R.id.app_header_text).setVisibility(View.VISIBLE);
        // A null name falls back to a default title string instead of showing an empty title.
        if (response.getProduct_name() != null) {
            productName = response.getProduct_name();
            setTitleText(productName);
        } else {
            setTitleText(YMTApp.getApp().getMutableString(R.string.product_page_default_title));
        }

        // Kept in a field because the contact click handler and onActivityResult both read it
        // later.
        customer_id = response.getCustomer_id();

        // Whitespace-only descriptions count as empty; for example "  " shows the no-description
        // text.
        if (!TextUtils.isEmpty(response.getProduct_description().trim())) {
            tv_product_description.setText(response.getProduct_description());
        } else {
            tv_product_description.setText(YMTApp.getApp().getMutableString(R.string.product_no_des));
        }
        // Edit mode: no pull gestures, an edit button, and no contact button or purchaser section.
        if (hasEditButton) {
            sv_provision_product_info.setMode(PullToRefreshBase.Mode.DISABLED);
            btn_right.setText(YMTApp.getApp().getMutableString(R.string.product_edit_product));
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    StatServiceUtil.trackEventV4("product_page_edit");
                    startActivityForResult(ProvisionProductEditActivity.getIntent2Me(ProvisionProductInfoActivity.this, product_id, provider_id), REQUEST_CODE_AFTER_EDIT);
                }
            });
            btn_right.setVisibility(View.VISIBLE);
            btn_contact_provider.setVisibility(View.GONE);
            ll_product_purchaser.setVisibility(View.GONE);
        } else {
            // View mode pulls only from the end, which the listener turns into a load-more call on
            // the fragment.
            sv_provision_product_info.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            sv_provision_product_info.setOnRefreshListener(onRefreshListener);
            purchaserListFragment = new ProvisionPurchaserListFragment();
            // Fragment arguments are built from the fixed value 17 plus the product and provider
            // ids.
            purchaserListFragment.setArguments(ProvisionPurchaserListFragment.getBundle2Me(17, product_id, provider_id));
            btn_right.setVisibility(View.GONE);
            // The button appears only when the response named a non-zero customer id.
            if (customer_id == 0) {
                btn_contact_provider.setVisibility(View.GONE);
            } else {
                btn_contact_provider.setVisibility(View.VISIBLE);
            }
            btn_contact_provider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    // Without a bound phone number the chat is postponed; verification returns
                    // through onActivityResult with REQUEST_CODE_VERIFY_PHONE.
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        startActivityForResult(SmsVerifyActivity.getIntent2Me(ProvisionProductInfoActivity.this, null), REQUEST_CODE_VERIFY_PHONE);
                    } else {
                        if (customer_id != 0) {
                            IFriendDao dao = ImplFactory.getImpl(IFriendDao.class);
                            // createDialog gives a conversation id, which is then used to look up
                            // the peer; an empty peer name falls back to provider_name and an
                            // empty icon url to "".
                            int conversation_id = dao.createDialog(customer_id, 0);
                            FriendEntity entity = dao.getFriend(conversation_id);
                            startActivity(NativeChatDetailActivity.getIntent2Me(ProvisionProductInfoActivity.this, conversation_id + "", TextUtils.isEmpty(entity.getPeer_name()) ? provider_name : entity.getPeer_name(),
                                    TextUtils.isEmpty(entity.getIcon_url()) ? "" : entity.getIcon_url(), "pro", product_id + ""));
                        } else {
                            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.message_create_dialog_fail_provider));
                        }
                    }
                }
            });
            ll_product_purchaser.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.rl_fragment_container, purchaserListFragment, "purchaserListFragment");
            // Allows the commit even if the activity state was already saved, since this runs from
            // an asynchronous network callback; such a commit can be lost on state restore.
            transaction.commitAllowingStateLoss();
        }

        // A null or empty image list shows the placeholder image and hides the grid.
        if (response.getProduct_images() == null || response.getProduct_images().size() == 0) {
            iv_product_no_pic.setVisibility(View.VISIBLE);
            gv_product_pics.setVisibility(View.GONE);
        } else {
            iv_product_no_pic.setVisibility(View.GONE);
            gv_product_pics.setVisibility(View.VISIBLE);
            product_imgs.clear();
            product_imgs.addAll(response.getProduct_images());
        }

        // The adapter is created on the first load only; later loads hand it the same refilled
        // list and notify it.
        if (adapter == null) {
            adapter = new ProductImageAdapter(this, product_imgs);
            gv_product_pics.setAdapter(adapter);
        } else {
            adapter.setNewData(product_imgs);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Public hook that ends the scroll view's refresh indicator; the null check covers calls made
     * before onCreate has bound the view.
     */
    public void onRefreshComplete() {
        if (sv_provision_product_info != null) {
            sv_provision_product_info.onRefreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are ignored for the edit request, so even a cancelled edit triggers a
        // reload.
        switch (requestCode) {
            case REQUEST_CODE_AFTER_EDIT:
                initData();
                break;
            case REQUEST_CODE_VERIFY_PHONE:
                // phone verified: open the chat with the provider
                if (resultCode == Activity.RESULT_OK) {
                    // Same chat opening as the click handler, except an empty peer name falls back
                    // to a fixed prefix followed by the entity's customer id, not to
                    // provider_name.
                    if (customer_id != 0) {
                        IFriendDao dao = ImplFactory.getImpl(IFriendDao.class);
                        int conversation_id = dao.createDialog(customer_id, 0);
                        FriendEntity entity = dao.getFriend(conversation_id);
                        startActivity(NativeChatDetailActivity.getIntent2Me(ProvisionProductInfoActivity.this, conversation_id
                                        + "",
                                TextUtils.isEmpty(entity.getPeer_name()) ? "用户" + entity.getCustomer_id() : entity.getPeer_name(),
                                TextUtils.isEmpty(entity.getIcon_url()) ? "" : entity.getIcon_url(), "pro", product_id + ""));
                    } else {
                        ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.message_create_dialog_fail_provider));
                    }
                }
                break;
        }
    }

    /**
     * Leaves out hasEditButton and provider_name, so the screen opens in view mode with an empty
     * provider name.
     */
    public static Intent getIntent2Me(Context ctx, int productId, int supplyId) {
        Intent intent = new Intent();
        intent.putExtra("product_id", productId);
        intent.putExtra("provider_id", supplyId);
        intent.setClass(ctx, ProvisionProductInfoActivity.class);
        return intent;
    }

    /**
     * Leaves out provider_name, which onCreate then turns into "".
     */
    public static Intent getIntent2Me(Context ctx, int productId, int supplyId, boolean hasEditButton) {
        Intent intent = new Intent();
        intent.putExtra("product_id", productId);
        intent.putExtra("provider_id", supplyId);
        intent.putExtra("hasEditButton", hasEditButton);
        intent.setClass(ctx, ProvisionProductInfoActivity.class);
        return intent;
    }


    /**
     * The fifth argument is stored under the provider_name extra, which becomes the chat name
     * fallback in the contact button handler.
     */
    public static Intent getIntent2Me(Context ctx, int productId, int supplyId, boolean hasEditButton, String productReadableName) {
        Intent intent = new Intent();
        intent.putExtra("product_id", productId);
        intent.putExtra("provider_id", supplyId);
        intent.putExtra("hasEditButton", hasEditButton);
        intent.putExtra("provider_name", productReadableName);
        intent.setClass(ctx, ProvisionProductInfoActivity.class);
        return intent;
    }
}
