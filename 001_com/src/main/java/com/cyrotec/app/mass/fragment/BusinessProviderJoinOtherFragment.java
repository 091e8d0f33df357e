/*
 * Runs a join form for provider types 3, 4 and 5, built from the BusinessProviderJoinEntity passed
 * in the arguments. onCreate copies its provider_others into the editable newOtherEntity, builds
 * the view once and fills it from that copy. Taps open the address and product pickers, a picture
 * chooser for each upload slot, or add customer rows. onActivityResult, uploadPic and the
 * refreshPhoto methods write each choice back into newOtherEntity. confirm checks the fields in a
 * fixed order, and requestNet posts the server-shaped copy from convertEntity2Net, then opens a
 * success screen and finishes the activity on success. oldOtherEntity is read only for its product
 * ids and for the username comparison.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BusinessJoinInSuccessActivity;
import com.cyrotec.app.mass.activity.ProvisionProductSelectorActivity;
import com.cyrotec.app.mass.activity.ShippingAdressManageActivity;
import com.cyrotec.app.mass.adapter.CreateProvisionAdapter;
import com.cyrotec.app.mass.api.BusinessApi;
import com.cyrotec.app.mass.api.PublishPictureUploadApi;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.api._DefaultResponse;
import com.cyrotec.app.mass.apiEntity.BusinessProviderJoinEntity;
import com.cyrotec.app.mass.apiEntity.BusinessProviderJoinOtherEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionProductEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaser4CreationEntity;
import com.cyrotec.app.mass.apiEntity.ShippingAdressEntity;
import com.cyrotec.app.mass.apiEntity.UrlFileNameEntity;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.BusinessUserTypeManager;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.mass.manager.UploadImageManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.view.ChooseTakePictureMethodDialog;
import com.cyrotec.app.mass.view.ConfigurableTextView;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.mass.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every tappable view wired in initView, so onClick dispatches on
 * the view id.
 */
public class BusinessProviderJoinOtherFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * newInstance stores the parcelable entity under this key and onCreate reads it back, so both
     * must use the same key.
     */
    private static final String KEY_PROVIDER_JOIN_ENTITY = "key_provider_join_entity";

    /**
     * Request codes for the product picker and the address manager; onActivityResult tells them
     * apart from the photo codes 11 and 22, which share the same switch.
     */
    private static final int REQUEST_CODE_CHOOSE_PRODUCT = 101;
    private static final int REQUEST_CODE_MANAGE_ADRESS = 102;

    /**
     * Read from the arguments; it decides the layout in initView, the checks in confirm and the
     * request class in requestNet. A value other than 3, 4 or 5 leaves initView's visibility
     * settings untouched and is sent with the Other request.
     */
    private int providerType;
    /**
     * Inflated once in onCreate and returned by every call to onCreateView, so text typed into it
     * survives a rebuild of the fragment's view.
     */
    private View containerView;

    private TextView tv_select_district;
    private FlowLayout flow_layout_select_product;

    private RelativeLayout rl_upload1_photo, rl_upload2_photo, rl_upload3_photo;
    TextView tv_upload1_photo, tv_upload2_photo, tv_upload3_photo;
    private EditText et_coop_name, et_real_name, et_special;
    ImageView iv_upload1_photo, iv_upload2_photo, iv_upload3_photo;
    /**
     * Target size for remote pictures loaded by ImageLoader, equal to the size used for local
     * scaled previews.
     */
    private ImageSize imageSize;

    /**
     * Rebuilt in each onCreateView and shown when an upload slot with no picture is tapped.
     */
    private ChooseTakePictureMethodDialog choiceDialog;

    /**
     * Pixel sizes taken from the id_card_width and id_card_height dimensions; both remote and
     * local previews are scaled to them.
     */
    private int photoWidth, photoHeight;
    /**
     * The working entity that every step reads and writes. It is only created when the fragment
     * has arguments; without them it stays null and setupView fills nothing.
     */
    BusinessProviderJoinOtherEntity newOtherEntity;//转换成新的实体类
    /**
     * The entity as received. This class does not write to it; it supplies the product ids to
     * resolve and the username that convertEntity2Net compares against.
     */
    BusinessProviderJoinOtherEntity oldOtherEntity;//待使用的旧的实体类

    /**
     * Holds the last submitted join request and is replaced on each requestNet.
     */
    private IAPIRequest request;

    /**
     * Set by the last tap on an upload slot. uploadPic passes it to UploadImageManager, and its id
     * decides which slot the upload result fills.
     */
    private ImageView currentPhotoView;
    private ExpandableHeightListView lv_add_customer;
    private TextView tv_add_customer;
    private CreateProvisionAdapter provisionClientAdapter;
    /**
     * Backing list given to CreateProvisionAdapter. setupView creates it with at least one row,
     * and confirm reads the customer names back from this same list instance.
     */
    private List<ProvisionPurchaser4CreationEntity> provision_purchasers;
    /**
     * Path returned by the last successful upload for slot 1, with the next two fields serving
     * slots 2 and 3. Each is null until an upload, and null again after the preview's callback
     * clears it. A non-empty value takes precedence over the entity's URL when the big preview
     * opens.
     */
    String photoFilePath;
    String photoFilePath2;
    String photoFilePath3;

    /**
     * Packs the entity into the arguments as a Parcelable, so onCreate can read it back under
     * KEY_PROVIDER_JOIN_ENTITY.
     */
    public static BusinessProviderJoinOtherFragment newInstance(BusinessProviderJoinEntity newOtherEntity) {
        BusinessProviderJoinOtherFragment fragment = new BusinessProviderJoinOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PROVIDER_JOIN_ENTITY, newOtherEntity);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, newOtherEntity stays null and setupView skips all filling.
        if (getArguments() != null) {
            //接收arguments中entity
            BusinessProviderJoinEntity bpje = getArguments().getParcelable(KEY_PROVIDER_JOIN_ENTITY);
            // Requires the arguments to come from newInstance with a non-null entity, because bpje
            // is used directly.
            providerType = bpje.getProvider_type();
            oldOtherEntity = bpje.getProvider_others();//获得旧的实体类
            copyEntityOld2New();
        }

        // Inflated with no parent so any container can attach it later. Layout params are set by
        // hand because inflating without a root drops the root's layout attributes.
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business_provider_join_other, null);
        containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        photoWidth = getResources().getDimensionPixelOffset(R.dimen.id_card_width);
        photoHeight = getResources().getDimensionPixelOffset(R.dimen.id_card_height);
        imageSize = new ImageSize(photoWidth, photoHeight);
        // initView must run before setupView, because setupView writes into the views that
        // initView looks up.
        initView();
        setupView();
    }

    /**
     * Looks up the form views, wires the clickable ones to this fragment, then adjusts labels and
     * visibility by providerType. Labels come from YMTApp's getMutableString.
     */
    private void initView() {
        ImageView iv_real_name_icon = (ImageView) containerView.findViewById(R.id.iv_real_name_icon);
        ConfigurableTextView tv_real_name_label = (ConfigurableTextView) containerView.findViewById(R.id.tv_real_name_label);
        et_real_name = (EditText) containerView.findViewById(R.id.et_real_name);

        LinearLayout ll_coop_name = (LinearLayout) containerView.findViewById(R.id.ll_coop_name);
        ImageView iv_coop_name_icon = (ImageView) containerView.findViewById(R.id.iv_coop_name_icon);
        ConfigurableTextView tv_coop_name_label = (ConfigurableTextView) containerView.findViewById(R.id.tv_coop_name_label);
        et_coop_name = (EditText) containerView.findViewById(R.id.et_coop_name);
        View divider_coop_name = containerView.findViewById(R.id.divider_coop_name);

        ConfigurableTextView tv_select_district_label = (ConfigurableTextView) containerView.findViewById(R.id.tv_select_district_label);
        tv_select_district = (TextView) containerView.findViewById(R.id.tv_select_district);
        tv_select_district.setOnClickListener(this);

        ConfigurableTextView tv_select_product_label = (ConfigurableTextView) containerView.findViewById(R.id.tv_select_product_label);
        TextView tv_select_product = (TextView) containerView.findViewById(R.id.tv_select_product);
        flow_layout_select_product = (FlowLayout) containerView.findViewById(R.id.flow_layout_select_product);
        tv_select_product.setOnClickListener(this);

        LinearLayout ll_upload1 = (LinearLayout) containerView.findViewById(R.id.ll_upload1);
        ImageView iv_upload1_icon = (ImageView) containerView.findViewById(R.id.iv_upload1_icon);
        ConfigurableTextView tv_upload1_label = (ConfigurableTextView) containerView.findViewById(R.id.tv_upload1_label);
        rl_upload1_photo = (RelativeLayout) containerView.findViewById(R.id.rl_upload1_photo);
        tv_upload1_photo = (TextView) containerView.findViewById(R.id.tv_upload1_photo);
        iv_upload1_photo = (ImageView) containerView.findViewById(R.id.iv_upload1_photo);
        iv_upload1_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rl_upload1_photo.setOnClickListener(this);

        LinearLayout ll_upload2 = (LinearLayout) containerView.findViewById(R.id.ll_upload2);
        ImageView iv_upload2_icon = (ImageView) containerView.findViewById(R.id.iv_upload2_icon);
        ConfigurableTextView tv_upload2_label = (ConfigurableTextView) containerView.findViewById(R.id.tv_upload2_label);
        rl_upload2_photo = (RelativeLayout) containerView.findViewById(R.id.rl_upload2_photo);
        tv_upload2_photo = (TextView) containerView.findViewById(R.id.tv_upload2_photo);
        iv_upload2_photo = (ImageView) containerView.findViewById(R.id.iv_upload2_photo);
        iv_upload2_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rl_upload2_photo.setOnClickListener(this);

        LinearLayout ll_upload3 = (LinearLayout) containerView.findViewById(R.id.ll_upload3);
        ImageView iv_upload3_icon = (ImageView) containerView.findViewById(R.id.iv_upload3_icon);
        ConfigurableTextView tv_upload3_label = (ConfigurableTextView) containerView.findViewById(R.id.tv_upload3_label);
        rl_upload3_photo = (RelativeLayout) containerView.findViewById(R.id.rl_upload3_photo);
        tv_upload3_photo = (TextView) containerView.findViewById(R.id.tv_upload3_photo);
        iv_upload3_photo = (ImageView) containerView.findViewById(R.id.iv_upload3_photo);
        iv_upload3_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView tv_upload_tips = (TextView) containerView.findViewById(R.id.tv_upload_tips);
        rl_upload3_photo.setOnClickListener(this);

        LinearLayout ll_special = (LinearLayout) containerView.findViewById(R.id.ll_special);
        ImageView iv_special_icon = (ImageView) containerView.findViewById(R.id.iv_special_icon);
        et_special = (EditText) containerView.findViewById(R.id.et_special);
        View divider_special = containerView.findViewById(R.id.divider_special);

        LinearLayout ll_my_customer = (LinearLayout) containerView.findViewById(R.id.ll_my_customer);
        lv_add_customer = (ExpandableHeightListView) containerView.findViewById(R.id.lv_add_customer);
        tv_add_customer = (TextView) containerView.findViewById(R.id.tv_add_customer);
        tv_add_customer.setOnClickListener(this);
        Button btn_confirm = (Button) containerView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        // Type 3 shows the coop-name row and the customer list, and hides the special-intro row
        // and the upload tips.
        if (providerType == 3) {
            //合作社加盟
            iv_real_name_icon.setVisibility(View.VISIBLE);

            ll_coop_name.setVisibility(View.VISIBLE);
            iv_coop_name_icon.setVisibility(View.VISIBLE);
            divider_coop_name.setVisibility(View.VISIBLE);

            iv_upload1_icon.setVisibility(View.VISIBLE);
            tv_upload1_label.setText(YMTApp.getApp().getMutableString(R.string.coop_upload_a));
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            iv_upload2_icon.setVisibility(View.INVISIBLE);
            tv_upload2_label.setText(YMTApp.getApp().getMutableString(R.string.coop_upload_b));
            iv_upload3_icon.setVisibility(View.INVISIBLE);
            tv_upload3_label.setText(YMTApp.getApp().getMutableString(R.string.coop_upload_c));
            tv_upload_tips.setVisibility(View.GONE);

            ll_special.setVisibility(View.GONE);
            et_special.setVisibility(View.GONE);
            divider_special.setVisibility(View.GONE);

            ll_my_customer.setVisibility(View.VISIBLE);
        } else if (providerType == 4) {
            iv_real_name_icon.setVisibility(View.VISIBLE);

            ll_coop_name.setVisibility(View.GONE);
            divider_coop_name.setVisibility(View.GONE);

            iv_upload1_icon.setVisibility(View.VISIBLE);
            tv_upload1_label.setText(YMTApp.getApp().getMutableString(R.string.special_upload_a));
            iv_upload2_icon.setVisibility(View.INVISIBLE);
            tv_upload2_label.setText(YMTApp.getApp().getMutableString(R.string.special_upload_b));
            iv_upload3_icon.setVisibility(View.INVISIBLE);
            tv_upload3_label.setText(YMTApp.getApp().getMutableString(R.string.special_upload_c));
            tv_upload_tips.setVisibility(View.VISIBLE);

            ll_special.setVisibility(View.VISIBLE);
            et_special.setVisibility(View.VISIBLE);
            divider_special.setVisibility(View.VISIBLE);

            ll_my_customer.setVisibility(View.VISIBLE);
        } else if (providerType == 5) {
            //其他加盟
            iv_real_name_icon.setVisibility(View.VISIBLE);

            ll_coop_name.setVisibility(View.GONE);
            divider_coop_name.setVisibility(View.GONE);

            iv_upload1_icon.setVisibility(View.INVISIBLE);
            tv_upload1_label.setText(YMTApp.getApp().getMutableString(R.string.other_upload_a));
            iv_upload2_icon.setVisibility(View.INVISIBLE);
            tv_upload2_label.setText(YMTApp.getApp().getMutableString(R.string.other_upload_b));
            iv_upload3_icon.setVisibility(View.INVISIBLE);
            tv_upload3_label.setText(YMTApp.getApp().getMutableString(R.string.other_upload_c));
            tv_upload_tips.setVisibility(View.GONE);

            ll_special.setVisibility(View.VISIBLE);
            et_special.setVisibility(View.VISIBLE);
            divider_special.setVisibility(View.VISIBLE);

            ll_my_customer.setVisibility(View.GONE);
        }
    }

    /**
     * A Handler created without a Looper argument binds to the thread that constructs the
     * fragment. setupView's worker thread posts refreshProducts through it, so the FlowLayout
     * changes on that thread.
     */
    Handler handler = new Handler();

    /**
     * Copies newOtherEntity into the views, starts remote picture loads and, when needed, starts
     * the asynchronous address and product lookups, each of which refreshes its own part of the
     * view when done.
     */
    private void setupView() {
        if (newOtherEntity != null) {
            if (!TextUtils.isEmpty(newOtherEntity.getUsername())) {
                et_real_name.setText(newOtherEntity.getUsername());
            } else {
                et_real_name.setText("");
            }
            if (!TextUtils.isEmpty(newOtherEntity.getCoop_name())) {
                et_coop_name.setText(newOtherEntity.getCoop_name());
            } else {
                et_coop_name.setText("");
            }
            // Location fallback: the last-used address from prefs if there is one, otherwise a
            // network fetch. initAdressData calls refreshLocation itself when its response
            // arrives. The name is rough_location followed by detailed_location with no separator,
            // so "A" and "B" give "AB".
            if (TextUtils.isEmpty(newOtherEntity.getLocation_id())) {
                ShippingAdressEntity defaultAdress = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                if (defaultAdress != null) {
                    newOtherEntity.setLocation_id(defaultAdress.id + "");
                    newOtherEntity.setLocation_name(defaultAdress.rough_location + defaultAdress.detailed_location);
                } else {
                    initAdressData();
                }
            }
            // Shows whatever location is set now; while an address fetch is pending this is still
            // empty.
            refreshLocation();
            refreshProducts();

            // Each slot starts on its placeholder text. The image replaces it only once loading
            // completes, so a failed load leaves the placeholder showing.
            tv_upload1_photo.setVisibility(View.VISIBLE);
            iv_upload1_photo.setVisibility(View.INVISIBLE);
            if (newOtherEntity.getLicense_pic() != null && !TextUtils.isEmpty(newOtherEntity.getLicense_pic().getUrl())) {
                ImageLoader.getInstance().loadImage(newOtherEntity.getLicense_pic().getUrl(), imageSize, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        tv_upload1_photo.setVisibility(View.INVISIBLE);
                        iv_upload1_photo.setVisibility(View.VISIBLE);
                        iv_upload1_photo.setImageBitmap(loadedImage);
                    }
                });
            }

            tv_upload2_photo.setVisibility(View.VISIBLE);
            iv_upload2_photo.setVisibility(View.INVISIBLE);
            if (newOtherEntity.getLicense_pic2() != null && !TextUtils.isEmpty(newOtherEntity.getLicense_pic2().getUrl())) {
                ImageLoader.getInstance().loadImage(newOtherEntity.getLicense_pic2().getUrl(), imageSize, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        tv_upload2_photo.setVisibility(View.INVISIBLE);
                        iv_upload2_photo.setVisibility(View.VISIBLE);
                        iv_upload2_photo.setImageBitmap(loadedImage);
                    }
                });
            }

            tv_upload3_photo.setVisibility(View.VISIBLE);
            iv_upload3_photo.setVisibility(View.INVISIBLE);
            if (newOtherEntity.getLicense_pic3() != null && !TextUtils.isEmpty(newOtherEntity.getLicense_pic3().getUrl())) {
                ImageLoader.getInstance().loadImage(newOtherEntity.getLicense_pic3().getUrl(), imageSize, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        tv_upload3_photo.setVisibility(View.INVISIBLE);
                        iv_upload3_photo.setVisibility(View.VISIBLE);
                        iv_upload3_photo.setImageBitmap(loadedImage);
                    }
                });
            }

            // Moves the cursor to the end of the restored comment.
            if (!TextUtils.isEmpty(newOtherEntity.getComment())) {
                et_special.setText(newOtherEntity.getComment());
                et_special.setSelection(newOtherEntity.getComment().length());
            }

            // One row per saved client, so ["a","b"] gives two rows. With no saved clients a
            // single blank row is added, so the list never starts empty.
            provision_purchasers = new ArrayList<>();
            if (newOtherEntity.getProvision_clients() != null && newOtherEntity.getProvision_clients().size() > 0) {
                for (String client : newOtherEntity.getProvision_clients()) {
                    provision_purchasers.add(new ProvisionPurchaser4CreationEntity(client));
                }
            } else {
                provision_purchasers.add(new ProvisionPurchaser4CreationEntity(""));
            }
            provisionClientAdapter = new CreateProvisionAdapter(getActivity(), provision_purchasers);
            lv_add_customer.setAdapter(provisionClientAdapter);

            // Resolves saved product ids to names through IProductDao on a worker thread. Each id
            // is parsed as a long and ids with no product are skipped. An exception thrown
            // anywhere in the loop ends the lookup before setProvision_product_list, so the list
            // keeps its earlier value.
            if (oldOtherEntity != null && oldOtherEntity.getProvision_products() != null && oldOtherEntity.getProvision_products().size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<ProvisionProductEntity> select_product_list = new ArrayList<>();
                            for (String id : oldOtherEntity.getProvision_products()) {
                                Product product = ImplFactory.getImpl(IProductDao.class).queryProductById(Long.parseLong(id));
                                if (product != null) {
                                    select_product_list.add(product2Entity(product));
                                }
                            }
                            newOtherEntity.setProvision_product_list(select_product_list);
                            // The result is posted to the handler rather than applied on the
                            // worker thread.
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
     * Shows the location name only when a location id is set; a name without an id is not shown.
     */
    final void refreshLocation() {
        if (!TextUtils.isEmpty(newOtherEntity.getLocation_id())) {
            tv_select_district.setText(newOtherEntity.getLocation_name());
        } else {
            tv_select_district.setText(null);
        }
    }

    /**
     * Rebuilds the product chips from newOtherEntity's product list, inflating one RadioButton
     * from view_news_label_radiobutton for each product. Entries that are null or have an empty id
     * get no chip. A null or empty list hides the FlowLayout without removing the old chips.
     */
    final void refreshProducts() {
        List<ProvisionProductEntity> select_product_list = newOtherEntity.getProvision_product_list();
        if (select_product_list != null && select_product_list.size() > 0) {
            flow_layout_select_product.setVisibility(View.VISIBLE);
            flow_layout_select_product.removeAllViews();
            RadioButton rb;
            for (ProvisionProductEntity child : select_product_list) {
                rb = (RadioButton) View.inflate(getActivity(), R.layout.view_news_label_radiobutton, null);
                if (child != null && !TextUtils.isEmpty(child.getProvision_product_id())) {
                    rb.setText(child.getProvision_product_name());
                    flow_layout_select_product.addView(rb);
                }
            }
        } else {
            flow_layout_select_product.setVisibility(View.GONE);
        }
    }

    /**
     * Copies old fields into a fresh entity one by one. Provision_product_list is not copied;
     * setupView rebuilds it from the product ids. If the username is still empty after the copy,
     * or there is no old entity, the current user's name from UserInfoManager is filled in.
     */
    private void copyEntityOld2New() {
        newOtherEntity = new BusinessProviderJoinOtherEntity();
        if (oldOtherEntity != null) {
            newOtherEntity.setProvider_id(oldOtherEntity.getProvider_id());
            newOtherEntity.setUsername(oldOtherEntity.getUsername());
            newOtherEntity.setCoop_name(oldOtherEntity.getCoop_name());
            newOtherEntity.setLocation_id(oldOtherEntity.getLocation_id());
            newOtherEntity.setLocation_name(oldOtherEntity.getLocation_name());
            newOtherEntity.setProvision_products(oldOtherEntity.getProvision_products());
            newOtherEntity.setLicense_pic(oldOtherEntity.getLicense_pic());
            newOtherEntity.setLicense_pic2(oldOtherEntity.getLicense_pic2());
            newOtherEntity.setLicense_pic3(oldOtherEntity.getLicense_pic3());
            newOtherEntity.setComment(oldOtherEntity.getComment());
            newOtherEntity.setProvision_clients(oldOtherEntity.getProvision_clients());
            newOtherEntity.setProvision_products(oldOtherEntity.getProvision_products());
        }
        //用户名为空时使用当前用户的名字
        if (TextUtils.isEmpty(newOtherEntity.getUsername())) {
            newOtherEntity.setUsername(UserInfoManager.getInstance().getUserName());
        }
    }

    /**
     * The same containerView comes back on every call, so it is first detached from any earlier
     * parent, since a View can have only one parent. The chooser dialog is rebuilt here against
     * the current activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }

        choiceDialog = new ChooseTakePictureMethodDialog(getActivity(),
                R.style.AlertDialog, YMTApp.getApp().getMutableString(R.string.choose_pic), true);
        return containerView;
    }

    @Override
    public void initName4Stat() {
        // Supplies this fragment's class name to BaseFragment's className field.
        className = "com.cyrotec.app.mass.fragment.BusinessProviderJoinOtherFragment";
    }

    /**
     * Passes the click to the NBS event trace, clears focus from the customer rows whatever was
     * tapped, then dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        //清除客户列表的焦点
        if(lv_add_customer!=null){
            lv_add_customer.clearFocus();
        }

        if (v.getId() == R.id.tv_select_district) {
            //所在地区
            startActivityForResult(ShippingAdressManageActivity.getIntent2Me(getActivity(), "1", "0"), REQUEST_CODE_MANAGE_ADRESS);
        } else if (v.getId() == R.id.tv_select_product) {
            //所供主营产品
            startActivityForResult(ProvisionProductSelectorActivity.getIntent2Me(getActivity(), "0", true, "", false), REQUEST_CODE_CHOOSE_PRODUCT);
        } else if (v.getId() == R.id.rl_upload1_photo) {
            //上传文件1
            currentPhotoView = iv_upload1_photo;
            // Whether the image view has a drawable, not the entity's state, decides between
            // picking a new picture and previewing the current one.
            if (iv_upload1_photo.getDrawable() == null) {
                choiceDialog.show();
            } else {
                //显示窗口
                String path = photoFilePath;
                if (TextUtils.isEmpty(path) && newOtherEntity.getLicense_pic() != null) {
                    path = newOtherEntity.getLicense_pic().getUrl();
                }
                if (!TextUtils.isEmpty(path)) {
                    // When the preview's callback fires, the slot is cleared: the local path is
                    // dropped, the drawable is removed, and refreshPhoto("") sets the filename to
                    // "". For types 3 and 4 confirm then rejects the form until a new picture is
                    // uploaded.
                    new ShowBigBitmapPopPublish(path, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {

                        @Override
                        public void refreshGv(int index) {
                            photoFilePath = null;
                            iv_upload1_photo.setImageDrawable(null);
                            refreshPhoto("");
                        }
                    }).toggle(v);
                } else {
                    // A drawable with no known path resets the slot to its placeholder and sets
                    // the stored filename to null.
                    refreshPhoto(null);
                }
            }
        } else if (v.getId() == R.id.rl_upload2_photo) {
            //上传文件2
            currentPhotoView = iv_upload2_photo;
            if (iv_upload2_photo.getDrawable() == null) {
                choiceDialog.show();
            } else {
                //显示窗口
                String path = photoFilePath2;
                if (TextUtils.isEmpty(path) && newOtherEntity.getLicense_pic2() != null) {
                    path = newOtherEntity.getLicense_pic2().getUrl();
                }
                if (!TextUtils.isEmpty(path)) {
                    new ShowBigBitmapPopPublish(path, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {

                        @Override
                        public void refreshGv(int index) {
                            photoFilePath2 = null;
                            iv_upload2_photo.setImageDrawable(null);
                            refreshPhoto2("");
                        }
                    }).toggle(v);
                } else {
                    refreshPhoto2(null);
                }
            }
        } else if (v.getId() == R.id.rl_upload3_photo) {
            //上传文件3
            currentPhotoView = iv_upload3_photo;
            if (iv_upload3_photo.getDrawable() == null) {
                choiceDialog.show();
            } else {
                //显示窗口
                String path = photoFilePath3;
                if (TextUtils.isEmpty(path) && newOtherEntity.getLicense_pic3() != null) {
                    path = newOtherEntity.getLicense_pic3().getUrl();
                }
                if (!TextUtils.isEmpty(path)) {
                    new ShowBigBitmapPopPublish(path, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {

                        @Override
                        public void refreshGv(int index) {
                            photoFilePath3 = null;
                            iv_upload3_photo.setImageDrawable(null);
                            refreshPhoto3("");
                        }
                    }).toggle(v);
                } else {
                    refreshPhoto3(null);
                }
            }
        } else if (v.getId() == R.id.tv_add_customer) {
            //增加客户
            addClientView();
        } else if (v.getId() == R.id.btn_confirm) {
            //确定
            confirm();
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, showing a centred toast. Fields
     * that pass are written into newOtherEntity as it goes, so a later failure still leaves the
     * earlier updates in place.
     */
    private void confirm() {
        // The stat event is sent before any check, so taps that fail validation are counted too.
        StatServiceUtil.trackEventV4("business_provider_join_submit", "user_type", BusinessUserTypeManager.getInstance().getTypeName(false, providerType));

        String realName = et_real_name.getText().toString();
        // The name is checked untrimmed and must be 2 to 10 characters long. "ab" passes, "a"
        // fails, an 11-character name fails, and " a " passes at length 3.
        if (realName.length() > 10 || realName.length() < 2) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.nick_name_error));
            return;
        }
        newOtherEntity.setUsername(realName);

        // Only type 3 requires a coop name; other types clear it to null.
        if (providerType == 3) {
            String coopName = et_coop_name.getText().toString();
            if (TextUtils.isEmpty(coopName)) {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.input_coop_name));
                return;
            }
            newOtherEntity.setCoop_name(coopName);
        } else {
            newOtherEntity.setCoop_name(null);
        }

        // The location can come from setupView, the address picker or the asynchronous list fetch;
        // without one the form cannot be sent.
        if (TextUtils.isEmpty(newOtherEntity.getLocation_id())) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.purchase_bid_select_loc));
            return;
        }

        // Checks the resolved product entities, not the raw id list, so saved ids whose lookup
        // failed count as no products.
        if (newOtherEntity.getProvision_product_list() == null || newOtherEntity.getProvision_product_list().size() == 0) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.input_main_products));
            return;
        }

        // Types 3 and 4 need slot 1's filename, not its URL. After refreshPhoto("") the filename
        // is empty and this check fails. Slots 2 and 3 are not checked here.
        if (providerType == 3 || providerType == 4) {
            UrlFileNameEntity license_pic = newOtherEntity.getLicense_pic();
            if (license_pic == null || TextUtils.isEmpty(license_pic.getFilename())) {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(providerType == 3 ? R.string.upload_license : R.string.upload_proved_image));
                return;
            }
        }

        // Types 4 and 5 need a special intro; type 3 clears the comment to null.
        if (providerType == 5 || providerType == 4) {
            String comment = et_special.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.input_special_intro));
                return;
            }
            newOtherEntity.setComment(comment);
        } else {
            newOtherEntity.setComment(null);
        }

        // For types 3 and 4 blank customer names are dropped, and an empty list is still accepted
        // and sent. Type 5 sends null.
        if (providerType == 3 || providerType == 4) {
            List<String> list = new ArrayList<>();
            if (provision_purchasers != null && provision_purchasers.size() > 0) {
                for (ProvisionPurchaser4CreationEntity entity : provision_purchasers) {
                    if (!TextUtils.isEmpty(entity.getPurchasers_name())) {
                        list.add(entity.getPurchasers_name());
                    }
                }
            }
            newOtherEntity.setProvision_clients(list);
        } else {
            newOtherEntity.setProvision_clients(null);
        }

        requestNet();
    }

    /**
     * Shows the progress dialog and builds the request from convertEntity2Net, so it reflects the
     * values confirm just wrote.
     */
    private void requestNet() {
        showProgressDialog();
        // Type 3 uses the Coop request, type 4 the Special request, and any other type the Other
        // request.
        if (providerType == 3) {
            request = new BusinessApi.BusinessProviderJoinCoopRequest(convertEntity2Net());
        } else if (providerType == 4) {
            request = new BusinessApi.BusinessProviderJoinSpecialRequest(convertEntity2Net());
        } else {
            request = new BusinessApi.BusinessProviderJoinOtherRequest(convertEntity2Net());
        }
        API.fetch(request, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse dataResponse) {
                // The dialog is dismissed for every completed response, successful or not.
                dismissProgressDialog();
                if (request instanceof BusinessApi.BusinessProviderJoinCoopRequest ||
                        request instanceof BusinessApi.BusinessProviderJoinSpecialRequest ||
                        request instanceof BusinessApi.BusinessProviderJoinOtherRequest) {
                    // Success needs the success flag, response data, and a _DefaultResponse with
                    // no status error. Otherwise nothing more happens and the user stays on the
                    // form.
                    if (dataResponse != null && dataResponse.success && dataResponse.responseData != null && !((_DefaultResponse) dataResponse.responseData).isStatusError()) {
                        // The locally stored user name is updated to the trimmed name that was
                        // submitted.
                        UserInfoManager.getInstance().setUserName(newOtherEntity.getUsername().trim());
                        // The fragment may have been detached by the time the response arrives;
                        // with no activity it stops here.
                        if (getActivity() == null) {
                            return;
                        }
                        startActivity(new Intent(BusinessJoinInSuccessActivity.getIntent2Me(getActivity())));
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {

            }
        });
    }

    /**
     * 把新的实体类转换为服务器实体类
     */
    final BusinessProviderJoinOtherEntity convertEntity2Net() {
        // Builds the payload shape: provider id, trimmed username, coop name and location id
        // carried over, product entities reduced to an id list, missing pictures replaced by empty
        // entities, and comment and clients as confirm left them.
        BusinessProviderJoinOtherEntity targetEntity = new BusinessProviderJoinOtherEntity();
        //以下字段不需要转换
        targetEntity.setProvider_id(newOtherEntity.getProvider_id());
        // Trims only a non-empty name, so a null or empty name passes through unchanged.
        String username = !TextUtils.isEmpty(newOtherEntity.getUsername()) ? newOtherEntity.getUsername().trim() : newOtherEntity.getUsername();
        targetEntity.setUsername(username);
        // An unchanged name is sent as null. If the old name is "abc" and "abc " was typed,
        // trimming makes them equal and null is sent; "abd" would be sent as is.
        if (!TextUtils.isEmpty(username) && oldOtherEntity != null && username.equals(oldOtherEntity.getUsername())) {
            targetEntity.setUsername(null);
        }
        targetEntity.setCoop_name(newOtherEntity.getCoop_name());
        targetEntity.setLocation_id(newOtherEntity.getLocation_id());
        // Only the location id goes to the server; the display name is cleared.
        targetEntity.setLocation_name(null);
        //下面两个字段需要进行转换
        List<String> provision_products = new ArrayList<>();
        List<ProvisionProductEntity> provision_product_list = newOtherEntity.getProvision_product_list();
        if (provision_product_list != null && provision_product_list.size() > 0) {
            for (ProvisionProductEntity entity : provision_product_list) {
                if (!TextUtils.isEmpty(entity.getProvision_product_id())) {
                    provision_products.add(entity.getProvision_product_id());
                }
            }
        }
        targetEntity.setProvision_product_list(null);
        targetEntity.setProvision_products(provision_products);
        //以下字段不需要转换
        if (newOtherEntity.getLicense_pic() == null) {
            targetEntity.setLicense_pic(getUrlFileNameEntityEmpty());
        } else {
            targetEntity.setLicense_pic(newOtherEntity.getLicense_pic());
        }
        if (newOtherEntity.getLicense_pic2() == null) {
            targetEntity.setLicense_pic2(getUrlFileNameEntityEmpty());
        } else {
            targetEntity.setLicense_pic2(newOtherEntity.getLicense_pic2());
        }
        if (newOtherEntity.getLicense_pic3() == null) {
            targetEntity.setLicense_pic3(getUrlFileNameEntityEmpty());
        } else {
            targetEntity.setLicense_pic3(newOtherEntity.getLicense_pic3());
        }
        targetEntity.setComment(newOtherEntity.getComment());
        targetEntity.setProvision_clients(newOtherEntity.getProvision_clients());
        return targetEntity;
    }

    private UrlFileNameEntity getUrlFileNameEntityEmpty() {
        // Returns a new instance on each call, so the three picture slots never share an object.
        UrlFileNameEntity urlFileNameEntity = new UrlFileNameEntity();
        urlFileNameEntity.setFilename("");
        urlFileNameEntity.setUrl("");
        return urlFileNameEntity;
    }

    /**
     * 增加客户
     */
    private void addClientView() {
        if (checkProvisionPurchasers()) {
            provision_purchasers.add(new ProvisionPurchaser4CreationEntity());
        } else {
            return;
        }
        provisionClientAdapter.notifyDataSetChanged();
    }

    /**
     * 检测输入
     */
    private boolean checkProvisionPurchasers() {
        if (provision_purchasers == null) {
            return false;
        } else {
            int size = provision_purchasers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ProvisionPurchaser4CreationEntity p4c = provision_purchasers.get(i);
                    if (p4c == null) {
                        showErrorMsg(i, p4c);
                        return false;
                    } else {
                        if (TextUtils.isEmpty(p4c.getPurchasers_name().trim())) {
                            showErrorMsg(i, p4c);
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * getChildAt(i) returns the list's i-th child view. If that view exists and its name field is
     * blank, a toast is shown and the field gets focus; if the field is not blank, nothing is
     * shown. If there is no such child, only the toast appears.
     */
    private void showErrorMsg(int i, ProvisionPurchaser4CreationEntity p4c) {
        //获取索引为i的view
        View childAt = lv_add_customer.getChildAt(i);
        if (childAt != null) {
            EditText et_purchaser_name = (EditText) childAt.findViewById(R.id.et_purchaser_name);//获得客户名
            if (et_purchaser_name != null) {
                if (TextUtils.isEmpty(et_purchaser_name.getText().toString().trim())) {
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.input_your_customer));
                    et_purchaser_name.requestFocus();
                }
            }
        } else {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.input_your_customer));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo results, product picks and address results share this one switch, keyed on the
        // request code.
        switch (requestCode) {
            // Request codes 11 and 22 both go to TakePhotoManager with the request code unchanged;
            // any result other than RESULT_OK is ignored.
            case 11:
            case 22: {
                if (resultCode == Activity.RESULT_OK) {
                    File file = TakePhotoManager.getInstance().getPhotoFromResult(requestCode, data, getActivity());
                    // A null or zero-length file shows the pic_compress_fail toast instead of
                    // uploading.
                    if (file == null || file.length() == 0) {
                        ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
                    } else {
                        uploadPic(file);
                    }
                }
            }
            break;
            case REQUEST_CODE_CHOOSE_PRODUCT:
                //选择产品成功后
                if (resultCode == 1) {
                    ArrayList<Product> selectedProducts = (ArrayList<Product>) data.getSerializableExtra("products");
                    if (selectedProducts != null && selectedProducts.size() > 0) {
                        List<ProvisionProductEntity> select_product_list = new ArrayList<>();
                        for (Product product : selectedProducts) {
                            select_product_list.add(product2Entity(product));
                        }
                        newOtherEntity.setProvision_product_list(select_product_list);
                        refreshProducts();
                    }
                }
                break;
            case REQUEST_CODE_MANAGE_ADRESS:
                //地址管理回调
                if (resultCode == 2) {
                    ShippingAdressEntity adressEntity = data.getParcelableExtra("selected_adress");
                    if (adressEntity != null) {
                        YMTApp.getApp().getAppPrefs().setLastUsedAdress(adressEntity);
                    } else {
                        adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                    }
                    if (adressEntity != null) {
                        newOtherEntity.setLocation_id(adressEntity.id + "");
                        newOtherEntity.setLocation_name(adressEntity.rough_location + adressEntity.detailed_location);
                        refreshLocation();
                    } else {
                        // With no address at all only the label is cleared; the entity keeps its
                        // previous location id.
                        tv_select_district.setText(null);
                    }
                } else {
                    // Any other result code falls back to the last-used address, or to fetching
                    // the list when prefs have none.
                    ShippingAdressEntity defaultAdress = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                    if (defaultAdress != null) {
                        newOtherEntity.setLocation_id(defaultAdress.id + "");
                        newOtherEntity.setLocation_name(defaultAdress.rough_location + defaultAdress.detailed_location);
                        refreshLocation();
                    } else {
                        initAdressData();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the address list asynchronously. The handling runs in receivedResponse, and
     * completedResponse does nothing.
     */
    private void initAdressData() {
        UserInfoApi.ShippingAdressListRequest request = new UserInfoApi.ShippingAdressListRequest();
        API.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {
                if (dataResponse != null && dataResponse.responseData != null) {
                    UserInfoApi.ShippingAdressListResponse response = (UserInfoApi.ShippingAdressListResponse) dataResponse.responseData;
                    if (response.getResult() != null && response.getResult().size() != 0) {
                        //查找默认收获地址
                        ShippingAdressEntity defaultAdress = null;
                        // The first entry with is_default equal to 1 is saved as the last-used
                        // address and chosen.
                        for (ShippingAdressEntity temp : response.getResult()) {
                            if (temp.is_default == 1) {
                                YMTApp.getApp().getAppPrefs().setLastUsedAdress(temp);
                                defaultAdress = temp;
                                break;
                            }
                        }
                        //没有已用地址时使用第一个地址
                        if (YMTApp.getApp().getAppPrefs().getLastUsedAdress() == null) {
                            YMTApp.getApp().getAppPrefs().setLastUsedAdress(response.getResult().get(0));
                            defaultAdress = response.getResult().get(0);
                        }
                        newOtherEntity.setLocation_id(defaultAdress.id + "");
                        newOtherEntity.setLocation_name(defaultAdress.rough_location + defaultAdress.detailed_location);
                    } else {
                        // An empty result clears the id and name to "", so refreshLocation blanks
                        // the label and confirm rejects the form.
                        newOtherEntity.setLocation_id("");
                        newOtherEntity.setLocation_name("");
                    }
                    // A null response or null data skips everything, including this refresh.
                    refreshLocation();
                }
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse dataResponse) {

            }
        });
    }

    /**
     * Ignores a null or empty file. The upload carries currentPhotoView and hands it back as
     * objectView, whose id picks the slot. A failed upload, meaning a null response, a status
     * error or an empty path, leaves all slots unchanged.
     */
    private void uploadPic(File file) {
        if (file != null && file.length() > 0) {
            String srcPath = file.getAbsolutePath();
            UploadImageManager.getInstance().uploadImage(srcPath,
                    currentPhotoView, new UploadImageManager.ImageUploadListener() {
                        @Override
                        public void getData(PublishPictureUploadApi.PublishPictureUploadResponse response, View objectView) {
                            if (response != null && !response.isStatusError() && !TextUtils.isEmpty(response.getPath())) {
                                switch (objectView.getId()) {
                                    case R.id.iv_upload1_photo:
                                        photoFilePath = response.getPath();
                                        // The returned picture becomes the slot's filename, the
                                        // value confirm checks for types 3 and 4.
                                        refreshPhoto(response.getPicture());
                                        break;
                                    case R.id.iv_upload2_photo:
                                        photoFilePath2 = response.getPath();
                                        refreshPhoto2(response.getPicture());
                                        break;
                                    case R.id.iv_upload3_photo:
                                        photoFilePath3 = response.getPath();
                                        refreshPhoto3(response.getPicture());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Resets slot 1 to its placeholder, then shows a bitmap scaled from photoFilePath if one is
     * set. Next it writes the filename into license_pic, creating the entity if missing and
     * leaving its URL unchanged. refreshPhoto("") stores "" and refreshPhoto(null) stores null,
     * and confirm treats both as no picture.
     */
    final void refreshPhoto(String filename) {
        tv_upload1_photo.setVisibility(View.VISIBLE);
        iv_upload1_photo.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(photoFilePath)) {
            Bitmap bitmap = BitmapUtil.loadScaledBitmap(photoFilePath, photoWidth, photoHeight);
            if (iv_upload1_photo != null) {
                tv_upload1_photo.setVisibility(View.INVISIBLE);
                iv_upload1_photo.setVisibility(View.VISIBLE);
                iv_upload1_photo.setImageBitmap(bitmap);
            }
        }
        if (newOtherEntity != null) {
            UrlFileNameEntity fileNameEntity = newOtherEntity.getLicense_pic();
            if (fileNameEntity == null) {
                fileNameEntity = new UrlFileNameEntity();
            }
            fileNameEntity.setFilename(filename);
            newOtherEntity.setLicense_pic(fileNameEntity);
        }
    }

    /**
     * Slot 2 version of refreshPhoto, using photoFilePath2 and license_pic2; confirm does not
     * require this slot.
     */
    final void refreshPhoto2(String filename) {
        tv_upload2_photo.setVisibility(View.VISIBLE);
        iv_upload2_photo.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(photoFilePath2)) {
            Bitmap bitmap = BitmapUtil.loadScaledBitmap(photoFilePath2, photoWidth, photoHeight);
            if (iv_upload2_photo != null) {
                tv_upload2_photo.setVisibility(View.INVISIBLE);
                iv_upload2_photo.setVisibility(View.VISIBLE);
                iv_upload2_photo.setImageBitmap(bitmap);
            }
        }
        if (newOtherEntity != null) {
            UrlFileNameEntity fileNameEntity = newOtherEntity.getLicense_pic2();
            if (fileNameEntity == null) {
                fileNameEntity = new UrlFileNameEntity();
            }
            fileNameEntity.setFilename(filename);
            newOtherEntity.setLicense_pic2(fileNameEntity);
        }
    }

    /**
     * Slot 3 version of refreshPhoto, using photoFilePath3 and license_pic3; confirm does not
     * require this slot.
     */
    final void refreshPhoto3(String filename) {
        tv_upload3_photo.setVisibility(View.VISIBLE);
        iv_upload3_photo.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(photoFilePath3)) {
            Bitmap bitmap = BitmapUtil.loadScaledBitmap(photoFilePath3, photoWidth, photoHeight);
            if (iv_upload3_photo != null) {
                tv_upload3_photo.setVisibility(View.INVISIBLE);
                iv_upload3_photo.setVisibility(View.VISIBLE);
                iv_upload3_photo.setImageBitmap(bitmap);
            }
        }
        if (newOtherEntity != null) {
            UrlFileNameEntity fileNameEntity = newOtherEntity.getLicense_pic3();
            if (fileNameEntity == null) {
                fileNameEntity = new UrlFileNameEntity();
            }
            fileNameEntity.setFilename(filename);
            newOtherEntity.setLicense_pic3(fileNameEntity);
        }
    }

    /**
     * Turns the numeric id into a decimal string, so id 42 becomes "42". A null product gives an
     * entity with no id, which refreshProducts and convertEntity2Net both skip.
     */
    final ProvisionProductEntity product2Entity(Product product) {
        ProvisionProductEntity entity = new ProvisionProductEntity();
        if (product != null) {
            entity.setProvision_product_id(product.getId() + "");
            entity.setProvision_product_name(product.getName());
        }
        return entity;
    }

}
