/*
 * A three-level location picker that uses one ListView for province, then city, then county. The
 * level field picks which list refreshData turns into rows, and each list starts with an "all" row
 * whose id is -1. Tapping a row either moves one level deeper, loading the child list from
 * ICityDao, or reports the choice through the listener with a cumulative LocationEntity and a
 * joined name. The province and city labels act as breadcrumbs that jump back to a level.
 */
package com.cyrotec.app.mass.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseLocationView extends LinearLayout implements View.OnClickListener{
	
	onLocationSecetedListener listener;
	
	
	private SimpleAdapter adapter;
	private ListView lv_choose_location;
	
	
	TextView tv_province;
	TextView tv_city;
	private View ll_seleced_location;
	
	/**
	 * Filled level by level. Choosing a province resets the city and county ids to 0, and going
	 * back through the breadcrumbs leaves earlier ids in place.
	 */
	LocationEntity location = new LocationEntity(0, 0, 0);

	ICityDao mCityDao;
	
	ArrayList<City> provinces = new ArrayList<City>();
	ArrayList<City> cities = new ArrayList<City>();
	ArrayList<City> counties = new ArrayList<>();
	
	
	
	/**
	 * Each row is a map with the single key "name", holding a City. Row 0 is always the synthetic
	 * "all" entry, so row p maps to index p-1 in the level's list.
	 */
	ArrayList<HashMap<String, City>> data = new ArrayList<HashMap<String,City>>();

	/**
	 * 1 means provinces, 2 cities and 3 counties; the item click handler and refreshData both
	 * switch on this value.
	 */
	int level = 1;
	
	
	
	public ChooseLocationView(Context context) {
		super(context);
		initView();
	}
	
	public ChooseLocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	@SuppressLint("NewApi")
	public ChooseLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	
	/**
	 * Provinces must be loaded before refreshData, because level 1 builds its rows from them.
	 */
	private  void initView(){
		mCityDao = ImplFactory.getImpl(ICityDao.class);
		LayoutInflater.from(getContext()).inflate(R.layout.view_choose_location_listview, this);
		lv_choose_location = (ListView) findViewById(R.id.lv_choose_location);
		tv_province = (TextView)findViewById(R.id.tv_province);
		tv_province.setOnClickListener(this);
		tv_city = (TextView)findViewById(R.id.tv_city);
		tv_city.setOnClickListener(this);
		ll_seleced_location = findViewById(R.id.ll_seleced_location);
		provinces = (ArrayList<City>)mCityDao.getProvinces();
		refreshData();
	}
	
	/**
	 * Clears and refills the same data list, so the SimpleAdapter created on the first call can
	 * just be notified on later calls.
	 */
	final void refreshData(){
		if(level ==1){
			ll_seleced_location.setVisibility(View.GONE);
			tv_province.setVisibility(View.GONE);
			tv_city.setVisibility(View.GONE);
			data.clear();
			City city = new City();
			city.setId(-1);
			city.setName(YMTApp.getApp().getMutableString(R.string.all_Province));
			HashMap<String, City> map = new HashMap<String, City>();
			map.put("name", city);
			data.add(map);
			for (City city1 : provinces) {
				HashMap<String, City> map1 = new HashMap<String, City>();
				map1.put("name", city1);
				data.add(map1);
			}
		}else if(level ==2){
			
			ll_seleced_location.setVisibility(View.VISIBLE);
			tv_province.setVisibility(View.VISIBLE);
			tv_city.setVisibility(View.GONE);
			data.clear();

			City city = new City();
			city.setId(-1);
			city.setName(YMTApp.getApp().getMutableString(R.string.all_location));
			HashMap<String, City> map = new HashMap<String, City>();
			map.put("name", city);
			data.add(map);

			for (City city1 : cities) {
				HashMap<String, City> map1 = new HashMap<String, City>();
				map1.put("name", city1);
				data.add(map1);
			}
		}else if(level ==3){
			tv_province.setVisibility(View.VISIBLE);
			tv_city.setVisibility(View.VISIBLE);
			data.clear();
			City city = new City();
			city.setId(-1);
			city.setName(YMTApp.getApp().getMutableString(R.string.all_location));
			HashMap<String, City> map = new HashMap<String, City>();
			map.put("name", city);
			data.add(map);
			for (City city1 : counties) {
				HashMap<String, City> map1 = new HashMap<String, City>();
				map1.put("name", city1);
				data.add(map1);
			}

		}
		if(adapter == null){
			// SimpleAdapter binds a non-string value to a TextView through its toString, so each
			// row shows City's string form.
			adapter = new SimpleAdapter(getContext(), data, R.layout.list_item_choose_location, new String[]{"name"}, new int[]{R.id.tv_location_name}  );
			lv_choose_location.setAdapter(adapter);
			lv_choose_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					switch (level) {
					case 1:
						if(data.get(position).get("name").getId() == -1){
							listener.onLocationSeceted(0, location, YMTApp.getApp().getMutableString(R.string.all_Province));
						}else{
							tv_province.setText(data.get(position).get("name").getName());
							// Subtracting 1 skips the "all" row. Row 1 is provinces.get(0).
							location.setProvince_id(provinces.get(position-1).getId());
							location.setCity_id(0);
							location.setCounty_id(0);
							cities.clear();
							cities.addAll(mCityDao.getCities(provinces.get(position-1).getId()));

							level = 2;
							refreshData();
						}
						break;
					case 2:
						if(data.get(position).get("name").getId() == -1){

							listener.onLocationSeceted(location.getProvince_id(), location, tv_province.getText().toString());
						}else{

							tv_city.setText(data.get(position).get("name").getName());
							counties.clear();
							location.setCity_id(cities.get(position-1).getId());
							ArrayList<City> temp = (ArrayList<City>) mCityDao.getCounties(cities.get(position-1).getId());
							// Stops at the city and reports it when no counties come back, or when
							// the province id is below 5, provided a listener is set; otherwise
							// the counties become level 3.
							if((temp== null || temp.size() == 0 || location.getProvince_id() < 5) &&listener!=null){
								listener.onLocationSeceted(cities.get(position-1).getId(), location, tv_province.getText().toString() + tv_city.getText().toString() );
							}else {
								counties.addAll(temp);
								level = 3;
								refreshData();
							}



						}
						break;
					
					case 3:
						if(data.get(position).get("name").getId() == -1){

							// "All" at county level reports the city id with only the city label.
							listener.onLocationSeceted(location.getCity_id(), location, tv_city.getText().toString());
						}else{

							location.setCounty_id(counties.get(position-1).getId());

							if(listener!=null)
								listener.onLocationSeceted(counties.get(position-1).getId(), location, tv_province.getText().toString() + tv_city.getText().toString() + data.get(position).get("name").getName());
							
						}
						break;
					default:
						break;
					}
				
					
				}
			});
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setOnLocationSecetedListener(onLocationSecetedListener listener){
		this.listener = listener;
	}
	
	public interface onLocationSecetedListener{
		void onLocationSeceted(int itemId, LocationEntity location, String locatinName);
	}

	/**
	 * The breadcrumb labels jump back a level and reuse the city list already loaded, without
	 * reloading it from the DAO.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_city:
			level = 2;
			refreshData();
			break;
			
		case R.id.tv_province:
			level = 1;
			refreshData();
			break;
		default:
			break;
		}
	}

}
