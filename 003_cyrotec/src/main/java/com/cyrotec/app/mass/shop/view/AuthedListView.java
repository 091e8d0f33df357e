/*
 * Renders a row of authentication badges for one customer, or a tappable not-authenticated prompt
 * when there are none. notifyAuthState is the entry point: it stores the customer id, clears
 * earlier children, then adds one icon-and-title item per type id looked up through
 * TradingUserTypeManager. The prompt's text and click action depend on isSelf, which compares the
 * id with the signed-in customer. The owner is sent to the authentication page, and any other
 * viewer sends a remind request and then sees a confirmation text. makeNotAuthView is static and
 * package-visible, so the same prompt can be built without an instance.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.ShopApp;
import com.cyrotec.app.mass.shop.api.UserInfoApi;
import com.cyrotec.app.mass.shop.apiEntity.TradingUserTypeEntity;
import com.cyrotec.app.mass.shop.manager.TradingUserTypeManager;
import com.cyrotec.app.plugin.common.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;

public class AuthedListView extends LinearLayout {
    /**
     * Written by notifyAuthState before initNotAuthView reads it, so the prompt always uses the id
     * from the latest call.
     */
    private long customer_id;
    /**
     * Distinct powers of two (1, 2, 4, 8, 16), so a combination such as GOLD_SUPPLIER |
     * CERTIFICATION = 9 fits in one int and each flag can be tested with &.
     */
    public static final int GOLD_SUPPLIER = 1;
    public static final int INTEGRITY_PROTECTION = 1 << 1;
    public static final int BUSINESS_ATTESTATION = 1 << 2;
    public static final int CERTIFICATION = 1 << 3;
    public static final int ADDRESS_AUTH = 1 << 4;

    public AuthedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthedListView(Context context) {
        super(context);
    }

    public void notifyAuthState(int[] tag, long customer_id) {
        this.customer_id = customer_id;
        // Clearing first keeps repeated calls from stacking old badges or prompts.
        removeAllViews();
        // A null array and an empty array are treated alike and produce a single prompt view
        // instead of badges.
        if (tag == null || tag.length == 0) {
            initNotAuthView();
        } else {
            for (int t : tag) {
                TradingUserTypeEntity userTypeById = TradingUserTypeManager.getUserTypeById(t);
                makeAuthView(userTypeById);
            }
        }
    }

    private void makeAuthView(TradingUserTypeEntity authTag) {
        // Inflated with a null parent, so the root layout params from the item XML are dropped and
        // addView gives the item this layout's default params.
        View v = ShopApp.getInstance().getLayouInflater().inflate(R.layout.view_item_auth_pic, null);
        TextView tv_auth_text = (TextView) v.findViewById(R.id.tv_auth_text);
        ImageView iv_auth_pic = (ImageView) v.findViewById(R.id.iv_auth_pic);
        // Forces the icon to px_56 by px_68 and centers it, whatever size the item layout
        // declares.
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_56), getResources().getDimensionPixelSize(R.dimen.px_68));
        params.gravity = Gravity.CENTER;
        iv_auth_pic.setLayoutParams(params);

        tv_auth_text.setTextColor(getResources().getColor(R.color.color_666666));
        tv_auth_text.setText(authTag.title);
        ImageLoader.getInstance().displayImage(authTag.big_icon, iv_auth_pic);
        addView(v);
    }

    private void initNotAuthView() {
        addView(makeNotAuthView(getContext(), customer_id, getContext().getString(R.string.go_auth)));
    }

    /**
     * 构造“未认证”提示View
     */
    @NonNull
    static TextView makeNotAuthView(final Context context, final long customer_id, String go_auth) {
        TextView view = new TextView(context);
        // Parsed as HTML, so the string resources may carry markup. The owner sees the go_auth
        // argument, and other viewers see a fixed not-authenticated message.
        view.setText(Html.fromHtml(isSelf(customer_id) ? go_auth : context.getString(R.string.is_not_auth_info)));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#666666"));
        view.setTextSize(DisplayUtil.pxToDp(context.getResources().getDimensionPixelSize(R.dimen.px_24)));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.px_155)));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelf is checked again at tap time, so the action follows whoever is signed in
                // when the tap happens, not when the view was built.
                if (isSelf(customer_id)) {
                    PluginWorkHelper.postShowUserAuth(customer_id);
                } else {
                    // No callback is passed, and the text switches to the sent message straight
                    // away without waiting for any reply.
                    API.fetch(new UserInfoApi.RemindAuthRequest(customer_id), null);
                    ((TextView) v).setText(Html.fromHtml(context.getString(R.string.is_sended_auth)));
                }
            }
        });
        return view;
    }

    static boolean isSelf(long customer_id) {
        // Equal ids mean the viewer is looking at their own record.
        return UserInfoManager.getInstance().getCustomerId() == customer_id;
    }
}
