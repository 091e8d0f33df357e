/*
 * A form screen where a buyer joins as a wholesale-market purchaser, collecting name, company,
 * stall position, annual purchase amount, one market and a set of main products. On creation it
 * fills the fields from the shared join-entity singleton, looking up the saved market and product
 * ids through DAOs obtained from ImplFactory. Market and product choices are made in other
 * activities launched with request codes 1 and 2, and their results replace the market and
 * productlist fields. On confirm, checkData validates the form in order, writes the values back
 * into the singleton, and then asks the hosting join activity to commit.
 */
package com.cyrotec.app.mass.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BusinessPurchaserJoinActivity;
import com.cyrotec.app.mass.activity.ChooseMarketActivity;
import com.cyrotec.app.mass.activity.ProvisionProductSelectorActivity;
import com.cyrotec.app.mass.apiEntity.BusinessPurchaserJoinEntity;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.dao.interfaces.IWholesaleMarketDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购入驻 批发集市
 */
public class BusinessPurchaserWholesaleMarketJoinFragment extends BaseFragment
        implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Inflated once in onCreate and returned by every onCreateView call, so the same view tree
     * lives for the whole fragment.
     */
    private View containerView;

    EditText et_user_name;
    EditText et_company_name;
    TextView tv_select_main_product;
    TextView tv_market_name;
    EditText et_stall_address_name;
    EditText et_annual_amount;
    Button btn_confirm;

    FlowLayout flow_layout_recommend_label;

    /**
     * Holds the Product objects from the latest selector result, while productlist holds their
     * ids; validation and the saved entity both use productlist.
     */
    ArrayList<Product> mainProductList = new ArrayList<>();

    private Activity act;
    /**
     * Replaced by the DAO lookup in initChangeView and by the chooser result in onActivityResult;
     * checkData reads its id when saving.
     */
    private WholesaleMarket market = new WholesaleMarket();
    List<Long> productlist = new ArrayList<Long>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is reused, so it is detached from its previous parent first; adding a view that
        // already has a parent to a new container throws IllegalStateException.
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        return this.containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // With a null root the layout's own root params are dropped, so match_parent params are
        // set explicitly on the next line.
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business_stall_in, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // initView must run first because initChangeView writes into the views it looks up.
        initView();
        initChangeView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the label area when no product label was added, for example on first entry with no
        // saved products.
        if (flow_layout_recommend_label.getChildCount() == 0) {
            flow_layout_recommend_label.setVisibility(View.GONE);
        } else {
            flow_layout_recommend_label.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        containerView.findViewById(R.id.provision_scrollview).setVisibility(View.VISIBLE);
        tv_market_name = (TextView) containerView.findViewById(R.id.tv_market_name);
        tv_market_name.setOnClickListener(this);
        tv_select_main_product = (TextView) containerView.findViewById(R.id.tv_select_main_product);
        tv_select_main_product.setOnClickListener(this);
        flow_layout_recommend_label = (FlowLayout) containerView.findViewById(R.id.flow_layout_recommend_label);

        et_user_name = (EditText) containerView.findViewById(R.id.et_user_name);
        et_company_name = (EditText) containerView.findViewById(R.id.et_company_name);
        et_stall_address_name = (EditText) containerView.findViewById(R.id.et_stall_address_name);
        et_annual_amount = (EditText) containerView.findViewById(R.id.et_annual_amount);
        // Prefills the logged-in user's name; initChangeView may then overwrite it with the saved
        // entity's username.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserName())) {
            et_user_name.setText(UserInfoManager.getInstance().getUserName());
        }
        // Only the company and stall fields get the focus listener that toggles the keyboard and
        // hint.
        et_company_name.setOnFocusChangeListener(this);
        et_stall_address_name.setOnFocusChangeListener(this);
        btn_confirm = (Button) containerView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

    }

    private void initChangeView() {
        // With no shared entity the fields keep what initView set.
        if (BusinessPurchaserJoinEntity.getInstance() == null) return;
        BusinessPurchaserJoinEntity CofrimBusinessPurchaserJoinEntity = BusinessPurchaserJoinEntity.getInstance();
        if (!TextUtils.isEmpty(CofrimBusinessPurchaserJoinEntity.getUsername())) {
            et_user_name.setText(CofrimBusinessPurchaserJoinEntity.getUsername());
        }

        if (!TextUtils.isEmpty(CofrimBusinessPurchaserJoinEntity.getAmount_purchase())) {
            et_annual_amount.setText(CofrimBusinessPurchaserJoinEntity.getAmount_purchase());
        }

        if (!TextUtils.isEmpty(CofrimBusinessPurchaserJoinEntity.getCompany())) {
            et_company_name.setText(CofrimBusinessPurchaserJoinEntity.getCompany());
        }

        if (!TextUtils.isEmpty(CofrimBusinessPurchaserJoinEntity.getStall_pos())) {
            et_stall_address_name.setText(CofrimBusinessPurchaserJoinEntity.getStall_pos());
        }
        // Saved ids are resolved one by one through the product DAO; an id whose product is
        // missing or unnamed stays in productlist but gets no label, which is why checkData also
        // requires a non-zero label count.
        if (CofrimBusinessPurchaserJoinEntity.getProvision_product_ids() != null && CofrimBusinessPurchaserJoinEntity.getProvision_product_ids().size() > 0) {

            flow_layout_recommend_label.removeAllViews();
            productlist = CofrimBusinessPurchaserJoinEntity.getProvision_product_ids();
            IProductDao productDao = ImplFactory.getImpl(IProductDao.class);
            for (Long id : productlist) {
                Product product = productDao.queryProductById(id);
                if (product != null && !TextUtils.isEmpty(product.getName())) {
                    RadioButton rb = (RadioButton) View.inflate(act, R.layout.view_news_label_radiobutton, null);
                    rb.setText(product.getName());
                    flow_layout_recommend_label.addView(rb);
                }
            }
        }

        // The saved market id is looked up, and the market name is shown only when the lookup
        // returns a named market.
        IWholesaleMarketDao wholesaleMarketDao = ImplFactory.getImpl(IWholesaleMarketDao.class);
        market = wholesaleMarketDao.queryMarketById(CofrimBusinessPurchaserJoinEntity.getMarket_id());

        if (market != null && !TextUtils.isEmpty(market.getName())) {
            tv_market_name.setText(market.getName());
        }
    }

    @Override
    public void initName4Stat() {
        // Fixed name used by the base fragment for statistics.
        className = "com.cyrotec.app.mass.fragment.BusinessPurchaserWholesaleMarketJoinFragment";
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracing library before handling it.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Commits only when validation passes and the host is the join activity; otherwise
                // the click has no further effect.
                if (checkData() && act instanceof BusinessPurchaserJoinActivity) {
                    ((BusinessPurchaserJoinActivity) act).commitJoinPurchaser();
                }
                break;
            case R.id.tv_market_name:
                StatServiceUtil.trackEventV4("business_stall_in_select_market");
                // Started through the activity, so the activity receives the result; request code
                // 1 matches the market branch of onActivityResult.
                act.startActivityForResult(ChooseMarketActivity.getIntent2Me(act, "1", true), 1);
                break;
            case R.id.tv_select_main_product:
                StatServiceUtil.trackEventV4("business_stall_in_select_product");
                // Request code 2 matches the product branch of onActivityResult.
                act.startActivityForResult(ProvisionProductSelectorActivity.getIntent2Me(act, "0", true, "", false, null, "stall_in"), 2);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a single toast. For example, the name
     * "A" trims to length 1 and fails the 2 to 10 rule before the market is checked. Form values
     * are written into the shared entity only when every check passes.
     */
    private boolean checkData() {
        boolean isChecked = false;
        if (TextUtils.isEmpty(et_user_name.getText().toString().trim())) {
            ToastUtil.show("请填写姓名");
        } else if (et_user_name.getText().toString().trim().length() > 10
                || et_user_name.getText().toString().trim().length() < 2) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.nick_name_error));
        } else if (TextUtils.isEmpty(tv_market_name.getText().toString().trim())) {
            ToastUtil.show("请选择批发市场");
        } else if (!TextUtils.isEmpty(et_stall_address_name.getText().toString().trim()) && StringUtil.isIllegal(et_stall_address_name.getText().toString().trim())) {
            ToastUtil.show("请输入正确档口位置");
        } else if (TextUtils.isEmpty(et_annual_amount.getText().toString().trim())) {
            ToastUtil.show("请填写采购金额");
        } else if (productlist == null || productlist.size() == 0 || flow_layout_recommend_label.getChildCount() == 0) {
            ToastUtil.show("请选择主营产品");
        } else {
            // The amount is stored trimmed, while company, username and stall position are stored
            // as typed.
            BusinessPurchaserJoinEntity.getInstance().setAmount_purchase(et_annual_amount.getText().toString().trim());
            BusinessPurchaserJoinEntity.getInstance().setCompany(et_company_name.getText().toString());
            BusinessPurchaserJoinEntity.getInstance().setMarket_id(market.getId());
            // The purchaser type is always 5 for this form.
            BusinessPurchaserJoinEntity.getInstance().setPurchaser_type(5);

            //将产品选择pb对象转成产品id集合
            List<Long> productids = new ArrayList<>();
            // Builds an id list from mainProductList, but the list left in the entity is
            // productlist, set by the call after it.
            for (Product product : mainProductList) {
                productids.add(product.getId());
            }
            BusinessPurchaserJoinEntity.getInstance().setProvision_product_ids(productids);
            BusinessPurchaserJoinEntity.getInstance().setProvision_product_ids(productlist);

            BusinessPurchaserJoinEntity.getInstance().setUsername(et_user_name.getText().toString());
            BusinessPurchaserJoinEntity.getInstance().setStall_pos(et_stall_address_name.getText().toString());
            isChecked = true;
        }
        return isChecked;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Shows the keyboard when a field gains focus and hides it when the field loses focus.
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        }
        EditText editText = (EditText) v;
        if (hasFocus) {
            // The hint is kept in the view tag on focus gain and restored from it on focus loss,
            // so the placeholder disappears while typing; restoring relies on a gain having come
            // first to set the tag.
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        } else {
            editText.setHint(editText.getTag().toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only result code 1 updates the market; any other code leaves the previous choice
                // in place.
                if (resultCode == 1) {
                    market = (WholesaleMarket) data.getSerializableExtra("selected_market");
                    if (market != null && !TextUtils.isEmpty(market.getName())) {
                        tv_market_name.setText(market.getName());
                    }
                }
                break;
            case 2:

                //获取选择产品
                if (resultCode == 1) {
                    // Both lists are cleared and productlist is refilled from the returned
                    // products, so three selected products yield three ids.
                    productlist.clear();
                    mainProductList.clear();
                    // The returned list replaces mainProductList, and its labels are rendered
                    // below.
                    mainProductList = (ArrayList) data.getSerializableExtra("products");
                    for (Product product : mainProductList) {
                        productlist.add(product.getId());
                    }


                    // Labels are rebuilt from scratch so earlier selections do not remain.
                    flow_layout_recommend_label.removeAllViews();
                    if (mainProductList != null && mainProductList.size() > 0) {
                        for (Product product : mainProductList) {
                            RadioButton rb = (RadioButton) View.inflate(act, R.layout.view_news_label_radiobutton, null);
                            // A button is inflated for each product but added only when the
                            // product has a name, so the label count can be lower than the id
                            // count.
                            if (product != null && !TextUtils.isEmpty(product.getName())) {
                                rb.setText(product.getName());
                                flow_layout_recommend_label.addView(rb);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
