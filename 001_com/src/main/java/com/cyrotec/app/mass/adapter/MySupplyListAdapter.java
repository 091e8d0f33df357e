/*
 * Binds a list of the seller's own supply items and handles each row's actions. The on_sale value
 * passed at construction is fixed per adapter, so all rows share one mode: 1 lets the row button
 * refresh a listing, 0 turns it into a re-open action, and 2 shows the failure cause with an edit
 * button. Buttons carry their row position and entity as view tags, so the one onClick handler
 * serves every row. The price dialog shares the minPrice step with getPrice through a field.
 * Editing copies the row into the shared PublishProductEntity before the edit screen starts.
 */
package com.cyrotec.app.mass.adapter;

import com.cyrotec.app.internet.API;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.EditSupplyActivityV5;
import com.cyrotec.app.mass.activity.SupplyDetailActivityV5;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.mass.apiEntityV5.MySupplyProductItemEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.PriceTextWatcher;
import com.cyrotec.app.mass.util.RecyclerViewHolderUtil;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.text.DecimalFormat;

/**
 * 我的供应
 */
public class MySupplyListAdapter extends BaseRecyclerViewAdapter implements View.OnClickListener {

    /**
     * Formats stepped prices with two fixed decimals and no grouping, e.g. 12.6 becomes "12.60"
     * and 0 becomes "0.00".
     */
    private DecimalFormat df = new DecimalFormat("#####0.00");
    private double curPrice;
    BaseFragmentActivity activity;
    int on_sale;
    /**
     * Shows the default supply icon while loading, on failure and for an empty URI, and caches
     * decoded images in memory and on disc.
     */
    private final DisplayImageOptions options;
    /**
     * Step used by the price dialog's add and subtract buttons; onClick sets it from the row's
     * price before showList opens the dialog, and getPrice reads it.
     */
    private double minPrice;

    public MySupplyListAdapter(Context context, LinearLayoutManager linearLayoutManager, int on_sale) {
        super(context, linearLayoutManager);
        // The context must be a BaseFragmentActivity, because the progress dialogs and activity
        // starts below go through it; any other context fails this cast.
        activity = (BaseFragmentActivity) context;
        this.on_sale = on_sale;
        // Grouping is turned off so a large price such as 1234567.5 is written as "1234567.50"
        // with no separators, which keeps it parseable by Double.parseDouble when it is written
        // back into the price field.
        df.setGroupingUsed(false);
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_supply_icon)
                .showImageOnLoading(R.drawable.default_supply_icon)
                .showImageForEmptyUri(R.drawable.default_supply_icon)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public RecyclerViewHolderUtil initViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater ignores the layout's root params, so full-width,
        // wrap-content params are set on the row explicitly before it is handed to the holder.
        View itemView1 = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_my_supply, null);
        itemView1
                .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewHolderUtil(itemView1);
    }

    @Override
    public void configViewHolder(final RecyclerView.ViewHolder viewHolder1, final int position) {
        // Reuses recycled holders, so every view state set in one branch below is reset in the
        // other branch to keep a recycled row from showing the previous row's state.
        final MySupplyProductItemEntity tpie = (MySupplyProductItemEntity) dataItemList.get(position);
        final RecyclerViewHolderUtil holder = (RecyclerViewHolderUtil) viewHolder1;
        // The row keeps its position and entity as tags; the click reads the entity from the tag
        // but uses the position captured at bind time.
        holder.itemView.setTag(R.id.tag_1, position);
        holder.itemView.setTag(R.id.tag_2, tpie);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The tracked event name tells listings that are on sale (mode 1) apart from all
                // other modes.
                if (on_sale == 1) {
                    StatServiceUtil.trackEventV5("supply_list_action_click", "0", "item_click_1", "", "");
                } else {
                    StatServiceUtil.trackEventV5("supply_list_action_click", "0", "item_click_0", "", "");
                }
                start2Edit((MySupplyProductItemEntity) v.getTag(R.id.tag_2), position);
            }
        });
        final TextView tv_product_name = (TextView) holder.findCachedView(R.id.tv_product_name);
        final TextView tv_product_price = (TextView) holder.findCachedView(R.id.tv_product_price);
        final ImageView iv_product = (ImageView) holder.findCachedView(R.id.iv_product);
        final TextView tv_product_property = (TextView) holder.findCachedView(R.id.tv_product_property);
        final TextView tv_sale_time = (TextView) holder.findCachedView(R.id.tv_sale_time);
        final TextView tv_title = (TextView) holder.findCachedView(R.id.tv_title);// 完善规格 90%

        final ProgressBar pb_perfection = (ProgressBar) holder.findCachedView(R.id.pb_perfection);

        // The progress bar and label follow the completeness percentage; a value of zero or less
        // hides the bar and shows a plain prompt instead of "0%".
        pb_perfection.setProgress(tpie.perfection);

        tv_title.setText(getStr(R.string.supply_edit_property) + tpie.perfection + "%");
        if (tpie != null) {
            if (tpie.perfection <= 0) {//完善规格为0时，强制不显示
                pb_perfection.setVisibility(View.GONE);
                tv_title.setText("完善规格");
            } else {
                pb_perfection.setVisibility(View.VISIBLE);
                tv_title.setText(getStr(R.string.supply_edit_property) + tpie.perfection + "%");
            }
        }

        final TextView tv_hint = (TextView) holder.findCachedView(R.id.tv_hint);
        final TextView tv_price_type = (TextView) holder.findCachedView(R.id.tv_price_type);
        final TextView tv_price_unit = (TextView) holder.findCachedView(R.id.tv_price_unit);
        final Button bnt_edit = (Button) holder.findCachedView(R.id.bnt_edit);//在线：不显示，审核失败：显示，已过期：不显示
        final RelativeLayout bnt_action_refresh = (RelativeLayout) holder.findCachedView(R.id.bnt_action_refresh);
        final LinearLayout ll_bottom = (LinearLayout) holder.findCachedView(R.id.ll_bottom);
        final RelativeLayout rel_hint = (RelativeLayout) holder.findCachedView(R.id.rel_hint);

        bnt_action_refresh.setOnClickListener(this);

        // Only mode 0 relabels the shared refresh button as the re-open action and swaps its icon.
        // Because the mode is fixed per adapter, every row in a mode-0 list gets the same label.
        if (on_sale == 0) {
            TextView tv_refresh = (TextView) bnt_action_refresh.findViewById(R.id.tv_refresh);
            tv_refresh.setText(YMTApp.getApp().getMutableString(R.string.my_supply_list_open));//上架
            tv_refresh.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.publish_open), null, null, null);
        }
        // Each action button stores the bound position and entity as tags, which onClick reads to
        // decide what to act on.
        bnt_action_refresh.setTag(R.id.tag_1, position);
        bnt_action_refresh.setTag(R.id.tag_2, tpie);

        final TextView bnt_action_price = (TextView) holder.findCachedView(R.id.bnt_action_price);
        bnt_action_price.setOnClickListener(this);
        bnt_action_price.setTag(R.id.tag_1, position);
        bnt_action_price.setTag(R.id.tag_2, tpie);

        final RelativeLayout bnt_action_edit = (RelativeLayout) holder.findCachedView(R.id.bnt_action_edit);
        bnt_action_edit.setOnClickListener(this);
        bnt_action_edit.setTag(R.id.tag_1, position);
        bnt_action_edit.setTag(R.id.tag_2, tpie);

        bnt_edit.setOnClickListener(this);
        bnt_edit.setTag(R.id.tag_1, position);
        bnt_edit.setTag(R.id.tag_2, tpie);

        final RelativeLayout bnt_action_detail = (RelativeLayout) holder.findCachedView(R.id.bnt_action_detail);
        bnt_action_detail.setOnClickListener(this);
        bnt_action_detail.setTag(R.id.tag_1, position);
        bnt_action_detail.setTag(R.id.tag_2, tpie);

        // Blank names are normalized to empty strings on the entity itself, so start2Edit later
        // copies "" rather than null. The title shows the breed name when there is one and falls
        // back to the product name otherwise.
        if (TextUtils.isEmpty(tpie.product_name)) {
            tpie.product_name = "";
        }
        if (TextUtils.isEmpty(tpie.breed_name)) {
            tpie.breed_name = "";
            tv_product_name.setText(tpie.product_name);
        } else {
            tv_product_name.setText(tpie.breed_name);
        }
        tv_product_price.setText(StringUtil.formatPrice(tpie.price));
        tv_price_unit.setText(StringUtil.getPriceUnitText(tpie.price_unit));
        tv_sale_time.setText(tpie.updated_time);

        // With no notice, the hint row is hidden except in mode 2, where it must stay visible to
        // carry the failure cause.
        if (tpie.show_notice == 0) {//在线供应：隐藏底部文字
            if (on_sale != 2) rel_hint.setVisibility(View.GONE);
        } else {
            rel_hint.setVisibility(View.VISIBLE);
        }
        // Mode 2 hides the bottom action bar and the price button, shows the failure cause as the
        // hint and makes the edit button visible. All other modes restore the bottom bar and the
        // timeout hint and keep the edit button invisible but still in the layout.
        if (on_sale == 2) {
            //已过期和审核失败：文字显示在增加1：完善规格，编辑按钮全部显示
            ll_bottom.setVisibility(View.GONE);//去掉市场价、刷新、增加 3个按钮
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(tpie.failure_cause);// 这里要显示失败信息
            bnt_edit.setVisibility(View.VISIBLE);
            tv_hint.setGravity(Gravity.CENTER_VERTICAL);
            //审核失败可以再次编辑
            bnt_edit.setOnClickListener(this);
            bnt_edit.setTag(R.id.tag_1, position);
            bnt_edit.setTag(R.id.tag_2, tpie);
            bnt_action_price.setVisibility(View.GONE);

        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            tv_hint.setText(getStr(R.string.supply_time_out_hint));
            tv_hint.setGravity(Gravity.CENTER);
            bnt_edit.setVisibility(View.INVISIBLE);
        }


        tv_product_property.setText(PublishProductEntity.propertyToStr(tpie.properties));
        String path = "";
        // The thumbnail comes from the first product image, or else from the first video's preview
        // URL, and is resized to the small icon width. With neither, the blank path is passed on,
        // and the options above supply the default icon as the empty-URI image.
        if (tpie.product_img != null && tpie.product_img.size() > 0) {
            path = tpie.product_img.get(0);
            path = PicUtil.PicUrlParse(path,
                    context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                    context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
        } else if (tpie.product_video != null && tpie.product_video.size() > 0) {
            path = tpie.product_video.get(0).getPre_url();
            path = PicUtil.PicUrlParse(path,
                    context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                    context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
        }
        ImageLoader.getInstance().displayImage(path, iv_product, options);

        // Price type 1 gets the first label, and any other value gets the second.
        if (tpie.price_type == 1) {
            tv_price_type.setText(YMTApp.getApp().getMutableString(R.string.supply_price_type_1));
        } else {
            tv_price_type.setText(YMTApp.getApp().getMutableString(R.string.supply_price_type_2));
        }
    }

    /**
     * Shared click handler for all row buttons. It tells the buttons apart by view id and reads
     * the target row from the tags set in configViewHolder.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.bnt_action_price://修改价格
                StatServiceUtil.trackEventV5("supply_list_action_click", "0", "edit_price", "", "");
                MySupplyProductItemEntity tpie = (MySupplyProductItemEntity) v.getTag(R.id.tag_2);
                // The adjustment step is worked out from the price's text form before the dialog
                // opens, so its add and subtract buttons move the price by the precision it
                // already uses.
                minPrice = getMinPrice(tpie.price + "");
                int position = (Integer) v.getTag(R.id.tag_1);
                showList(tpie, position, minPrice);
                break;
            case R.id.bnt_action_refresh://刷新
                if (on_sale == 1) {
                    //当此字段为1的时候，则是刷新。为0时是上架
                    StatServiceUtil.trackEventV5("supply_list_action_click", "0", "price_refresh", "", "");
                } else {
                    StatServiceUtil.trackEventV5("supply_list_action_click", "0", "open_on_sale", "", "");
                }
                final int pos = (Integer) v.getTag(R.id.tag_1);
                tpie = (MySupplyProductItemEntity) v.getTag(R.id.tag_2);
                // In mode 1 the refresh request runs at once behind a progress dialog. In any
                // other mode a confirmation dialog is shown first through openSupply.
                if (on_sale == 1) {
                    activity.showProgressDialog();
                    final MySupplyProductItemEntity finalTpie1 = tpie;
                    API.fetch(new SupplyApi.RefreshSupplyListRequestV5(finalTpie1.supply_id), new APICallback() {
                        @Override
                        public void completedResponse(IAPIRequest request, IAPIResponse response) {
                            activity.dismissProgressDialog();
                            // An error response only dismisses the progress dialog. On success the
                            // entity's time text is replaced and its notice cleared, then the row
                            // is rebound through notifyItemChanged so the hint row hides.
                            if (response.isStatusError()) {
                            } else {
                                finalTpie1.updated_time = YMTApp.getApp().getMutableString(R.string.my_supply_list_update_time);
                                finalTpie1.show_notice = 0;//修改后隐藏标签
                                notifyItemChanged(pos);
                            }
                        }
                    });
                } else {//供应下架后，重新开启供应。
                    openSupply(tpie, pos);
                }

                break;
            // The add button and the edit button both open the editor; the tracked event name
            // carries the list mode as a suffix.
            case R.id.bnt_action_edit://增加
            case R.id.bnt_edit:
                StatServiceUtil.trackEventV5("supply_list_action_click", "0", "edit_product_" + on_sale, "", "");
                final int pos2 = (Integer) v.getTag(R.id.tag_1);
                tpie = (MySupplyProductItemEntity) v.getTag(R.id.tag_2);
                start2Edit(tpie, pos2);
                break;
            case R.id.bnt_action_detail://查看详情
                StatServiceUtil.trackEventV5("supply_list_action_click", "0", "review_detail_" + on_sale, "", "");
                tpie = (MySupplyProductItemEntity) v.getTag(R.id.tag_2);
                // The detail screen takes the supply id as a string.
                activity.startActivity(SupplyDetailActivityV5.getIntent2MineSupply(activity, tpie.supply_id + ""));
                break;
        }
    }

    /**
     * Copies the row's fields into the shared PublishProductEntity instance so the edit screen can
     * read them. The list mode and row position are passed as strings so the editor can report
     * back which row changed. Only the fields listed here are carried over; any others left on the
     * shared instance keep their earlier values.
     */
    final void start2Edit(MySupplyProductItemEntity tpie, int position) {
        PublishProductEntity.getInstance().product_id = tpie.product_id;
        LogUtil.ld(tpie.product_id + " ----");
        PublishProductEntity.getInstance().price = tpie.price;
        PublishProductEntity.getInstance().price_unit = tpie.price_unit;
        PublishProductEntity.getInstance().in_stock = tpie.in_stock;
        PublishProductEntity.getInstance().price_type = tpie.price_type;
        PublishProductEntity.getInstance().additional = tpie.additional;
        PublishProductEntity.getInstance().properties = tpie.properties;
        PublishProductEntity.getInstance().location_id = tpie.location_id;
        PublishProductEntity.getInstance().product_name = tpie.product_name;
        PublishProductEntity.getInstance().breed_name = tpie.breed_name;
        PublishProductEntity.getInstance().start_date = tpie.start_date;
        PublishProductEntity.getInstance().product_img = tpie.product_img;
        PublishProductEntity.getInstance().net_video = tpie.product_video;
        PublishProductEntity.getInstance().supply_id = tpie.supply_id;
        PublishProductEntity.getInstance().perfection = tpie.perfection;
        activity.startActivity(EditSupplyActivityV5.getIntent2Me(activity, true, tpie.product_id + "", tpie.supply_id + "", on_sale + "", position + ""));//2=>审核失败，可修改
    }

    /**
     * 重新开启供应
     *
     * @param tpie
     * @param position
     */
    private void openSupply(final MySupplyProductItemEntity tpie, final int position) {
        // Asks for confirmation before re-opening a listing that is off sale; cancelling does
        // nothing.
        String mes = (getStr(R.string.publish_supply_dialog_open));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(mes).setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                activity.showProgressDialog();
                                SupplyApi.SupplyOpenRequestV5 supply = new SupplyApi.SupplyOpenRequestV5(tpie.supply_id);
                                API.fetch(supply, new APICallback() {
                                    @Override
                                    public void completedResponse(IAPIRequest request, IAPIResponse response) {
                                        activity.dismissProgressDialog();
                                        // On success a local broadcast carries the row position
                                        // and list mode, so a listener can remove the item from
                                        // the off-sale list. The adapter does not change its own
                                        // data here.
                                        if (response.isStatusError()) {

                                        } else {
                                            ToastUtil.showInCenter(getStr(R.string.publish_supply_suc_open));
                                            //删除下架列表的Item
                                            Intent intent = new Intent("intentremoveitem");
                                            intent.putExtra("POSITION", position);
                                            intent.putExtra("ON_SALE", on_sale);
                                            LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(intent);
                                        }
                                    }
                                });
                            }
                        }).setNeutralButton("取消", null);
        builder.create().show();
    }

    /**
     * Reads a string resource through the app's mutable-string lookup, which the rest of this
     * adapter uses for its labels.
     */
    final String getStr(int resId) {
        return YMTApp.getApp().getMutableString(resId);
    }

    //编辑价格对话框
    private void showList(final MySupplyProductItemEntity tpie, final int position, double minPrice) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialog = inflater.inflate(R.layout.view_price_edit, null);
        final EditText et_price = (EditText) dialog.findViewById(R.id.et_price);
        // The field starts with the current price formatted by the plugin's numFormat, and the
        // same formatting is used later to detect an unchanged price.
        et_price.setText(com.cyrotec.app.plugin.common.util.StringUtil.numFormat(tpie.price));

        et_price.addTextChangedListener(new PriceTextWatcher());
        TextView tv_product = (TextView) dialog.findViewById(R.id.tv_product);
        TextView tv_price_unit = (TextView) dialog.findViewById(R.id.tv_price_unit);
        tv_product.setText(tpie.product_name);//只显示产品名称
        tv_price_unit.setText("单位：" + StringUtil.getPriceUnitText(tpie.price_unit));
        ImageView tv_add = (ImageView) dialog.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("supply_list_edit_price", "0", "price_add", "", "");
                // The add and subtract buttons step the trimmed text by minPrice through getPrice,
                // then move the cursor to the end of the new text.
                et_price.setText(getPrice(et_price.getText().toString().trim(), true));
                et_price.setSelection(et_price.getText().length());
            }
        });
        ImageView tv_sub = (ImageView) dialog.findViewById(R.id.tv_sub);
        tv_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("supply_list_edit_price", "0", "price_sub", "", "");
                et_price.setText(getPrice(et_price.getText().toString().trim(), false));
                et_price.setSelection(et_price.getText().length());
            }
        });
        final SupplyApi.SupplyEditPriceRequestV5 mSupplyEditPriceRequest = new SupplyApi.SupplyEditPriceRequestV5();
        RadioButton rb_price_type_1 = (RadioButton) dialog.findViewById(R.id.rb_price_type_1);
        RadioButton rb_price_type_2 = (RadioButton) dialog.findViewById(R.id.rb_price_type_2);
        // Both radio listeners are attached before the initial check below, so that check fires
        // one of them and seeds the request's price_type from the entity. The "unchanged" test on
        // confirm relies on that seeding.
        rb_price_type_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatServiceUtil.trackEventV5("supply_list_edit_price", "0", "price_type_1", "", "");
                    mSupplyEditPriceRequest.price_type = 1;
                }
            }
        });
        rb_price_type_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatServiceUtil.trackEventV5("supply_list_edit_price", "0", "price_type_2", "", "");
                    mSupplyEditPriceRequest.price_type = 2;
                }
            }
        });
        if (tpie.price_type == 1) {
            rb_price_type_1.setChecked(true);
        } else {
            rb_price_type_2.setChecked(true);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(
                dialog).setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //当价格为空或者小于0（或者是“0”的情况）
                        if (TextUtils.isEmpty(et_price.getText().toString().trim()) || Double.parseDouble(et_price.getText().toString().trim()) <= 0) {
                            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.supply_edit_price_hint));
                        } else {
                            //当价格和类型都没修改的情况下，不需要触发网络请求
                            if (com.cyrotec.app.plugin.common.util.StringUtil.numFormat(tpie.price).equals(et_price.getText().toString()) && tpie.price_type == mSupplyEditPriceRequest.price_type) {
                            } else {
                                StatServiceUtil.trackEventV5("supply_list_edit_price", "0", "price_ok", "", "");
                                mSupplyEditPriceRequest.supply_id = tpie.supply_id;
                                double price;
                                // The empty-to-"0" fallback cannot apply here, because the empty
                                // case was rejected above.
                                price = Double.parseDouble(
                                        TextUtils.isEmpty(et_price.getText().toString()
                                                .trim()) ? "0" : et_price.getText().toString()
                                                .trim());
                                mSupplyEditPriceRequest.product_price = price;
                                // The row entity takes the new price, type, time and show_notice
                                // only after a successful response, which also rebinds the row.
                                mSupplyEditPriceRequest.price_unit = tpie.price_unit;
                                activity.showProgressDialog();
                                API.fetch(
                                        mSupplyEditPriceRequest, new APICallback() {
                                            @Override
                                            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                                                activity.dismissProgressDialog();
                                                // On an error response the row stays as it was; only
                                                // the progress dialog is dismissed.
                                                if (response.isStatusError()) {
                                                } else {
                                                    tpie.price_type = mSupplyEditPriceRequest.price_type;
                                                    tpie.price = mSupplyEditPriceRequest.product_price;
                                                    tpie.updated_time = YMTApp.getApp().getMutableString(R.string.my_supply_list_update_time);
                                                    tpie.show_notice = 0;//修改后隐藏标签
                                                    notifyItemChanged(position);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }).setNeutralButton("取消", null);

        builder.show();
    }

    /**
     * Adds minPrice when type is true and subtracts it otherwise, rounds to cents and clamps at
     * zero. For example, "12.50" with a step of 0.1 gives round(1260.0)/100 = 12.6, formatted
     * "12.60". Subtracting 0.1 from "0.05" gives -0.05, which is clamped to 0 and returns "0.00".
     * Blank input counts as 0.
     */
    final String getPrice(String price, boolean type) {
        double temp = Double.parseDouble(TextUtils.isEmpty(price) ? "0" : price);
        if (type) {
            temp = Math.round((temp + minPrice) * 100.0) / 100.0;
        } else {
            temp = Math.round((temp - minPrice) * 100.0) / 100.0;
        }
        if (temp <= 0) {
            temp = 0;
        }
        return df.format(temp);
    }


    //获取最小调节价格
    private double getMinPrice(String price) {
        String temp = TextUtils.isEmpty(price) ? "0" : price;
        double ret = 1;
        if (Double.parseDouble(temp) > 0) {
            String[] arrays = price.split("\\.");
            if (arrays.length >= 1 && Double.parseDouble(arrays[1]) != 0) {
                if (arrays[1].length() >= 3) {
                    ret = 0.01;
                } else if (arrays[1].length() == 1) {
                    ret = 0.1;
                } else {
                    ret = 0.01;
                }
            }
        }
        return ret;
    }
}
