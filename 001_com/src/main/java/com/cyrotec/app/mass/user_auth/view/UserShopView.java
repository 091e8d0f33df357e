/*
 * Shows one shop card with a name, a location and a square cover image taken from a
 * UserShopInfoEntity, and makes the card tappable. The constructor inflates the layout and caches
 * the child views before setData fills them, so setData depends on initViews having run first.
 * Tapping the card opens the entity's target_url. When that URL is empty, it builds an in-app map
 * page URL from the entity's coordinates and location name instead.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserShopInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserShopView extends LinearLayout {

    /**
     * Public so that callers can reach the cover image directly.
     */
    public ImageView coverImage;

    private View shopContainer;
    private TextView shopNameView, locationView;

    public UserShopView(Context context) {
        this(context, null);
    }

    /**
     * entity may be null, in which case setData returns at once and the views keep their inflated
     * defaults.
     */
    public UserShopView(Context context, UserShopInfoEntity entity) {
        super(context);
        initViews();
        setData(entity);
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_user_shop, this);
        shopContainer = findViewById(R.id.shop_container);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        locationView = (TextView) findViewById(R.id.tv_shop_location);
    }

    public void setData(final UserShopInfoEntity entity) {
        if(entity == null){
            return;
        }
        // Empty or null text clears the view rather than leaving text from an earlier bind, which
        // matters when the same view is bound again.
        if(!TextUtils.isEmpty(entity.shop_name)){
            shopNameView.setText(entity.shop_name);
        }else{
            shopNameView.setText("");
        }

        if(!TextUtils.isEmpty(entity.location_name)){
            locationView.setText(entity.location_name);
        }else{
            locationView.setText("");
        }

        // Both target dimensions come from the same px_144 resource, so the cover URL is always
        // requested at a square size.
        ImageLoadManager.loadImage(getContext(), PicUtil.PicUrl4Scale(entity.cover_image, getResources().getDimensionPixelSize(R.dimen.px_144), getResources().getDimensionPixelSize(R.dimen.px_144)), coverImage);

        // Each call installs a new listener that captures this entity, replacing the previous one,
        // so a tap always acts on the most recently bound data.
        shopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the fast-double-click check returns true, the tap is dropped before any
                // tracking or navigation.
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/UserShopView$1");
                StatServiceUtil.trackEventWithExtras("user_card_page", "click", "shop_info", null, null);
                String jumpUrl = "";
                if(TextUtils.isEmpty(entity.target_url)){
                    // The location name is passed through Uri.encode and used for both address and
                    // detail, while lat and lng are appended in their plain string form.
                    jumpUrl = "ymtpage://com.cyrotec.app.mass/show_map_location?latitude="+entity.lat + "&longitude="+entity.lng+"&address="+Uri.encode(entity.location_name)+"&detail="+Uri.encode(entity.location_name);
                }else{
                    jumpUrl = entity.target_url;
                }
                PluginWorkHelper.jump(jumpUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
