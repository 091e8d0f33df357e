/*
 * Drives one level of a province, city and county picker, with the level set through
 * setLocalityType. A row is highlighted when its id matches the clicked id or any preset selected
 * id. Drawing a preset province or city also asks LocalityFilterView to open the next level. A row
 * click resets the previously highlighted row and highlights the clicked one. It then opens
 * cities, opens counties, or, at county level, starts a product search by that locality. The last
 * highlighted holder is kept in currentClickedViewHolder so the next click can undo its styling.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.view.LocalityFilterView;
import com.cyrotec.app.mass.view.LocalityFilterView.LOCALITY_TYPE;

import java.util.List;

public class SearchResultLocalityFilterAdapter extends BaseAdapter {
	private Context context;
	private List<City> localities;
	/**
	 * Id of the row last clicked; it starts at 0 and is compared in getView alongside the preset
	 * ids.
	 */
	private int curentSelectedLocalityId;
	private LocalityViewHolder currentClickedViewHolder;
	private LOCALITY_TYPE localityType;
	private LocalityFilterView localityFilterView;
	/**
	 * For the preset ids, both -1 and 0 count as no selection when deciding whether to open the
	 * next level.
	 */
	private int selectedProvinceId;
	private int selectedCityId;
	private int selectedCountyId;

	public SearchResultLocalityFilterAdapter(Context context,
			LocalityFilterView localityFilterView) {
		super();
		this.context = context;
		this.localityFilterView = localityFilterView;
	}

	public void setLocalityType(LOCALITY_TYPE localityType) {
		this.localityType = localityType;
	}

	public void setSelectedProvinceId(int selectedProvinceId) {
		this.selectedProvinceId = selectedProvinceId;
	}

	public void setSelectedCityId(int selectedCityId) {
		this.selectedCityId = selectedCityId;
	}

	public void setSelectedCountyId(int selectedCountyId) {
		this.selectedCountyId = selectedCountyId;
	}

	/**
	 * Doesn't refresh; notifyDataSetChanged must follow for the new list to be drawn.
	 */
	public void setLocalities(List<City> localities) {
		this.localities = localities;
	}

	@Override
	public int getCount() {

		return localities == null ? 0 : localities.size();
	}

	@Override
	public Object getItem(int arg0) {

		// Always null, so row data has to be read from localities.
		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LocalityViewHolder holder;
		if (convertView == null) {
			holder = new LocalityViewHolder();
			convertView = View.inflate(context,
					R.layout.list_item_search_result_locality, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LocalityViewHolder) convertView.getTag();
		}
		String localityName = localities.get(position).getName();
		int localityId = localities.get(position).getId();
		holder.nameText.setText(localityName);
		// Stored so a later click can reset this holder using the position it currently shows,
		// since a recycled holder moves between rows.
		holder.position = position;
		if (localityId == curentSelectedLocalityId
				|| localityId == selectedProvinceId
				|| localityId == selectedCityId
				|| localityId == selectedCountyId) {
			setViewClicked(holder);
			// Example: with selectedProvinceId 5 at province level, drawing the row with id 5
			// records its holder and calls showCities(5, position), which opens that province's
			// cities without a click.
			if (localityType == LOCALITY_TYPE.PROVINCE && selectedProvinceId != -1 && selectedProvinceId !=0) {
				currentClickedViewHolder = holder;
				localityFilterView.showCities(selectedProvinceId, position);
			}
			if (localityType == LOCALITY_TYPE.CITY && selectedCityId != -1 && selectedCityId!=0) {
				
				currentClickedViewHolder = holder;
				localityFilterView.showCounties(selectedCityId, position);
			}
		} else {
			resetView(holder, position);
		}

		// Runs after setViewClicked or resetView, so it fixes the arrow's final state: hidden at
		// county level and on row 0, and shown on every other row even when highlighted.
		if (localityType == LOCALITY_TYPE.COUNTY || position == 0) {
			holder.arrowIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.arrowIcon.setVisibility(View.VISIBLE);
		}

		// A new listener on each bind captures this row's id, position and holder.
		holder.rowLayout.setOnClickListener(new ChosenItemClickListener(
				localityId, position, holder));
		return convertView;
	}

	private void setViewClicked(LocalityViewHolder holder) {
		if (holder != null) {
			holder.nameText.setTextColor(YMTApp.getContext().getResources()
					.getColor(R.color.black));
			holder.arrowIcon.setVisibility(View.INVISIBLE);
			if (localityType == LOCALITY_TYPE.PROVINCE) {
				// Highlight colours sit one step along the textBgGrey series from the colours
				// resetView uses: province goes from Grey to Grey1, city from Grey1 to Grey2, and
				// county from Grey2 to Grey3.
				holder.rowLayout.setBackgroundResource(R.color.textBgGrey1);
			} else if (localityType == LOCALITY_TYPE.CITY) {
				holder.rowLayout.setBackgroundResource(R.color.textBgGrey2);
			} else if (localityType == LOCALITY_TYPE.COUNTY) {
				holder.rowLayout.setBackgroundResource(R.color.textBgGrey3);
			}
		}
	}

	private void resetView(LocalityViewHolder holder, int position) {
		// A null holder, as before the first click, is skipped.
		if (holder != null) {
			holder.nameText.setTextColor(YMTApp.getContext().getResources()
					.getColor(R.color.textGrey1));
			if (position == 0) {
				holder.arrowIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.arrowIcon.setVisibility(View.VISIBLE);
			}
			if (localityType == LOCALITY_TYPE.PROVINCE) {
				holder.rowLayout.setBackgroundResource(R.color.textBgGrey);
			} else if (localityType == LOCALITY_TYPE.CITY) {
				holder.rowLayout.setBackgroundResource(R.color.textBgGrey1);
			} else if (localityType == LOCALITY_TYPE.COUNTY) {
				holder.rowLayout.setBackgroundResource(R.color.textBgGrey2);
			}
		}
	}

	private class LocalityViewHolder {
		public RelativeLayout rowLayout;
		public TextView nameText;
		public ImageView arrowIcon;
		public int position;

		public void bindViews(View view) {
			rowLayout = (RelativeLayout) view
					.findViewById(R.id.rl_locality_item);
			nameText = (TextView) view.findViewById(R.id.tv_locality_name);
			arrowIcon = (ImageView) view.findViewById(R.id.iv_locality_arrow);
		}
	}

	private class ChosenItemClickListener implements View.OnClickListener {
		private int localityId;
		private int localityPos;
		private LocalityViewHolder viewHolder;

		public ChosenItemClickListener(int localityId, int localityPos,
				LocalityViewHolder viewHolder) {
			this.localityId = localityId;
			this.localityPos = localityPos;
			this.viewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Re-clicking the row that is already highlighted does nothing, except at position 0,
			// which reacts on every click.
			if (viewHolder != currentClickedViewHolder || localityPos <= 0) {
				// With no previous holder, resetView receives null and returns at once; the 0
				// fallback only avoids reading a field of null.
				resetView(currentClickedViewHolder,
						currentClickedViewHolder != null ? currentClickedViewHolder.position : 0);
				curentSelectedLocalityId = localityId;
				currentClickedViewHolder = viewHolder;
				viewHolder.nameText.setTextColor(YMTApp.getContext()
						.getResources().getColor(R.color.black));
				viewHolder.arrowIcon.setVisibility(View.INVISIBLE);

				if (localityType == LOCALITY_TYPE.PROVINCE) {
					// v is rowLayout, the view this listener was set on, so its background matches
					// what setViewClicked would set.
					v.setBackgroundResource(R.color.textBgGrey1);
					localityFilterView.showCities(localityId, localityPos);
				}

				if (localityType == LOCALITY_TYPE.CITY) {
					v.setBackgroundResource(R.color.textBgGrey2);
					localityFilterView.showCounties(localityId, localityPos);
				}

				if (localityType == LOCALITY_TYPE.COUNTY) {
					v.setBackgroundResource(R.color.textBgGrey3);
					// The locality is read with the position captured at bind time, so localities
					// must not change between drawing and the click.
					localityFilterView.searchProductByLocality(
							localities.get(localityPos), localityId);
				}
			}
		}
	}

}
