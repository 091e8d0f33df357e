/*
 * Supplies a native banner view to a host that embeds native views, then configures that view from
 * a JSON string. createView must run before setType, because setType only calls show on a banner
 * that already exists; otherwise the parsed value is dropped.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.flutter.core.INativeViewProvider;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerMainBannerDisplay;
import com.cyrotec.app.plugin.common.util.RuntimeTypeAdapterFactory;
import com.cyrotec.app.plugin.common.view.Banner;

import java.lang.reflect.Type;

public class BannerViewItemV2Provider implements INativeViewProvider {
    private Banner banner;

    @Override
    public void setType(String value) {
        if (!TextUtils.isEmpty(value)) {
            // The JSON is read as a Node whose display description is polymorphic: the factory
            // picks the BaseDisplay subclass by the "type" field, and only "banner" is registered
            // here.
            Type jsonType = new TypeToken<Node>() {
            }.getType();
            RuntimeTypeAdapterFactory<BaseDisplay> runtimeTypeAdapterFactory = RuntimeTypeAdapterFactory.of(BaseDisplay.class, "type", true)
                    .registerSubtype(SellerMainBannerDisplay.class, "banner");
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(runtimeTypeAdapterFactory).create();
            //实体、泛型、类型token
            Node node = gson.fromJson(value, jsonType);//反序列化
            if (node != null && node.getDisplayDesc() != null) {
                // The cast expects the banner subtype, the only one registered above; the banner
                // is then shown with its st_id.
                SellerMainBannerDisplay sellerMainBannerDisplay = (SellerMainBannerDisplay) node.getDisplayDesc();
                if (banner != null) {
                    banner.show(sellerMainBannerDisplay.getSt_id());
                }
            }
        }
    }

    @Override
    public View createView(Context context) {
        banner = new Banner(context);
        banner.removePadding();
        return banner;
    }
}
