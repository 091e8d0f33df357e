/*
 * Shows the cities of one province as a grid of tappable cells and reports the chosen city to the
 * host activity. newInstance stores the province id and name in the arguments, onCreate reads
 * them, and the first onCreateView inflates the layout, finds the container and starts the
 * request. loadSubLocations shows a progress dialog and fetches the sub-locations of the id. On
 * success it hands the list to showCityList, which adds the province header and a flow of cells
 * led by an all-cities entry. A tap builds a City and calls the host's OnCitySelectListener, which
 * onAttach requires and onDetach clears.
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
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.listener.LocationListener;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.DisplayUtil;

import org.apache.http.Header;

import java.util.List;

@PageInfo(business = "jishi", owner = "王小明", pageName = "采购-城市列表", pageSubtitle = "")
public class LocalityCityFragment extends YmtPluginFragment {
    /**
     * Argument keys shared by newInstance and onCreate; changing one side alone would make
     * onCreate fall back to its defaults.
     */
    public static final String PROVINCE_ID_KEY = "province_id";
    public static final String PROVINCE_NAME_KEY = "province_name";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Implemented by the host activity; provinceId and provinceName are passed back unchanged from
     * the arguments, so the host knows which province the city belongs to.
     */
    public interface OnCitySelectListener {
        void onCitySelected(City location, int provinceId, String provinceName);
    }

    public NBSTraceUnit traceUnit;

    /**
     * Set in onCreate from the arguments; stays 0 and null when no arguments were given.
     */
    private int provinceId;
    private String provinceName;

    /**
     * Set in onAttach and null after onDetach; onCityClicked checks it before calling.
     */
    private OnCitySelectListener listener;

    /**
     * The vertical container that receives the header and the city grid; set by initContainer
     * before loadCities runs.
     */
    private LinearLayout cityContainer;

    /**
     * Kept across view re-creation so the cities are inflated and fetched only once per fragment
     * instance.
     */
    private View rootView;

    public static LocalityCityFragment newInstance(int provinceId, String provinceName) {
        // The static factory passes a null target and a true flag to the proxy, with the int
        // boxed; a supported result replaces the built fragment.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(provinceId), provinceName}, null,
                changeQuickRedirect, true, 4423, new Class[]{int.class, String.class}, LocalityCityFragment.class);
        if (result.isSupported) {
            return (LocalityCityFragment) result.result;
        }
        LocalityCityFragment fragment = new LocalityCityFragment();
        Bundle args = new Bundle();
        args.putInt(PROVINCE_ID_KEY, provinceId);
        args.putString(PROVINCE_NAME_KEY, provinceName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4424,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        // Tracing starts before super.onCreate and ends after the arguments are read, so the
        // measured span covers both.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            provinceId = getArguments().getInt(PROVINCE_ID_KEY, 0);
            // The default name applies when the key is missing or holds null.
            provinceName = getArguments().getString(PROVINCE_NAME_KEY, "城市");
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 4425,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment", container);
        if (rootView == null) {
            // Inflated with attachToRoot false because the framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_locality_cities, container, false);
            initContainer(rootView);
            // Runs only with the first inflation, so returning to this fragment neither fetches
            // nor appends the city list again.
            loadCities();
        } else {
            // The cached view may still sit in its old parent; a View can have only one parent, so
            // it is removed first, or adding it again would throw.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        View viewreturn = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment");
        return viewreturn;
    }

    private void initContainer(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 4426,
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        cityContainer = (LinearLayout) rootView.findViewById(R.id.ll_cities);
    }

    /**
     * 加载城市列表
     */
    private void loadCities() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4427, new Class[0],
                void.class).isSupported) {
            return;
        }
        // provinceId is widened to long for the request; the lambda runs only on a successful,
        // non-error response.
        loadSubLocations(provinceId, data -> showCityList(data));
    }

    /**
     * 展示城市列表
     */
    private void showCityList(List<SubLocationEntity> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4434,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // Views are appended, not replaced, so a second call would stack a second header and grid.
        cityContainer.addView(createHeaderView(provinceName));
        SubLocationEntity allItem = new SubLocationEntity();
        allItem.setId(-1L);
        allItem.setName(getResources().getString(R.string.all_city));
        // The all-cities entry with id -1 is inserted at index 0 of the list it receives, so that
        // list must be mutable; three cities become four cells.
        data.add(0, allItem);
        cityContainer.addView(createCityFlowView(data));
    }

    /**
     * 根据id拉取位置信息
     */
    public void loadSubLocations(long id, final LocationListener listener) {
        if (PatchProxy.proxy(new Object[]{new Long(id), listener}, this, changeQuickRedirect, false, 4428,
                new Class[]{long.class, LocationListener.class}, void.class).isSupported) {
            return;
        }
        // The dialog is dismissed in both completedResponse and failedResponse; a status-error
        // response dismisses it with no toast and no callback.
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        APICallback callback = new APICallback<SupplyApi.LocationSublistResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, SupplyApi.LocationSublistResponse response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 4439,
                        new Class[]{IAPIRequest.class, SupplyApi.LocationSublistResponse.class},
                        void.class).isSupported) {
                    return;
                }
                DialogHelper.dismissProgressDialog();
                // Error-status responses are dropped silently; the listener never sees them.
                if (!response.isStatusError()) {
                    listener.locationCallBack(response.data);
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this,
                        changeQuickRedirect, false, 4440,
                        new Class[]{int.class, String.class, Header[].class}, void.class).isSupported) {
                    return;
                }
                // The base failure handling runs before the dialog is dismissed and the failure
                // toast is shown.
                super.failedResponse(statusCode, content, headers);
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("位置信息请求失败");
            }
        };
        // The request is bound to the current page taken from the application instance.
        API.fetchInPage(new SupplyApi.LocationSublistRequest(id), callback, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 创建城市分组view
     */
    private View createCityFlowView(List<SubLocationEntity> data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4429,
                new Class[]{List.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        FlowLayout groupFlowLayout = new FlowLayout(getAttachActivity());
        // MATCH_PARENT width gives the flow layout the full row to place cells in.
        groupFlowLayout.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Resources resources = getResources();
        // Four equal cells per row. For example, 1080 from DisplayUtil.getScreenWidth() gives 270 per cell.
        int textViewWidth = DisplayUtil.getScreenWidth() / 4;
        int textViewHeight = resources.getDimensionPixelSize(R.dimen.px_98);
        // One ColorStateList is loaded outside the loop and shared by every cell.
        ColorStateList stateList = resources.getColorStateList(R.color.selector_textview);
        for (final SubLocationEntity location : data) {
            // Inflated without a parent, so the cell has no layout params until the ones built
            // below are set.
            TextView cityTextView = (TextView) View.inflate(getAttachActivity(), R.layout.item_city_textview, null);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(textViewWidth, textViewHeight);
            // Zero spacing lets four cells of width/4 fit across the screen; with a width of 1082
            // each cell is 270 wide and 2 pixels stay unused.
            params.setHorizontalSpacing(0);
            params.setVerticalSpacing(0);
            cityTextView.setLayoutParams(params);
            cityTextView.setBackgroundResource(R.drawable.selector_textview);
            cityTextView.setTextColor(stateList);
            String cityName = location.getName();
            cityTextView.setSingleLine();
            cityTextView.setText(cityName);
            groupFlowLayout.addView(cityTextView);
            // The lambda captures this iteration's entity, so each cell reports its own location.
            cityTextView.setOnClickListener((view) -> onCityClicked(location, view));
        }
        return groupFlowLayout;
    }

    /**
     * 点击城市回调
     */
    private void onCityClicked(SubLocationEntity location, View v) {
        // The click is tracked before the proxy check, so it is recorded even when a proxy result
        // replaces the rest.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{location, v}, this, changeQuickRedirect, false, 4433,
                new Class[]{SubLocationEntity.class, View.class}, void.class).isSupported) {
            return;
        }
        City location1 = new City();
        // The long id is narrowed to int; the all-cities entry arrives as -1.
        location1.setId((int) location.id);
        location1.setName(location.name);
        // After onDetach the listener is null and taps are ignored.
        if (listener != null) {
            listener.onCitySelected(location1, provinceId, provinceName);
        }
    }

    /**
     * 头部省份的标题
     */
    private TextView createHeaderView(String province) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{province}, this, changeQuickRedirect, false, 4430,
                new Class[]{String.class}, TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        Resources resources = getResources();
        TextView textView = new TextView(getAttachActivity());
        textView.setText(province);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top, bottom and left margins come from dimension resources, separating the header from
        // the grid below it.
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.px_32);
        layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.px_20);
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.px_24);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(resources.getColor(R.color.color_666666));
        // getDimension returns pixels while setTextSize(float) expects sp, so the value is
        // converted first.
        textView.setTextSize(DisplayUtil.pxToSp(resources.getDimension(R.dimen.px_28)));
        return textView;
    }

    @Override
    public void onAttach(Context activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 4431,
                new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        super.onAttach(activity);
        // A host that does not implement the interface fails at attach time with a
        // RuntimeException naming the host and the interface.
        if (activity instanceof OnCitySelectListener) {
            listener = (OnCitySelectListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement " + OnCitySelectListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4432, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onDetach();
        // Cleared so a detached fragment holds no reference to its former activity.
        listener = null;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4438, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Each lifecycle override reports to the tracing session around its super call, after the
        // proxy check.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4436, new Class[0],
                void.class).isSupported) {
            return;
        }
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment");
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4435, new Class[0],
                void.class).isSupported) {
            return;
        }
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.cyrotec.app.mass.purchase.fragment.LocalityCityFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag goes into the argument array as a Byte of 1 or 0, while the declared parameter
        // type stays boolean.class.
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 4437, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
