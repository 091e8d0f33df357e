/*
 * Builds list rows that summarize business-scope entries: a title from product and breed, and a
 * description joined from whichever fields are set. getView reuses the row view it is given, finds
 * the child views through ViewHolderUtil, and reads the item for the position from the list passed
 * to the constructor.
 */
package com.cyrotec.app.mass.quality_match.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.apiEntity.BusinessScopeEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.SelectableSaleDateEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.util.List;

public class BusinessScopeListViewAdapter extends YmtBaseAdapter<BusinessScopeEntity> {


    private Context hostContext;

    /**
     * The list and context go straight to YmtBaseAdapter, and getView reads them back through
     * getList() and getContext().
     */
    public BusinessScopeListViewAdapter(
            List<BusinessScopeEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.view_business_scope_item_view_layout, null);
        }
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_business_scope_name);
        TextView describe = ViewHolderUtil.get(convertView, R.id.tv_business_scope_describe);
        View view = ViewHolderUtil.get(convertView, R.id.business_line);
        // Visibility is reset to VISIBLE before the position check because a reused view may come
        // from row 0, where the divider was hidden; only the first row hides it.
        view.setVisibility(View.VISIBLE);
        if (position == 0) {
            view.setVisibility(View.GONE);
        }

        BusinessScopeEntity item = getList().get(position);
        StringBuffer nameSb = new StringBuffer();
        if (!TextUtils.isEmpty(item.product_name)) {
            nameSb.append(item.product_name);
        }
        // The breed is prefixed with a space, so an item with only a breed gets a title with a
        // leading space, and an item with neither field gets an empty title.
        if (!TextUtils.isEmpty(item.breed_name)) {
            nameSb.append(" " + item.breed_name);
        }
        name.setText(nameSb.toString());

        StringBuffer describeSb = new StringBuffer();
        if (!TextUtils.isEmpty(item.product_area)) {
            describeSb.append(item.product_area + "亩; ");
        }
        // Zero counts as unset for the numeric fields, so a yield of 0 is left out; each part ends
        // with "; ", so area "5" and yield 300 give "5亩; 300亩产; ".
        if (item.acre_yield != 0) {
            describeSb.append(item.acre_yield + "亩产; ");
        }
        // Months are shown only when both dates are present; each date string is parsed by
        // SelectableSaleDateEntity.convert2Obj, and only its month field is used.
        if (!TextUtils.isEmpty(item.start_date) && !TextUtils.isEmpty(item.end_date)) {
            SelectableSaleDateEntity startDate = SelectableSaleDateEntity.convert2Obj(item.start_date);
            SelectableSaleDateEntity endDate = SelectableSaleDateEntity.convert2Obj(item.end_date);
            describeSb.append(startDate.month + "-" + endDate.month + "月供货; ");
        }
        if (item.supply_amount != 0) {
            describeSb.append(item.supply_amount + StringUtil.getPriceUnit(item.supply_amount_unit) + "; ");
        }
        if (!TextUtils.isEmpty(item.last_product_area)) {
            describeSb.append(item.last_product_area + "亩; ");
        }
        if (item.last_acre_yield != 0) {
            describeSb.append(item.last_acre_yield + "亩产; ");
        }
        describe.setText(describeSb.toString());
        return convertView;
    }

}
