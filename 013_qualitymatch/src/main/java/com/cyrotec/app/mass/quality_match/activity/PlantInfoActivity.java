/*
 * Screen for entering plant information: planted area, proof pictures and a list of main
 * business-scope products, either as a new entry or as an edit of stored info loaded from the
 * server first. The lifecycle and click entry points onCreate, onResume and onClick do not run
 * their logic directly. Each builds an AspectJ join point and closure and passes it to
 * EventHandler, and the aspect's proceed runs the matching Body method. Scope entries are added
 * and edited in BusinessScopeActivity and return through onActivityResult, which updates
 * businessScopes, the adapter and the visibility of the hint and add link. The confirm button
 * validates the input, then submitPlantInfo sends the area, picture file names and scope list, and
 * PlantInfoActivity$4 finishes the page on success. Proof pictures are kept in the shared
 * SavedPicPath singleton, which initPageViews empties and setPicUrlList refills.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.quality_match.QualityMatchActivity;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.adapter.BusinessScopeListViewAdapter;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.mass.quality_match.apiEntity.BusinessScopeEntity;
import com.cyrotec.app.mass.quality_match.manager.QualityMatchManager;
import com.cyrotec.app.mass.quality_match.view.EditTextAmountWithRightUnit;
import com.cyrotec.app.mass.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageID("page_plant_info")
@PageName("种植信息页面")
public class PlantInfoActivity extends QualityMatchActivity implements View.OnClickListener {

    /**
     * 0x67 is 103 and 0x68 is 104. These match the literal request codes used by onClickBody and
     * by the list item click, so onActivityResult can match results by these constants.
     */
    public static final int REQUEST_CODE_ADD_SCOPE = 0x67;
    public static final int REQUEST_CODE_EDIT_SCOPE = 0x68;
    private static JoinPoint.StaticPart onCreateStaticPart;
    private static JoinPoint.StaticPart onResumeStaticPart;
    private static JoinPoint.StaticPart onClickStaticPart;
    /**
     * The static block assigns these keys and flags during class initialization, so they already
     * hold their values when an instance initializer such as isPublishing reads defaultPublishing.
     */
    public static String businessScopeKey;
    public static String publishingKey;
    public static boolean defaultPublishing;
    public static boolean notPublishing;
    /**
     * These fields are package-private so that PlantInfoActivity$2 and PlantInfoActivity$3 can
     * read and write them directly.
     */
    EditTextAmountWithRightUnit plantAreaEdit;
    TextView addBusinessScopeView;
    TextView scopeHintView;
    private RelativeLayout proofImgContainer;
    private Button confirmButton;
    private PublishImageFragment imageFragment;
    List<BusinessScopeEntity> businessScopes;
    private ExpandableHeightListView businessScopeList;
    BusinessScopeListViewAdapter businessScopeAdapter;
    public String picIdKey = "add_pic_img_id";
    public String allowColumnKey = "allow_column";

    /**
     * Server id of the stored info. It stays 0 unless the load returns a non-zero id, and
     * submitPlantInfo sends it unchanged.
     */
    long plantInfoId;
    /**
     * Index of the scope entry being edited. The list click sets it before BusinessScopeActivity
     * starts, and the REQUEST_CODE_EDIT_SCOPE result reads it.
     */
    int editPosition = 0;
    /**
     * Starts as true through defaultPublishing; onCreateBody then overwrites it from the intent
     * extra.
     */
    boolean isPublishing = defaultPublishing;

    static {
        initStaticParts();
        businessScopeKey = "business_scope";
        publishingKey = "is_publishing";
        defaultPublishing = true;
        notPublishing = false;
    }

    // Join point descriptions used by the woven aspect calls below.
    private static void initStaticParts() {
        Factory factory = new Factory("PlantInfoActivity.java", PlantInfoActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.quality_match.activity.PlantInfoActivity",
                "android.os.Bundle", "bundle", "", "void"), 74);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", "com.cyrotec.app.mass.quality_match.activity.PlantInfoActivity",
                "", "", "", "void"), 209);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.quality_match.activity.PlantInfoActivity",
                "android.view.View", "v", "", "void"), 268);
    }

    /**
     * The superclass onCreate must run before setContentView. initPageViews must run before
     * loadPlantInfo because the load callback writes into the views and list it creates.
     */
    static final void onCreateBody(PlantInfoActivity plantInfoActivity, Bundle savedInstanceState, JoinPoint jp) {
        plantInfoActivity.superOnCreate(savedInstanceState);
        plantInfoActivity.setContentView(R.layout.activity_plant_info_layout);
        // Without the extra, getBooleanExtra falls back to true, so a plain launch counts as
        // publishing and nothing is loaded.
        if (plantInfoActivity.getIntent() != null) {
            plantInfoActivity.isPublishing = plantInfoActivity.getIntent().getBooleanExtra(publishingKey, true);
        }
        plantInfoActivity.initPageViews();
        // Only the edit case, where isPublishing is false, fetches the stored info from the
        // server.
        if (plantInfoActivity.isPublishing == notPublishing) {
            plantInfoActivity.loadPlantInfo();
        }
        StatServiceUtil.trackEventSingleParam("quality_match_plant_info", "business_source", QualityMatchManager.getInstance().getRawJson());
    }

    // Runs onCreateBody through the page-event aspect.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The closure state order (activity, bundle, join point) must match the slots that
        // OnCreateClosure reads.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] closureArgs = {this, savedInstanceState, point};
        // onCreateBody, and with it super.onCreate, runs only when the page-event aspect proceeds
        // the closure.
        handler.onPageEvent(new PlantInfoActivity$OnCreateClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }

    /**
     * Every findViewById here targets the layout set in onCreateBody, so this must run after
     * setContentView. It also creates businessScopes and its adapter, which the load callback and
     * onActivityResult later fill.
     */
    private void initPageViews() {

        setTitleText("种植信息");
        plantAreaEdit = (EditTextAmountWithRightUnit) findViewById(R.id.et_plant_area);
        // The number plus decimal-flag input accepts values such as 12.5, which isInputValid later
        // parses with Double.parseDouble.
        plantAreaEdit.setEditTextInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        plantAreaEdit.addTextChangedListener(new PriceTextWatcher());
        plantAreaEdit.setOnFocusChangeListener(new PlantInfoActivity$1(this));
        proofImgContainer = (RelativeLayout) findViewById(R.id.rl_proff_img_container);
        addBusinessScopeView = (TextView) findViewById(R.id.tv_add_business_scope);
        addBusinessScopeView.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.bt_confirm_publish);
        confirmButton.setOnClickListener(this);

        //以下是添加照片页面的代码
        //清空图片路径集合
        SavedPicPath.getInstance().removeList();

        // The fragment's options come from getBundle2Me plus the column count under allowColumnKey
        // and the placeholder drawable under picIdKey. It replaces whatever is in the proof-image
        // container.
        imageFragment = new PublishImageFragment();
        Bundle bundle = PublishImageFragment.getBundle2Me(getApplicationContext(), 15, true, false, true);
        bundle.putInt(allowColumnKey, 4);
        bundle.putInt(picIdKey, R.drawable.icon_supply_photo);
        imageFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_proff_img_container, imageFragment).commit();


        scopeHintView = (TextView) findViewById(R.id.tv_business_scope_hint);
        // Html.fromHtml turns the br tag into a line break inside the two-line hint.
        scopeHintView.setHint(Html.fromHtml("点击这里填写主营产品信息<br/>至少填一个"));
        scopeHintView.setOnClickListener(this);
        businessScopeList = (ExpandableHeightListView) findViewById(R.id.business_scope_list);
        // Each call starts with an empty list that the adapter is built over; later changes go
        // through this field followed by notifyDataSetChanged.
        businessScopes = new ArrayList<>();
        businessScopeAdapter = new BusinessScopeListViewAdapter(businessScopes, this);
        businessScopeList.setAdapter(businessScopeAdapter);
        businessScopeList.setOnItemClickListener(new PlantInfoActivity$2(this));
    }

    /**
     * Shows the progress dialog that PlantInfoActivity$3 dismisses on both success and failure.
     */
    private void loadPlantInfo() {
        showProgressDialog();
        API.fetch(new QualityMatchApi.GetPlantInfoRequest(), new PlantInfoActivity$3(this));
    }

    final void setPicUrlList(List<String> picUrlList) {
        if (picUrlList != null && picUrlList.size() != 0) {
            List<VideoPicPreviewEntity> video_pic_url_list = new ArrayList<>();
            for (String picUrl : picUrlList) {
                boolean urlInvalid = TextUtils.isEmpty(picUrl) || !picUrl.startsWith("http://");
                if (urlInvalid) {
                    continue;
                } else {
                    VideoPicPreviewEntity qualityImage = new VideoPicPreviewEntity();
                    qualityImage.setFile_type(0);
                    qualityImage.setUrl_type(1);
                    qualityImage.setPre_url(picUrl);
                    qualityImage.setV_url(SavedPicPath.getUploadPic(picUrl));
                    video_pic_url_list.add(qualityImage);
                }
            }
            SavedPicPath.getInstance().setVideo_pic_url_list(video_pic_url_list);
            if (imageFragment != null) {
                imageFragment.initGv();
            }
        }
    }

    /**
     * Only forwards to the superclass onResume, and is reached through the page-event aspect.
     */
    static final void onResumeBody(PlantInfoActivity plantInfoActivity, JoinPoint jp) {
        plantInfoActivity.superOnResume();
    }

    // Runs onResumeBody through the page-event aspect.
    @Override
    protected void onResume() {
        // Unlike onCreate, this join point has no arguments, so the closure state holds just the
        // activity and the join point.
        JoinPoint point = Factory.makeJP(onResumeStaticPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] closureArgs = {this, point};
        handler.onPageEvent(new PlantInfoActivity$OnResumeClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1111 and 2222 are forwarded to the picture fragment. 103 appends a scope entry and
        // 104 replaces one, and for either of these a result other than RESULT_OK returns with
        // nothing changed.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:
            case 2222:
                if (imageFragment != null) {
                    StatServiceUtil.trackEventSingleParam("quality_match_plant_info", "function", "upload_pic");
                    imageFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case REQUEST_CODE_ADD_SCOPE:
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (this.businessScopes != null) {
                    BusinessScopeEntity entity = (BusinessScopeEntity) data.getSerializableExtra(businessScopeKey);
                    this.businessScopes.add(entity);
                    if (this.businessScopeAdapter != null) {
                        businessScopeAdapter.notifyDataSetChanged();
                    }
                    scopeHintView.setVisibility(View.GONE);
                    // For example, 29 entries plus this one gives 30 and hides the add link; any
                    // other count shows it.
                    if (this.businessScopes.size() == 30) {
                        addBusinessScopeView.setVisibility(View.GONE);
                    } else {
                        addBusinessScopeView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case REQUEST_CODE_EDIT_SCOPE:
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (this.businessScopes != null) {
                    BusinessScopeEntity entity = (BusinessScopeEntity) data.getSerializableExtra(businessScopeKey);
                    // The list size does not change here because the entry at the index chosen by
                    // the list click is overwritten.
                    this.businessScopes.set(editPosition, entity);
                    if (businessScopeAdapter != null) {
                        businessScopeAdapter.notifyDataSetChanged();
                    }
                    scopeHintView.setVisibility(View.GONE);
                    if (this.businessScopes.size() == 30) {
                        addBusinessScopeView.setVisibility(View.GONE);
                    } else {
                        addBusinessScopeView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The hint text and the add link both open an empty BusinessScopeActivity with code 103, which
     * is REQUEST_CODE_ADD_SCOPE. Confirm submits only when isInputValid passes and the fragment's
     * confirm returns true. Because && short-circuits, the fragment is not asked when the input
     * check fails.
     */
    static final void onClickBody(PlantInfoActivity plantInfoActivity, View v, JoinPoint jp) {
        switch (v.getId()) {
            case R.id.tv_business_scope_hint:
            case R.id.tv_add_business_scope:
                StatServiceUtil.trackEventSingleParam("quality_match_plant_info", "function", "add_product");
                Intent intent2Business_scope = BusinessScopeActivity.getIntent2Me();
                plantInfoActivity.startActivityForResult(intent2Business_scope, 103);
                break;
            case R.id.bt_confirm_publish:
                StatServiceUtil.trackEventSingleParam("quality_match_plant_info", "function", "submit");
                if (plantInfoActivity.isInputValid() && plantInfoActivity.imageFragment.confirm()) {
                    plantInfoActivity.submitPlantInfo();
                    break;
                }
                break;
            default:
                break;
        }
    }

    // Runs onClickBody through the interaction-event aspect.
    static final void onClickInteraction(PlantInfoActivity plantInfoActivity, View v, JoinPoint jp) {
        EventHandler handler = EventHandler.aspectOf();
        // Reuses the join point built in onClick. The state order (activity, view, join point)
        // matches what OnClickBodyClosure reads.
        Object[] closureArgs = {plantInfoActivity, v, jp};
        handler.onInteractionEvent(new PlantInfoActivity$OnClickBodyClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }

    // Runs onClickInteraction through the click-logging aspect.
    @Override
    public void onClick(View v) {
        try {
            // A click passes two aspects in turn: logClick proceeds into onClickInteraction, and
            // its onInteractionEvent proceeds into onClickBody.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] closureArgs = {this, v, point};
            handler.logClick(new PlantInfoActivity$OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow lets checked throwables from the aspect call leave onClick, which declares
            // none. Its return value is never reached because rethrow always throws.
            throw rethrow(thrown);
        }
    }

    /**
     * Checks run in this order: area present, area not zero, at least one proof picture in
     * SavedPicPath, at least one scope entry. The first failing check shows its toast and returns
     * false, so only one message appears. For example, an area of 0.0 parses to 0 and fails the
     * second check.
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(plantAreaEdit.getText().toString())) {
            ToastUtil.show("请填写种植面积");
            return false;
        } else if (Double.parseDouble(plantAreaEdit.getText().toString()) == 0) {
            ToastUtil.show("种植面积不能等于0");
            return false;
        } else if (SavedPicPath.getInstance().getVideo_pic_url_list() == null || SavedPicPath.getInstance().getVideo_pic_url_list().size() == 0) {
            ToastUtil.show("请上传证明材料");
            return false;
        } else if (businessScopes == null || businessScopes.size() == 0) {
            ToastUtil.show("请填写主营产品");
            return false;
        }
        return true;

    }

    /**
     * Runs only after isInputValid passes, so the scale is normally set. plantInfoId is 0 when
     * nothing was loaded. Picture names come from the fragment's file name list, with empty names
     * skipped, and not from SavedPicPath.
     */
    private void submitPlantInfo() {
        showProgressDialog();
        QualityMatchApi.EditPlantInfoRequest request = new QualityMatchApi.EditPlantInfoRequest();
        request.id = plantInfoId;
        request.imgs = new ArrayList<>();
        if (!TextUtils.isEmpty(plantAreaEdit.getText().toString())) {
            request.scale = plantAreaEdit.getText().toString();
        }

        if (imageFragment != null && imageFragment.getFileNameList() != null && imageFragment.getFileNameList().size() > 0) {
            for (int i = 0; i < imageFragment.getFileNameList().size(); i++) {
                String picName = imageFragment.getFileNameList().get(i).getFilename();
                if (!TextUtils.isEmpty(picName)) {
                    request.imgs.add(picName);
                }
            }
        }
        // The request refers to the activity's own list object, not to a copy.
        request.business_scope = businessScopes;

        API.fetch(request, new PlantInfoActivity$4(this));
    }

    @Override
    public void onBackPressed() {
        // Records the back event, then keeps the default back behaviour.
        StatServiceUtil.trackEventSingleParam("quality_match_plant_info", "function", "back");
        super.onBackPressed();
    }

    /**
     * Returns true if any one of area text, proof pictures in SavedPicPath or scope entries is
     * present. For example, a single scope entry with an empty area still gives true.
     */
    private boolean hasInputData() {
        return !TextUtils.isEmpty(plantAreaEdit.getText().toString())
                || (SavedPicPath.getInstance().getVideo_pic_url_list() != null
                && SavedPicPath.getInstance().getVideo_pic_url_list().size() > 0)
                || (businessScopes != null
                && businessScopes.size() > 0);
    }

    /**
     * Pass true to start an empty entry, or false to load and edit stored info; onCreateBody reads
     * the value under publishingKey.
     */
    public static Intent getIntent2Me(boolean isPublishing) {
        Intent intent = newIntent(PlantInfoActivity.class);
        intent.putExtra(publishingKey, isPublishing);
        return intent;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the throwable is thrown as it is, whether
        // checked or not.
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateBody reach super.onCreate, which a static method cannot call
     * directly.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Gives the static onResumeBody access to super.onResume in the same way.
     */
    private void superOnResume() {
        super.onResume();
    }
}
