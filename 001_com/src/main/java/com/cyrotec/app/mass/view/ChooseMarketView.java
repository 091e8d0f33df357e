/*
 * Shows a two-pane picker: the left list holds every province loaded from the province DAO, and
 * the right list holds the wholesale markets of the selected province. Tapping a province stores
 * it in selectedProvince, tells the listener, highlights the row through CityAdapter and calls
 * refreshMarket. refreshMarket queries the market DAO, using the in-business query when
 * provision_markets is set. The market adapter and its backing rows are built on the first call
 * and refilled in place on later calls. Tapping a market hands the matching WholesaleMarket to the
 * listener.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IWholesaleMarketDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义市场选取组件：左边是省份，右边是所选省份的市场
 */
public class ChooseMarketView extends LinearLayout
{
    /**
     * Loaded once in initView and handed to CityAdapter as the same list, so a row position in the
     * left list is also an index into this field.
     */
    ArrayList<City> provinces;// 左边的省份

    /**
     * Replaced on every refreshMarket; the market click handler reads this field at tap time, so
     * positions match the rows currently held in data.
     */
    ArrayList<WholesaleMarket> markets;// 右边的市场
    
    City selectedProvince;
    
    CityAdapter cityAdapter;
    
    private SimpleAdapter marketAdapter;
    
    /**
     * Backing rows for marketAdapter, one map per market with the single key "name". The list is
     * filled in the same order as markets.
     */
    private ArrayList<HashMap<String, String>> data;
    
    private ListView lv_city, lv_market;
    
    OnMarketSelectedListener onMarketSelectedListener;
    
    private WholesaleMarket selectedMarket;

    // 默认是选择市场
    private boolean provision_markets = false;
    
    public ChooseMarketView(Context context)
    {
        super(context);
        provinces = new ArrayList<City>();
        markets = new ArrayList<WholesaleMarket>();
        initView();
    }
    
    public ChooseMarketView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        provinces = new ArrayList<City>();
        markets = new ArrayList<WholesaleMarket>();
        initView();
    }
    
    public void setOnMarketSelectedListener(OnMarketSelectedListener onMarketSelectedListener)
    {
        this.onMarketSelectedListener = onMarketSelectedListener;
    }

    /**
     * Only affects the next refreshMarket call; markets already shown stay until a province is
     * tapped or setSelectedProvince is called.
     */
    public void setProvision_markets(boolean isProvision_markets) {
        this.provision_markets = isProvision_markets;
    }
    
    /**
     * 设置选中的省份并刷新市场列表，不会回调监听器
     * @param province
     */
    public void setSelectedProvince(City province) {
    	this.selectedProvince = province;
        if(cityAdapter != null && province != null) {
        	cityAdapter.notifyDataSetChanged();
        	// The highlighted row is the province id minus one, e.g. id 3 highlights position 2.
        	// This matches only when provinces are listed in id order starting at 1. A null
        	// province skips highlighting, and refreshMarket then does nothing.
        	cityAdapter.setSelected(province.getId()-1);
        }
        refreshMarket();
    }
    
    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_market, this);
        lv_city = (ListView)findViewById(R.id.lv_city);
        lv_market = (ListView)findViewById(R.id.lv_market);

        // Runs during construction, so the province list exists before any tap. The cast requires
        // the DAO to return an ArrayList.
        provinces = (ArrayList<City>) ImplFactory.getImpl(ICityDao.class).getProvinces();
        initCity();
    }
    
    /**
     * 左边省份的列表显示
     */
    private void initCity()
    {
        cityAdapter = new CityAdapter(provinces);
        lv_city.setAdapter(cityAdapter);
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Unlike setSelectedProvince, a tap notifies the listener first, then highlights
				// the tapped row and reloads its markets.
				selectedProvince = provinces.get(position);
				if(onMarketSelectedListener != null) {
                    onMarketSelectedListener.onCityClicked(selectedProvince);
				}
                cityAdapter.setSelected(position);
                cityAdapter.notifyDataSetChanged();
                refreshMarket();
			}
		});
    }

    /**
     * 显示右边的市场列表，数据源
     */
    final void refreshMarket()
    {
        // With no province selected the market list is left untouched, so it starts empty until a
        // province is chosen.
        if (selectedProvince != null) {
            IWholesaleMarketDao dao = ImplFactory.getImpl(IWholesaleMarketDao.class);
            // Both queries are keyed by the province id; the flag only chooses which set of
            // markets is listed.
            if(provision_markets) {
                markets = dao.queryMarketsListInBusinessByProvinceId(selectedProvince.getId());
            }else {
                markets = dao.queryMarketsListByProvinceId(selectedProvince.getId());
            }
            // The adapter and its click listener are created once; later calls reuse them and only
            // refresh the rows.
            if(marketAdapter == null) {
                int[] ids = {R.id.tv_market_name};
                String[] keys = {"name"};
                data = new ArrayList<HashMap<String, String>>();
                for(WholesaleMarket market : markets) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", market.getName());
                    data.add(map);
                }
                marketAdapter = new SimpleAdapter(getContext(),data, R.layout.list_item_market_choose_market,keys,ids);
                lv_market.setAdapter(marketAdapter);
                lv_market.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        			@Override
        			public void onItemClick(AdapterView<?> parent, View view, int position,
        					long id) {
        				// markets and data are filled from the same list in the same order, so the
        				// tapped row position indexes the matching market.
        				if(onMarketSelectedListener != null)
        					onMarketSelectedListener.onMarketSelect(markets.get(position));		
        			}
        		});
            }else {
                // Modified in place rather than reassigned, because SimpleAdapter keeps a
                // reference to this list.
                data.clear();
                for(WholesaleMarket market : markets) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", market.getName());
                    data.add(map);
                }
                marketAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface OnMarketSelectedListener
    {
        /**
         * 点击了某个市场
         * @param market
         */
        public void onMarketSelect(WholesaleMarket market);
        
        /**
         * 选中了某个城市
         * 
         */
        public void onCityClicked(City region);
        
    }
    
    /**
     * 自定义城市Adapter，点击要变色
     */
    class CityAdapter extends BaseAdapter {
    	
    	private ArrayList<City> provinces;
    	/**
    	 * -1 matches no row, so nothing is highlighted until setSelected is called.
    	 */
    	private int selectPostion = -1;
    	
    	public CityAdapter(ArrayList<City> provinces) {
    		this.provinces = provinces;
    	}
    	
    	public void setSelected(int position) {
    		selectPostion = position;
    	}

		@Override
		public int getCount() {
			// A null list shows as an empty list rather than failing.
			return provinces == null ? 0 : provinces.size();
		}

		@Override
		public Object getItem(int position) {
			return provinces == null ? null : provinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions; the adapter reports no stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so both branches set the text colour and the background; a reused
			// view may still carry another row's styling.
			if(convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_market_choose_city, null);
			}
			TextView cityTv = (TextView) convertView.findViewById(R.id.tv_city_name);
			cityTv.setText(provinces.get(position).getName());
			if(position == selectPostion) {
                cityTv.setTextColor(0xffeb6100);
                cityTv.setBackgroundResource(R.drawable.textview_market_choose_city);
            }else {
                cityTv.setTextColor(0xff5a5a5a);
                cityTv.setBackgroundColor(0xffe8e8e8);
            }
			return convertView;
		}
    	
    }
    
}
