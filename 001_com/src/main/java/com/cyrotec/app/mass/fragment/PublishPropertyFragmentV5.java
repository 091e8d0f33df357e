/*
 * Builds the supply-publishing form: product or breed name, location, extra notes and a growing
 * list of PublishPropertyViewV5 property rows. Product and location are picked in other screens
 * started with startActivityForResult, and onActivityResult writes the picks into
 * publishRequestEntity and the labels. Property data sits in the PublishProductEntity singleton. A
 * local INTENT_PRODUCT_PROPERTY_DONE broadcast makes the fragment refresh units and reset the rows
 * when the current product has no property list. confirm() gathers every row into
 * publishRequestEntity.supply_items, and onCreate requires the host to be an EditSupplyActivityV5.
 */
package com.cyrotec.app.mass.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.ChooseLocationActivity;
import com.cyrotec.app.mass.activity.EditSupplyActivityV5;
import com.cyrotec.app.mass.activity.PublishSupplyActivityV5;
import com.cyrotec.app.mass.activity.QuickSearchActivity;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.mass.apiEntity.ProductPropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.PublishPropertyViewV5;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应属性 5.0
 */
public class PublishPropertyFragmentV5 extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes that onActivityResult dispatches on; the two pickers are started on the host
     * activity with these codes.
     */
    public final static int REQUESTCODE_PRODUCT_PROPERTY = 1010;
    public final static int REQUESTCODE_PRODUCT_LOCATION = 1011;
    public final static int REQUESTCODE_PUBLISH_FRAGMENT = 1012;
    /**
     * Action of the local broadcast handled by the receiver registered in onCreate and
     * unregistered in onDestroy.
     */
    public final static String INTENT_PRODUCT_PROPERTY_DONE = "INTENT_PRODUCT_PROPERTY_DONE";

    /**
     * Request built up as the user picks location, product, breed and rows; confirm returns this
     * same instance.
     */
    public SupplyApi.PublishSupplyRequestV5 publishRequestEntity = new SupplyApi.PublishSupplyRequestV5();
    /**
     * Row whose property result is applied on REQUESTCODE_PRODUCT_PROPERTY; it is not assigned in
     * this class, and a null value makes that result be dropped.
     */
    public PublishPropertyViewV5 currChildView;//当前点击的属性控件
    private TextView tv_product_name;
    private TextView tv_product_location;
    private PublishPropertyViewV5 pv_property;
    private EditText et_additional;//其他说明
    private BroadcastReceiver br;

    /**
     * Operations of a property row; the shown code treats a null confirm() result as an incomplete
     * row, which stops both adding a row and confirming the form.
     */
    public interface ChildViewOption {
        ProductPropertyItemEntity confirm();
        void loadData(ProductPropertyItemEntity data, boolean isEdit);
        void setProperty(String type, boolean isCheck);

    }


    private TextView add_more;//添加更多属性
    private ImageView iv_del;//更多属性里的减号

    /**
     * Root view, inflated once in onCreate and returned again by every onCreateView.
     */
    public ViewGroup containerView;
    private RelativeLayout ll_add;//"+号"能容

    /**
     * Rows in display order; index 0 is pv_property from the layout and is never removed, because
     * delView only removes while more than one row exists.
     */
    List<PublishPropertyViewV5> listView = new ArrayList<>();//存放规格规格列表
    private EditSupplyActivityV5 mActivity;
    private List<PropertyListEntity> listEntities;
    /**
     * Whether the current product has a property list; set by the broadcast receiver.
     */
    boolean isCheck = true;//检验属性

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // containerView outlives the fragment's view, so on a re-created view it may still hang on
        // the old parent; detaching it first avoids the IllegalStateException that adding a child
        // which already has a parent raises.
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast makes any other host throw ClassCastException here.
        mActivity = (EditSupplyActivityV5) getActivity();
        // Inflated without a parent, so layout params are set by hand on the next line.
        containerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.activity_publishproperty_v5, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Must run before the receiver and loadData, which both use the views and the first row
        // that initView adds to listView.
        initView();
        //广播接受者初试化
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && INTENT_PRODUCT_PROPERTY_DONE.equals(intent.getAction())) {
                    // Index 0 always exists since initView added pv_property; units are refreshed
                    // on every such broadcast.
                    listView.get(0).initUnitData();
                    //判断是否有属性
                    if (PublishProductEntity.getInstance().product_id == product_id) {//相同产品才算
                        // This local shadows the listEntities field, which stays untouched.
                        List<PropertyListEntity> listEntities = PublishProductEntity.getInstance().listEntities;
                        isCheck = listEntities != null && listEntities.size() > 0;
                        if (!isCheck && listView != null && listView.size() > 0) {
                            //初始化属性内容
                            for (PublishPropertyViewV5 publishPropertyView : listView) {
                                publishPropertyView.setProperty(YMTApp.getApp().getMutableString(R.string.ProductPropertyActivity_def_hint), false);
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(INTENT_PRODUCT_PROPERTY_DONE);
        // This receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(br, filter);
        // Edit mode requests the stored properties of the edited product and fills the form from
        // the singleton at once.
        if (mActivity.editPublish) {
            PublishProductEntity.getInstance().getProperty4Net(getActivity(), mActivity.product_id);
            loadData();
        }
    }

    private void initView() {
        tv_product_name = (TextView) containerView.findViewById(R.id.tv_product_name);
        ll_add = (RelativeLayout) containerView.findViewById(R.id.ll_add);
        iv_del = (ImageView) containerView.findViewById(R.id.iv_del);
        iv_del.setVisibility(View.GONE);
        iv_del.setOnClickListener(this);
        tv_product_name.setHint("如：黑美人");
        tv_product_name.setOnClickListener(this);
        pv_property = (PublishPropertyViewV5) containerView.findViewById(R.id.pv_property);
        // The first row starts in its reduced form, and mainView links every row back to this
        // fragment.
        pv_property.goneView();
        pv_property.mainView = this;
        listView.add(pv_property);
        tv_product_location = (TextView) containerView.findViewById(R.id.tv_product_location);
        tv_product_location.setOnClickListener(this);
        et_additional = (EditText) containerView.findViewById(R.id.et_additional);
        // Clicking or focusing the notes field asks the host to scroll it into view, passing false
        // on a click and true when focus is gained.
        et_additional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ((EditSupplyActivityV5) getActivity()).srcollView2(v, false);
            }
        });
        et_additional.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditSupplyActivityV5) getActivity()).srcollView2(v, true);
                }
            }
        });
        add_more = (TextView) containerView.findViewById(R.id.add_more);
        add_more.setOnClickListener(this);
        // The user's city is the default location only when its id is positive; otherwise
        // location_id keeps its default.
        City city = UserInfoManager.getInstance().getCity();
        if (city != null && city.getId() > 0) {
            tv_product_location.setText(UserInfoManager.getInstance().getLocationName());
            publishRequestEntity.location_id = city.getId();
        }

    }

    /**
     * Fills the form for editing from the singleton: the name is locked and the arrow, add area
     * and divider are hidden, so no rows can be added, and only the first row gets price, unit,
     * price type, stock, properties and start date.
     */
    public void loadData() {
        // The location is overwritten only for a positive id; otherwise the city default from
        // initView stays.
        if (PublishProductEntity.getInstance().location_id > 0) {
            tv_product_location.setText(ImplFactory.getImpl(ICityDao.class).getLocationFullName(PublishProductEntity.getInstance().location_id));
            publishRequestEntity.location_id = PublishProductEntity.getInstance().location_id;
        }
        // Product and breed names are joined with no separator here, unlike getProperty, which
        // puts a space between them.
        tv_product_name.setText(PublishProductEntity.getInstance().product_name + PublishProductEntity.getInstance().breed_name);
        tv_product_name.setEnabled(false);
        containerView.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        et_additional.setText(PublishProductEntity.getInstance().additional);
        ll_add.setVisibility(View.GONE);
        containerView.findViewById(R.id.line).setVisibility(View.GONE);
        ProductPropertyItemEntity entity = new ProductPropertyItemEntity();
        entity.price_unit = PublishProductEntity.getInstance().price_unit;
        entity.product_price = PublishProductEntity.getInstance().price;
        entity.price_type = PublishProductEntity.getInstance().price_type;
        entity.in_stock = PublishProductEntity.getInstance().in_stock;
        entity.properties = PublishProductEntity.getInstance().properties;
        entity.start_date = PublishProductEntity.getInstance().start_date;
        publishRequestEntity.product_id = PublishProductEntity.getInstance().product_id;
        product_id = PublishProductEntity.getInstance().product_id;
        pv_property.loadData(entity, true);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.add_more:

                StatServiceUtil.trackEventV5("publish_supply_click", "0", "add_property", "", "");
                //添加更多属性
                ProductPropertyItemEntity oldEntity = listView.get(listView.size() - 1).confirm();
                if (oldEntity != null) {
                    PublishPropertyViewV5 propertyView = new PublishPropertyViewV5(getActivity());
                    propertyView.mainView = this;
                    listView.add(propertyView);
                    // The shared property selection is emptied before the new row loads its copy.
                    PublishProductEntity.getInstance().properties = new ArrayList<>();
                    // Inserting at ll_add's index puts the row just above the add area and after
                    // all earlier rows; pv_property's layout params keep the rows alike.
                    int n = containerView.indexOfChild(ll_add);
                    containerView.addView(propertyView, n, pv_property.getLayoutParams());
                    propertyView.loadData(oldEntity, false);
                    propertyView.initUnitData();
                    // The delete icon shows once two or more rows exist; delView hides it again at
                    // one row.
                    iv_del.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_product_name:
                StatServiceUtil.trackEventV5("publish_supply_click", "0", "product_name", "", "");
                //选择品种
                getActivity().startActivityForResult(QuickSearchActivity.getIntent2Me(mActivity, -4), REQUESTCODE_PUBLISH_FRAGMENT);
                break;
            case R.id.iv_del:
                StatServiceUtil.trackEventV5("publish_supply_click", "0", "del_property", "", "");
                delView();
                break;
            case R.id.tv_product_location:
                StatServiceUtil.trackEventV5("publish_supply_click", "0", "location", "", "");
                //选择地区
                getActivity().startActivityForResult(ChooseLocationActivity.getIntent2Me(getActivity()), REQUESTCODE_PRODUCT_LOCATION);
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    /**
     * Applies a product picked in the search. A third-level product is used as the product itself;
     * any other pick is a breed whose parent (getUpid) is the product. If an earlier product was
     * set and differs, every row and the singleton's property state are reset before properties
     * are fetched again. Example: product_id 12 and a breed with upid 12 keeps the rows, while a
     * breed with upid 30 clears them and sets product_id to 30.
     */
    private void getProperty(Product product) {
        // The breed is cleared first so that a third-level pick keeps no breed from an earlier
        // pick.
        PublishProductEntity.getInstance().breed_id = 0;
        publishRequestEntity.breed_id = 0;
        publishRequestEntity.breed_name = "";
        if (product.isThirdLevelProduct()) {//第三级数据
            if (product_id > 0 && product.getId() != product_id) {//说明上次有属性 但是 更换了种类
                //置空之前的内容、初始化
                for (PublishPropertyViewV5 publishPropertyView : listView) {
                    publishPropertyView.setProperty("", true);
                }
                PublishProductEntity.getInstance().product_id = 0;
                PublishProductEntity.getInstance().property_content = "";
                PublishProductEntity.getInstance().properties = new ArrayList<>();
                PublishProductEntity.getInstance().listEntities = new ArrayList<>();
            }
            publishRequestEntity.product_id = product.getId();
            product_id = product.getId();
            publishRequestEntity.product_name = product.getProductName();
            tv_product_name.setText(product.getName());
            getNetData(product.getId());

        } else {
            PublishProductEntity.getInstance().breed_id = 0;
            if (product_id > 0 && product.getUpid() != product_id) {//说明上次有属性 但是 更换了种类
                //置空之前的内容、初始化
                for (PublishPropertyViewV5 publishPropertyView : listView) {
                    publishPropertyView.setProperty("", true);
                }
                PublishProductEntity.getInstance().product_id = 0;
                PublishProductEntity.getInstance().property_content = "";
                PublishProductEntity.getInstance().properties = new ArrayList<>();
                PublishProductEntity.getInstance().listEntities = new ArrayList<>();
            }

            publishRequestEntity.breed_id = product.getId();
            publishRequestEntity.product_id = product.getUpid();
            product_id = product.getUpid();
            // The parent's name is looked up locally so the label can read "product breed".
            publishRequestEntity.product_name = ImplFactory.getImpl(IProductDao.class).queryProductNameById(product.getUpid());
            publishRequestEntity.breed_name = product.getName();
            tv_product_name.setText(publishRequestEntity.product_name + " " + publishRequestEntity.breed_name);
            getNetData(product.getUpid());

        }

    }

    /**
     * 获取属性
     */
    private void getNetData(Long id) {

        PublishProductEntity.getInstance().getProperty4Net(getActivity(), id);

    }

    /**
     * Makes the view focusable, touch mode included, before requesting focus, so focus can land on
     * a plain label such as the name field.
     */
    private void scoll2View(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Returns the filled request, or null when the name is empty (toast, stat event, focus on the
     * name) or when any row's confirm returns null. In the second case supply_items holds only the
     * rows before the failing one: with three rows and row 2 incomplete, it keeps row 1 alone.
     */
    public SupplyApi.PublishSupplyRequestV5 confirm() {
        if (!TextUtils.isEmpty(tv_product_name.getText().toString().trim())) {
            if (publishRequestEntity.supply_items == null) {
                publishRequestEntity.supply_items = new ArrayList<>();
            }
            // Cleared on every call so that repeated confirms don't pile up entries.
            publishRequestEntity.supply_items.clear();
            for (int i = 0; i < listView.size(); i++) {
                if (listView.get(i).confirm() != null) {
                    publishRequestEntity.supply_items.add(listView.get(i).confirm());
                } else {
                    return null;
                }
            }
            publishRequestEntity.additional = et_additional.getText().toString().trim();
            return publishRequestEntity;
        } else {
            StatServiceUtil.trackEventV5("publish_supply", "0", "publish_error" + PublishSupplyActivityV5.okCount, "" + UserInfoManager.getInstance().getUserId(), "请填写货品");
            ToastUtil.showInCenter("请填写货品");
            scoll2View(tv_product_name);
        }
        return null;
    }

    @Override
    public void initName4Stat() {
        // The stat name is a fixed string, not this class's own name.
        this.className = "com.cyrotec.app.mass.fragment.PublishPropertyFragment";

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // The location picker reports success with resultCode 1, not RESULT_OK (-1), so it is
        // checked apart from the switch; a missing id extra yields 0.
        if (requestCode == REQUESTCODE_PRODUCT_LOCATION && resultCode == 1) {
            String areaFullName = data.getStringExtra("result_extra_location_fullname");
            publishRequestEntity.location_id = data.getIntExtra("result_extra_location_id", 0);
            tv_product_location.setText(areaFullName);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_PRODUCT_PROPERTY:
                    String content = data.getStringExtra("CONTENT");
                    // A missing ISCHECK extra counts as checked.
                    boolean isCheck = data.getBooleanExtra("ISCHECK", true);
                    if (currChildView != null) {
                        currChildView.setProperty(content, isCheck);
                    }
                    break;
                case REQUESTCODE_PUBLISH_FRAGMENT:
                    Product product = (Product) data.getSerializableExtra("Product");
                    getProperty(product);
                    // After the product is applied, the host hides the keyboard.
                    mActivity.hideImm();
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (br != null) {
            // Pairs with the registration in onCreate so that the receiver doesn't outlive the
            // fragment.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(br);
        }
    }

    /**
     * price转转list
     *
     * @param prices
     * @return
     */
    private List<KeyValueEntity> price2List(List<Integer> prices) {
        List<KeyValueEntity> temp = new ArrayList<>();
        if (prices != null && prices.size() > 0) {
            for (int i : prices) {
                KeyValueEntity price = new KeyValueEntity();
                price.setKey(i + "");
                price.setValue(StringUtil.formatPrice(i));
                temp.add(price);
            }
        }
        return temp;
    }

    /**
     * 删除最后一个属性
     */
    public void delView() {
        // The row's supply item is removed only when supply_items has at least one entry per row:
        // with three rows and three items, index 2 goes from both lists, while with two items only
        // the view and the row are removed.
        if (listView.size() > 1) {
            int i = listView.size() - 1;
            if (publishRequestEntity.supply_items != null && publishRequestEntity.supply_items.size() >= listView.size()) {
                publishRequestEntity.supply_items.remove(i);
            }
            containerView.removeView(listView.get(i));
            listView.remove(i);
        }
        if (listView.size() == 1) {
            iv_del.setVisibility(View.GONE);
        }
    }

    /**
     * Id of the chosen product (a breed's parent), 0 until one is picked; the receiver and
     * getProperty compare it with other ids.
     */
    public long product_id;
}
