/*
 * Drives the seller's own supply list: each row shows one MySupplyProductItemEntity and routes
 * taps to editing, details, price updates, putting an item on sale, or two promotion pages. The
 * listType passed at construction fixes which buttons and labels every row gets. configViewHolder
 * stores the row's position and entity as tags on each clickable view, and the shared onClick
 * reads them back to act on that row. Price changes and successful on-sale requests are reported
 * through local broadcasts carrying POSITION and ON_SALE; the adapter itself never removes or
 * refreshes rows.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.SupplyActivity;
import com.cyrotec.app.mass.supply.api.SupplyApi;
import com.cyrotec.app.mass.supply.apiEntity.MySupplyProductItemEntity;
import com.cyrotec.app.mass.supply.apiEntity.PublishProductEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyPriceEntity;
import com.cyrotec.app.mass.supply.view.UpdateSupplyPriceDialog;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.DecimalFormat;

/***
 * 我的供应商品列表适配器
 */

@NBSInstrumented
public class MySupplyListAdapter extends BaseRecyclerViewAdapter implements View.OnClickListener {
    /**
     * Host activity, used for the progress dialog, alert dialogs and drawables.
     */
    private SupplyActivity activity;
    /**
     * Increment used by adjustPrice; no code here assigns it, so it keeps its default of 0.
     */
    private double priceStep;
    private double minStep;
    /**
     * Always prints two decimals and at least one integer digit, so 0 becomes "0.00" and 3.5
     * becomes "3.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#####0.00");
    /**
     * Fixed mode for every row: 1 offers price updates and the promotion jumps, 0 relabels the
     * price button as put-on-sale, and 2 shows the failure cause and the edit button.
     */
    private int listType;
    /**
     * Image-loader options that show default_supply while loading, on failure and for an empty
     * URI, with memory and disk caching.
     */
    private final DisplayImageOptions imageOptions;

    public MySupplyListAdapter(Context context, LinearLayoutManager linearLayoutManager, int listType) {
        super(context, linearLayoutManager);
        // The context must be a SupplyActivity, since this cast throws ClassCastException for any
        // other context.
        activity = (SupplyActivity) context;
        this.listType = listType;

        // Turns off thousands separators, so 12345.6 formats as "12345.60" rather than with a
        // separator.
        priceFormat.setGroupingUsed(false);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(context.getResources().getDrawable(R.drawable.default_supply))
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.default_supply))
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.default_supply))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }


    /**
     * Picks a step from the number of fraction digits in the price text: "12.5" gives 0.1, "3.25"
     * and "2.50" give 0.01, "1.125" gives 0.001, and "8", "8.0", zero or negative prices keep 1.
     * Text that isn't a number makes Double.parseDouble throw NumberFormatException.
     */
    private double getPriceStep(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        double p = Double.parseDouble(str);
        String[] arrPrice = null;

        double step = 1;
        if (p > 0) {
            // The split happens only for positive prices. With no fraction part the array has one
            // element and the step stays 1.
            arrPrice = str.split("\\.");
            if (arrPrice.length > 1) {
                p = Double.parseDouble(arrPrice[1]);
                // An all-zero fraction such as "00" parses to 0, so the step stays 1.
                if (p != 0) {
                    if (arrPrice[1].length() >= 3) {
                        step = 0.001;
                    } else if (arrPrice[1].length() == 1) {
                        step = 0.1;
                    } else {
                        step = 0.01;
                    }
                }
            }
        }
        return step;
    }

    /**
     * Moves the price by priceStep, rounds to two decimals and clamps at zero. For example,
     * "1.234" plus 0.01 is 1.244, which becomes 124.4 after the multiply, rounds to 124, and
     * formats as "1.24". An empty string counts as "0".
     */
    private String adjustPrice(String priceStr, boolean isAdd) {
        if (TextUtils.isEmpty(priceStr))
            priceStr = "0";
        double p = Double.parseDouble(priceStr);
        double dest = 0;
        if (isAdd) {
            // Math.round works on hundredths, so any third decimal is rounded away, even when
            // getPriceStep returned 0.001.
            dest = Math.round((p + priceStep) * 100) / 100.0;
        } else {
            dest = Math.round((p - priceStep) * 100) / 100.0;
        }

        // Going below zero yields "0.00" instead of a negative price.
        if (dest <= 0)
            dest = 0;
        return priceFormat.format(dest);
    }

    private String getStringById(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 打开商品的弹窗
     *
     * @param entity
     */
    private void confirmOpenOnSale(final MySupplyProductItemEntity entity, final int position) {

        // Asks for confirmation before opening the supply for sale. Cancel only closes the dialog.
        String message = getStringById(R.string.supply_sale_out_confirm);

        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm dialog closes before the request starts, so a second tap on
                        // confirm can't fire.
                        dialog.dismiss();
                        // The progress dialog is dismissed in the callback on both success and
                        // error.
                        activity.showProgressDialog();
                        API.fetchInPage(new SupplyApi.SupplyOpenRequestV5(entity.supply_id),
                                new APICallback() {
                                    @Override
                                    public void completedResponse(IAPIRequest request, IAPIResponse response) {
                                        // Runs for every response, so the progress dialog never
                                        // stays open after a failed request.
                                        activity.dismissProgressDialog();
                                        // Only a non-error response shows the success toast and
                                        // sends the broadcast; on error the row is left as it was.
                                        if (!response.isStatusError()) {
                                            ToastUtil.showInCenter(getStringById(R.string.supply_sale_out_success));
                                            Intent intent = new YMTIntent("intentremoveitem");
                                            intent.putExtra("POSITION", position);
                                            // ON_SALE carries this adapter's listType and POSITION
                                            // the row index, so the receiver can tell which list
                                            // and row to change.
                                            intent.putExtra("ON_SALE", listType);
                                            LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(intent);
                                        }
                                    }
                                }, BaseYMTApp.getInstance().getCurrentPage()
                        );
                    }
                })
                .setNeutralButton("取消", null)
                .create()
                .show();
    }

    /**
     * 显示修改价格的弹窗
     *
     * @param entity
     * @param position
     */
    private void showUpdatePriceDialog(final MySupplyProductItemEntity entity, final int position) {
        // The dialog title falls back from breed_name to product_name to a fixed text.
        // configViewHolder turns null names into "", and TextUtils.isEmpty treats "" as empty, so
        // the fallback still applies.
        String breed_name = "";
        if (!TextUtils.isEmpty(entity.breed_name)) {
            breed_name = entity.breed_name;
        } else if (!TextUtils.isEmpty(entity.product_name)) {
            breed_name = entity.product_name;
        } else {
            breed_name = "修改供应价格";
        }
        boolean hasPriceMarket = false;
        // Any positive start_date marks the item as having price-market data for the dialog.
        if (entity.start_date > 0) {
            hasPriceMarket = true;
        }

        final UpdateSupplyPriceDialog priceDialog = new UpdateSupplyPriceDialog(context, entity.supply_id, breed_name, entity.supply_price,
                entity.supply_amount, entity.supply_amount_unit, hasPriceMarket);
        // The window attributes below are changed after show(). copyFrom keeps the current
        // attributes, so only the gravity and the width (the px_628 dimension) change.
        priceDialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = priceDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.CENTER;
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
        window.setAttributes(lp);
        // ADJUST_PAN shifts the dialog so the focused input stays visible when the soft keyboard
        // opens.
        priceDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        priceDialog.setUpdatedListener(new UpdateSupplyPriceDialog.ISupplyPriceUpdatedListener() {
            @Override
            public void onPriceUpdated(String new_price, int new_price_unit, SupplyPriceEntity supply_price, String new_supply_amount_unit) {
                // The entity is updated in place. The list sees the change only when the receiver
                // of the broadcast below rebinds the row.
                entity.price = new_price;//更新本地缓存的价格
                entity.price_unit = new_price_unit;
                entity.updated_time = context.getResources().getString(R.string.current_to_update);
                // Clearing show_notice hides the notice layout on the next bind, except in
                // listType 2, where configViewHolder leaves its visibility unchanged.
                entity.show_notice = 0;
                entity.supply_price = supply_price;
                // Tells the receiver that the row at POSITION in the list given by ON_SALE was
                // edited.
                Intent intent = new YMTIntent("intentedititem");
                intent.putExtra("POSITION", position);
                intent.putExtra("ON_SALE", listType);
                LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Passes the supply id plus listType and position so the edit screen can report back which row
     * it came from.
     */
    private void goEditSupply(MySupplyProductItemEntity entity, int position) {
        PluginWorkHelper.goSimpleEditSupply(entity.supply_id, listType, position);
    }

    /**
     * Binds one row. Every clickable child gets the item_position and item_entity tags, and
     * onClick depends on them to find the row it was tapped in.
     */
    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MySupplyProductItemEntity entity = (MySupplyProductItemEntity) dataItemList.get(position);
        final RecyclerViewHolderUtil holder = (RecyclerViewHolderUtil) viewHolder;

        // The row's own listener reads the entity back from this tag. The position it uses is the
        // final parameter captured at bind time.
        holder.itemView.setTag(R.id.item_position, position);
        holder.itemView.setTag(R.id.item_entity, entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When XClickUtil reports a fast repeat click, the handler returns before any
                // tracking or navigation.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/adapter/MySupplyListAdapter$1");
                if (listType == 1) {
                    StatServiceUtil.trackEventFullCompat("supply_list_action_click", "function", "item_click_1", "", "");
                } else {
                    StatServiceUtil.trackEventFullCompat("supply_list_action_click", "function", "item_click_0", "", "");
                }
                final MySupplyProductItemEntity entity = (MySupplyProductItemEntity) v.getTag(R.id.item_entity);
                goEditSupply(entity, position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 商品名称
        TextView tv_product_name = (TextView) holder.getView(R.id.tv_product_name);
        // 商品价格
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        // 商品图片
        ImageView iv_product_image = (ImageView) holder.getView(R.id.iv_product_image);
        // 商品属性
        TextView tv_properties = (TextView) holder.getView(R.id.tv_product_tips);
        // 最后编辑时间
        TextView tv_last_edit_time = (TextView) holder.getView(R.id.tv_product_time);
        // 完整度

        ProgressBar progress_perfection = (ProgressBar) holder.getView(R.id.progress_perfection);
        // Completeness is shown directly from entity.perfection on the progress bar's scale.
        progress_perfection.setProgress(entity.perfection);
        // 待发布原因
        TextView tv_fail_cause = (TextView) holder.getView(R.id.tv_fail_cause);
        //商品单价
        TextView tv_product_price_unit = (TextView) holder.getView(R.id.tv_product_price_unit);
        //上架按钮
        Button product_put_on_sale_btn = (Button) holder.getView(R.id.product_put_on_sale_btn);
        //修改供应价格
        RelativeLayout llProductReducePrice = (RelativeLayout) holder.getView(R.id.ll_product_reduce_price);
        //商品状态
        LinearLayout llProductStatus = (LinearLayout) holder.getView(R.id.ll_product_status);
        //未上架提醒信息
        RelativeLayout noticeLayout = (RelativeLayout) holder.getView(R.id.rl_product_notice);
        // All action views share this adapter's onClick, which tells them apart by view id.
        llProductReducePrice.setOnClickListener(this);
        // Only listType 0 relabels and recolours the price button as put-on-sale. listType is
        // fixed per adapter, so recycled rows never need the label reset.
        if (listType == 0) {
            TextView tv_product_reduce_price = (TextView) llProductReducePrice.findViewById(R.id.tv_product_reduce_price);
            tv_product_reduce_price.setText(context.getString(R.string.put_sale_goods));
            tv_product_reduce_price.setTextColor(context.getResources().getColor(R.color.green));
            tv_product_reduce_price.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.product_putson), null, null, null);
        }
        // Without these tags the cast in onClick would get null and fail.
        llProductReducePrice.setTag(R.id.item_position, position);
        llProductReducePrice.setTag(R.id.item_entity, entity);

        //推广
        RelativeLayout llProductRaisePrice = (RelativeLayout) holder.getView(R.id.ll_product_raise_price);
        llProductRaisePrice.setTag(R.id.item_position, position);
        llProductRaisePrice.setTag(R.id.item_entity, entity);
        llProductRaisePrice.setOnClickListener(this);
        //接单王
        RelativeLayout llProductJiedanwang = (RelativeLayout) holder.getView(R.id.ll_product_jiedanwang);
        llProductJiedanwang.setTag(R.id.item_position, position);
        llProductJiedanwang.setTag(R.id.item_entity, entity);
        llProductJiedanwang.setOnClickListener(this);
        product_put_on_sale_btn.setOnClickListener(this);

        product_put_on_sale_btn.setTag(R.id.item_position, position);
        product_put_on_sale_btn.setTag(R.id.item_entity, entity);

        //供应详情
        RelativeLayout ll_product_review_detail = (RelativeLayout) holder.getView(R.id.ll_product_review_detail);
        ll_product_review_detail.setOnClickListener(this);
        ll_product_review_detail.setTag(R.id.item_position, position);
        ll_product_review_detail.setTag(R.id.item_entity, entity);

        //供应名称
        if (TextUtils.isEmpty(entity.product_name)) {
            // Null names become "" on the entity itself, which also affects later reads such as
            // the price dialog title.
            entity.product_name = "";
        }
        //品种名称
        if (TextUtils.isEmpty(entity.breed_name)) {
            entity.breed_name = "";
        }

        // supply_name, not product_name, is what the row shows as its title.
        if (!TextUtils.isEmpty(entity.supply_name)) {
            tv_product_name.setText(entity.supply_name);
        } else {
            tv_product_name.setText("");
        }

        //商品单价
        tv_price.setText(entity.price);
        // StringUtil turns the numeric price_unit code into display text.
        tv_product_price_unit.setText(StringUtil.getPriceUnit(entity.price_unit));
        //最后编辑时间
        tv_last_edit_time.setText(entity.updated_time);

        // A non-zero show_notice always shows the notice. For zero it is hidden, except in
        // listType 2, where its visibility is not changed here.
        if (entity.show_notice != 0) {
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            if (listType != 2) {
                noticeLayout.setVisibility(View.GONE);
            }
        }
        // listType 2 swaps the status area for the failure cause and the edit button. The other
        // types show the status area and an auditing message instead.
        if (listType == 2) {
            llProductStatus.setVisibility(View.GONE);
            tv_fail_cause.setVisibility(View.VISIBLE);
            tv_fail_cause.setText(entity.failure_cause);
            product_put_on_sale_btn.setVisibility(View.VISIBLE);
            tv_fail_cause.setGravity(Gravity.CENTER_VERTICAL);
            product_put_on_sale_btn.setOnClickListener(this);
            product_put_on_sale_btn.setTag(R.id.item_entity, entity);
            product_put_on_sale_btn.setTag(R.id.item_position, position);
        } else {
            llProductStatus.setVisibility(View.VISIBLE);
            tv_fail_cause.setText(getStringById(R.string.supply_email_auditing));
            tv_fail_cause.setGravity(Gravity.CENTER);
            product_put_on_sale_btn.setVisibility(View.GONE);
        }

        //商品属性
        tv_properties.setText(PublishProductEntity.propertyToStr(entity.properties));

        // The thumbnail comes from the first product image, otherwise from the first video's
        // preview URL, resized to a square of small_product_icon_width. With neither, an empty URL
        // is passed and the default_supply drawable is used as the placeholder.
        String picUrl = "";
        if (entity.product_img != null && entity.product_img.size() > 0) {
            picUrl = entity.product_img.get(0);
            picUrl = PicUtil.PicUrlParse(picUrl, context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                    context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));

        } else if (entity.product_video != null && entity.product_video.size() > 0) {
            // A non-empty product_img list always wins over video previews.
            picUrl = entity.product_video.get(0).getPre_url();
            picUrl = PicUtil.PicUrlParse(picUrl, context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                    context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
        }
        // default_supply is passed twice, as both placeholder arguments to ImageLoadManager.
        ImageLoadManager.loadImage(context, picUrl, iv_product_image, R.drawable.default_supply, R.drawable.default_supply);

    }

    /**
     * Shared handler for the action views bound in configViewHolder. Each case reads the row's
     * entity, and where needed its position, from the view tags.
     */
    @Override
    public void onClick(View v) {
        // Fast repeat clicks return here, before the instrumentation enter call, so the matching
        // exit call is skipped as well.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/adapter/MySupplyListAdapter");
        switch (v.getId()) {
            case R.id.ll_product_reduce_price://修改价格或上架
            {
                if (listType == 1) {
                    StatServiceUtil.trackEventFullCompat("supply_list_action_click", "function", "price_refresh", "", "");
                } else {
                    StatServiceUtil.trackEventFullCompat("supply_list_action_click", "function", "open_on_sale", "", "");
                }

                // The tag holds an Integer, so this cast unboxes it and would throw if the tag
                // were missing.
                final int position = (int) v.getTag(R.id.item_position);
                final MySupplyProductItemEntity entity = (MySupplyProductItemEntity) v.getTag(R.id.item_entity);
                // The same view updates the price in listType 1 and asks to open the item for sale
                // in every other type.
                if (listType == 1) {
                    showUpdatePriceDialog(entity, position);
                } else {//仓库中供应上架
                    confirmOpenOnSale(entity, position);
                }
            }
            break;
            case R.id.ll_product_review_detail://商品详情
            {
                StatServiceUtil.trackEventFullCompat("supply_list_action_click", "function", "review_detail_" + listType, "", "");
                // Opens the supply detail with fixed extra arguments; only supply_id comes from
                // the row.
                PluginWorkHelper.showSupplyDetail(((MySupplyProductItemEntity) v.getTag(R.id.item_entity)).supply_id, true, -1, false);
            }
            break;
            case R.id.product_put_on_sale_btn://待上商品的修改信息
            {
                StatServiceUtil.trackEventFullCompat("supply_list_action_click", "function", "edit_product_" + listType, "", "");
                int position = (int) v.getTag(R.id.item_position);
                final MySupplyProductItemEntity entity = (MySupplyProductItemEntity) v.getTag(R.id.item_entity);
                // Edits through the same path as tapping the whole row.
                goEditSupply(entity, position);
            }
            break;
            case R.id.ll_product_raise_price://推广
            {
                StatServiceUtil.trackEventFullCompat("supply_list_action_click", "function", "publish_ad_" + listType, "", "");
                long supplyId = 0;
                supplyId = ((MySupplyProductItemEntity) v.getTag(R.id.item_entity)).supply_id;

                // Promotion needs both listType 1 and is_checked == 1; otherwise a toast explains
                // why and nothing opens.
                if (listType == 1) {
                    if (((MySupplyProductItemEntity) v.getTag(R.id.item_entity)).is_checked == 1) {
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=advert_list_realisation&supply_id=" + supplyId);
                    } else {
                        ToastUtil.showInCenter("涉及敏感品类,请上传资质后可推广");
                    }
                } else {
                    ToastUtil.showInCenter("上架供应才能推广");
                }
            }
            break;
            case R.id.ll_product_jiedanwang://接单王
            {
                StatServiceUtil.trackEventFullCompat("supply_list_action_click", "function", "king_ad_" + listType, "", "");
                long supplyId = 0;
                supplyId = ((MySupplyProductItemEntity) v.getTag(R.id.item_entity)).supply_id;

                // Same gate as promotion, with a different target page and a different toast when
                // listType isn't 1.
                if (listType == 1) {
                    if (((MySupplyProductItemEntity) v.getTag(R.id.item_entity)).is_checked == 1) {
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=bidding_read_sku_list&supply_id=" + supplyId);
                    } else {
                        ToastUtil.showInCenter("涉及敏感品类,请上传资质后可推广");
                    }
                } else {
                    ToastUtil.showInCenter("上架供应才能抢标王");
                }
            }
            break;
        }
        // Runs after every branch, including taps on unmatched view ids, pairing the enter call
        // above.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public RecyclerViewHolderUtil initViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout's own root layout_ attributes, so the width
        // and height are set explicitly on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_my_supply_detail, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewHolderUtil(view);
    }
}
