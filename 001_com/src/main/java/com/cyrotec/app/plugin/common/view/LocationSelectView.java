/*
 * Implements a three-level location picker inside a sliding panel: a province list, a city list
 * and a district list, each filled by a sublist request for the parent entity's id, with 0
 * requesting the top level. Picking a province requests its cities, and picking a city requests
 * its districts. Picking a district, or choosing a province or city whose sublist comes back
 * empty, ends the chain by reporting that entity to the listener and to the base filter along with
 * the joined names. The top level lives in a static list shared by all instances. The three
 * selected-entity fields drive both the stale-response check and the row highlighting in the one
 * adapter class used for every level.
 */
package com.cyrotec.app.plugin.common.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class LocationSelectView extends PanelFilterView<SubLocationEntity> {
	/**
	 * Static, so it is shared by every instance and filled once per process. While it is empty,
	 * each new instance fetches it again and replaces its contents.
	 */
	private static List<SubLocationEntity> topLocations;
	/**
	 * Set only in showTopLocations; province clicks cannot happen before it, because the province
	 * list has no rows until this adapter is attached.
	 */
	private CityAdapter rootAdapter;
	private @Nullable CityAdapter cityAdapter;
	private @Nullable CityAdapter districtAdapter;
	/**
	 * Holds the data of the latest city response, replaced each time a province's cities load;
	 * loadDistricts does nothing while it is still null.
	 */
	private @Nullable List<SubLocationEntity> cityList;
	private @Nullable List<SubLocationEntity> districtList;
	private Panel panel;
	private FrameLayout container;
	private ListView provinceListView;
	private ListView cityListView;
	private ListView districtListView;
	private LinearLayout tabContainer;
	private FrameLayout totalLayout;
	private @Nullable OnSelectCityListener selectCityListener;
	/**
	 * The current path through the hierarchy; CityAdapter compares these with equals, while
	 * checkCityResponse compares the province by reference.
	 */
	private @Nullable SubLocationEntity selectedProvince;
	private @Nullable SubLocationEntity selectedCity;
	private @Nullable SubLocationEntity selectedDistrict;

	/**
	 * init must run first because loadTopLocations may call showTopLocations at once when the
	 * static list is already filled, and that uses provinceListView and panel.
	 */
	public LocationSelectView(Context context) {
		super(context);
		init();
		loadTopLocations();
	}

	private void onDistrictClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Ignores a click whose index lies beyond the current district list.
		if (districtList != null && districtList.size() > position) {
			selectDistrict(districtList.get(position));
		}
	}

	private void onProvinceClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectProvince(topLocations.get(position));
	}

	private void onCityClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (cityList != null && cityList.size() > position) {
			selectCity(cityList.get(position));
		}
	}

	@SuppressLint("WrongViewCast")
	private void init() {
		View.inflate(getContext(), R.layout.view_location_select_main, this);
		totalLayout = (FrameLayout) findViewById(R.id.view_lf_location_total);
		panel = (Panel) findViewById(R.id.lf_panel);
		container = (FrameLayout) findViewById(R.id.fl_container);
		provinceListView = (ListView) findViewById(R.id.lv_root);
		cityListView = (ListView) findViewById(R.id.lv_city);
		districtListView = (ListView) findViewById(R.id.lv_district);
		tabContainer = (LinearLayout) findViewById(R.id.ll_location_menu);
		cityListView
				.setOnItemClickListener((parent, view, position, id) -> onCityClick(parent, view, position, id));

		provinceListView
				.setOnItemClickListener((parent, view, position, id) -> onProvinceClick(parent, view, position, id));
		districtListView
				.setOnItemClickListener((parent, view, position, id) -> onDistrictClick(parent, view, position, id));
		// Transparent selectors leave row highlighting entirely to the backgrounds set in
		// CityAdapter.getView.
		districtListView.setSelector(android.R.color.transparent);
		cityListView.setSelector(android.R.color.transparent);
	}

	public View getTotalView() {
		return totalLayout;
	}

	@Override
	protected Panel getPanelView() {
		return panel;
	}

	@Override
	protected View createLocationFilterItem() {
		LinearLayout layout = new LinearLayout(getContext());
		TextView text = new TextView(getContext());
		text.setId(R.id.tv_location_txt);
		// The row's TextView gets the id tv_location_txt so that CityAdapter.getView can find it
		// in recycled rows.
		text.setTextSize(DisplayUtil
				.resourceDimenToSp(R.dimen.px_28));
		text.setTextColor(getResources().getColor(R.color.text_c7));
		int hPadding = getResources().getDimensionPixelSize(R.dimen.px_24);
		int vPadding = getResources().getDimensionPixelSize(R.dimen.px_32);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(text);
		layout.setPadding(hPadding, vPadding, hPadding, vPadding);
		return layout;
	}

	@Override
	public void setOnPanelListener(Panel.OnPanelListener listener) {
		panel.setOnPanelListener(listener);
	}

	@Override
	public void open() {
		panel.setOpen(true, true);
	}

	@Override
	public void close() {
		panel.setOpen(false, true);
	}

	@TargetApi(11)
	private void hideDistricts() {
		// Alpha and enabled are reset here, and checkDistrictResponse restores both once a city
		// turns out to have districts.
		districtListView.setAlpha(0);
		districtListView.setEnabled(false);
		districtListView.setVisibility(GONE);
	}

	private void selectCity(SubLocationEntity item) {
		selectedCity = item;
		if (cityAdapter != null) {
			cityAdapter.notifyDataSetChanged();
		}
		loadDistricts(item);
	}

	private void selectDistrict(SubLocationEntity item) {
		selectedDistrict = item;
		notifySelection(item);
	}

	private void selectProvince(SubLocationEntity item) {
		selectedProvince = item;
		// Redraws the province rows so the newly selected one gets the list_selected_bg
		// background.
		rootAdapter.notifyDataSetChanged();
		hideDistricts();
		loadCities(item);
		// Runs after loadCities has only started its request, so both lists stay hidden until
		// showCityAdapter, on the main-thread response, makes the city list visible again.
		districtListView.setVisibility(GONE);
		cityListView.setVisibility(GONE);
	}

	private void loadTopLocations() {
		if (topLocations == null) {
			topLocations = new ArrayList<SubLocationEntity>();
		}
		// The top level is requested with id 0 only while the shared list is empty; otherwise the
		// cached entries are shown at once.
		if (topLocations.isEmpty()) {
			// Results are moved to the main thread before the filter, because hasTopLocations
			// opens and closes the panel and appendTopLocations mutates the shared list.
			getSubLocation(0L)
					.observeOn(AndroidSchedulers.mainThread())
					.filter(response -> hasTopLocations(response))
					.doOnNext(response -> appendTopLocations(response))
					.subscribe(response -> onTopLocationsLoaded(response), e -> logCityError(e));
		} else {
			showTopLocations();
		}
	}

	private void onTopLocationsLoaded(SupplyApi.LocationSublistResponse response) {
		showTopLocations();
	}

	private static void appendTopLocations(
			SupplyApi.LocationSublistResponse response) {
		// Clearing before adding keeps one copy of the top level even when two instances each
		// fetched it while the list was empty.
		topLocations.clear();
		topLocations.addAll(response.data);
	}

	/**
	 * An empty top level closes the panel. topLocations then stays empty and the next instance fetches it again.
	 */
	private Boolean hasTopLocations(SupplyApi.LocationSublistResponse response) {
		if (ListUtil.isEmpty(response.data)) {
			ToastUtil.show("无位置信息");
			panel.setOpen(false, true);
			return false;
		}
		return true;
	}

	private void showTopLocations() {
		// The adapter wraps the static list itself, and the panel is then opened with animation.
		rootAdapter = new CityAdapter(topLocations, getContext());
		provinceListView.setAdapter(rootAdapter);
		panel.setOpen(true, true);
	}

	private static Boolean isSuccessResponse(
			SupplyApi.LocationSublistResponse response) {
		// Responses with an error status are dropped by the filter in getSubLocation, so the chain
		// completes without an item, a toast or a log.
		return !response.isStatusError();
	}

	private void loadCities(final SubLocationEntity entity) {
		// indexOf uses equals and returns -1 when the entity is absent; otherwise the clicked row
		// is scrolled to 10 pixels below the top.
		int position = topLocations.indexOf(entity);
		if (position != -1) {
			provinceListView.setSelectionFromTop(position, 10);
		}
		showWithAnimation(cityListView);

		getSubLocation(entity.id)
				.observeOn(AndroidSchedulers.mainThread())
				.filter(response -> checkCityResponse(entity, response))
				.map(response -> extractCities(response))
				.map(list -> createCityAdapter(list))
				.subscribe(adapter -> showCityAdapter(adapter), e -> logCityError(e));
	}

	private CityAdapter createCityAdapter(List list) {
		// Ignores its argument and wraps cityList, which extractCities stored in the previous map
		// step; reordering those steps would build the adapter over an old or null list.
		cityAdapter = new CityAdapter(cityList, getContext());
		return cityAdapter;
	}

	private void showWithAnimation(ListView lv) {
		lv.setVisibility(VISIBLE);
		lv.startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_bottom_in));
	}

	private void showCityAdapter(CityAdapter adapter) {
		cityListView.setVisibility(VISIBLE);
		cityListView.setAdapter(adapter);
	}

	private static void logCityError(Throwable e) {
		e.printStackTrace();
	}

	private Boolean checkCityResponse(SubLocationEntity entity,
			SupplyApi.LocationSublistResponse response) {
		// Reference check: if another province was picked before this response arrived, the result
		// is dropped so old cities never replace the new choice.
		if (entity != selectedProvince) {
			return false;
		}
		// A province without cities is a final choice; city and district are cleared so the
		// reported label holds only the province name.
		if (ListUtil.isEmpty(response.data)) {
			selectedCity = null;
			selectedDistrict = null;
			notifySelection(entity);
			return false;
		}
		return true;
	}

	private Boolean checkDistrictResponse(final SubLocationEntity entity,
			SupplyApi.LocationSublistResponse response) {
		if (ListUtil.isEmpty(response.data)) {
			// A city with no districts is a final choice: the city itself is reported and the
			// district list is hidden.
			hideDistricts();
			selectedDistrict = null;
			notifySelection(entity);
			return false;
		}

		// showWithAnimation only makes the list visible, so the alpha and enabled state left by
		// hideDistricts must be restored here.
		showWithAnimation(districtListView);
		districtListView.setAlpha(1);
		districtListView.setEnabled(true);
		return true;
	}

	private List extractDistricts(SupplyApi.LocationSublistResponse response) {
		districtList = response.data;
		return districtList;
	}

	private List extractCities(SupplyApi.LocationSublistResponse response) {
		cityList = response.data;
		return cityList;
	}

	private CityAdapter createDistrictAdapter(List list) {
		// Like createCityAdapter, wraps the field set by extractDistricts in the prior map step
		// rather than its argument.
		districtAdapter = new CityAdapter(districtList, getContext());
		return districtAdapter;
	}

	private void showDistrictAdapter(CityAdapter adapter) {
		districtListView.setAdapter(adapter);
	}

	private static void logDistrictError(Throwable e) {
		e.printStackTrace();
	}

	@TargetApi(11)
	private void loadDistricts(final SubLocationEntity entity) {
		if (cityList == null) {
			return;
		}
		final int position = cityList.indexOf(entity);
		if (position != -1) {
			cityListView.setSelectionFromTop(position, 10);
		}

		getSubLocation(entity.id)
				.observeOn(AndroidSchedulers.mainThread())
				.filter(response -> checkDistrictResponse(entity, response))
				.map(response -> extractDistricts(response))
				.map(list -> createDistrictAdapter(list))
				.subscribe(adapter -> showDistrictAdapter(adapter), e -> logDistrictError(e));
	}

	@Override
	public void setCurrent(SubLocationEntity current) {

	}

	/**
	 * The listener hears first, then notifyFilter gets the label and the item. Names are joined
	 * with no separator, and null or empty names are skipped: province "P" and city "C" with no
	 * district give "PC".
	 */
	private void notifySelection(SubLocationEntity item) {
		if (selectCityListener != null) {
			selectCityListener.onSelect(item);
		}

		StringBuilder builder = new StringBuilder();
		if (selectedProvince != null
				&& !TextUtils.isEmpty(selectedProvince.name)) {
			builder.append(selectedProvince.name);
		}
		if (selectedCity != null && !TextUtils.isEmpty(selectedCity.name)) {
			builder.append(selectedCity.name);
		}

		if (selectedDistrict != null
				&& !TextUtils.isEmpty(selectedDistrict.name)) {
			builder.append(selectedDistrict.name);
		}
		notifyFilter(builder.toString(), item);
	}

	public void setOnSelectCityListener(OnSelectCityListener listener) {
		selectCityListener = listener;
	}

	public interface OnSelectCityListener {
		void onSelect(SubLocationEntity item);
	}

	/**
	 * On failure, doOnError shows a toast, and the error still reaches each subscriber's error
	 * handler, which prints the stack trace.
	 */
	private Observable<SupplyApi.LocationSublistResponse> getSubLocation(long id) {
		return RxAPI
				.fetch(new SupplyApi.LocationSublistRequest(id), this)
				.doOnError(e -> showLocationError(e))
				.filter(response -> isSuccessResponse(response));
	}

	private static void showLocationError(Throwable e) {
		ToastUtil.show("位置信息请求失败");
	}

	private class CityAdapter extends YmtBaseAdapter<SubLocationEntity> {
		int position;

		public CityAdapter(List<SubLocationEntity> data, Context context) {
			super(data, context);
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; only new rows are built by createLocationFilterItem.
			if (convertView == null) {
				convertView = createLocationFilterItem();
			}
			SubLocationEntity entity = getItem(position);
			TextView text = (TextView) convertView
					.findViewById(R.id.tv_location_txt);
			text.setText(entity.name);
			text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			text.setCompoundDrawablePadding(getResources()
					.getDimensionPixelSize(R.dimen.px_24));
			// One adapter class serves all three levels, and the province check comes first. Every
			// other branch sets a background explicitly, because a recycled row still carries the
			// background of the entity it showed before.
			if (entity.equals(selectedProvince)) {
				convertView.setBackgroundResource(R.color.list_selected_bg);
			} else if (entity.equals(selectedCity)) {
				convertView.setBackgroundResource(R.color.list_bg);
			} else if (entity.equals(selectedDistrict)) {
				// the selected district keeps its current background
			} else {
				convertView
						.setBackgroundResource(android.R.color.transparent);
			}

			return convertView;
		}

	}

}
