/*
 * Fills a three-column grid of brand supplies. Each cell shows a square image sized from the
 * screen width, the supply name, a price and its unit.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

public class SupplyBrandGridViewAdapter extends com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter<SupplyItemEntity>{

    /**
     * Field initializers run after super(...), so getContext() is available here; the constructor
     * replaces this px_218 default.
     */
    private int imageSize = getContext().getResources().getDimensionPixelSize(R.dimen.px_218);

    public SupplyBrandGridViewAdapter(List<SupplyItemEntity> datas, Context context) {
        super(datas, context);

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.px_96);
        int screenWidth = DisplayUtil.getScreenWidth();
        // Splits the screen width minus px_96 into three parts with integer division. A 1080 px
        // screen with px_96 resolving to 96 px gives 328 px per image.
        imageSize = (screenWidth - padding) / 3;
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_brand_grid_view, null);
        }

        ImageView image = (ImageView) ViewHolderUtil.get(convertView, 2131297832);
        TextView name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_goods_name);
        TextView price = (TextView) ViewHolderUtil.get(convertView, 2131301065);
        TextView priceUnit = (TextView) ViewHolderUtil.get(convertView, 2131301084);
        // The image must sit in a RelativeLayout, or this cast of its layout params fails. Width
        // and height are both forced to imageSize.
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) image.getLayoutParams();
        para.height = imageSize;
        para.width = imageSize;
        image.setLayoutParams(para);

        SupplyItemEntity entity = getList().get(position);
        // The image URL is requested at imageSize on both sides. With no supply_img, the
        // placeholder drawable is set instead, which also replaces a reused cell's old image.
        if (!TextUtils.isEmpty(entity.supply_img)) {
            String url = PicUtil.PicUrlParse(entity.supply_img,
                    imageSize, imageSize);
            ImageLoadManager.loadImage(getContext(), url, image);
        } else {
            image.setImageResource(R.drawable.yangematouxiang);
        }

        name.setText(entity.supply_name);
        // price is divided by 100 and shown with two decimals in the default locale, so 1999 reads
        // as 19.99.
        price.setText(String.format("%.2f", entity.price * 1.0 / 100));
        priceUnit.setText(StringUtil.getPriceUnit(entity.price_unit));

        return convertView;
    }

}
