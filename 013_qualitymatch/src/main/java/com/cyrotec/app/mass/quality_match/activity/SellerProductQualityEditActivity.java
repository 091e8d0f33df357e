/*
 * Lets a seller attach certificate pictures and products to seven quality types, split over two
 * lists, and submit them. onCreate, onResume and onClick each wrap their work in a closure passed
 * to the EventHandler aspect, and the closure calls back into a static method here, which reaches
 * the superclass through private helpers. Creation builds blank entries, binds them and, depending
 * on the publishing extra, loads saved qualities. Picked products and uploaded pictures return
 * through onActivityResult and go to itemOperateCallback. Submit drops empty entries, checks
 * completeness and sends the edit, and the activity closes on success.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.quality_match.QualityMatchActivity;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.mass.quality_match.apiEntity.ProductQualityEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.ProductQualityViewDataEntity;
import com.cyrotec.app.mass.quality_match.manager.QualityMatchManager;
import com.cyrotec.app.mass.quality_match.view.ProductQualityList;
import com.cyrotec.app.mass.quality_match.view.ProductQualityView;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("品质撮合-产品品质|品质撮合-产品品质")
@PageID("page_seller_product_quailty")
public class SellerProductQualityEditActivity extends QualityMatchActivity implements View.OnClickListener {
    /**
     * Both lists are looked up in initPageViews and must be assigned before setupQualityLists or
     * the fetch callback binds data to them.
     */
    ProductQualityList normalList, otherList;
    /**
     * Both view data objects are shared with the fetch callback, which fills their entities in
     * place, and with submitEdit and hasAnyQualityFilled, which read them. setupQualityLists
     * replaces their entity lists each time it runs.
     */
    ProductQualityViewDataEntity normalViewData = new ProductQualityViewDataEntity();
    ProductQualityViewDataEntity otherViewData = new ProductQualityViewDataEntity();

    private Button submitButton;
    /**
     * Starts as defaultPublishing and is overwritten in doOnCreate from the intent extra, where a
     * missing extra gives true.
     */
    private boolean publishing = defaultPublishing;
    public static String EXTRA_IS_PUBLISHING = "is_publishing";//是否发布状态
    public static boolean defaultPublishing = true;//默认为发布
	/**
	 * As set here, saved qualities are fetched only when the activity opens with is_publishing
	 * false, for example via getIntent2Me(false). With true, the entries stay blank.
	 */
	public static boolean fetchOnMatch = false;//发布状态等于此值时拉取已保存的品质
    private FileUploadManager.UploadFileCallback uploadCallback = new SellerProductQualityEditActivity$3(this);


    /**
     * Stays null until setItemOperateCallback is called. Both onActivityResult and the upload
     * callback call methods on it.
     */
    ProductQualityView.ItemOperateCallback itemOperateCallback = null;
    /**
     * These three join point descriptions are filled once by the static initializer and passed to
     * Factory.makeJP on every onCreate, onResume and onClick call.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;
    private static JoinPoint.StaticPart onResumeStaticPart;
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticParts();
    }

    // 切面所需的连接点描述
    private static void initStaticParts() {
        // Each description records a method-execution join point with the intercepted method's
        // name, declaring class, parameter type and name, and void return.
        Factory factory = new Factory("SellerProductQualityEditActivity.java", SellerProductQualityEditActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.quality_match.activity.SellerProductQualityEditActivity", "android.os.Bundle", "bundle", "", "void"), 55);
        onResumeStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onResume", "com.cyrotec.app.mass.quality_match.activity.SellerProductQualityEditActivity", "", "", "", "void"), 182);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.quality_match.activity.SellerProductQualityEditActivity", "android.view.View", "v", "", "void"), 216);
    }

    // 实际逻辑在 doOnCreate 中，经 EventHandler 切面执行
    @Override
    public void onCreate(Bundle bundle) {
        // The join point names this as both caller and target with bundle as its argument. The
        // closure state array must keep the order activity, bundle, join point, because
        // CreateClosure reads it by index.
        JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, bundle);
        EventHandler handler = EventHandler.aspectOf();
        handler.onPageEvent(new SellerProductQualityEditActivity$CreateClosure(new Object[]{this, bundle, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeStaticPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        // With no arguments, the state holds only the activity and the join point, matching
        // ResumeClosure's indices.
        handler.onPageEvent(new SellerProductQualityEditActivity$ResumeClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    Product product = (Product) data.getSerializableExtra(Product.class.getSimpleName());
                    if (product != null) {
                        itemOperateCallback.onCompleteSelectProduct(product);
                        return;
                    }
                    return;
                case 1111:
                case 2222:
                    // This dialog is dismissed by uploadCallback when the upload completes.
                    showProgressDialog();
                    new FileUploadManager().onActivityResult(requestCode, resultCode, data, this.uploadCallback);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            // A click runs through two aspect hooks: logClick runs LogClickClosure, which calls
            // logInteraction, which passes SubmitClickClosure to onInteractionEvent, which finally
            // reaches handleSubmitClick.
            handler.logClick(new SellerProductQualityEditActivity$LogClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions leave onClick unchanged, even though onClick
            // cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Order matters: superOnCreate before setContentView, and initPageViews before setupQualityLists
     * binds data to the lists it finds.
     */
    static final void doOnCreate(SellerProductQualityEditActivity activity, Bundle bundle, JoinPoint joinPoint) {
        activity.superOnCreate(bundle);
        activity.setContentView(R.layout.activity_seller_product_quality_edit);
        // The source parameter is the manager's raw JSON, or "other" when that is null or empty.
        StatServiceUtil.trackEventSingleParam("quality_match_seller_product_quality_edit", "source", TextUtils.isEmpty(QualityMatchManager.getInstance().getRawJson()) ? "other" : QualityMatchManager.getInstance().getRawJson());
        if (activity.getIntent() != null) {
            // The publishing flag is read here and read again after initPageViews, and both reads
            // use true for a missing extra.
            activity.publishing = activity.getIntent().getBooleanExtra(EXTRA_IS_PUBLISHING, true);
        }
        activity.initPageViews();
        Intent intent = activity.getIntent();
        if (intent != null) {
            activity.publishing = intent.getBooleanExtra(EXTRA_IS_PUBLISHING, true);
        }
        activity.setupQualityLists(activity.publishing);
    }

    /**
     * Builds seven blank entries, types 1–4 for normalList and 5–7 for otherList, and binds them
     * at once, so the lists show placeholders while any fetch runs. The fetch reply later fills
     * matching types and rebinds.
     */
    private void setupQualityLists(boolean isPublishing) {
        this.normalViewData.title = "上传三品一标认证证书";
        this.normalViewData.entities = new ArrayList();
        this.otherViewData.title = "上传其它认证证书";
        this.otherViewData.entities = new ArrayList();
        ProductQualityEntity productQualityEntity = new ProductQualityEntity();
        productQualityEntity.quality_type = 1;
        this.normalViewData.entities.add(productQualityEntity);
        ProductQualityEntity productQualityEntity2 = new ProductQualityEntity();
        productQualityEntity2.quality_type = 2;
        this.normalViewData.entities.add(productQualityEntity2);
        ProductQualityEntity productQualityEntity3 = new ProductQualityEntity();
        productQualityEntity3.quality_type = 3;
        this.normalViewData.entities.add(productQualityEntity3);
        ProductQualityEntity productQualityEntity4 = new ProductQualityEntity();
        productQualityEntity4.quality_type = 4;
        this.normalViewData.entities.add(productQualityEntity4);
        ProductQualityEntity productQualityEntity5 = new ProductQualityEntity();
        productQualityEntity5.quality_type = 5;
        this.otherViewData.entities.add(productQualityEntity5);
        ProductQualityEntity productQualityEntity6 = new ProductQualityEntity();
        productQualityEntity6.quality_type = 6;
        this.otherViewData.entities.add(productQualityEntity6);
        ProductQualityEntity productQualityEntity7 = new ProductQualityEntity();
        productQualityEntity7.quality_type = 7;
        this.otherViewData.entities.add(productQualityEntity7);
        this.normalList.bindData(this.normalViewData);
        this.otherList.bindData(this.otherViewData);
        // Example: with fetchOnMatch false, is_publishing false triggers the fetch and true does
        // not.
        if(isPublishing == fetchOnMatch) {
			fetchProductQualities();
		}
    }

    private void fetchProductQualities() {
        showProgressDialog();
        API.fetch(new QualityMatchApi.GetProductQualityRequest(), new SellerProductQualityEditActivity$1(this));
    }

    private void initPageViews() {
        setTitleText("产品品质");
        // These ids must exist in the layout set in doOnCreate, or the lookups return null.
        this.normalList = (ProductQualityList) findViewById(R.id.ql_pq_verify_normal);
        this.otherList = (ProductQualityList) findViewById(R.id.ql_pq_verify_other);
        this.submitButton = (Button) findViewById(R.id.bt_confirm_submit);
        this.submitButton.setOnClickListener(this);
    }

    static final void doOnResume(SellerProductQualityEditActivity activity, JoinPoint joinPoint) {
        activity.superOnResume();
    }

    static final void handleSubmitClick(SellerProductQualityEditActivity activity, View v, JoinPoint joinPoint) {
        // Only the submit button acts. Any other view routed to onClick is ignored.
        switch (v.getId()) {
            case R.id.bt_confirm_submit:
                if (activity.hasAnyQualityFilled()) {
                    // The event is tracked only when at least one entry has pictures or products.
                    StatServiceUtil.trackEventSingleParam("quality_match_seller_product_quality_edit", "function", "submit");
                    activity.submitEdit();
                    return;
                } else {
                    ToastUtil.showInCenter("您未填写任何信息");
                    return;
                }
            default:
                return;
        }
    }

    static final void logInteraction(SellerProductQualityEditActivity activity, View v, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        handler.onInteractionEvent(new SellerProductQualityEditActivity$SubmitClickClosure(new Object[]{activity, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * addAll copies entity references, so removing entries from the request list leaves the view
     * data intact. However, rewriting picture paths changes the same quality_pic lists the view
     * data holds.
     */
    private void submitEdit() {
        QualityMatchApi.EditProductQualityRequest editProductQualityRequest = new QualityMatchApi.EditProductQualityRequest();
        editProductQualityRequest.qualities = new ArrayList();
        editProductQualityRequest.qualities.addAll(this.normalViewData.entities);
        editProductQualityRequest.qualities.addAll(this.otherViewData.entities);
        Iterator<ProductQualityEntity> it = editProductQualityRequest.qualities.iterator();
        while (it.hasNext()) {
            ProductQualityEntity next = it.next();
            // An entry with no pictures, no products and no id is left out of the request. An
            // entry with an id but nothing else stays in it.
            if (ListUtil.isEmpty(next.quality_pic) && ListUtil.isEmpty(next.product_ids) && next.id == null) {
                it.remove();
            } else {
                // 图片与产品只填了其中一项
                if ((ListUtil.isEmpty(next.quality_pic) || ListUtil.isEmpty(next.product_ids)) && (!ListUtil.isEmpty(next.quality_pic) || !ListUtil.isEmpty(next.product_ids))) {
                    ToastUtil.showInCenter("填写不完整不能提交");
                    return;
                }
                int i = 0;
                while (i < next.quality_pic.size()) {
                    // Picture paths starting with "http" are replaced by
                    // SavedPicPath.getUploadPic, and other paths are sent unchanged.
                    if (next.quality_pic.get(i).startsWith("http")) {
                        next.quality_pic.set(i, SavedPicPath.getUploadPic(next.quality_pic.get(i)));
                    }
                    i++;
                }
            }
        }
        API.fetch(editProductQualityRequest, new SellerProductQualityEditActivity$2(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true at the first entry in either list with non-empty product_ids or quality_pic. An
     * id alone does not count, so entries holding only a saved id still give the toast.
     */
    private boolean hasAnyQualityFilled() {
        for (ProductQualityEntity productQualityEntity : this.normalViewData.entities) {
            if (productQualityEntity.product_ids != null && productQualityEntity.product_ids.size() > 0) {
                return true;
            }
            if (productQualityEntity.quality_pic != null && productQualityEntity.quality_pic.size() > 0) {
                return true;
            }
        }
        for (ProductQualityEntity productQualityEntity2 : this.otherViewData.entities) {
            if (productQualityEntity2.product_ids != null && productQualityEntity2.product_ids.size() > 0) {
                return true;
            }
            if (productQualityEntity2.quality_pic != null && productQualityEntity2.quality_pic.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the launch intent with the is_publishing extra that doOnCreate reads.
     */
    public static Intent getIntent2Me(boolean isPublishing) {
        Intent newIntent = newIntent(SellerProductQualityEditActivity.class);
        newIntent.putExtra(EXTRA_IS_PUBLISHING, isPublishing);
        return newIntent;
    }

    /**
     * Must be called before a product pick or an upload returns, since those results are forwarded
     * through this callback.
     */
    public void setItemOperateCallback(ProductQualityView.ItemOperateCallback iCallback) {
        this.itemOperateCallback = iCallback;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static doOnCreate reach the superclass onCreate, which cannot be called through
     * super from a static method.
     */
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void superOnResume() {
        // Called from doOnResume for the same reason as superOnCreate.
        super.onResume();
    }
}
