/*
 * Shows a panel of product attribute filters. The first initFilterView requests the attribute list
 * for a supply option, strips attributes with no name or no usable options, and passes the result
 * to the callback's cache and to SpecAdapter. Reset and confirm only forward to the callback,
 * tagged with specType, so selection state lives outside this view; the view keeps only the
 * cleaned list that getDesc returns.
 */
package com.cyrotec.app.plugin.common.view;

import com.cyrotec.app.plugin.common.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.adapter.SpecAdapter;
import com.cyrotec.app.plugin.common.api.SearchApi;
import com.cyrotec.app.plugin.common.apiEntity.SupplyOptionBaseEntity;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.interfaces.ISpecCallBack;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class ProductSpecView extends PanelFilterView<Specification> implements View.OnClickListener {
	@Nullable
	private  List<Specification> specs;//当前页产品属性列表

	/**
	 * Passed to the adapter and to every callback call so they know which attribute group this
	 * panel serves.
	 */
	private int specType;//属性的页内位置信息
	private Panel panel;
	private RecyclerView recyclerView;
	private TextView resetView;
	private TextView confirmView;
	private SpecAdapter adapter;
	private ISpecCallBack callBack;

	public ProductSpecView(Context context, ISpecCallBack callBack,int specType) {
		super(context);
		View.inflate(getContext(), R.layout.product_spec_view, this);
		this.specType = specType;
		panel = (Panel) findViewById(R.id.panel);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		resetView = (TextView) findViewById(R.id.tv_reset);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		resetView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		this.callBack = callBack;
		adapter = new SpecAdapter(getContext(), callBack,specType);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		findViewById(R.id.img_close).setOnClickListener(this::onCloseClick);
	}
	private void onCloseClick(View view){
		NBSActionInstrumentation.onClickEventEnter(view);
		close(false);
		NBSActionInstrumentation.onClickEventExit();
	}
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	public void notifyDataSetChangedAndScrollTop() {
		adapter.notifyDataSetChanged();
		// Scrolls only when attributes are loaded, so an empty list is not scrolled.
		if(specs!=null&&!ListUtil.isEmpty(specs))this.recyclerView.scrollToPosition(0);
	}

	public void initFilterView(SupplyOptionBaseEntity supplyOptionBaseEntity) {
		// Fetches only while nothing is loaded, so later calls reuse the cached list. A status
		// error or missing properties shows the same toast as a failed request.
		if (specs==null|| ListUtil.isEmpty(specs))
			API.fetchInPage(new SearchApi.GetSpecsRequest(supplyOptionBaseEntity), new APICallback<SearchApi.GetSpecsResponse>() {
				@Override
				public void completedResponse(IAPIRequest request, SearchApi.GetSpecsResponse supplyProductResponse) {
					if (!supplyProductResponse.isStatusError()&& supplyProductResponse.properties !=null) {
						// Order matters here: clean first, then cache in the callback, then feed
						// the adapter, so both hold the same list.
						specs = filterSpecs(supplyProductResponse.properties);
						callBack.setSpecCache(specs, specType);
						adapter.updateData(specs);
					} else {
						ToastUtil.showInCenter("网络问题,请稍后重试");
					}
				}

				@Override
				public void failedResponse(int stateCode, String error, Header[] headers) {
					super.failedResponse(stateCode, error, headers);
					ToastUtil.showInCenter("网络问题,请稍后重试");
				}
			},BaseYMTApp.getInstance().getCurrentPage());
	}

	/**
	 * 更新重置和新的属性筛选
	 */
	@Override
	public void onClick(View view) {
		// Rapid repeat taps are dropped before any instrumentation or callback runs.
		if (XClickUtil.isFastDoubleClick(hashCode(),view))
			return;
		NBSActionInstrumentation.onClickEventEnter(view);
		LocalLog.log(view, "com/ymt360/app/plugin/common/view/ProductSpecView");
		int id = view.getId();
		// With no callback, both buttons do nothing.
		if (callBack != null) {
			if (id == R.id.tv_reset) {//重置页内属性
				callBack.reset(specType);
			} else if (id == R.id.tv_confirm) {//确定属性选择，提交页内属性
				callBack.confirm(specType);
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 整理服务器给的属性，去除无用项
	 */
	private List<Specification> filterSpecs(List<Specification> specs) {
		// Builds fresh items holding only name, id, choose_type and options with non-empty names.
		// An attribute with options [null, "", "large"] keeps just "large". Attributes with an
		// empty name, or with no options left, are skipped; options are created lazily, so such an
		// attribute still has null options.
		List<Specification> specifications = new ArrayList<>();
		for (int i = 0; i < specs.size(); i++) {
			Specification item = new Specification();
			item.name = specs.get(i).name;
			if (TextUtils.isEmpty(item.name)) {
				continue;
			}
			item.id = specs.get(i).id;
			item.choose_type = specs.get(i).choose_type;
			for (int k = 0; specs.get(i).options != null && k < specs.get(i).options.size(); k++) {
				Specification option = specs.get(i).options.get(k);
				if (option == null || option.name == null || TextUtils.isEmpty(option.name)) {
					continue;
				}
				if (item.options == null) {
					item.options = new ArrayList<>();
				}
				item.options.add(option);
			}
			if (item.options == null || ListUtil.isEmpty(item.options)) {
				continue;
			}
			specifications.add(item);
		}
		return specifications;
	}

	@Override
	public void setCurrent(Specification specification) {
	}

	@Override
	public void notifyFilter(String title, Specification specification) {
		super.notifyFilter(title, specification);
	}

	@Override
	protected Panel getPanelView() {
		return panel;
	}

	@Override
	public void close() {
		super.close();
	}
	/**
	 * Returns the cleaned list, or null before the first successful load.
	 */
	public List<Specification> getDesc(){
		return specs;
	}
}
