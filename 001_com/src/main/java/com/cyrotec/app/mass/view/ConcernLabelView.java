/*
 * Renders one product label with a close icon that is visible only in the selected state, where
 * the text is also darker. The name comes from breed_name when present, otherwise from
 * product_name, and is blank when product_id is 0. The close listener carries its product entity,
 * and the icon gets that entity as its tag.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntityV5.ProductIdEntity;

public class ConcernLabelView extends LinearLayout {

    private TextView tv_concern_label;

    private Context context;
    private ImageView iv_concern_close;
    private int color_999999;
    private int color_666666;

    public ConcernLabelView(Context context) {
        this(context, null);
    }

    public ConcernLabelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // so concernLabel is this view itself.
        View concernLabel = LayoutInflater.from(context).inflate(R.layout.view_concern_label, this);
        tv_concern_label = concernLabel.findViewById(R.id.tv_concern_label);
        iv_concern_close = concernLabel.findViewById(R.id.iv_concern_close);
        // Both colours are resolved once here, so setupView only swaps the stored values.
        color_999999 = context.getResources().getColor(R.color.color_999999);
        color_666666 = context.getResources().getColor(R.color.color_666666);
    }


    /**
     * Selected gives a visible icon and the 666666 colour; unselected gives an INVISIBLE icon,
     * which still takes up space, so the label width does not change between states.
     */
    public void setupView(ProductIdEntity productIdEntity, boolean isSelected) {
        if (isSelected) {
            iv_concern_close.setVisibility(VISIBLE);
            tv_concern_label.setTextColor(color_666666);
        } else {
            iv_concern_close.setVisibility(INVISIBLE);
            tv_concern_label.setTextColor(color_999999);
        }
        tv_concern_label.setText(getProductShowName(productIdEntity));
    }

    /**
     * For example, product_id 5 with breed_name "" returns product_name, product_id 5 with a breed
     * name returns the breed name, and product_id 0 returns "" whatever the names hold.
     */
    private String getProductShowName(ProductIdEntity productIdEntity) {
        if (productIdEntity.product_id != 0) {
            if (!TextUtils.isEmpty(productIdEntity.breed_name)) {
                return productIdEntity.breed_name;
            } else {
                return productIdEntity.product_name;
            }
        }
        return "";
    }

    public void setOnCloseClickListener(CloseCLickListener closeCLickListener) {
        // The icon's tag is set to the listener's entity, so a click handler can read the product
        // from the clicked view's tag.
        iv_concern_close.setTag(closeCLickListener.getEntity());
        iv_concern_close.setOnClickListener(closeCLickListener);
    }

    /**
     * Subclasses supply onClick; the entity is fixed at construction.
     */
    public static abstract class CloseCLickListener implements View.OnClickListener {
        private ProductIdEntity entity;

        public CloseCLickListener(ProductIdEntity entity) {
            this.entity = entity;
        }

        public ProductIdEntity getEntity() {
            return entity;
        }

    }
}
