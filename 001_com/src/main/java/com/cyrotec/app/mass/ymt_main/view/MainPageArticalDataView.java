/*
 * Shows a module's article entries in a grid, each cell with a top-rounded image, two top texts
 * and a middle text, and opens an entry's link on tap. setUpView records the module id and renders
 * the list, and matching "dynamic_data" bus events re-render it later. The adapter is created on
 * the first non-empty render and reused afterwards with a replaced list. The bus binding is made
 * in initViews and dropped or recreated as window focus changes.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class MainPageArticalDataView extends MainPageBaseView {
    private GridView gridView;

    @Nullable
    private ArticalDataAdapter adapter;

    @Nullable
    private ArrayList<MainPageListDataEntity> listData = new ArrayList<MainPageListDataEntity>();

    /**
     * Module id from setUpView, compared as an int with incoming events; it is 0 until setUpView
     * runs.
     */
    private int modelId;

    @Nullable
    private MainPageDataPageStructEntity pageData;

    @Nullable
    private UnBinder eventBinder;

    private View emptyView;

    public MainPageArticalDataView(Context context) {
        super(context);
    }

    /**
     * Recycles cells through a ViewHolder stored in the view tag, and binds each cell from the
     * entity at that position.
     */
    @NBSInstrumented
    class ArticalDataAdapter extends YmtBaseAdapter<MainPageListDataEntity> {

        public ArticalDataAdapter(List<MainPageListDataEntity> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MainPageListDataEntity entity = mList.get(position);

            ViewHolder vh = null;

            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.view_main_page_artical_data_item, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Corner radius in pixels, applied only to the image's top corners.
            int corner = SizeUtil.px(R.dimen.px_8);

            if (!TextUtils.isEmpty(entity.img)) {
                ImageLoadManager.loadCornerImage(MainPageArticalDataView.this.context, entity.img, vh.image, corner, 0, CornerType.TOP);
            } else {
                // Each field is reset when it is empty, so a recycled cell never shows the
                // previous entry's image or text.
                vh.image.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(entity.top_text)) {
                vh.topText.setText(entity.top_text);
            } else {
                vh.topText.setText("");
            }

            if (!TextUtils.isEmpty(entity.top_text_right)) {
                vh.topTextRight.setText(entity.top_text_right);
            } else {
                vh.topTextRight.setText("");
            }

            if (!TextUtils.isEmpty(entity.middle_text_left_1)) {
                vh.middleText.setText(entity.middle_text_left_1);
            } else {
                vh.middleText.setText("");
            }

            // Entries without a link have the listener cleared, so a recycled cell does not keep
            // another entry's link.
            if (!TextUtils.isEmpty(entity.target_url)) {
                convertView.setOnClickListener(v -> {
                    onItemClicked(entity, v);
                });
            } else {
                convertView.setOnClickListener(null);
            }

            return convertView;
        }

        /**
         * Logs the tap under article_data with the entry's top text, then jumps to target_url as
         * it is.
         */
        private void onItemClicked(MainPageListDataEntity entity, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEventWithValidation("article_data", "function", entity.top_text);
            PluginWorkHelper.jump(entity.target_url);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Binds to the bus after the base setup; the focus handler later unbinds and rebinds it.
     */
    @Override
    protected void initViews() {
        super.initViews();
        eventBinder = RxEvents.getInstance().binding(this);
    }

    /**
     * Catches RuntimeExceptions thrown while drawing the children, logs and traces them, and ends
     * that draw pass.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageArticalDataView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/MainPageArticalDataView");
            e.printStackTrace();
        }
    }

    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity pageStructEntity) {
        if (pageStructEntity == null) return;
        // Ids are compared as ints, so before setUpView only an event with model_id 0 would render
        // here.
        if (pageStructEntity.model_id == modelId) {
            renderList(pageStructEntity);
        }
    }

    /**
     * Supplies this view's layout and looks up the empty-state view and the grid that renderList
     * uses.
     */
    @Override
    protected void inflateAndInitView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_main_page_show_artical_data, this);
        this.emptyView = findViewById(R.id.com_ymt_secondary_empty_layout);
        gridView = (GridView) this.findViewById(R.id.gv_show);
    }

    class ViewHolder {
        ImageView image;
        TextView topText;
        TextView topTextRight;
        TextView middleText;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_image);
            topText = (TextView) view.findViewById(R.id.tv_top_text);
            topTextRight = (TextView) view.findViewById(R.id.tv_top_text_right);
            middleText = (TextView) view.findViewById(R.id.tv_middle_text_left_1);
        }
    }

    /**
     * listData is replaced with the entity's list, even when that list is null or empty.
     */
    private void renderList(MainPageDataPageStructEntity pageStructEntity) {
        listData = pageStructEntity.list_data;

        // With no entries, emptyView is hidden, pageData is kept, and the adapter keeps its
        // current contents.
        if (listData == null || listData.size() == 0) {
            emptyView.setVisibility(GONE);
            return;
        }
        this.pageData = pageStructEntity;
        emptyView.setVisibility(View.VISIBLE);
        // The first non-empty render creates and attaches the adapter, later renders swap its
        // list, and both paths then notify the grid to refresh.
        if (this.adapter == null) {
            adapter = new ArticalDataAdapter(pageStructEntity.list_data, context);
            gridView.setAdapter(adapter);
        } else {
            adapter.setList(pageStructEntity.list_data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        bindRxEvents(hasWindowFocus);
    }

    /**
     * Binds when focus is gained and no binder is held; on focus loss it unbinds and nulls the
     * binder, so the next gain creates a new subscription.
     */
    private void bindRxEvents(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    /**
     * Runs the base setup first; a null entity stops there and leaves modelId and the grid
     * unchanged.
     */
    @Override
    public void setUpView(MainPageDataPageStructEntity pageStructEntity) {
        super.setUpView(pageStructEntity);

        if (pageStructEntity == null) {
            return;
        }

        // Stored before rendering so that later bus events can be matched against this module.
        modelId = pageStructEntity.model_id;

        renderList(pageStructEntity);
    }
}
