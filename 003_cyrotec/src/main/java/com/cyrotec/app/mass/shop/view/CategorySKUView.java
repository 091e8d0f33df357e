/*
 * Shows one product row: a name, up to two effect lines and a background that alternates with the
 * row's position, and a tap opens that product's detail. Every constructor inflates the row layout
 * into this view and caches its children before setData can run. The info-taking constructor also
 * fills the row at once.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.CategoryProductInfo;

public class CategorySKUView extends RelativeLayout {
    public TextView titleView;
    public TextView effect1View;
    public TextView effect2View;
    public View containerView;

    public CategorySKUView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public CategorySKUView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public CategorySKUView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    public CategorySKUView(Context context, CategoryProductInfo info, int position) {
        super(context);
        initViews(null, 0);
        setData(info, position);
    }

    /**
     * 初始化类去的view
     *
     * @param attrs
     * @param defStyle
     */
    private void initViews(AttributeSet attrs, int defStyle) {
        // Inflating with this as root attaches the layout's children directly, so the lookups
        // below find them.
        View.inflate(getContext(), R.layout.item_list_category_sku, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        effect1View = (TextView) findViewById(R.id.tv_effect1);
        effect2View = (TextView) findViewById(R.id.tv_effect2);
        containerView = findViewById(R.id.ll_category_sku);
    }

    /**
     * 设置数据
     *
     * @param info
     * @param position
     */
    public void setData(CategoryProductInfo info, final int position) {
        // A null info hides the whole row with GONE, so it takes no space; earlier texts and the
        // earlier listener stay as they were.
        if (info == null) {
            setVisibility(View.GONE);
        } else {
            // Odd positions such as 3 get the grey background and even ones such as 4 get white;
            // -1 % 2 is -1, so a negative odd position also gets white.
            setVisibility(View.VISIBLE);
            // 品种名称
            titleView.setText(TextUtils.isEmpty(info.name) ? "" : Html.fromHtml(info.name));
            // 品种功效
            if (info.effects != null) {
                // Only the first two effects are shown: for ["a"] the first line shows "a" and the
                // second turns INVISIBLE, which keeps its space in the layout.
                if (info.effects.size() > 0) {
                    effect1View.setText(TextUtils.isEmpty(info.effects.get(0)) ? "" : Html.fromHtml(info.effects.get(0)));
                    effect1View.setVisibility(View.VISIBLE);
                } else {
                    effect1View.setVisibility(View.INVISIBLE);
                }
                if (info.effects.size() > 1) {
                    effect2View.setText(TextUtils.isEmpty(info.effects.get(1)) ? "" : Html.fromHtml(info.effects.get(1)));
                    effect2View.setVisibility(View.VISIBLE);
                } else {
                    effect2View.setVisibility(View.INVISIBLE);
                }
            } else {
                effect1View.setVisibility(View.INVISIBLE);
                effect2View.setVisibility(View.INVISIBLE);
            }
            // 背景
            if (position % 2 == 1) {
                // 奇数
                containerView.setBackgroundResource(R.drawable.bg_grey_selector);
            } else {
                //偶数
                containerView.setBackgroundResource(R.drawable.bg_white_selector);
            }

            // Each call sets a new listener that replaces any earlier one and keeps this info for
            // the tap.
            containerView.setOnClickListener(new CategorySKUView$1(this, info));
        }
    }
}
