/*
 * Builds a horizontal picker with three labels for province, city and county, and shows the
 * current choice at each level. Clicking a label records that level in currentLevel and opens a
 * popup list below the label. Clicking an item in the list is read against that level, so the
 * click order matters. The item is stored in curProvince, curCity or curCounty, the lower levels
 * are reset, the listener is called and the popup closes. The city label needs a province with a
 * nonzero id, and the county label needs such a city. setAddr and the getters let outside code set
 * and read the same three fields.
 */
package com.cyrotec.app.mass.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.pay.adapter.PopViewCityAdapter;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CityChooseHorizontalView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	/*定义地区选择级别常量*/
	private static final int TAB_NONE = 0;
	/**
	 * Levels for displayMode, read from the tabMode attribute; TAB_NONE (0) is the default when no
	 * attribute is given.
	 */
	private static final int TAB_PROVINCE = 1;
	private static final int TAB_CITY = 2;
	private static final int TAB_COUNTY = 3;

	private TextView provinceText;
	private TextView cityText;
	private TextView countyText;

	/**
	 * Replaced by a new PopupWindow each time setupPopup runs, which is on every label click that
	 * reaches showPopWindow.
	 */
	private PopupWindow pop;
	private List<City> provinces;
	private List<City> cities;
	private List<City> counties;

	private Activity activity;
	private ListView listView;
	private int displayMode = TAB_NONE;
	/**
	 * Set from the haveMarket attribute or setIsToShowMarkets, and chooses the branch taken in
	 * saveCitys.
	 */
	private boolean isToShowFactoryMarkets;
	/**
	 * Called after every list item click, at any level, before the popup is dismissed.
	 */
	AddrSelectListener listener;

	public void setSelectListener(AddrSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Passes no arguments, so receivers read the choice through getCurProvince, getCurCity or
	 * getCurCounty.
	 */
	public interface AddrSelectListener {
		void onAddrSelected();
	}

	public CityChooseHorizontalView(Context context) {
		super(context);
		init(context, null);
	}

	public CityChooseHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void setIsToShowMarkets(boolean b) {
		isToShowFactoryMarkets = b;

	}

	private void init(Context context, AttributeSet attrs) {
		// The context must be an Activity, or this cast throws ClassCastException while the view
		// is built.
		this.activity = (Activity) context;

		LayoutInflater.from(context).inflate(R.layout.city_choose_horizontal_layout, this);
		provinceText = (TextView) findViewById(R.id.popupwindow_province);
		cityText = (TextView) findViewById(R.id.popupwindow_city);
		countyText = (TextView) findViewById(R.id.popupwindow_county);
		provinceText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		countyText.setOnClickListener(this);

		if (listView != null) {
			listView.setOnItemClickListener(this);
		}
		// Attributes exist only when the view is inflated from XML; a view built in code keeps
		// TAB_NONE and markets off.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.city_choose_view);
			displayMode = typedArray.getInteger(R.styleable.city_choose_view_tabMode, TAB_NONE);
			setIsToShowMarkets(typedArray.getBoolean(R.styleable.city_choose_view_haveMarket, false));
			// The TypedArray goes back to the pool here, so it must come after every read above.
			typedArray.recycle();
		}

		// Clearing first makes the labels start with their placeholder texts instead of names.
		clearSelection();
		refreshSelection(displayMode);
	}

	private void clearSelection() {
		curCounty = null;
		curCity = null;
		curProvince = null;

	}

	private void refreshSelection(int displayMode) {
		updateLabels(curProvince, curCity, curCounty);
	}

	@Override
	public void onClick(View v) {
		/*
		 * 点击某一级按钮时，弹出对应地区列表
		 * 1级： 弹出省列表
		 * 2级： 弹出某省内所有市的列表
		 * 3级： 弹出某市内所有区/县的列表
		 */
		int id = v.getId();
		if (id == R.id.popupwindow_province) {
			currentLevel = LEVEL_PROVINCE;
			if (listView != null && provinces != null) {
				listView.setAdapter(new PopViewCityAdapter(activity, provinces));
			}

			showPopWindow(v);

		} else if (id == R.id.popupwindow_city) {
			// Without a province that has a nonzero id, a toast is shown and the method returns
			// before any popup opens or the background changes.
			if (curProvince == null || (curProvince.getId() == 0)) {
				ToastUtil.show(getResources().getString(R.string.please_select_a_province));
				return;
			}
			currentLevel = LEVEL_CITY;
			cities = loadCities(LEVEL_CITY, curProvince);
			if (listView != null) {
				listView.setAdapter(new PopViewCityAdapter(activity, cities));
			}
			showPopWindow(v);
			// showPopWindow has already captured the label's old background for its dismiss
			// listener, so setting the arrow here leaves the restore working.
			v.setBackgroundResource(R.drawable.arrow_up_47);
		} else if (id == R.id.popupwindow_county) {
			if (curCity == null || (curCity.getId() == 0)) {
				ToastUtil.show(getResources().getString(R.string.please_select_a_district));
				return;
			}
			/*为３级菜单赋值*/
			currentLevel = LEVEL_COUNTY;
			counties = loadCities(LEVEL_COUNTY, curCity);
			if (listView != null) {
				listView.setAdapter(new PopViewCityAdapter(activity, counties));
			}
			// An empty or null county list hides the county label instead of offering an empty
			// popup.
			if (counties != null && counties.size() != 0)
				countyText.setVisibility(VISIBLE);
			else
				countyText.setVisibility(GONE);
			showPopWindow(v);
			v.setBackgroundResource(R.drawable.arrow_up_47);
		}

		v.setBackgroundResource(R.drawable.arrow_up_47);

		/*设置pop的宽高*/
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		if (popupContainer != null)
			popupContainer.setLayoutParams(params);
	}

	private ArrayList<City> loadCities(int level, City city) {
		ArrayList<City> cities = new ArrayList<City>();

		if (city.isMarket()) {

		}
		return cities;
	}

	private View popupContainer;

	/**
	 * Hides the keyboard, builds a fresh popup for this anchor, then closes it if it is showing or
	 * shows it just below the anchor.
	 */
	public void showPopWindow(final View parent) {
		hideInputMethod();

		setupPopup(parent);

		if (pop == null) {
			return;
		}

		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			int[] viewScreenLocation = new int[2];

			int[] popupLocation = new int[2];
			parent.getLocationInWindow(viewScreenLocation);
			popupLocation[0] = viewScreenLocation[0];
			// Places the popup directly under the anchor, e.g. an anchor at window y 300 with
			// height 48 puts the popup top at y 348, with the same x.
			popupLocation[1] = viewScreenLocation[1] + parent.getHeight();

			// TOP|LEFT gravity makes the offsets count from the window's top-left corner, which
			// matches getLocationInWindow.
			pop.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, popupLocation[0], popupLocation[1]);
			pop.update();
		}
	}

	private void hideInputMethod() {
		if (activity instanceof YmtPluginActivity) {
			((YmtPluginActivity) activity).hideImm();
		}
	}

	private void setupPopup(final View parent) {
		ColorDrawable cd = new ColorDrawable();
		if (popupContainer != null) {
			// A View may have only one parent, and handing an attached view to a new PopupWindow
			// would throw IllegalStateException.
			if (popupContainer.getParent() != null) {    //如果父亲已经存在，先从父亲中移除
				((ViewGroup) popupContainer.getParent()).removeView(popupContainer);
			}
			// The popup is as wide as the clicked label and focusable, so it takes key and touch
			// input while open.
			pop = new PopupWindow(popupContainer, parent.getWidth(), LayoutParams.WRAP_CONTENT, true);
			final Drawable closedBackground = parent.getBackground();
			pop.setBackgroundDrawable(cd);
			// Restores the label's pre-click background when the popup closes, whether by item
			// click or by touch outside.
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					parent.setBackgroundDrawable(closedBackground);
				}
			});
		}
	}

	/**
	 * Being static, this level is shared by every instance, so the last label clicked in any
	 * instance decides how the next item click is read.
	 */
	private static int currentLevel = CityChooseHorizontalView.LEVEL_PROVINCE;
	private static final int LEVEL_PROVINCE = 1;
	private static final int LEVEL_CITY = 2;
	private static final int LEVEL_COUNTY = 3;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (currentLevel) {
			case LEVEL_PROVINCE:
				if (provinces != null) {
					curProvince = provinces.get(position);
					provinceText.setText(curProvince.getName());
				}
				// Picking a province always drops the city and county, so a city from another
				// province cannot stay selected.
				curCity = null;
				curCounty = null;
				cityText.setText(R.string.please_select_a_district);
				countyText.setText(R.string.please_select_a_sub_district);
				break;
			case LEVEL_CITY:
				if (cities != null) {
					curCity = cities.get(position);
					cityText.setText(curCity.getName());
					counties = loadCities(LEVEL_COUNTY, curCity);
				}

				curCounty = null;
				countyText.setText(R.string.please_select_a_sub_district);
				// The county label shows only when the chosen city has counties.
				if (counties == null || counties.size() == 0) {
					countyText.setVisibility(GONE);
				} else {
					countyText.setVisibility(VISIBLE);
				}

				break;
			case LEVEL_COUNTY:
				if (counties != null) {
					curCounty = counties.get(position);
					countyText.setText(curCounty.getName());
				}
				break;
			default:
				break;
		}
		if (listener != null) {
			listener.onAddrSelected();
		}

		if (pop != null) {
			pop.dismiss();
		}
	}

	public City getCurProvince() {
		return curProvince;
	}

	public City getCurCity() {
		return curCity;
	}

	/**
	 * Falls back to the city when no county is set, e.g. for a city whose county label is hidden;
	 * getCurCountyDirect returns the raw field instead.
	 */
	public City getCurCounty() {
		return (curCounty != null) ? curCounty : getCurCity();
	}

	public City getCurCountyDirect() {
		return curCounty;
	}

	private void updateLabels(City province, City city, City county) {
		if (province != null)
			provinceText.setText(province.getName());
		else
			provinceText.setText(R.string.please_select_a_province);

		if (city != null) {
			cityText.setText(city.getName());

			// this means is market
			if (city.isMarket()) {
				// Clears only the parameter, so curCounty keeps its value and getCurCounty still
				// returns it; only the label falls back to the placeholder.
				county = null;
				countyText.setVisibility(View.GONE);
			} else {
				countyText.setVisibility(View.VISIBLE);
			}
		} else
			cityText.setText(R.string.please_select_a_district);

		if (county != null)
			countyText.setText(county.getName());
		else
			countyText.setText(R.string.please_select_a_sub_district);

	}

	private City curProvince, curCity, curCounty;

	/**
	 * A null list leaves the selection unchanged, but any other list first clears it. Each entry
	 * goes by getLevel: 1, 2 and 3 fill province, city and county, and other levels and null
	 * entries are skipped. A later entry of the same level overwrites an earlier one. For example,
	 * [province, city] leaves the county null and its label on the placeholder.
	 */
	public void setAddr(List<City> cities) {
		if (cities == null) {
			return;
		}
		clearSelection();

		for (City c : cities) {
			if (c != null) {
				if (c.getLevel() == 1) {
					curProvince = c;
				} else if (c.getLevel() == 2) {
					curCity = c;
				} else if (c.getLevel() == 3) {
					curCounty = c;
				}
			}
		}

		updateLabels(curProvince, curCity, curCounty);
	}

	/**
	 * The branch depends on isToShowFactoryMarkets, and both branches collect the three current
	 * choices in order, with null for unset levels.
	 */
	public void saveCitys() {
		if (isToShowFactoryMarkets) {
			ArrayList<City> c = new ArrayList<City>();
			c.add(curProvince);
			c.add(curCity);
			c.add(curCounty);
		} else {
			buildSavedCities();
		}
	}

	private void buildSavedCities() {

		ArrayList<City> cities = new ArrayList<City>();

		cities.add(curProvince);
		cities.add(curCity);
		cities.add(curCounty);

		switch (displayMode) {
			case TAB_PROVINCE:
				break;
			case TAB_CITY:
				break;
			case TAB_COUNTY:
				break;
			default:
				break;
		}


	}

	private void setupTabs() {
	}

	private void refreshTabs() {

	}

	private void resetTabs() {
	}

}
