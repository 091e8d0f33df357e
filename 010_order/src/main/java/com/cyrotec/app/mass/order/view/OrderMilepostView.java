/*
 * Lays out one row per milepost item in a vertical list, reusing existing child rows by position
 * and inflating new ones only when missing. Each item is matched by id against the milepost list
 * from the cached order config, which supplies the title, description and icons. The item's state
 * then picks the text, colors, line colors and icon. Items with no config match are skipped
 * without taking a row slot.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.entity.MilepostEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情里程碑view
 */
public class OrderMilepostView extends LinearLayout {
	public OrderMilepostView(Context context) {
		super(context);
	}

	public OrderMilepostView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Nothing is drawn unless the config, its milepost list, the data and its items are all
	 * non-null. Calling again with the same view reuses the rows already added.
	 */
	public void setMilepost(TransactionOrderApi.GetMilepostResponse.ResultEntity data) {
		this.setOrientation(VERTICAL);
		TransactionOrderApi.OrderConfigResponse.Result config = TransactionOrderApi.getOrderConfig();
		if (config != null && config.milepost_list != null && data != null && data.items != null) {
			// Keyed by config id so each item finds its definition in one lookup; a duplicate id
			// keeps the last entry.
			Map<Object, MilepostEntity> map = new HashMap<>();
			for (MilepostEntity entity : config.milepost_list) {
				map.put(entity.id, entity);
			}
			// Index of the last item, used to hide the bottom connector on the final row. With
			// three items it is 2.
			int count = data.items.size() - 1;
			int i = 0;
			for (TransactionOrderApi.GetMilepostResponse.ResultEntity.ItemsEntity item : data.items) {
				// Row i is reused if a previous call already added it, so repeated calls do not
				// stack new rows.
				View itemView = getChildAt(i);
				if (null == itemView) {
					itemView = View.inflate(getContext(), R.layout.view_order_milepost_item, null);
					addView(itemView);
				}
				TextView title = (TextView) itemView.findViewById(R.id.tv_order_milepost_item_title);
				TextView desc = (TextView) itemView.findViewById(R.id.tv_order_milepost_item_desc);
				ImageView icon = (ImageView) itemView.findViewById(R.id.iv_order_milepost_item_icon);
				View lineBottom = itemView.findViewById(R.id.v_order_milepost_item_bottom_line);
				View lineTop = itemView.findViewById(R.id.v_order_milepost_item_top_line);
				View doing = itemView.findViewById(R.id.tv_order_milepost_item_doing);
				MilepostEntity milepostEntity = map.get(item.id);
				if (milepostEntity != null) {
					title.setText(milepostEntity.title);
					int defaultIcon = 0, bottomBg = 0, topBg = 0, titleColor = 0, descColor = 0;
					String ossIcon = "";
					// State 2 is done (green, shows time), 1 is in progress (orange text, badge
					// shown, grey bottom line below green top line), 0 is not started (grey, undo
					// icon).
					switch (item.state) {
						case 2://完成状态
							desc.setText(item.time);
							defaultIcon = R.drawable.icon_order_milepost_1;
							bottomBg = R.color.color_00ac8b;
							topBg = R.color.color_00ac8b;
							titleColor = R.color.color_00ac8b;
							descColor = R.color.color_00ac8b;
							doing.setVisibility(GONE);
							ossIcon = milepostEntity.icon;
							break;
						case 1://进行中
							desc.setText(milepostEntity.desc);
							defaultIcon = R.drawable.icon_order_milepost_1;
							bottomBg = R.color.color_cccccc;
							topBg = R.color.color_00ac8b;
							titleColor = R.color.color_ff7901;
							descColor = R.color.color_ff7901;
							doing.setVisibility(VISIBLE);
							ossIcon = milepostEntity.icon;
							break;
						case 0://未进行
							desc.setText("");
							defaultIcon = R.drawable.icon_order_milepost_1_un;
							bottomBg = R.color.color_cccccc;
							topBg = R.color.color_cccccc;
							titleColor = R.color.color_b7b7b7;
							descColor = R.color.color_999999;
							doing.setVisibility(GONE);
							ossIcon = milepostEntity.undo_icon;
							break;
					}
					lineBottom.setBackgroundResource(bottomBg);
					lineTop.setBackgroundResource(topBg);
					title.setTextColor(getResources().getColor(titleColor));
					desc.setTextColor(getResources().getColor(descColor));
					// A configured remote icon URL wins over the bundled drawable; the drawable is
					// the fallback when the URL is null or empty.
					if (TextUtils.isEmpty(ossIcon))
						icon.setImageResource(defaultIcon);
					else
						ImageLoader.getInstance().displayImage(ossIcon, icon);
					if (0 == i) {
						//第一个不显示topLine
						lineTop.setVisibility(INVISIBLE);
					} else if (i == count) {
						//最后一个不显示bottomLine
						lineBottom.setVisibility(INVISIBLE);
					}
					// i advances only for matched items, so it counts drawn rows rather than
					// positions in data.items.
					i++;
				}
			}
		}
	}
}
