/*
 * Lets the user type a place name and pick a matching point of interest in a city, then returns
 * its coordinates, address, name and area to the caller. The city comes from the "city" extra,
 * with a trailing 市 stripped, and can be changed through a city picker opened with
 * REQUEST_LOCATION. Each text change starts a new city search on the map SDK, and its first page
 * of up to 10 results fills the list. Results that arrive for outdated input are dropped. A
 * position is chosen either by the confirm button (always 0) or by a "selectedSearchLocation" bus
 * event, and onLocationSelected builds the result intent and finishes.
 */
package com.cyrotec.app.mass.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.tools.R;
import com.cyrotec.app.mass.tools.ToolsActivity;
import com.cyrotec.app.mass.tools.adapter.LocationPoiAdapter;
import com.cyrotec.app.plugin.common.adapter.rvLayoutManager.NoBugLinearLayoutManager;
import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.List;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "王小明", pageName = "工具-地图位置搜索", pageSubtitle = "")
@Router(path = "location_search")
public class LocationSearchActivity extends ToolsActivity{

    /**
     * Request code for the city picker, checked again in onActivityResult.
     */
    private static final int REQUEST_LOCATION = 2;
    private TextView backButton;
    private EditText searchInput;
    private RecyclerView resultList;
    private ImageView clearButton;
    private Button confirmButton;
    private TextView citySelectView;
    /**
     * Latest non-empty search result. It stays null until the first search returns entries, and
     * clearResults empties it in place.
     */
    @Nullable
    private List<PoiInfo> poiResults;
    /**
     * City used to scope searches. It may be null when neither the extra nor the picker supplied
     * one.
     */
    private String city;
    private LocationPoiAdapter poiAdapter;
    private InputMethodManager inputMethodManager;

    /**
     * Returned by RxEvents.binding in onCreate and released in onDestroy.
     */
    private UnBinder eventUnbinder;

    /**
     * The one search object in use. It is replaced for every keyword and destroyed in onDestroy.
     */
    @Nullable
    private PoiSearch poiSearch;

    @Receive(tag = "selectedSearchLocation")
    public void onLocationSelected(Integer position) {
        // With no results, or with a position at or past the end, nothing happens and the page
        // stays open.
        if (poiResults != null&&position<poiResults.size()) {
            PoiInfo poiInfo = poiResults.get(position);
            if (poiInfo != null && poiInfo.location!=null) {
                Intent intent = new Intent();
                intent.putExtra("latitude", poiInfo.location.latitude);
                intent.putExtra("longitude", poiInfo.location.longitude);
                intent.putExtra("address", poiInfo.address);
                intent.putExtra("name", poiInfo.name);
                // The "district" extra is filled from the POI's area field.
                intent.putExtra("district", poiInfo.area);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // An entry without coordinates ends the page as cancelled, not with partial data.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }


    private void initView() {
        backButton = (TextView) findViewById(R.id.tv_cancel);
        searchInput = (EditText) findViewById(R.id.et_address);
        clearButton = (ImageView) findViewById(R.id.img_clear);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        resultList = (RecyclerView) findViewById(R.id.lv_location);

        citySelectView = (TextView) findViewById(R.id.tv_city_select);
        citySelectView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // The route string configures the picker to choose a city. Its answer comes back in
            // onActivityResult under REQUEST_LOCATION.
            PluginWorkHelper.jumpForResult("select_location?show_markets=false&show_commen_address=false&only_show_markets=false&show_all_area=false&select_level=2&selectCity=true",
                    REQUEST_LOCATION);
            NBSActionInstrumentation.onClickEventExit();
        });
        // Null, empty or the literal text "null" shows the placeholder. A six-character name shows
        // its first four characters plus "...".
        if(city!=null && !TextUtils.isEmpty(city) && city.length()>0 && !city.equals("null")){
            if(city.length()>4){
                citySelectView.setText(city.substring(0,4)+"...");
            }else{
                citySelectView.setText(city);
            }
        }else{
            citySelectView.setText("请选择");
        }

        backButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });
        clearButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            searchInput.setText("");
            NBSActionInstrumentation.onClickEventExit();
        });
        NoBugLinearLayoutManager noBugLinearLayoutManager = new NoBugLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultList.setLayoutManager(noBugLinearLayoutManager);
        poiAdapter = new LocationPoiAdapter(this);
        resultList.setAdapter(poiAdapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input disables confirm, hides the clear icon and empties the list. Any
                // other text searches again.
                if (s.length() == 0 || "".equals(s.toString())) {
                    confirmButton.setEnabled(false);
                    clearButton.setVisibility(View.GONE);
                    clearResults();
                } else {
                    confirmButton.setEnabled(true);
                    clearButton.setVisibility(View.VISIBLE);
                    // Every keystroke starts a fresh search for the full current text.
                    searchPois(searchInput.getText().toString());
                }
            }
        });

        searchInput.requestFocus();
        inputMethodManager = (InputMethodManager) searchInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focuses the input and toggles the soft keyboard so typing can begin at once.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        confirmButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Confirm always returns the first result, which each search marks as the adapter's
            // selected position.
            onLocationSelected(0);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    private void searchPois(String keyword) {
        if (poiSearch != null) {
            // The previous search is destroyed, so at most one PoiSearch is held.
            poiSearch.destroy();
        }
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                DialogHelper.dismissProgressDialog();
                // A result for a keyword that no longer matches the input is ignored, so a slow
                // older reply cannot overwrite newer results.
                if (!keyword.equals(searchInput.getText().toString())) {
                    return;
                }
                // An empty or null result returns early, so the previous list stays displayed.
                if (poiResult.getAllPoi() == null || poiResult.getAllPoi().size() == 0) {
                    return;
                }
                poiResults = poiResult.getAllPoi();
                poiAdapter.setSelectedPosition(0);
                poiAdapter.updateData(poiResults);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }
        });
        // Asks for page 0 with 10 entries, limited to the current city.
        poiSearch.searchInCity(
                new PoiCitySearchOption().city(city).keyword(keyword).pageCapacity(10).pageNum(0));
    }

    private void clearResults() {
        // Does nothing before the first result. Otherwise it clears the list in place and
        // refreshes the adapter with it.
        if (poiResults != null) {
            poiResults.clear();
            poiAdapter.updateData(poiResults);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 from the city picker is handled here. The city name is preferred, then
        // the display name, and both are shortened for display the same way as in initView.
        if (resultCode == 1 && requestCode == REQUEST_LOCATION) {
            LocationEntity locationEntity = data.getParcelableExtra("result_extra_location");
            if (locationEntity!= null) {
                if (!TextUtils.isEmpty(locationEntity.getCityName())) {
                    city=locationEntity.getCityName();
                    if(city.length()>4){
                        citySelectView.setText(city.substring(0,4)+"...");
                    }else{
                        citySelectView.setText(city);
                    }
                } else {
                    if(!TextUtils.isEmpty(locationEntity.getDisplayName())){
                        city=locationEntity.getDisplayName();
                        if(city.length()>4){
                            citySelectView.setText(city.substring(0,4)+"...");
                        }else{
                            citySelectView.setText(city);
                        }
                    }
                }
            }
            // The input is cleared and the list emptied so that results from the old city do not
            // remain.
            if(searchInput!=null){
                searchInput.setText("");
            }

            if(clearButton!=null){
                clearButton.setVisibility(View.GONE);
            }

            clearResults();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        // Binds bus events before the views exist. A position that arrives early is ignored while
        // poiResults is still null.
        eventUnbinder = RxEvents.getInstance().binding(this);
        // Must run before initView, which renders the city label from this value.
        readCityExtra();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Event delivery stops here, and the search object is released afterwards.
        eventUnbinder.unbind();
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
    }

    private void readCityExtra() {
        city = getIntent().getStringExtra("city");
        if(city!=null && !TextUtils.isEmpty(city)) {
            // A city ending in 市 loses that last character. A lone 市, of length 1, is kept.
            if (city.length() > 1 && city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key code to the agent, then keeps default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // As in the hooks below, the begin and end agent calls wrap the super call.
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
        // Stop is reported once, before the super call.
        NBSAppInstrumentation.activityStop(this);

        super.onStop();
    }
}
