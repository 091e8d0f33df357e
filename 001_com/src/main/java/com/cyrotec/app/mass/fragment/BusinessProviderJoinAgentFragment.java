/*
 * Collects and submits a provider's agent application: real name, district, products and fee.
 * onCreate takes the agent part of the join entity from the arguments, copies it into the editable
 * newAgentEntity and builds the view once; setupView then fills the fields. A missing district
 * falls back to the last used address or to a fetched address list, and stored product ids are
 * looked up in the local database on a background thread, with the result drawn on the UI through
 * the handler. The address and product pickers return through onActivityResult, which updates the
 * working copy. Confirm validates the inputs, sends a request entity built by convertEntity2Net,
 * and on a successful response saves the name, opens the success screen and finishes the activity.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BusinessJoinInSuccessActivity;
import com.cyrotec.app.mass.activity.ProvisionProductSelectorActivity;
import com.cyrotec.app.mass.activity.ShippingAdressManageActivity;
import com.cyrotec.app.mass.api.BusinessApi;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.api._DefaultResponse;
import com.cyrotec.app.mass.apiEntity.BusinessProviderJoinAgentEntity;
import com.cyrotec.app.mass.apiEntity.BusinessProviderJoinEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionProductEntity;
import com.cyrotec.app.mass.apiEntity.ShippingAdressEntity;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.BusinessUserTypeManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessProviderJoinAgentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PRODUCT = 101;
    private static final int REQUEST_CODE_MANAGE_ADRESS = 102;
    /**
     * Bundle key that newInstance writes and onCreate reads back as a parcelable.
     */
    private static final String KEY_PROVIDER_JOIN_ENTITY = "key_provider_join_entity";
    /**
     * Built once in onCreate and returned again by every onCreateView call, so the entered values
     * survive view recreation.
     */
    private View containerView;

    private EditText et_agent_real_name;
    private TextView tv_agent_select_district;
    private TextView tv_agent_select_product;
    private FlowLayout flow_layout_agent_product;

    private EditText et_agent_fee;
    private Button btn_confirm;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; the product lookup thread sends its UI refresh through it.
     */
    Handler handler = new Handler();

    /**
     * Holds the most recent submit request.
     */
    private BusinessApi.BusinessProviderJoinAgentRequest joinAgentRequest;

    /**
     * The agent data as received, possibly null; convertEntity2Net compares the name against it.
     * newAgentEntity is the working copy that every edit writes into.
     */
    BusinessProviderJoinAgentEntity oldAgentEntity;
    BusinessProviderJoinAgentEntity newAgentEntity;

    public static BusinessProviderJoinAgentFragment newInstance(BusinessProviderJoinEntity businessProviderJoinEntity) {
        BusinessProviderJoinAgentFragment fragment = new BusinessProviderJoinAgentFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PROVIDER_JOIN_ENTITY, businessProviderJoinEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            BusinessProviderJoinEntity businessProviderJoinEntity = getArguments().getParcelable(KEY_PROVIDER_JOIN_ENTITY);
            // The agent part may be null; copyEntityOld2New then starts from an empty entity.
            oldAgentEntity = businessProviderJoinEntity.getProvider_agent();
            copyEntityOld2New();
        }

        // Inflated here with no parent rather than in onCreateView, so the views exist before
        // setupView runs. Layout params are set by hand because no parent supplies them.
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business_provider_join_agent, null);
        containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView();
        setupView();
    }


    /**
     * Copies field by field into a new entity; the resolved product list is not copied and is
     * filled later from the product ids. A missing username falls back to the name stored by
     * UserInfoManager.
     */
    private void copyEntityOld2New() {
        newAgentEntity = new BusinessProviderJoinAgentEntity();
        if (oldAgentEntity != null) {
            newAgentEntity.setProvider_id(oldAgentEntity.getProvider_id());
            newAgentEntity.setUsername(oldAgentEntity.getUsername());
            newAgentEntity.setLocation_id(oldAgentEntity.getLocation_id());
            newAgentEntity.setLocation_name(oldAgentEntity.getLocation_name());
            newAgentEntity.setAgent_fee(oldAgentEntity.getAgent_fee());
            newAgentEntity.setProvision_products(oldAgentEntity.getProvision_products());
        }

        if (TextUtils.isEmpty(newAgentEntity.getUsername())) {
            newAgentEntity.setUsername(UserInfoManager.getInstance().getUsername());
        }

    }

    /**
     * All three click listeners route to onClick, which dispatches on the view id.
     */
    private void initView() {
        et_agent_real_name = (EditText) containerView.findViewById(R.id.et_agent_real_name);
        tv_agent_select_district = (TextView) containerView.findViewById(R.id.tv_agent_select_district);
        tv_agent_select_district.setOnClickListener(this);
        tv_agent_select_product = (TextView) containerView.findViewById(R.id.tv_agent_select_product);
        tv_agent_select_product.setOnClickListener(this);
        flow_layout_agent_product = (FlowLayout) containerView.findViewById(R.id.flow_layout_agent_product);
        et_agent_fee = (EditText) containerView.findViewById(R.id.et_agent_fee);
        btn_confirm = (Button) containerView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

    }

    /**
     * Order matters: the location fallback is decided before refreshLocation, so a last used
     * address shows at once. When no address is stored, initAdressData fetches one asynchronously,
     * and the district stays blank until its response calls refreshLocation.
     */
    private void setupView() {
        if (newAgentEntity != null) {
            if (!TextUtils.isEmpty(newAgentEntity.getUsername())) {
                et_agent_real_name.setText(newAgentEntity.getUsername());
            } else {
                et_agent_real_name.setText("");
            }

            if (TextUtils.isEmpty(newAgentEntity.getLocation_id())) {
                ShippingAdressEntity shippingAdressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                if (shippingAdressEntity != null) {
                    newAgentEntity.setLocation_id(shippingAdressEntity.id + "");
                    newAgentEntity.setLocation_name(shippingAdressEntity.rough_location + shippingAdressEntity.detailed_location);
                } else {
                    initAdressData();
                }
            }
            refreshLocation();
            refreshProducts();
            if (!TextUtils.isEmpty(newAgentEntity.getAgent_fee())) {
                et_agent_fee.setText(newAgentEntity.getAgent_fee());
                // Puts the cursor after the text, for example at index 3 for a fee of "200".
                et_agent_fee.setSelection(newAgentEntity.getAgent_fee().length());
            }

            // Resolve the stored product ids from the local database off the UI thread
            if (oldAgentEntity != null && oldAgentEntity.getProvision_products() != null && oldAgentEntity.getProvision_products().size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<ProvisionProductEntity> tmpProducts = new ArrayList<ProvisionProductEntity>();
                            // A non-numeric id makes Long.parseLong throw NumberFormatException,
                            // which the catch below takes, so the lookup ends and the product list
                            // stays unset.
                            for (String product_id : oldAgentEntity.getProvision_products()) {
                                Product product = ImplFactory.getImpl(IProductDao.class).queryProductById(Long.parseLong(product_id));
                                // Ids with no row in the local database are dropped from the list.
                                if (product != null) {
                                    ProvisionProductEntity productEntity = product2Entity(product);
                                    tmpProducts.add(productEntity);
                                }
                            }
                            newAgentEntity.setProvision_product_list(tmpProducts);
                            // Views may only be touched on the main thread, so the refresh is
                            // posted rather than run here.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshProducts();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }).start();

            }
        }
    }


    /**
     * The shown name depends on the id: an empty id clears the text even if a name is still
     * stored.
     */
    final void refreshLocation() {
        if (!TextUtils.isEmpty(newAgentEntity.getLocation_id())) {
            tv_agent_select_district.setText(newAgentEntity.getLocation_name());
        } else {
            tv_agent_select_district.setText(null);
        }
    }

    /**
     * Called from setupView, from the background lookup and after the product picker.
     * removeAllViews runs before the loop so repeated calls do not stack duplicate labels. An
     * empty or null list hides the layout and stops early.
     */
    final void refreshProducts() {
        List<ProvisionProductEntity> tmpProducts = newAgentEntity.getProvision_product_list();
        if (tmpProducts != null && tmpProducts.size() > 0) {
            flow_layout_agent_product.setVisibility(View.VISIBLE);
        } else {
            flow_layout_agent_product.setVisibility(View.GONE);
            return;
        }

        flow_layout_agent_product.removeAllViews();
        for (ProvisionProductEntity product : tmpProducts) {
            RadioButton radioButton = (RadioButton) View.inflate(getActivity(), R.layout.view_news_label_radiobutton, null);
            // A button is inflated for each entry, but only entries with a product id are added,
            // so empty entities from product2Entity never show.
            if (product != null && !TextUtils.isEmpty(product.getProvision_product_id())) {
                radioButton.setText(product.getProvision_product_name());
                flow_layout_agent_product.addView(radioButton);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent. Because the same view is reused, it is detached from
        // its previous container first; without this, adding it again would throw
        // IllegalStateException.
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        return containerView;
    }

    @Override
    public void initName4Stat() {
        className = "com.cyrotec.app.mass.fragment.BusinessProviderJoinAgentFragment";
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NBS agent before dispatching on the view id.
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.tv_agent_select_district) {
            startActivityForResult(ShippingAdressManageActivity.getIntent2Me(getActivity(), "1", "0"), REQUEST_CODE_MANAGE_ADRESS);
        } else if (v.getId() == R.id.tv_agent_select_product) {
            startActivityForResult(ProvisionProductSelectorActivity.getIntent2Me(getActivity(), "0", true, "", false), REQUEST_CODE_CHOOSE_PRODUCT);
        } else if (v.getId() == R.id.btn_confirm) {
            // Tracked before validation, so rejected attempts are counted too.
            StatServiceUtil.trackEventV4("business_provider_join_submit", "user_type", BusinessUserTypeManager.getInstance().getTypeName(false, 2));
            String realName = et_agent_real_name.getText().toString();
            // The untrimmed length must be 2 to 10 inclusive: "Al" passes, an 11-character name is
            // rejected, and " A " passes with length 3 because spaces count.
            if (realName.length() > 10 || realName.length() < 2) {
                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.nick_name_error));
                return;
            }
            // Stored before the later checks, so the typed name is kept even if the location,
            // product or fee check fails.
            newAgentEntity.setUsername(realName);

            if (TextUtils.isEmpty(newAgentEntity.getLocation_id())) {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.purchase_bid_select_loc));
                return;
            }

            if (newAgentEntity.getProvision_product_list() == null || newAgentEntity.getProvision_product_list().size() == 0) {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.input_agent_products));
                return;
            }

            // The fee is only checked for being empty and is kept as text.
            String agentFee = et_agent_fee.getText().toString();
            if (TextUtils.isEmpty(agentFee)) {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.input_agent_fee));
                return;
            }
            newAgentEntity.setAgent_fee(agentFee);

            requestNet();

        }

    }

    /**
     * The progress dialog is shown before the fetch, and completedResponse dismisses it whatever
     * the outcome. receivedResponse does nothing, and a failed response only closes the dialog.
     */
    private void requestNet() {
        showProgressDialog();
        joinAgentRequest = new BusinessApi.BusinessProviderJoinAgentRequest(convertEntity2Net());
        API.fetch(joinAgentRequest, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse responseData) {


            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse responseData) {
                dismissProgressDialog();
                if (request instanceof BusinessApi.BusinessProviderJoinAgentRequest && responseData != null && responseData.success
                        && responseData.responseData != null
                        && !((_DefaultResponse) responseData.responseData).isStatusError()) {
                    // Saves the trimmed name. The getActivity check covers a fragment that was
                    // detached while the request was running.
                    UserInfoManager.getInstance().saveUsername(newAgentEntity.getUsername().trim());
                    if (getActivity() == null) {
                        return;
                    }
                    // The success screen is opened before the hosting activity is finished.
                    startActivity(new Intent(BusinessJoinInSuccessActivity.getIntent2Me(getActivity())));
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Builds a new entity for the request from the working copy, carrying ids only: the location
     * name and the resolved product list are set to null. Products are sent as their id strings,
     * and entries with an empty id are skipped.
     */
    final BusinessProviderJoinAgentEntity convertEntity2Net() {
        BusinessProviderJoinAgentEntity entity = new BusinessProviderJoinAgentEntity();
        entity.setProvider_id(newAgentEntity.getProvider_id());
        // Trimmed only when not empty, so a null name stays null instead of failing on trim.
        entity.setUsername(TextUtils.isEmpty(newAgentEntity.getUsername()) ? newAgentEntity.getUsername() : newAgentEntity.getUsername().trim());
        // An unchanged name is not sent again
        if (!TextUtils.isEmpty(entity.getUsername()) && oldAgentEntity != null && entity.getUsername().equals(oldAgentEntity.getUsername())) {
            entity.setUsername(null);
        }
        entity.setLocation_id(newAgentEntity.getLocation_id());
        entity.setLocation_name(null);
        List<String> tmpProducts = new ArrayList<String>();
        List<ProvisionProductEntity> tmpRelatedProducts = newAgentEntity.getProvision_product_list();
        if (tmpRelatedProducts != null && tmpRelatedProducts.size() > 0) {
            for (ProvisionProductEntity product : tmpRelatedProducts) {
                if (!TextUtils.isEmpty(product.getProvision_product_id())) {
                    tmpProducts.add(product.getProvision_product_id());
                }
            }
        }
        entity.setProvision_product_list(null);
        entity.setProvision_products(tmpProducts);

        entity.setAgent_fee(newAgentEntity.getAgent_fee());
        return entity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The product picker signals a selection with result code 1 and the address manager with
        // 2; any other code leaves products unchanged but still reloads the address.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_PRODUCT:
                if (resultCode == 1) {
                    // The selection arrives as a serializable ArrayList of Product under
                    // "products". An empty or missing list keeps the previous products.
                    ArrayList<Product> tmpProducts = (ArrayList<Product>) data.getSerializableExtra("products");
                    if (tmpProducts != null && tmpProducts.size() > 0) {
                        List<ProvisionProductEntity> products = new ArrayList<ProvisionProductEntity>();
                        for (Product product : tmpProducts) {
                            ProvisionProductEntity productEntity = product2Entity(product);
                            products.add(productEntity);
                        }
                        // Replaces the whole product list instead of merging it, then redraws the
                        // labels.
                        newAgentEntity.setProvision_product_list(products);
                        refreshProducts();
                    }
                }
                break;
            case REQUEST_CODE_MANAGE_ADRESS:

                if (resultCode == 2) {
                    // A returned address is remembered as the last used one; if none comes back,
                    // the stored last used address is taken instead.
                    ShippingAdressEntity selectedAdress = data.getParcelableExtra("selected_adress");
                    if (selectedAdress != null) {
                        YMTApp.getApp().getAppPrefs().setLastUsedAdress(selectedAdress);
                    } else {
                        selectedAdress = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                    }

                    if (selectedAdress != null) {
                        newAgentEntity.setLocation_id(selectedAdress.id + "");
                        newAgentEntity.setLocation_name(selectedAdress.rough_location + selectedAdress.detailed_location);
                        refreshLocation();
                    } else {
                        // Only the display is cleared here; the location already in newAgentEntity
                        // is kept.
                        tv_agent_select_district.setText(null);
                    }
                } else {
                    // On any other result the last used address is read again, and if none is
                    // stored the address list is fetched from the server.
                    ShippingAdressEntity shippingAdressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                    if (shippingAdressEntity != null) {
                        newAgentEntity.setLocation_id(shippingAdressEntity.id + "");
                        newAgentEntity.setLocation_name(shippingAdressEntity.rough_location + shippingAdressEntity.detailed_location);
                        refreshLocation();
                    } else {
                        initAdressData();
                    }
                }
                break;
        }
    }

    /**
     * Fetches the user's address list and picks one when nothing is stored locally. The work runs
     * in receivedResponse, and completedResponse is empty. An empty list clears the location.
     * Otherwise the first entry with is_default equal to 1 is chosen and remembered. If prefs
     * still hold no address after that, the first entry is used: for a list [A, B] where only B is
     * default, B is chosen; with neither default and nothing stored, A is chosen.
     */
    private void initAdressData() {
        UserInfoApi.ShippingAdressListRequest shippingAdressListRequest = new UserInfoApi.ShippingAdressListRequest();
        API.fetch(shippingAdressListRequest, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse responseData) {

                if (responseData != null && responseData.responseData != null) {
                    UserInfoApi.ShippingAdressListResponse listResponse = (UserInfoApi.ShippingAdressListResponse) responseData.responseData;
                    if (listResponse.getResult() == null || listResponse.getResult().size() == 0) {
                        newAgentEntity.setLocation_id("");
                        newAgentEntity.setLocation_name("");
                    } else {
                        ShippingAdressEntity defaultAdress = null;
                        for (ShippingAdressEntity adressEntity : listResponse.getResult()) {
                            if (adressEntity.is_default == 1) {
                                defaultAdress = adressEntity;
                                YMTApp.getApp().getAppPrefs().setLastUsedAdress(adressEntity);
                                break;
                            }
                        }

                        // No default address: fall back to the first one
                        if (YMTApp.getApp().getAppPrefs().getLastUsedAdress() == null) {
                            YMTApp.getApp().getAppPrefs().setLastUsedAdress(listResponse.getResult().get(0));
                            defaultAdress = listResponse.getResult().get(0);
                        }

                        newAgentEntity.setLocation_id(defaultAdress.id + "");
                        newAgentEntity.setLocation_name(defaultAdress.rough_location + defaultAdress.detailed_location);
                    }
                    // Runs for both the empty and the non-empty list, so the district text always
                    // matches the entity afterwards.
                    refreshLocation();
                }

            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse responseData) {

            }
        });
    }

    /**
     * Turns a database product into a display entity by string-concatenating its id. A null
     * product gives an entity with no id, which refreshProducts and convertEntity2Net both skip.
     */
    final ProvisionProductEntity product2Entity(Product product) {
        ProvisionProductEntity productEntity = new ProvisionProductEntity();
        if (product != null) {
            productEntity.setProvision_product_id(product.getId() + "");
            productEntity.setProvision_product_name(product.getName());
        }
        return productEntity;
    }

}
