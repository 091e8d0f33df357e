/*
 * Origin-selection step of the purchase publishing flow. After the base class loads the draft, it
 * shows a summary line, the step title and the progress bar, then puts a province list fragment in
 * the container. Fragment callbacks for a province, the nationwide entry (id -1), or a city inside
 * a province all end in addProvenance, which writes the id and display name into the draft's
 * provenance lists. In edit mode the draft goes back to the caller; otherwise the
 * "purchase_property" page opens with the draft as JSON. Lifecycle overrides wrap the superclass
 * calls with trace instrumentation.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.purchase.apiEntity.LocalityEntity;
import com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment;
import com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.mass.purchase.R;

import java.util.ArrayList;

/**
 * 采购:发布流程--产地（省）选择页面
 */
@PageInfo(business = "jishi", owner = "李明", pageName = "采购-产地选择", pageSubtitle = "")
public class PurchaseLocalityActivity extends PurchaseFlowActivity implements LocalityCityFragment.OnCitySelectListener, LocalityProvinceFragment.OnProvinceSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NBSTraceUnit traceUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4210, new Class[]{Bundle.class},
                void.class).isSupported) {
            return;
        }
        // Tracing starts before super.onCreate so that base-class parsing is included. Both exits
        // below close it with activityCreateEndIns.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_publish_sddress);
        // The base class could not parse the draft, so the layout is shown without a summary or
        // fragment.
        if (publishEntity == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        showSummary();

        initPageViews();

        showProvinceFragment();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void showSummary() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4211, new Class[0], void.class).isSupported) {
            return;
        }
        StringBuffer sb = new StringBuffer("您");
        // 1 means daily, 2 means weekly, and any other value, including 0, falls through to
        // monthly. For example, freq 2, volume 500 and product "苹果" give "您每周要500" plus the unit
        // text plus "苹果".
        if (publishEntity.freq == 1) {
            sb.append("每天");
        } else if (publishEntity.freq == 2) {
            sb.append("每周");
        } else {
            sb.append("每月");
        }

        sb.append("要");
        sb.append(publishEntity.volume);

        String unit = StringUtil.getUnit(publishEntity.unit);
        if (unit != null) {
            sb.append(unit);
        }

        if (publishEntity.product_name != null) {
            sb.append(publishEntity.product_name);
        }

        TextView tvSummary = (TextView) findViewById(R.id.tv_general_property_summary);
        tvSummary.setText(sb);

        TextView tvTitle = (TextView) findViewById(R.id.tv_general_title_title);
        tvTitle.setText("要哪里的货？");

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_general);
        progressBar.setProgress(3);
    }

    private void replaceFragment(Fragment to, boolean addToBackstack) {
        if (PatchProxy.proxy(new Object[]{to, new Byte(addToBackstack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 4212, new Class[]{Fragment.class, boolean.class}, void.class).isSupported) {
            return;
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Only pushed pages get the slide animation and a back-stack entry. The first province
        // fragment is not on the stack, while Back from a city page returns to the province list.
        if (addToBackstack) {
            trans.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
        }
        trans.replace(R.id.fr_general_container, to);
        if (addToBackstack) {
            trans.addToBackStack(to.getClass().getName());
        }
        trans.commit();
    }


    private void showProvinceFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4213, new Class[0], void.class).isSupported) {
            return;
        }
        // A draft with no product name is shown as "全部".
        LocalityProvinceFragment locality = LocalityProvinceFragment.newInstance(publishEntity.product_id, publishEntity.product_name == null ? "全部" : publishEntity.product_name);
        replaceFragment(locality, false);
    }

    public static Intent createIntent(Context context, String intentJson) {
        // For a static method the guard gets a null instance and the static flag true. A supported
        // patch supplies the Intent directly.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, intentJson}, null, changeQuickRedirect, true, 4215,
                new Class[]{Context.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // The returned intent opens PublishPurchaseActivityV5 and carries the draft JSON under the
        // key the flow base class reads.
        Intent intent = newIntent(PublishPurchaseActivityV5.class);
        intent.putExtra("publishPurchaseEntity_str", intentJson);
        return intent;
    }

    @Override
    public void onCitySelected(City city) {
        if (PatchProxy.proxy(new Object[]{city}, this, changeQuickRedirect, false, 4216, new Class[]{City.class},
                void.class).isSupported) {
            return;
        }
        // 采购的特殊需求【全国】
        if (city.getId() == -1) {
            addProvenance(0, "全国");
            return;
        }
        // Any other id opens that province's city list, pushed onto the back stack.
        LocalityCityFragment city2 = LocalityCityFragment.newInstance(city.getId(), city.getName());
        replaceFragment(city2, true);
    }

    private void addProvenance(int id, String province) {
        if (PatchProxy.proxy(new Object[]{new Integer(id), province}, this, changeQuickRedirect, false, 4217,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }

        // Both lists are created together, and only when provenance is null.
        if (publishEntity.provenance == null) {
            publishEntity.provenance = new ArrayList<>();
            publishEntity.provenance_name = new ArrayList<>();
        }

        // 如果不是从编辑页面,每次选择地点都覆盖之前的产地数据
        if (!isFromEditPage) {
            // When not in edit mode, the draft ends with exactly one origin. In edit mode,
            // selections build up and repeated ids are skipped.
            publishEntity.provenance.clear();
            if (publishEntity.provenance_name != null) {
                publishEntity.provenance_name.clear();
            }
        }

        // 此行的判断逻辑,实际上,上面if里面的代码执行过了,正常来说每次都会走此行逻辑.
        if (!publishEntity.provenance.contains(id)) {
            // The id and name are added in the same step, so the two lists stay aligned by index
            // when both exist.
            publishEntity.provenance.add(id);
            if (publishEntity.provenance_name != null) {
                publishEntity.provenance_name.add(province);
            }
        }


        if (isFromEditPage) {
            // In edit mode the updated draft goes back to the caller and this screen closes.
            returnPublishResult();
        } else {
            // The whole draft travels as JSON in the route query and becomes the next step's
            // input.
            startActivity("ymtpage://com.cyrotec.app.mass/purchase_property?publishPurchaseEntity_str=" + JsonHelper.toJson(publishEntity));
        }

    }

    @Override
    public void onProvenanceSelected(LocalityEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4218,
                new Class[]{LocalityEntity.class}, void.class).isSupported) {
            return;
        }

        // An entity without a path name records nothing and does not navigate.
        if (entity == null || entity.path_name == null) {
            return;
        }

        addProvenance(entity.location_id, entity.path_name);
    }

    @Override
    public void onCitySelected(City city, int provinceId, String provinceName) {
        if (PatchProxy.proxy(new Object[]{city, new Integer(provinceId), provinceName}, this, changeQuickRedirect, false, 4219,
                new Class[]{City.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        // For city 101 "杭州" in province 11 "浙江", this records 101 and "浙江杭州" with no separator.
        // For city id -1, it records 11 and "浙江".
        addProvenance(city.getId() != -1 ? city.getId() : provinceId,
                (city.getId() != -1 ? provinceName + city.getName() : provinceName));
    }

    private void initPageViews() {
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4220, new Class[0], void.class).isSupported) {
            return;
        }
        // The begin and end calls bracket super.onRestart, so the trace covers only the superclass
        // work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4222, new Class[0], void.class).isSupported) {
            return;
        }
        // Application-state tracking is told about the start before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4214, new Class[0], void.class).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4223, new Class[0], void.class).isSupported) {
            return;
        }
        // The stop is reported before super.onStop, and there is no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Value-returning guard: when a patch handles the key, its boxed Boolean is returned in
        // place of the normal handling.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect,
                false, 4221, new Class[]{int.class, KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The key press is recorded first. The superclass result is then returned unchanged, so
        // Back and other keys behave as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
