/*
 * Shows a location picker for one product as titled grids of tappable labels stacked in one
 * LinearLayout: an optional grid of the product's main production areas, then a grid of locations
 * headed by an "all" entry. onCreateView inflates the layout once and starts loadProvenance. Its
 * reply, or null on error, goes to showProvenance, which adds the areas grid only for a non-empty
 * result and then always calls loadSubLocations with parent id 0. The LocalityProvinceFragment$1
 * callback hands that list to showSubLocations. Taps go to the host, which onAttach requires to
 * implement OnProvinceSelectListener. Most methods first ask PatchProxy whether the call is
 * redirected and, if so, return its result instead of running the body.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.purchase.api.PurchaseCreateApi;
import com.cyrotec.app.mass.purchase.apiEntity.LocalityEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.listener.LocationListener;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 求购身份列表
 */

@PageInfo(business = "jishi", owner = "张三", pageName = "采购-身份列表", pageSubtitle = "")
public class LocalityProvinceFragment extends YmtPluginFragment  {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NBSTraceUnit traceUnit;
    /**
     * Vertical stack that title views and grids are appended to. The areas grid always comes
     * before the location grid because loadSubLocations starts only after showProvenance has added
     * the areas.
     */
    private LinearLayout container;
    /**
     * Read from the arguments in onCreate and sent with the areas request; it stays 0 when no
     * argument was set.
     */
    private long productId;
    private String productName;
    /**
     * Host activity, set in onAttach and cleared in onDetach; it receives both kinds of taps.
     */
    private OnProvinceSelectListener listener;
    /**
     * Cached so that a recreated view reuses the grids already filled instead of loading them
     * again.
     */
    private View rootView;

    /**
     * Bundle keys shared by newInstance and onCreate; renaming one side alone loses the value.
     */
    public static final String PRODUCT_ID_KEY = "product_id";
    public static final String PRODUCT_NAME_KEY = "product_name";

    public static LocalityProvinceFragment newInstance(long productId, String productName) {
        // When PatchProxy reports the call as supported, its result replaces the normal
        // construction below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(productId), productName}, null, changeQuickRedirect, true, 4441, new Class[]{long.class, String.class}, LocalityProvinceFragment.class);
        if (result.isSupported) {
            return (LocalityProvinceFragment) result.result;
        } else {
            LocalityProvinceFragment fragment = new LocalityProvinceFragment();
            // The values travel in the arguments Bundle, which Android keeps and restores with the
            // fragment, rather than in fields set at construction.
            Bundle args = new Bundle();
            args.putLong(PRODUCT_ID_KEY, productId);
            args.putString(PRODUCT_NAME_KEY, productName);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4442, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        // Tracing starts before super.onCreate and ends with fragmentOnCreateEnd, so the measured
        // span covers the whole method.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Without arguments productId stays 0 and productName stays null.
        if (getArguments() != null) {
            productId = getArguments().getLong(PRODUCT_ID_KEY, 0);
            productName = getArguments().getString(PRODUCT_NAME_KEY);
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    private static void handleError(Throwable e) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4443, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment", container);
        // The first call builds the view and triggers both network loads; later calls only reuse
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_choose_province, container, false);
            initViews(rootView);
            loadProvenance();
        } else {
            // An Android view can have only one parent, so the cached view is detached from its
            // old container before it is returned to be attached again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment");
        return view;
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4444, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        container = (LinearLayout) view.findViewById(R.id.container);
    }

    private void loadProvenance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4445, new Class[0], void.class).isSupported) {
            return;
        }
        // Opened on the attached activity; loadSubLocations opens another on the current activity
        // before the second request.
        DialogHelper.showProgressDialog(getAttachActivity());
        // observeOn moves delivery to the main thread because showProvenance adds views. An error
        // is turned into showProvenance(null), so the location list still loads when the areas
        // request fails.
        rxAPI.fetch(new PurchaseCreateApi.GetProvenanceRequest(productId)).observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> showProvenance(resp), (e) -> {
                    handleError(e);
                    showProvenance(null);
                });
    }

    private void showProvenance(PurchaseCreateApi.GetProvenanceResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4454, new Class[]{PurchaseCreateApi.GetProvenanceResponse.class}, void.class).isSupported) {
            return;
        }
        // A null reply, a status error or an empty result skips only the areas title and grid; the
        // location load below still runs.
        if (response != null && !response.isStatusError() && !ListUtil.isEmpty(response.result)) {
            container.addView(createTitleView("主产地"));
            container.addView(createProvenanceView(response.result));
        }
        // Parent id 0 asks for the top-level list; the lambda adapts LocationListener to
        // showSubLocations.
        loadSubLocations(0, (list) -> showSubLocations(list));
    }

    private void showSubLocations(List<SubLocationEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 4455, new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        DialogHelper.dismissDialog();
        container.addView(createTitleView("全部"));
        // An extra entry with id -1 and the localized "all" string is inserted at index 0. Tapping
        // it reports a City with id -1 through onSubLocationClick.
        SubLocationEntity allLocation = new SubLocationEntity();
        allLocation.setId(-1);
        allLocation.setName(getResources().getString(R.string.all));
        list.add(0, allLocation);
        container.addView(createSubLocationView(list));
    }

    /*
     *获取地址列表接口
     */
    public void loadSubLocations(long parentId, LocationListener listener) {
        if (PatchProxy.proxy(new Object[]{new Long(parentId), listener}, this, changeQuickRedirect, false, 4446, new Class[]{long.class, LocationListener.class}, void.class).isSupported) {
            return;
        }
        // The dialog is shown on the app's current activity rather than getAttachActivity, and the
        // request is tagged with the current page tag.
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        // The reply arrives in LocalityProvinceFragment$1, which closes the dialog and calls the
        // listener only for a reply without a status error.
        API.fetch(new SupplyApi.LocationSublistRequest(parentId), new LocalityProvinceFragment$1(this, listener), BaseYMTApp.getApp().getCurrentPageTag());
    }

    private View createSubLocationView(List<SubLocationEntity> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 4447, new Class[]{List.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        FlowLayout flowLayout = new FlowLayout(getAttachActivity());
        flowLayout.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Resources resources = getResources();
        // A quarter of the screen width with zero spacing gives four cells per row; on a 1080 px
        // wide screen each cell is 270 px and four fill it exactly.
        int itemWidth = DisplayUtil.getScreenWidth() / 4;
        int itemHeight = resources.getDimensionPixelSize(R.dimen.px_98);
        ColorStateList textColor = resources.getColorStateList(R.color.black_to_white_selector);

        for (final SubLocationEntity subLocationEntity : list) {
            // Each label is inflated with no parent, so its layout params are set explicitly
            // below.
            TextView textView = (TextView) View.inflate(getAttachActivity(), R.layout.item_label, null);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(itemWidth, itemHeight);
            layoutParams.setHorizontalSpacing(0);
            layoutParams.setVerticalSpacing(0);

            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.oval_border_radius);
            textView.setTextColor(textColor);
            String name = subLocationEntity.getName();
            textView.setSingleLine();
            textView.setText(name);
            flowLayout.addView(textView);
            // The final loop variable is captured, so each label reports its own entity.
            textView.setOnClickListener((view) -> onSubLocationClick(subLocationEntity, view));

        }
        return flowLayout;
    }

    private void onSubLocationClick(SubLocationEntity subLocationEntity, View view) {
        // Click tracking runs before the redirect check, so it is recorded even when the body is
        // skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{subLocationEntity, view}, this, changeQuickRedirect, false, 4453, new Class[]{SubLocationEntity.class, View.class}, void.class).isSupported) {
            return;
        }
        City city = new City();
        // The id is narrowed to int for City; the "all" entry's -1 stays -1.
        city.setId((int) subLocationEntity.id);
        city.setName(subLocationEntity.name);
        listener.onCitySelected(city);
    }

    private View createProvenanceView(List<LocalityEntity> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 4448, new Class[]{List.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        FlowLayout flowLayout = new FlowLayout(getAttachActivity());
        flowLayout.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Resources resources = getResources();
        // Half the screen width gives two area cells per row, for example 540 px each on a 1080 px
        // screen.
        int itemWidth = DisplayUtil.getScreenWidth() / 2;
        int itemHeight = resources.getDimensionPixelSize(R.dimen.px_98);
        ColorStateList textColor = resources.getColorStateList(R.color.black_to_white_selector);

        for (final LocalityEntity provenanceEntity : list) {
            TextView textView = (TextView) View.inflate(getAttachActivity(), R.layout.item_label, null);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(itemWidth, itemHeight);
            layoutParams.setHorizontalSpacing(0);
            layoutParams.setVerticalSpacing(0);

            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.oval_border_radius);
            textView.setTextColor(textColor);
            // Area cells show path_name, while location cells use getName.
            String name = provenanceEntity.path_name;
            textView.setSingleLine();
            textView.setText(name);
            flowLayout.addView(textView);
            textView.setOnClickListener((view) -> onProvenanceClick(provenanceEntity, view));

        }
        return flowLayout;
    }

    private void onProvenanceClick(LocalityEntity provenanceEntity, View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{provenanceEntity, view}, this, changeQuickRedirect, false, 4452, new Class[]{LocalityEntity.class, View.class}, void.class).isSupported) {
            return;
        }
        // The whole LocalityEntity goes to the host, whereas location taps are converted to a City
        // first.
        listener.onProvenanceSelected(provenanceEntity);
    }

    private TextView createTitleView(String title) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 4449, new Class[]{String.class}, TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        Resources resources = getResources();
        TextView tvTitle = new TextView(getAttachActivity());
        tvTitle.setText(title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top, bottom and left margins come from dimension resources, so the title spacing
        // follows the screen density.
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.px_32);
        layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.px_20);
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.px_24);
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setTextColor(resources.getColor(R.color.black_333333));
        // The px_28 dimension is converted from pixels to sp because setTextSize(float) interprets
        // its argument as sp.
        tvTitle.setTextSize(DisplayUtil.px2sp(resources.getDimension(R.dimen.px_28)));
        return tvTitle;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4450, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        super.onAttach(context);
        // The host must implement OnProvinceSelectListener; any other context fails at attach time
        // with a RuntimeException.
        if (context instanceof OnProvinceSelectListener) {
            listener = (OnProvinceSelectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnProductSelectListener");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4451, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDetach();
        // Clearing the reference stops the fragment from holding the activity after detach.
        listener = null;
    }

    /**
     * Contract for the host: onProvenanceSelected is called for a main-area cell, and
     * onCitySelected for a location cell, including the "all" entry with id -1.
     */
    public interface OnProvinceSelectListener {
        void onProvenanceSelected(LocalityEntity localityEntity);

        void onCitySelected(City city);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4459, new Class[0], void.class).isSupported) {
            return;
        }
        // The pause is reported before super.onPause, while the visibility it records still
        // reflects the current state.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4457, new Class[0], void.class).isSupported) {
            return;
        }
        // The begin and end calls bracket super.onResume, so the timing covers it.
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment");
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4456, new Class[0], void.class).isSupported) {
            return;
        }
        // As with resume, the start is reported before super.onStart and closed after it.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityProvinceFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean is passed as a Byte of 1 or 0 in the redirect arguments, while the type
        // array still declares boolean.
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4458, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
