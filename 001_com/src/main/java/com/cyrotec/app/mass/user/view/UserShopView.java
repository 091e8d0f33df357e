/*
 * Shows a shop card with cover image, name and location, and on tap opens the shop's target page,
 * or a map of its location when there is no target URL. Data arrives through setData, from the
 * constructor or later.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.user.apiEntity.UserShopInfoEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class UserShopView extends LinearLayout {
    private View shopLayout;
    public ImageView coverImage;
    private TextView shopNameText;
    private TextView locationText;

    public UserShopView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout before setData, which needs the child views; passing null leaves the
     * card empty.
     */
    public UserShopView(Context context, UserShopInfoEntity shopInfo) {
        super(context);
        initViews();
        setData(shopInfo);
    }

    private void initViews() {
        inflate(getContext(), 2131494516, this);

        shopLayout = findViewById(R.id.layout_shop);
        coverImage = (ImageView) findViewById(R.id.iv_shop_cover);
        shopNameText = (TextView) findViewById(R.id.tv_shop_title);
        locationText = (TextView) findViewById(R.id.tv_shop_location);
    }

    public void setData(final UserShopInfoEntity entity) {
        if (entity == null) {
            return;
        }

        // Empty names are written as an empty string so a reused view does not keep old text.
        if (!TextUtils.isEmpty(entity.shop_name)) {
            shopNameText.setText(entity.shop_name);


        } else {
            shopNameText.setText("");
        }
        if (!TextUtils.isEmpty(entity.location_name)) {
            locationText.setText(entity.location_name);
        } else {
            locationText.setText("");
        }

        // The cover URL is rewritten by PicUtil for a px_144 square before loading.
        ImageLoadManager.loadImage(getContext(), PicUtil.PicUrl4Scale(entity.cover_image, getResources().getDimensionPixelSize(R.dimen.px_144), getResources().getDimensionPixelSize(R.dimen.px_144)), coverImage);
        // Each setData call replaces the click listener, so taps always use the latest entity.
        shopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                StatServiceUtil.trackEventFullCompat("user_card_page","click","shop_info",null,null);
                // With no target URL an in-app map page is opened from lat and lng, with
                // location_name URI-encoded and passed as both address and detail.
                if (TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/show_map_location?latitude=" + entity.lat + "&longitude=" + entity.lng + "&address=" + Uri.encode(entity.location_name) + "&detail=" + Uri.encode(entity.location_name));
                } else {
                    PluginWorkHelper.jump(entity.target_url);
                }
            }
        });
    }
}
