/*
 * Shows a full-screen dialog listing the goods attached to one live session, in one of two modes.
 * open stores the live id and mode and shows the dialog; onCreate inflates the content and binds
 * views, and each onStart shows a loading view, requests the list, then fills the shared supplies
 * list and refreshes the adapter. In stick mode each unstuck row offers a button that sends a
 * stick request and, on success, marks only the chosen supply as stuck; otherwise rows offer a
 * button that jumps to the supply details page. Tapping any row also opens its details.
 */
package com.cyrotec.app.mass.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.SupplyInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SupplyInfoPopUp extends AlertDialog {
    /**
     * The adapter holds this same list after updateData, so clearing or refilling it in onStart
     * and flipping is_stick in stickSupply change what the adapter shows once it is notified.
     */
    List<SupplyInfoEntity> supplies = new ArrayList<>();
    private long liveId;
    private TextView titleText;
    private TextView subtitleText;
    private RecyclerView recyclerView;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context passed to the constructor.
     */
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    private SupplyListRecyclerAdapter adapter = new SupplyListRecyclerAdapter();
    private CommonEmptyView emptyView;
    /**
     * Read both when the list response arrives (for the title texts) and on every row bind (for
     * which buttons show), so it must be set before the dialog is shown.
     */
    private boolean stickMode;
    private View loadingView;
    private View noDataView;

    public SupplyInfoPopUp(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    /**
     * Hides only the loading view and reveals the list; the no-data view is toggled separately
     * once a response is parsed.
     */
    private void showList() {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * Must run after setContentView, since every lookup reads the inflated content; the layout
     * manager and adapter are attached once here, and afterwards the adapter is only refreshed
     * through updateData.
     */
    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        titleText = (TextView) findViewById(R.id.tv_header);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        loadingView = findViewById(R.id.v_loading);
        noDataView = findViewById(R.id.v_no_data);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        emptyView = (CommonEmptyView) findViewById(R.id.v_empty);
        emptyView.setDesc("暂无货品");

        findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/SupplyInfoPopUp$3");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.tv_lookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/SupplyInfoPopUp$4");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Called on each onStart, so reopening the dialog hides the previous list until the new
     * response arrives.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Sends the stick request for one supply of the current live session while a progress dialog
     * covers the current activity; both callbacks close that progress dialog first.
     */
    private void stickSupply(long supplyId) {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());

        APIFactory.getApiInstance(this).fetch(new LiveApi.SupplyStickRequest(liveId, supplyId), new APICallback<LiveApi.SupplyStickResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, LiveApi.SupplyStickResponse response) {
                DialogHelper.dismissDialog();
                if (response.isStatusError()) {
                    ToastUtil.showInCenter("服务异常");
                } else {
                    // Entities whose supply_id equals the chosen id become stuck and every other
                    // one is cleared; for example ids 5, 7 and 9 with 7 chosen leave only 7 stuck,
                    // so after the rebind its row shows the stuck label and rows 5 and 9 keep the
                    // stick button.
                    for (SupplyInfoEntity supplyInfoEntity : supplies) {
                        if (supplyInfoEntity.supply_id == supplyId) {
                            supplyInfoEntity.is_stick = true;
                        } else {
                            supplyInfoEntity.is_stick = false;
                        }
                    }
                    // The entities were changed in place, so this call mainly triggers
                    // notifyDataSetChanged to rebind every row.
                    adapter.updateData(supplies);
                }
            }

            @Override
            public void failedResponse(int statuscode, String msg, Header[] headers) {
                DialogHelper.dismissDialog();
                ToastUtil.showInCenter("服务异常");
                super.failedResponse(statuscode, msg, headers);
            }
        });
    }

    // Only dismiss while the hosting activity's window is still attached
    @Override
    public void dismiss() {
        // The checks run in order so each one guards the next: the base context must be an
        // Activity, the window is tested for null before its decor view, and the decor view before
        // its attachment. If any check fails the call does nothing and the dialog stays open,
        // which also applies to the error path in onStart.
        if (!(((ContextWrapper) getContext()).getBaseContext() instanceof Activity)) {
        } else if (getWindow() == null) {
        } else if (getWindow().getDecorView() == null) {
        } else if (!getWindow().getDecorView().isAttachedToWindow()) {
        } else {
            super.dismiss();
        }
    }

    /**
     * Storing liveId and stickMode before show matters because onStart sends the request with
     * liveId and the texts and rows read stickMode; calling show directly reuses the last stored
     * values, with liveId 0 if open never ran.
     */
    public void open(long liveId, boolean stickMode) {
        this.liveId = liveId;
        this.stickMode = stickMode;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to full size before the content is set, and bindViews comes
        // after setContentView so its lookups find the inflated views.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(2131755570);
        setContentView(2131493704);
        bindViews();

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        showLoading();
        // A new request is built on every start, so each time the dialog is shown the list is
        // loaded again rather than reused.
        API.fetchInView(new LiveApi.LiveSuppliesListRequest(liveId), new APICallback<LiveApi.LiveSuppliesListResponse>() {

            @Override
            public void completedResponse(IAPIRequest iapiRequest, LiveApi.LiveSuppliesListResponse response) {
                // The loading view is hidden before the status is checked, so even an error
                // response that leads to dismiss first swaps the loading view for the list.
                showList();
                if (response.isStatusError() || response.data == null) {
                    dismiss();
                } else {
                    supplies.clear();
                    supplies.addAll(response.data);
                    // In stick mode the title is blank and the count moves to the subtitle;
                    // otherwise the title carries the count and the subtitle a fixed text. For
                    // example, 3 supplies give the fixed prefix followed by 3 in whichever view
                    // holds the count.
                    titleText.setText(stickMode ? "" : "全部货品" + supplies.size());
                    subtitleText.setText(stickMode ? ("全部货品"+supplies.size()): "购买直播货品");

                    // An empty list still reaches the adapter, which then shows no rows while the
                    // no-data view is visible.
                    if (supplies.size()==0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    adapter.updateData(supplies);
                }
            }

            @Override
            public void failedResponse(int statuscode, String msg, Header[] headers) {
                // A failed request keeps the dialog open, shows a toast and hides the loading
                // view, so the list area is shown with whatever rows it held before.
                super.failedResponse(statuscode, msg, headers);
                ToastUtil.show("服务暂不可用,请稍后重试");
                showList();
            }
        }, getWindow().getDecorView());
    }

    /**
     * Binds each SupplyInfoEntity to a row, choosing per row between a stick button, a stuck label
     * and an add button according to the dialog's stickMode and the entity's is_stick flag.
     */
    @NBSInstrumented
    private class SupplyListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<SupplyInfoEntity> items = new ArrayList<>();

        public SupplyListRecyclerAdapter() {

        }

        @Override

        public int getItemCount() {
            // Checks for null because updateData stores whatever list it receives, so a null list
            // counts as zero rows.
            return items == null ? 0 : items.size();

        }

        @Override

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            NBSActionInstrumentation.setRowTagForList(viewHolder, position);


            final SupplyInfoEntity supply = items.get(position);


            // The generic holder keeps no view references, so each bind looks up the row's child
            // views again by id.
            ImageView ezThumb = viewHolder.itemView.findViewById(R.id.iv_thumb);
            TextView ezIndex = viewHolder.itemView.findViewById(R.id.tv_index);
            TextView ezTitle = viewHolder.itemView.findViewById(R.id.tv_title);
            TextView ezPrice = viewHolder.itemView.findViewById(R.id.tv_price);
            TextView ezAdd = viewHolder.itemView.findViewById(R.id.tv_add);
            TextView ezSticked = viewHolder.itemView.findViewById(R.id.tv_sticked);
            TextView ezStick = viewHolder.itemView.findViewById(R.id.tv_stick);

            // The thumbnail is reset to a fixed image on every bind before the product image is
            // requested, so a recycled row starts from the same state.
            ezThumb.setImageResource(2131232156);
            ImageLoadManager.loadImage(getContext(), supply.product_image, ezThumb);
            ezIndex.setText("" + supply.seq);
            // The sequence number is written, but the index view is hidden on every bind.
            ezIndex.setVisibility(View.GONE);
            ezTitle.setText(supply.name);
            ezPrice.setText(supply.price);

            // Each branch sets all three action views, so a recycled row never keeps the
            // visibility chosen for a previous item; a listener left on a view that is now hidden
            // has no effect while the view stays hidden.
            if (stickMode) {
                if (!supply.is_stick) {
                    ezAdd.setVisibility(View.GONE);
                    ezStick.setVisibility(View.VISIBLE);
                    ezSticked.setVisibility(View.GONE);
                    ezStick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/live/view/SupplyInfoPopUp$SupplyListRecyclerAdapter$1");
                            stickSupply(supply.supply_id);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    ezAdd.setVisibility(View.GONE);
                    ezStick.setVisibility(View.GONE);
                    ezSticked.setVisibility(View.VISIBLE);
                }
            } else {
                ezAdd.setVisibility(View.VISIBLE);
                ezStick.setVisibility(View.GONE);
                ezSticked.setVisibility(View.GONE);
                ezAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/live/view/SupplyInfoPopUp$SupplyListRecyclerAdapter$2");
                        // Route example: supply_id 42 gives
                        // supply_details?supply_id=42&source_page=live; the whole-row listener
                        // below builds the same route.
                        PluginWorkHelper.jump("supply_details?supply_id=" + supply.supply_id + "&source_page=live");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/live/view/SupplyInfoPopUp$SupplyListRecyclerAdapter$3");
                    PluginWorkHelper.jump("supply_details?supply_id=" + supply.supply_id + "&source_page=live");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }


        @Override

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root's layout params, so full-width,
            // wrap-height params are set explicitly before the view goes into the holder.
            View itemView = LayoutInflater.from(getContext()).inflate(2131493372, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerViewHolderUtil(itemView);
        }

        public void updateData(List<SupplyInfoEntity> items) {
            // Keeps the given list itself rather than a copy, then rebinds every row; the dialog
            // passes its own supplies list here.
            this.items = items;
            notifyDataSetChanged();
        }
    }
}
