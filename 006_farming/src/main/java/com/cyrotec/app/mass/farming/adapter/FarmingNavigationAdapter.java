/*
 * RecyclerView adapter that shows navigation entries by name, marks one row as selected and
 * reports row clicks to an optional OnItemClickListener. On each bind, a row gets a new listener
 * from FarmingNavigationAdapter$$Lambda$1 that carries its position. After the event handlers run,
 * that listener calls dispatchItemClick. setSelectedPosition only stores the index, so rows change
 * their selected look on their next bind.
 */
package com.cyrotec.app.mass.farming.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.mass.farming.entity.FarmingNavigationEntity;

import java.util.List;

public class FarmingNavigationAdapter extends RecyclerView.Adapter<FarmingNavigationAdapter.NavigationHolder> {
	private List<FarmingNavigationEntity> items;
	/**
	 * Defaults to 0, so the first row shows as selected until another index is set.
	 */
	private int selectedPosition;
	OnItemClickListener itemClickListener;

	public FarmingNavigationAdapter(List<FarmingNavigationEntity> items) {
		this.items = items;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows are bound.
		return items != null ? items.size() : 0;
	}

	public void bindItem(NavigationHolder holder, final int position) {
		FarmingNavigationEntity entity = items.get(position);
		holder.nameText.setText(entity.name);
		// Only the row at selectedPosition is selected. An index outside the list selects no row.
		holder.rootView.setSelected(position == selectedPosition);
		holder.rootView.setOnClickListener(FarmingNavigationAdapter$$Lambda$1.create(this, position));
	}

	// Body of the item click listener: forwards the click to the registered listener, if any.
	static void dispatchItemClick(FarmingNavigationAdapter adapter, int position, View view) {
		// Clicks that arrive before a listener is set are dropped.
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onClick(view, position);
		}
	}

	public NavigationHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_classify, parent, false);
		return new NavigationHolder(view);
	}

	@Override
	public void onBindViewHolder(NavigationHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public NavigationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}


	class NavigationHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		View rootView;

		public NavigationHolder(View itemView) {
			super(itemView);
			this.rootView = itemView;
			// rootView is the whole row, which takes the click listener and selected state. The
			// name view is looked up once per holder.
			nameText = (TextView) itemView.findViewById(R.id.tv_classify);
		}
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}
}
