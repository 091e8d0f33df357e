/*
 * Shows the user's purchase requests in a RecyclerView, one card per PurchaseInfoEntity taken from
 * the base adapter's dataItemList. initViewHolder inflates the card. configViewHolder fills the
 * title, product line, status label and a row of name/value cells built by createPurchaseInfoView,
 * colors them by purchase_status, and wires a click to handlePurchaseClick. A click on an active
 * purchase (status 1) opens its bid list; any other status opens a confirm dialog that offers to
 * publish the purchase again. highlightPosition acts on laid-out rows through the base class's
 * layoutManager and headerViews.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.purchase.activity.PublishPurchaseActivityV5;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseListItemPurchaseInfoEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MyPurchaseListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Hook read by every PatchProxy.proxy call here; when the proxy reports isSupported, the
     * method returns its result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MyPurchaseListAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4295, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // The card is inflated without a parent, so the layout root's own params are not applied;
        // the explicit params make it fill the width and wrap its height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_purchase_list_item_new_v5, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewHolderUtil(view);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4296, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast requires every item bound here to be a PurchaseInfoEntity.
        final PurchaseInfoEntity vo = (PurchaseInfoEntity) dataItemList.get(position);
        RecyclerViewHolderUtil holderUtil = (RecyclerViewHolderUtil) holder;

        Button purchaseStatusLabel = (Button) holderUtil.getView(R.id.iv_purchase_status_image);
        TextView purchaseTitle = (TextView) holderUtil.getView(R.id.tv_purchase_title);
        TextView purchaseProduct = (TextView) holderUtil.getView(R.id.tv_purchase_product);

        // Cleared first because a reused holder still holds the cells of the purchase it showed
        // before; without this the cells would pile up.
        LinearLayout infoContainer = (LinearLayout) holderUtil.getView(R.id.container);
        infoContainer.removeAllViews();
        // A null purchase_info leaves the container empty; otherwise each entry adds one cell, in
        // list order.
        if (vo.purchase_info != null) {
            for (PurchaseListItemPurchaseInfoEntity purchaseInfo : vo.purchase_info) {
                View item = createPurchaseInfoView(purchaseInfo, vo.purchase_status);
                infoContainer.addView(item);
            }
        }

        // Status 1 enables the label as 询价中 with dark title text. Any other value disables it as
        // 已结束 and greys the title and product line with 0xffB7B7B7, matching the inactive cell
        // colors in createPurchaseInfoView.
        if (vo.purchase_status == 1) {
            purchaseStatusLabel.setEnabled(true);
            purchaseStatusLabel.setText("询价中");
            purchaseTitle.setTextColor(0xff333333);
            purchaseProduct.setTextColor(0xff999999);
        } else {
            purchaseStatusLabel.setEnabled(false);
            purchaseStatusLabel.setText("已结束");
            purchaseTitle.setTextColor(0xffB7B7B7);
            purchaseProduct.setTextColor(0xffB7B7B7);
        }

        // An empty or null value clears the text, so a reused card does not keep the previous
        // purchase's title; a non-empty value is parsed as HTML.
        if (TextUtils.isEmpty(vo.purchase_name)) {
            purchaseTitle.setText("");
        } else {
            purchaseTitle.setText(Html.fromHtml(vo.purchase_name));
        }
        if (TextUtils.isEmpty(vo.provenance_name)) {
            purchaseProduct.setText("");
        } else {
            purchaseProduct.setText(Html.fromHtml(vo.provenance_name));
        }

        // The listener captures position as bound here, and handlePurchaseClick looks the item up
        // again at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4299, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The enter and exit calls bracket handlePurchaseClick and must stay paired around
                // it.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                LocalLog.log(view, "com/cyrotec/app/mass/purchase/adapter/MyPurchaseListAdapter$1");
                handlePurchaseClick(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Builds one name/value cell for the info row. Width 0 with weight 1 splits the container's
     * width equally among the cells, so three entries take a third each. Height is fixed at
     * R.dimen.px_120.
     */
    private View createPurchaseInfoView(final PurchaseListItemPurchaseInfoEntity purchaseInfo, int purchaseStatus) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{purchaseInfo, new Integer(purchaseStatus)}, this, changeQuickRedirect, false, 4297, new Class[]{PurchaseListItemPurchaseInfoEntity.class, Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.my_purchase_list_item_info_new_v5, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, context.getResources().getDimensionPixelSize(R.dimen.px_120));
        params.weight = 1.0f;
        view.setLayoutParams(params);

        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView value = (TextView) view.findViewById(R.id.tv_value);

        if (TextUtils.isEmpty(purchaseInfo.name)) {
            name.setText("");
        } else {
            name.setText(Html.fromHtml(purchaseInfo.name));
        }
        if (TextUtils.isEmpty(purchaseInfo.value)) {
            value.setText("");
        } else {
            value.setText(Html.fromHtml(purchaseInfo.value));
        }

        // The active palette is the reverse of the title's: the name is light grey and the value
        // dark. Inactive purchases grey both.
        if (purchaseStatus == 1) {
            name.setTextColor(0xff999999);
            value.setTextColor(0xff333333);
        } else {
            name.setTextColor(0xffB7B7B7);
            value.setTextColor(0xffB7B7B7);
        }


        return view;
    }

    public void handlePurchaseClick(final int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4298, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final PurchaseInfoEntity vo = (PurchaseInfoEntity) dataItemList.get(position);
        // A null entry does nothing, not even the tracking event.
        if (vo != null) {
            // The event is logged with purchase_id as text before branching, so both outcomes are
            // tracked.
            StatServiceUtil.trackEventFull("my_purchase_item", "purchase_item", "purchase_detail", vo.purchase_id + "", "");
            if (vo.purchase_status == 1) {
                PluginWorkHelper.goBidList4Purchase(vo.purchase_id + "");
            } else {
                try {
                    // The dialog is shown only while the hosting activity is not finishing. The
                    // cast to YmtPluginActivity and anything thrown while building the dialog are
                    // caught below and only logged.
                    if (context != null && !((YmtPluginActivity) context).isFinishing()) {
                        // The positive button 继续要货 dismisses the dialog and starts
                        // PublishPurchaseActivityV5 for this purchase_id; the negative button 完成要货
                        // only dismisses it.
                        PopupViewManager.getInstance().showConfirmDialog(context, "要货已结束", "老板，" + vo.purchase_name + "的要货已经结束，小弟是否继续为您服务？", false, "继续要货", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4300, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    dialog.dismiss();
                                    context.startActivity(PublishPurchaseActivityV5.createIntentForPurchase(context, vo.purchase_id + ""));
                                }
                            }
                        }, "完成要货", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4301, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                } catch (Throwable th) {
                    LocalLog.log(th, "com/ymt360/app/mass/purchase/adapter/MyPurchaseListAdapter");
                }
            }
        }
    }

    /**
     * Flashes the row at position (an index into the data list) for a second, so the user sees
     * which purchase the list scrolled to. Rows not laid out at the moment are left alone.
     */
    public void highlightPosition(int position) {
        if (layoutManager == null) {
            return;
        }
        // Layout positions include header rows, so the data index is shifted by
        // headerViews.size(). For example, data index 2 with one header is layout position 3.
        final View row = layoutManager.findViewByPosition(position + headerViews.size());
        if (row == null) {
            return;
        }
        // The original background, possibly null, is kept so the runnable can put it back after
        // the highlight.
        final Drawable background = row.getBackground();
        row.setBackgroundColor(0x33FF6600);
        // The restore runs on the row's message queue after 1000 ms.
        row.postDelayed(new Runnable() {
            @Override
            public void run() {
                row.setBackground(background);
            }
        }, 1000);
    }
}
