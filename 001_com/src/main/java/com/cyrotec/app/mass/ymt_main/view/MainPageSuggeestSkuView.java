/*
 * Shows a horizontal list of suggested products on the main page, one card per list entry, with an
 * image, an optional title and a tap target. setData stores the entity's model id, sets the
 * divider strips and rebuilds the adapter's items. getDynamicData receives later entities from the
 * event bus and applies only those whose model id matches the stored one. The bus binding is
 * created in initViews, then dropped or recreated as the view's visibility and window focus
 * change, so updates arrive only while the view is shown and focused. setData must run first:
 * until then modelId is null, so no bus entity can match.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.LeftSpaceItemDecoration;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class MainPageSuggeestSkuView extends LinearLayout {

	/**
	 * Built once in initViews with the same horizontal layout manager as the RecyclerView; setData
	 * only replaces its items.
	 */
	private YmtCommonRecyclerAdapter adapter;
	/**
	 * String form of model_id from the last setData call with non-null data.
	 */
	@Nullable
	private String modelId;
	private View dividerTop, dividerBottom;

	@Nullable
	UnBinder binder;

	private TextView titleView;

	public MainPageSuggeestSkuView(Context context) {
		super(context);
		initViews();
	}

	public MainPageSuggeestSkuView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		View view = View.inflate(getContext(), R.layout.ymt_suggest_recycler_item, this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);

		adapter = new YmtCommonRecyclerAdapter(getContext(), layoutManager);

		RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Item spacing uses the px_32 dimension, with edge inclusion turned off.
		LeftSpaceItemDecoration leftSpaceItemDecoration = new LeftSpaceItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.px_32));
		leftSpaceItemDecoration.setIncludeEdge(false);
		recyclerView.addItemDecoration(leftSpaceItemDecoration);
		titleView = view.findViewById(R.id.tv_title);

		// Binding at construction means entities can arrive before setData; they are ignored, but
		// banner_visible is still posted for them.
		binder = RxEvents.getInstance().binding(this);

		dividerTop = view.findViewById(R.id.view_top);
		dividerBottom = view.findViewById(R.id.view_bottom);
	}

	private void updateDividers(int divider) {
		if (divider == 0) {
			dividerTop.setVisibility(GONE);
			dividerBottom.setVisibility(GONE);
		} else if (divider == 1) {
			dividerTop.setVisibility(VISIBLE);
			dividerBottom.setVisibility(GONE);
		} else if (divider == 2) {
			dividerTop.setVisibility(VISIBLE);
			dividerBottom.setVisibility(VISIBLE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (RuntimeException e) {
			LocalLog.log(e, NAME);
			Trace.d("dispatchDraw error" + getClass().getName(),
					e.getMessage(), NAME);
			e.printStackTrace();
		}
	}

	@Receive(tag = "dynamic_data", thread = 1)
	public void getDynamicData(MainPageDataPageStructEntity data) {
		if (data != null) {
			// Compares string forms; for example, model_id 12 matches a stored "12". Entities for
			// other modules fall through.
			if (String.valueOf(data.model_id).equals(modelId)) {
				setData(data);
			}
			// Posted for every non-null entity, whether or not it matched, with an empty string as
			// the payload.
			RxEvents.getInstance().post("banner_visible","");
		}
	}


	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// onVisibilityChanged also fires when an ancestor changes visibility. Unbinding sets
		// binder to null so a later VISIBLE call creates a new binding.
		if (visibility == View.VISIBLE) {
			if (binder == null) {
				binder = RxEvents.getInstance().binding(this);
			}
		} else {
			if (binder != null && !binder.isUnbind()) {
				binder.unbind();
				binder = null;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Losing window focus also unbinds, and regaining it rebinds. Both hooks share binder, so
		// whichever one runs last decides the state.
		if (hasWindowFocus) {
			if (binder == null) {
				binder = RxEvents.getInstance().binding(this);
			}
		} else {
			if (binder != null && !binder.isUnbind()) {
				binder.unbind();
				binder = null;
			}
		}
	}


	public void setData(MainPageDataPageStructEntity data) {

		if (data != null) {
			// modelId is updated before the list check, so an entity with null list_data still
			// changes which bus updates are accepted.
			modelId = String.valueOf(data.model_id);
		}
		ArrayList<MainPageListDataEntity> listData = data.list_data;

		// A null list leaves the dividers and current items unchanged; an empty list passes an
		// empty item list to the adapter.
		if (listData == null) return;
		updateDividers(data.divider);
		List<YmtCommonRecyclerAdapter.IViewItem> mSkuList = new ArrayList<>();
		// Each entry is wrapped in a SuggestSkuItem, in list order.
		for (MainPageListDataEntity dataEntity : listData) {
			mSkuList.add(new SuggestSkuItem(dataEntity));
		}
		adapter.updateData(mSkuList);
	}

	@NBSInstrumented
	private static class SuggestSkuItem implements YmtCommonRecyclerAdapter.IViewItem {

		@Nullable
		String imageUrl;
		@Nullable
		String subtitle;
		@Nullable
		String title;
		@Nullable
		String tag;
		String targetUrl;

		public SuggestSkuItem(MainPageListDataEntity dataEntity) {
			imageUrl = dataEntity.img;
			subtitle = dataEntity.middle_text_left_1;
			title = dataEntity.top_text;
			tag = dataEntity.tag;
			targetUrl = dataEntity.target_url;
		}

		@Override
		public View onCreateView(Context context) {
			// Returns a fresh card view; onConfigView fills it with this item's fields.
			return View.inflate(context, R.layout.ymt_suggest_recycler_sku_item, null);
		}

		@Override
		public void onConfigView(View view) {
			TextView titleView = ViewHolderUtil.get(view, R.id.text_product_title);
			RoundCornerImageView img = ViewHolderUtil.get(view, R.id.iv_product);

			Resources resources = view.getResources();
			// Requests a px_180 by px_180 version of the image through PicUrl4Scale.
			String scaledUrl = PicUtil.PicUrl4Scale(imageUrl, resources.getDimensionPixelSize(R.dimen.px_180), resources.getDimensionPixelSize(R.dimen.px_180));
			// Loads the scaled URL, with ic_default passed for both placeholder arguments.
			ImageLoadManager.loadImage(view.getContext(), scaledUrl, img, R.drawable.ic_default, R.drawable.ic_default);

			// A null or empty title hides the title view, so only the image shows.
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(GONE);
			}
			// A new listener is set each time the card is configured, replacing any listener from
			// a previous item.
			view.setOnClickListener(v -> jumpToTarget(v));
		}

		private void jumpToTarget(View view) {
			NBSActionInstrumentation.onClickEventEnter(view);
			// Every target goes to jump, whatever its scheme.
			PluginWorkHelper.jump(targetUrl);
			NBSActionInstrumentation.onClickEventExit();
		}
	}

	/**
	 * Tag passed with dispatchDraw errors in the log calls.
	 */
	private static final String NAME = "com/cyrotec/app/mass/ymt_main/view/MainPageSuggeestSkuView";
}
