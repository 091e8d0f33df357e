/*
 * A bottom panel for choosing one truck type and one truck size. The constructor inflates the
 * layout and fetches the truck configuration; once a response is cached, bindConfig fills the
 * title and section names, a four-column grid of sizes through TruckSizeAdapter, and a flow of
 * tappable type labels. Each section keeps a list of selected positions that never holds more than
 * one entry, because selectType and selectSize both clear it before adding. On confirm,
 * buildSelectedText turns those positions into a space-joined label and writes the matching ids
 * into the shared publishEntity; both then go to notifyFilter.
 */
package com.cyrotec.app.mass.purchase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.purchase.api.LogisticalApi;
import com.cyrotec.app.mass.purchase.apiEntity.LogisPublishEntity;
import com.cyrotec.app.mass.purchase.apiEntity.LogisTruckBaseEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.plugin.common.view.Panel;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class TruckModelView extends PanelFilterView<LogisPublishEntity> implements View.OnClickListener {

    /**
     * Created once in initView and reused on every confirm; buildSelectedText overwrites its
     * truck_type and truck_size id lists each time.
     */
    private LogisPublishEntity publishEntity;

    private RecyclerView sizeRecycler;
    private FlowLayout typeFlowLayout;

    /**
     * Stays null when the configuration has no size list, and in that case the grid is never given
     * an adapter.
     */
    @Nullable
    private TruckSizeAdapter sizeAdapter;
    @Nullable
    private LogisticalApi.TruckConfigResponse truckConfig;
    private TextView confirmView;
    private TextView titleView;
    private TextView typeNameView;
    private TextView sizeNameView;

    private Panel panel;
    /**
     * Indexes into the truck_type and truck_size lists, each holding at most one position.
     * TruckSizeAdapter reads selectedSizePositions directly to decide which cell to highlight.
     */
    private List<Integer> selectedTypePositions = new ArrayList<>();
    private List<Integer> selectedSizePositions = new ArrayList<>();

    public TruckModelView(Context context) {
        super(context);
        initView();
        loadConfig();
    }

    private Observable<LogisticalApi.TruckConfigResponse> fetchConfig() {
        return RxAPI.fetch(new LogisticalApi.TruckConfigRequest(), this)
                .doOnError(this::onLoadError)
                .filter(TruckModelView::isResponseOk);
    }

    private void loadConfig() {
        // truckConfig is null when the constructor calls this, so construction always starts a
        // fetch; the cached-config branch only rebinds.
        if (truckConfig == null) {
            fetchConfig()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(this::checkResponse)
                    .doOnNext(this::cacheResponse)
                    .subscribe(this::onConfigLoaded, e -> {
                        // already reported in onLoadError
                    });
        } else {
            bindConfig();
        }
    }

    /**
     * Each part of the configuration is checked for null on its own, so a partial response still
     * fills whatever parts it has.
     */
    private void bindConfig() {
        if (truckConfig != null) {
            if (truckConfig.truck_size != null && truckConfig.truck_size.getList() != null) {
                sizeAdapter = new TruckSizeAdapter(truckConfig.truck_size.getList(), getContext());

            }
            if (truckConfig.truck_size != null && truckConfig.truck_size.getName() != null) {
                sizeNameView.setText(truckConfig.truck_size.getName());
            }
            if (truckConfig.title != null) {
                titleView.setText(truckConfig.title);
            }
            if (truckConfig.truck_type != null && truckConfig.truck_type.getName() != null) {
                typeNameView.setText(truckConfig.truck_type.getName());
            }

        }

        if (sizeAdapter != null) {
            sizeAdapter.setItemClickListener(this::onSizeSelected);
            // Four sizes per row. The listener is set before the adapter is attached, so every
            // bound cell gets a click handler.
            sizeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
            sizeRecycler.setAdapter(sizeAdapter);
        }

        buildTypeViews();
    }

    /**
     * Adds one label per truck type, each starting unselected with a Boolean false tag. The tag is
     * the only record of which label is highlighted, and selectType scans it to undo the previous
     * highlight.
     */
    private void buildTypeViews() {

        typeFlowLayout.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.px_22));
        typeFlowLayout.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.px_22));

        if (truckConfig != null && truckConfig.truck_type != null && truckConfig.truck_type.getList() != null) {
            for (int i = 0; i < truckConfig.truck_type.getList().size(); i++) {
                LogisTruckBaseEntity item = truckConfig.truck_type.getList().get(i);
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.bg_black_stroke_r2);
                textView.setLayoutParams(layoutParams);
                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.px_36), getResources().getDimensionPixelSize(R.dimen.px_12),
                        getResources().getDimensionPixelSize(R.dimen.px_36), getResources().getDimensionPixelSize(R.dimen.px_12));
                textView.setLines(1);
                // the tag holds whether this type is selected
                textView.setTag(false);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_22));
                if (item.getName() != null) {
                    textView.setText(item.getName());
                }
                // Copies the loop index into a final local so the click lambda receives this
                // label's own position.
                final int finalI = i;
                textView.setOnClickListener(view -> onTypeClicked(textView, finalI, view));
                typeFlowLayout.addView(textView);
            }
        }
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        publishEntity = new LogisPublishEntity();
        inflate(getContext(), R.layout.view_truck_model, this);

        panel = findViewById(R.id.panel_truck_model);

        titleView = findViewById(R.id.tv_truck_model_title);
        sizeRecycler = findViewById(R.id.rv_recyclerView);
        typeFlowLayout = findViewById(R.id.fl_type_layout);
        confirmView = findViewById(R.id.tv_truck_model_confirm);
        typeNameView = findViewById(R.id.tv_truck_model_type_name);
        sizeNameView = findViewById(R.id.tv_truck_model_size_name);

        confirmView.setOnClickListener(this);
    }

    private void onLoadError(Throwable e) {
        ToastUtil.show(getContext().getString(R.string.get_truck_config_failed));
    }

    private static Boolean isResponseOk(LogisticalApi.TruckConfigResponse response) {
        return !response.isStatusError();
    }

    /**
     * A null response shows a fixed toast and closes the panel; returning false stops both caching
     * and binding.
     */
    private Boolean checkResponse(LogisticalApi.TruckConfigResponse response) {
        if (response != null) return true;
        ToastUtil.show("当前无车型信息");
        panel.setOpen(false, true);
        return false;
    }

    private void cacheResponse(LogisticalApi.TruckConfigResponse response) {
        truckConfig = response;
    }

    private void onConfigLoaded(LogisticalApi.TruckConfigResponse response) {
        bindConfig();
    }

    /**
     * The grid click path; the adapter passes in the position it captured when binding the cell.
     */
    private void onSizeSelected(int position) {
        selectSize(position);
    }

    /**
     * Only an unselected label reacts. selectType first clears every highlighted label and the
     * stored position, then this label is painted red and given a true tag. Tapping the label that
     * is already selected does nothing, so a type can be swapped but never cleared.
     */
    private void onTypeClicked(TextView textView, int position, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!(Boolean) textView.getTag()) {
            selectType(position);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setBackgroundResource(R.drawable.bg_red_r2);
            textView.setTag(!(Boolean) textView.getTag());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Walks the stored positions in order, types first and then sizes, appending each name
     * followed by a space and collecting its id. For example, type "Flatbed" at position 2 and
     * size "4.2m" at position 0 give "Flatbed 4.2m" and one id in each list. Entries whose name is
     * null add neither text nor id; with nothing selected, the result is "" and both id lists are
     * set empty.
     */
    private String buildSelectedText() {
        StringBuffer resultText = new StringBuffer();
        List<Long> truckTypeIds = new ArrayList<>();
        List<Long> truckSizeIds = new ArrayList<>();
        for (int i = 0; i < selectedTypePositions.size(); i++) {
            if (truckConfig != null && truckConfig.truck_type != null && truckConfig.truck_type.getList() != null
                    && selectedTypePositions.get(i) != null && truckConfig.truck_type.getList().get(selectedTypePositions.get(i)).getName() != null) {
                resultText.append(truckConfig.truck_type.getList().get(selectedTypePositions.get(i)).getName());
                truckTypeIds.add(truckConfig.truck_type.getList().get(selectedTypePositions.get(i)).getId());
                resultText.append(" ");
            }
        }
        // The new id list replaces whatever the entity held from an earlier confirm.
        publishEntity.setTruck_type(truckTypeIds);
        for (int i = 0; i < selectedSizePositions.size(); i++) {
            if (truckConfig != null && truckConfig.truck_size != null && truckConfig.truck_size.getList() != null && selectedSizePositions.get(i) != null
                    && truckConfig.truck_size.getList().get(selectedSizePositions.get(i)).getName() != null) {
                resultText.append(truckConfig.truck_size.getList().get(selectedSizePositions.get(i)).getName());
                truckSizeIds.add(truckConfig.truck_size.getList().get(selectedSizePositions.get(i)).getId());
                resultText.append(" ");
            }
        }
        publishEntity.setTruck_size(truckSizeIds);
        // Drops the final separator, so "Flatbed 4.2m " becomes "Flatbed 4.2m".
        return TextUtils.isEmpty(resultText) ? "" : resultText.substring(0, resultText.length() - 1);
    }

    /**
     * Replaces any earlier size with this one and rebinds the grid, since bindItem derives each
     * cell's colors from selectedSizePositions.
     */
    private void selectSize(int position) {
        selectedSizePositions.clear();
        selectedSizePositions.add(position);

        if (sizeAdapter != null) {
            sizeAdapter.notifyDataSetChanged();
        }
    }

    private void selectType(int position) {
        // The reset loop is skipped on the first selection, when no label can be highlighted yet.
        if (!selectedTypePositions.isEmpty()) {
            for (int i = 0; i < typeFlowLayout.getChildCount(); i++) {
                if ((Boolean) typeFlowLayout.getChildAt(i).getTag()) {
                    typeFlowLayout.getChildAt(i).setTag(false);
                    ((TextView) typeFlowLayout.getChildAt(i)).setTextColor(Color.parseColor("#666666"));
                    typeFlowLayout.getChildAt(i).setBackgroundResource(R.drawable.bg_black_stroke_r2);
                }
            }
            selectedTypePositions.clear();
        }
        selectedTypePositions.add(position);
    }

    @Override
    public void close() {
        panel.setOpen(false, false);
    }

    @Override
    protected Panel getPanelView() {
        return panel;
    }

    /**
     * Sets a TextPaint's text size to the given value and returns the measured width of s at that
     * size.
     */
    public float getTextWidth(String s, float dp) {
        Paint paint = new TextPaint();
        paint.setTextSize(dp);
        return paint.measureText(s);
    }

    @Override
    public void onClick(View v) {
        // Returning before onClickEventEnter keeps the instrumentation calls paired; only the
        // confirm button is wired to this listener.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/purchase/view/TruckModelView");
        int i = v.getId();
        if (i == R.id.tv_truck_model_confirm) {
            notifyFilter(buildSelectedText(), publishEntity);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void open() {
        panel.setOpen(true, true);
    }

    @Override
    public void setCurrent(LogisPublishEntity value) {
    }

    /**
     * Callback from a size cell to the panel, carrying the adapter position of the tapped cell.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Non-static inner adapter for the size grid. It reads the enclosing view's
     * selectedSizePositions and resources, and each cell is a vertical LinearLayout wrapping one
     * fixed-size label.
     */
    @NBSInstrumented
    public class TruckSizeAdapter extends RecyclerView.Adapter {
        private List<LogisTruckBaseEntity> items;
        private Context context;
        @Nullable
        public ItemClickListener itemClickListener;


        public TruckSizeAdapter(List<LogisTruckBaseEntity> items, Context context) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewHolder holder = new ViewHolder(layout);
            // The label is created in the ViewHolder constructor and only attached to its
            // container here.
            layout.addView(holder.label);
            return holder;
        }

        public void setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            bindItem((ViewHolder) holder, position);
        }

        /**
         * Sets the name when one is present and colors the label red or gray depending on whether
         * position is in selectedSizePositions. A click handler is attached only if a listener is
         * already set at bind time.
         */
        public void bindItem(ViewHolder holder, int position) {
            if (items.get(position).getName() != null) {
                holder.label.setText(items.get(position).getName());
            }

            if (selectedSizePositions.contains(position)) {
                holder.label.setBackgroundResource(R.drawable.bg_red_r2);
                holder.label.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.label.setBackgroundResource(R.drawable.bg_black_stroke_r2);
                holder.label.setTextColor(Color.parseColor("#666666"));
            }

            if (itemClickListener != null) {
                holder.label.setOnClickListener(view -> {
                    NBSActionInstrumentation.onClickEventEnter(view);
                    if (itemClickListener != null) {
                        // position is captured at bind time; notifyDataSetChanged after each
                        // selection rebinds every cell, so the captured values follow the current
                        // list.
                        itemClickListener.onItemClick(position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                });
            }
        }

        /**
         * Builds the label itself, sized from dimension resources, with a bottom margin separating
         * rows and a single line of text.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public ViewHolder(View itemView) {
                super(itemView);

                label = new TextView(context);
                label.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.px_118), getResources().getDimensionPixelSize(R.dimen.px_54));
                params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_22));
                label.setLayoutParams(params);
                label.setLines(1);
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px_22));
            }
        }
    }
}
