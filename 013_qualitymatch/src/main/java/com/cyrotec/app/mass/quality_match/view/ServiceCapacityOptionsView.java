/*
 * Vertical form listing service-capacity sections, each made of a clickable title, a tag picker
 * and a divider. bindInitialData keeps a copy of the section list and builds one picker per
 * section: checkboxes when multi is 1, a radio group otherwise. Each picker is registered in
 * itemViews under its section's list index. fillSelectedData and getSelectedOptions rely on that
 * shared index to pair entities with pickers. A title click goes through EventHandler via logClick
 * and onInteractionEvent closures to resetChildStatus, which clears that section's picker.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.apiEntity.ServiceCapacityOption4RequestEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.ServiceCapacityOptionEntity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ServiceCapacityOptionsView extends LinearLayout implements View.OnClickListener {

	private static JoinPoint.StaticPart onClickStaticPart = null;

	/**
	 * Uses the same indices as the list passed to bindInitialData, including null entries and
	 * sections that addSection skipped.
	 */
	public List<ServiceCapacityOptionEntity> entities;
	private int leftMargin = (int)this.getResources().getDimension(R.dimen.px_24);
	private int topMargin = (int)this.getResources().getDimension(R.dimen.px_26);
	private int groupTopMargin = (int)this.getResources().getDimension(R.dimen.px_28);
	private int dividerHeight = (int)this.getResources().getDimension(R.dimen.px_1);
	/**
	 * One instance of each params object is shared by every title, divider or picker, so changing
	 * its margins affects all sections at once.
	 */
	private LinearLayout.LayoutParams titleParams;
	private LinearLayout.LayoutParams dividerParams;
	private LinearLayout.LayoutParams contentParams;

	/**
	 * Keyed by section index; sections skipped by addSection leave gaps that get() returns as
	 * null.
	 */
	public SparseArray<MyItemViewApi> itemViews = new SparseArray<>();

	static {
		initJoinPointStaticParts();
	}

	// Builds the static join point describing onClick for the click aspects
	private static void initJoinPointStaticParts() {
		Factory factory = new Factory("ServiceCapacityOptionsView.java", ServiceCapacityOptionsView.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
				"com.cyrotec.app.mass.quality_match.view.ServiceCapacityOptionsView", "android.view.View", "v", "",
				"void"), 35);
	}

	/**
	 * Shared by the checkbox and radio pickers; getValues may return null when nothing is
	 * selected, as the radio group does.
	 */
	public interface MyItemViewApi {
		ArrayList<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity>  getValues();
		void fillSelectedData(List<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity> data);
		void resetStatus();
	}

	public ServiceCapacityOptionsView(Context context) {
		this(context, null);
	}

	public ServiceCapacityOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(VERTICAL);
		titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(leftMargin, topMargin, 0, 0);
		dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
		contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParams.setMargins(leftMargin, groupTopMargin, 0, topMargin);
	}

	private void addSection(int index, ServiceCapacityOptionEntity entity) {
		// A section with no name gets no title, picker or divider, and no itemViews entry.
		if (entity == null || TextUtils.isEmpty(entity.section_name)){
			return;
		}
		// Inflating with a null parent drops any layout params from the XML root, which is why
		// titleParams is set next.
		View titleView = LayoutInflater.from(getContext()).inflate(R.layout.view_service_capacity_title, null);
		titleView.setOnClickListener(this);
		titleView.setLayoutParams(titleParams);
		addView(titleView);
		TextView tvSelectionType = (TextView)titleView.findViewById(R.id.section_selection_type);
		TextView tvSectionName = (TextView)titleView.findViewById(R.id.section_name);
		tvSectionName.setText(entity.section_name);
		// Only multi == 1 gives checkboxes; any other value, including 0, gives the single-choice
		// radio group.
		if (entity.multi == 1) {
			tvSelectionType.setText("(可多选)");
			ServiceCapacityOptionCheckBoxes optionCheckBoxes = new ServiceCapacityOptionCheckBoxes(getContext());
			optionCheckBoxes.setLayoutParams(contentParams);
			optionCheckBoxes.bindData(entity.section_name, entity.tags);
			addView(optionCheckBoxes);
			// SparseArray.append is fastest with ascending keys, which the increasing loop index
			// in bindInitialData supplies.
			itemViews.append(index, optionCheckBoxes);
			// resetChildStatus finds this picker through the title's tag when the title is
			// clicked.
			titleView.setTag(optionCheckBoxes);
		} else {
			ServiceCapacityOptionRadioGroup optionRadioGroup = new ServiceCapacityOptionRadioGroup(getContext());
			optionRadioGroup.setLayoutParams(contentParams);
			optionRadioGroup.bindData(entity.section_name, entity.tags);
			addView(optionRadioGroup);
			itemViews.append(index, optionRadioGroup);
			titleView.setTag(optionRadioGroup);
		}
		View divider = new View(getContext());
		divider.setLayoutParams(this.dividerParams);
		divider.setBackgroundColor(this.getResources().getColor(R.color.color_e2e2e2));
		addView(divider);
	}

	public void bindInitialData(List<ServiceCapacityOptionEntity> data) {
		if (data != null && data.size() > 0) {
			// The entities are copied into a new list, but existing views are not removed, so a
			// second call adds another full set of sections.
			entities = new ArrayList<>();
			entities.addAll(data);
			this.setVisibility(VISIBLE);
			for (int i = 0; i < data.size(); i++) {
				addSection(i, data.get(i));
			}
		} else {
			this.setVisibility(GONE);
		}
	}

	public void fillSelectedData(List<ServiceCapacityOptionEntity> selectedOptions){
		// Does nothing before bindInitialData has stored sections, or when there is nothing to
		// restore.
		if (entities == null || entities.size() == 0 || selectedOptions == null || selectedOptions.size() == 0){
			return;
		}
		for (ServiceCapacityOptionEntity entity : selectedOptions){
			long section_id = entity.section_id;
			for (int i = 0; i < entities.size(); i++){
				// Every stored section whose section_id matches receives the tags, so duplicate
				// ids are each filled; selected entries that match no section are ignored.
				if (entities.get(i) != null && entities.get(i).section_id == section_id && itemViews.get(i) != null){
					itemViews.get(i).fillSelectedData(entity.tags);
				}
			}
		}
	}

	/**
	 * Returns null before data is bound; otherwise returns a possibly empty list with one request
	 * entry per section that has a selection.
	 */
	public ArrayList<ServiceCapacityOption4RequestEntity> getSelectedOptions() {
		ArrayList<ServiceCapacityOption4RequestEntity> options = null;
		if (entities == null || entities.size() == 0) {
			return null;
		}
		options = new ArrayList<>();
		for (int i = 0; i < entities.size(); i++) {
			// Sections with no picker, or with no selected tags, are skipped, so the result lists
			// only the sections the user chose from.
			if (itemViews.get(i) == null || itemViews.get(i).getValues() == null || itemViews.get(i).getValues().size() == 0) {
				continue;
			}
			ArrayList<ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity> values = itemViews.get(i).getValues();
			ServiceCapacityOption4RequestEntity option = new ServiceCapacityOption4RequestEntity();
			// For example, section_id 7 with selected tags whose tag_id values are 3 and 5 becomes
			// an entry with section_id 7 and tags [3, 5].
			option.section_id = entities.get(i).section_id;
			option.tags = new ArrayList<Integer>();
			for (ServiceCapacityOptionEntity.ServiceCapacityOptionTagEntity value : values) {
				option.tags.add(value.tag_id);
			}
			options.add(option);
		}
		return options;
	}

	/**
	 * addSection sets each title's tag to its section's picker, so clicking a title clears that
	 * section's choices.
	 */
	static final void resetChildStatus(ServiceCapacityOptionsView optionsView, View v, JoinPoint joinPoint) {
		if (v.getTag() != null) {
			((MyItemViewApi)v.getTag()).resetStatus();
		}
	}

	static final void trackInteraction(ServiceCapacityOptionsView optionsView, View v, JoinPoint joinPoint) {
		EventHandler handler = EventHandler.aspectOf();
		Object[] args = {optionsView, v, joinPoint};
		handler.onInteractionEvent(new ServiceCapacityOptionsView$AjcClosure1(args)
				.linkClosureAndJoinPoint(69648));
	}

	/**
	 * addSection registers this listener on title views, so v is a section title.
	 */
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			EventHandler handler = EventHandler.aspectOf();
			Object[] args = {this, v, joinPoint};
			handler.logClick(new ServiceCapacityOptionsView$AjcClosure3(args)
					.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Checked throwables from the handler pass through unchanged, because onClick cannot
			// declare them.
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
