/*
 * Drives a picker that runs from category to product, and sometimes on to breed, with each step
 * shown as a fragment swapped into one container. The caller's "source" extra, read in onCreate,
 * decides most branches: the prompt and step count, whether a purchase check hits the server
 * first, and whether the choice is returned as a result, sent to the supply hall or used to open a
 * publish page by URL. The fragments report back through the listener callbacks, which push the
 * next step onto the back stack. A local broadcast lets the publish flows close this picker.
 */
package com.cyrotec.app.mass.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.search.R;
import com.cyrotec.app.mass.search.SearchActivity;
import com.cyrotec.app.mass.search.api.SearchApi;
import com.cyrotec.app.mass.search.fragment.CommonBreedFragment;
import com.cyrotec.app.mass.search.fragment.CommonCategoryFragment;
import com.cyrotec.app.mass.search.fragment.CommonProductFragment;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
@Router(path = {"publish_purchase", "common_category_selector", "common_category_select"})
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-通用选择品类界面", pageSubtitle = "")
public class CommonCategorySelectActivity extends SearchActivity implements CommonCategoryFragment.OnCategorySelectListener, CommonProductFragment.OnProductSelectListener, CommonBreedFragment.OnBreedSelectListener {
    // Caller-supplied flow key from the intent, compared against fixed strings throughout, mostly
    // case-insensitively; it is null when the extra is absent.
    private String source;
    private TextView titleView;
    private TextView promptView;
    private TextView hintView;
    private ProgressBar progressBar;
    private static final String SOURCE_KEY = "source";
    private static final String ONLY_THREE_KEY = "is_only_three";
    // Closes the picker on a publish broadcast, but only for the three publish sources; other
    // sources ignore the broadcast even though the receiver is registered for every source.
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("source_publish_purchase".equalsIgnoreCase(source) ||
                    "source_publish_supply".equalsIgnoreCase(source) ||
                    "source_publish_supply_first".equalsIgnoreCase(source)) {
                finish();
            }
        }
    };
    // Successful results with this request code are passed through unchanged to this activity's
    // caller; any other successful result is unpacked as a Product.
    private static final int REQUEST_CODE_SELECT = 1023;

    // The Product class's simple name is the extra key, the same key onActivityResult reads from
    // child results, so results can be relayed up a chain of pickers.
    private void finishWithProduct(Product product) {
        Intent intent = new Intent();
        intent.putExtra(Product.class.getSimpleName(), product);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Only source is set here, so a caller that wants the level-three cutoff must add the
    // is_only_three boolean itself.
    public static Intent createIntent(String source) {
        Intent intent = YmtPluginActivity.newIntent(CommonCategorySelectActivity.class);
        intent.putExtra(SOURCE_KEY, source);
        return intent;
    }

    // Returns null for any source other than the three publish sources; on the shown call paths it
    // is reached only with those, because onProductChosen returns quality-match and simple-supply
    // choices before calling it.
    @Nullable
    private String buildJumpUrl(Product product) {
        String name = product.getName();
        if ("source_publish_supply".equalsIgnoreCase(source) || "source_publish_supply_first".equalsIgnoreCase(source)) {
            return "ymtpage://com.cyrotec.app.mass/publish_supply_normal?" +
                    "product_id=" + product.getId() + "&" +
                    "TITLE=" + name + "&" +
                    "product_name=" + name + "&" +
                    "page=1&sourse=" + source;
        }

        if ("source_publish_purchase".equalsIgnoreCase(source)) {
            return "ymtpage://com.cyrotec.app.mass/purchase_amount?" +
                    "product_id=" + product.getId() + "&" +
                    "product_name=" + name + "&" +
                    "TITLE=" + name;
        }
        return null;
    }

    /**
     * 是否三级品类
     */
    private boolean isOnlyThree() {
        // Defaults to false when the extra is missing, so the breed step stays available unless
        // the caller opts out.
        Intent intent = getIntent();
        return intent.getBooleanExtra(ONLY_THREE_KEY, false);
    }

    private void onPurchaseCheckPassed(Product product, SearchApi.PublishProductCheckResponse response) {
        // A status error from the server leaves the user on the product list with no message.
        if (response.isStatusError()) return;

        // Purchase flows reach the breed list only after the server accepts the product.
        showFragment(CommonBreedFragment.newInstance(product.getId(), source, product.getProductName(), "flow_theme"), true);
    }

    // Network or parsing failures are swallowed, so a failed check leaves the current fragment in
    // place.
    private static void ignorePurchaseCheckError(Throwable e) {
    }

    private void onSupplyCheckPassed(Product product, SearchApi.PublishProductCheckResponse response) {
        // A passed check sends the leaf product through onProductChosen, which for the purchase
        // source opens the purchase amount page.
        if (response.isStatusError()) return;

        onProductChosen(product);
    }

    // Like the purchase handler, a failed leaf-level check is dropped and nothing is chosen.
    private static void ignoreSupplyCheckError(Throwable e) {
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each step replaces the single container, so only one step fragment is attached at a
        // time.
        transaction.replace(R.id.activity, fragment);
        if (addToBackStack) {
            // Entries are named by fragment class, so Back pops one step; the first category step
            // has no entry, so Back from it leaves the activity.
            transaction.addToBackStack(fragment.getClass().getName());
        }
        // Allows commits after onSaveInstanceState, as can happen when an async check returns
        // late; such a transaction may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    private void redirectIfPublishSupply() {
        // Only the plain publish-supply source redirects; the "_first" variant and a null or empty
        // source stay in the picker.
        if (TextUtils.isEmpty(source) || !source.equalsIgnoreCase("source_publish_supply")) {
            return;
        }

        // Finishing before the launch takes this picker off the stack; onCreate still sets the
        // layout and registers the receiver, which onDestroy later unregisters.
        finish();

        PluginWorkHelper.go2PublishSupply(null, -1, "");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes touch events to the networkbench monitor before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    // Simple-supply edit and publish sources and quality match get the product straight back.
    // Other sources open the next page and stay open until the finish broadcast or Back.
    public void onProductChosen(Product product) {
        // Reached from the product step, the breed step and the leaf-level purchase check.
        if (source.equalsIgnoreCase("source_edit_simple_supply") | source.equalsIgnoreCase("source_publish_simple_supply")) {
            finishWithProduct(product);
            return;
        }
        if ("source_quality_match".equalsIgnoreCase(source)) {
            finishWithProduct(product);
        } else {
            // For purchase this opens the amount page; for the two supply publish sources it opens
            // the normal supply publish page at page 1.
            startActivity(buildJumpUrl(product));
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        promptView = (TextView) findViewById(R.id.prompt);
        hintView = (TextView) findViewById(R.id.click_hint);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // 设置提示
        if ("source_publish_purchase".equalsIgnoreCase(source)) {
            promptView.setText("要什么货?");
            progressBar.setMax(6);
        } else if ("source_quality_match".equals(source)) {
            promptView.setText("计划什么品种?");
            progressBar.setMax(4);
        } else {
            promptView.setText("要卖什么货?");
            progressBar.setMax(7);
        }
        hintView.setText("");
        progressBar.setProgress(1);
        showCategoryFragment();
    }

    void showCategoryFragment() {
        showFragment(CommonCategoryFragment.newInstance(source, "flow_theme"), false);
    }

    @Override
    public void onCategorySelect(Product product) {
        StatServiceUtil.trackEventWithParams("page_category_select", "function", "category", "source", source);
        // The product list for the chosen category is pushed with a back-stack entry, so Back
        // returns to the categories.
        showFragment(CommonProductFragment.newInstance(product.getId(), source, "flow_theme"), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed child result also closes the picker, which then reports the
        // default cancelled result to its own caller.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Any other successful result must carry a Product under the simple-name key used
                // by finishWithProduct; it is relayed to this activity's caller.
                finishWithProduct((Product) data.getSerializableExtra(Product.class.getSimpleName()));
            }
        } else {
            finish();
        }
    }

    /**
     * 处理tracker的日志，不影响原有增加功能
     */
    @Override
    public void onBackPressed() {
        // Logged before super, so the back event is recorded even when it closes the activity.
        StatServiceUtil.trackEventWithParams("page_category_select", "function", "back", "source", source);
        super.onBackPressed();
    }

    @Override
    public void onProductSelect(Product product) {
        StatServiceUtil.trackEventWithParams("page_category_select", "function", "product", "source", source);

        // 三级品类且非叶子节点时进入品种选择
        if (!isOnlyThree() && product.level == 3 && product.is_leaf == 0) {
            // Example: a level 3 product with is_leaf 0 and no is_only_three extra comes here; for
            // purchase the server must approve it before the breed list opens, and for other
            // sources the breed list opens at once.
            if ("source_publish_purchase".equalsIgnoreCase(source)) {
                // The response is observed on the main thread because the callbacks replace
                // fragments.
                rxAPI.fetch(new SearchApi.PublishProductCheckRequest(product.getId()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onPurchaseCheckPassed(product, response), CommonCategorySelectActivity::ignorePurchaseCheckError);
            } else {
                showFragment(CommonBreedFragment.newInstance(product.getId(), source, product.getProductName(), "flow_theme"), true);
            }
        } else {
            // Leaf products, products not at level 3, and every product when is_only_three is set
            // come here.
            if ("source_supply_hall".equals(source)) {
                // Opens the supply hall with the product id and "0" in the breed slot; the picker
                // itself stays open.
                PluginWorkHelper.goSupplyHall(product.getName(), "" + product.getCategory_id(), "" + product.getId(), "" + 0, "0", "true");
            } else if ("source_publish_supply".equalsIgnoreCase(source) || "source_publish_purchase".equalsIgnoreCase(source) || "source_quality_match".equalsIgnoreCase(source) || "source_publish_supply_first".equalsIgnoreCase(source)) {
                if ("source_publish_purchase".equalsIgnoreCase(source)) {
                    // Purchase runs the same server check at leaf level, but a pass goes straight
                    // to the amount page instead of to breeds.
                    rxAPI.fetch(new SearchApi.PublishProductCheckRequest(product.getId()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> onSupplyCheckPassed(product, response), CommonCategorySelectActivity::ignoreSupplyCheckError);
                } else {
                    onProductChosen(product);
                }
            } else {
                // Any other source, including the simple-supply ones, gets the product back as the
                // activity result.
                finishWithProduct(product);
            }
        }
    }

    @Override
    public void onBreedSelect(Product product) {
        StatServiceUtil.trackEventWithParams("page_category_select", "function", "breed", "source", source);
        if ("source_supply_hall".equals(source)) {
            // A breed with no parent id is sent as a product. Example: id 55 with upid 12 sends
            // product "12" and breed "55"; with upid 0 it sends product "55" and breed "0".
            if (product.getUpid() == 0) {
                PluginWorkHelper.goSupplyHall(product.getName(), "" + product.getCategory_id(), "" + product.getId(), "" + 0, "0", "true");
            } else {
                PluginWorkHelper.goSupplyHall(product.getName(), "" + product.getCategory_id(), "" + product.getUpid(), "" + product.getId(), "0", "true");
            }
        } else if ("source_publish_supply".equalsIgnoreCase(source) || "source_publish_supply_first".equalsIgnoreCase(source) || "source_publish_purchase".equalsIgnoreCase(source) || "source_quality_match".equalsIgnoreCase(source)) {
            onProductChosen(product);
        } else {
            finishWithProduct(product);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Source must be read before the redirect check and before any view setup that branches on
        // it.
        source = getIntent().getStringExtra(SOURCE_KEY);
        // 发布供应
        redirectIfPublishSupply();
        setContentView(R.layout.activity_category_select);
        IntentFilter filter = new IntentFilter("action_publish_purchase");
        filter.addAction("action_publish_supply");
        // Registered for every source; the receiver itself decides which sources finish.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps the super call in the networkbench begin and end hooks so
        // the monitor can time that phase.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
