/*
 * Shows an order's shipping section. It has a mode row, an optional number row, an optional time
 * row, a grid of photo and video thumbnails, and a copy button. setInfo(OrderDetailEntity) turns
 * the entity's send data into labels and a preview list. It then calls the eight-argument setInfo,
 * which fills the rows and hides the empty ones. The previews list is shared state: ImageAdapter
 * renders it and PreviewClickListener indexes into it, while CopyClickListener reads orderText.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.mass.order.entity.VideoPicPreviewEntity;

import java.util.ArrayList;

public class DelieveryInfoView extends LinearLayout {
    private TextView waysTitle;
    private TextView ways;
    private TextView orderTitle;
    /**
     * Package-visible so CopyClickListener can read the number at tap time.
     */
    TextView orderText;
    private TextView timeTitle;
    private TextView timeText;
    private TextView copyButton;

    private LinearLayout orderLayout;
    private LinearLayout timeLayout;

    private GridView imageGrid;

    private BaseAdapter adapter;

    /**
     * Only cleared and refilled in place by setInfo, so the adapter and listeners keep referring
     * to the same list object.
     */
    ArrayList<VideoPicPreviewEntity> previews = new ArrayList<>();

    public DelieveryInfoView(Context context) {
        super(context);
        initView();
    }

    public DelieveryInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_delievery_info, this);
        waysTitle = (TextView) findViewById(R.id.tv_deliever_ways_title);
        ways = (TextView) findViewById(R.id.tv_deliever_ways);
        orderTitle = (TextView) findViewById(R.id.tv_deliever_order_title);
        orderText = (TextView) findViewById(R.id.tv_deliever_order);
        timeTitle = (TextView) findViewById(R.id.tv_deliever_time_title);
        timeText = (TextView) findViewById(R.id.tv_deliever_time);
        copyButton = (TextView) findViewById(R.id.tv_copy);
        imageGrid = (GridView) findViewById(R.id.gv_deliever_imgs);
        orderLayout = (LinearLayout) findViewById(R.id.ll_deliever_order);
        timeLayout = (LinearLayout) findViewById(R.id.ll_deliever_time);
        adapter = new ImageAdapter(this);
        imageGrid.setAdapter(adapter);
    }

    public void setInfo(String waysTitle, String ways, String orderTitle, String orderNo, String timeTitle, String time, ArrayList<VideoPicPreviewEntity> previews, boolean isShowCopy) {
        this.waysTitle.setText(waysTitle);
        this.ways.setText(ways);
        // The row is hidden only when both title and number are empty, so a number with no title
        // is still shown.
        if (TextUtils.isEmpty(orderTitle) && TextUtils.isEmpty(orderNo)) {
            orderLayout.setVisibility(GONE);
        } else {
            orderLayout.setVisibility(VISIBLE);
            this.orderTitle.setText(orderTitle);
            this.orderText.setText(orderNo);
        }
        // Unlike the order row, only the time decides here, so a title with no time is hidden.
        if (TextUtils.isEmpty(time)) {
            timeLayout.setVisibility(GONE);
        } else {
            timeLayout.setVisibility(VISIBLE);
            this.timeTitle.setText(timeTitle);
            this.timeText.setText(time);
        }
        this.previews.clear();
        if (previews != null) {
            this.previews.addAll(previews);
        }
        // Without this notify the grid would keep the old count and cells after the list is
        // cleared or refilled.
        adapter.notifyDataSetChanged();
        if (previews == null || previews.size() == 0) {
            imageGrid.setVisibility(GONE);
        } else {
            imageGrid.setVisibility(VISIBLE);
        }
        // Each call with isShowCopy true attaches a new listener; when it is false the button is
        // only hidden.
        if (isShowCopy) {
            copyButton.setVisibility(VISIBLE);
            copyButton.setOnClickListener(new CopyClickListener(this));
        } else {
            copyButton.setVisibility(GONE);
        }
    }

    public void setInfo(OrderDetailEntity entity) {
        // A null entity changes nothing, so the view keeps what it last showed.
        if (entity != null) {
            if (entity.getSend() == null) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                // 处理图片，视频
                ArrayList<VideoPicPreviewEntity> previses = new ArrayList<>();
                if (entity.getSend().videos != null) {
                    // Videos are added before images, and PreviewClickListener relies on that
                    // order to turn a grid position into an image index. The url_type is set on
                    // the entity's own objects.
                    for (VideoPicPreviewEntity v : entity.getSend().videos) {
                        v.setUrl_type(1);
                        previses.add(v);
                    }
                }
                if (entity.getSend().imgs != null) {
                    for (String img : entity.getSend().imgs) {
                        // Images arrive as bare URLs, so one URL serves as both preview and
                        // full-size address.
                        VideoPicPreviewEntity p = new VideoPicPreviewEntity();
                        p.setUrl_type(0);
                        p.setPre_url(img);
                        p.setV_url(img);
                        previses.add(p);
                    }
                }
                // 1表示物流司机，2表示第三方物流，3表示买家自行提货
                if (entity.getSend().mode == 1) {
                    // Only mode 2 passes true for the copy button, so the copy action targets the
                    // tracking number. Mode 1 puts the car number and description in the number
                    // row.
                    setInfo("物流司机", entity.getSend().driver_name + " " + entity.getSend().driver_phone, "车辆描述", entity.getSend().car_number + " " + entity.getSend().car_desc, "预计到达时间", entity.getSend().estimated_date, previses, false);
                } else if (entity.getSend().mode == 2) {
                    setInfo("物流公司", entity.getSend().company_name, "物流/快递单号", entity.getSend().logistics_number, "预计到达时间", entity.getSend().estimated_date, previses, true);
                } else if (entity.getSend().mode == 3) {
                    // Empty strings and null previews hide the number row, the time row and the
                    // grid. Any other mode value leaves the view visible with its earlier content.
                    setInfo("物流方式", "买家自提", "", "", "", "", null, false);
                }
            }
        }
    }

}
