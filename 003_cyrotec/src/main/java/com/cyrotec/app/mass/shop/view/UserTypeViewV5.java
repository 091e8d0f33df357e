/*
 * Renders a user's type badges from a comma-separated id string inside the inflated ll_user_type
 * container. setInfo stores the customer id that the click handler from init reads. It hides the
 * view for empty or "0" input, clears old children, and rebuilds them in one of three layouts
 * chosen by showType. Each id is parsed and looked up through TradingUserTypeManager. An entity
 * with a usable name becomes a colored text badge, and in small mode an id without one falls back
 * to a drawable icon. A failure on one id is caught so the rest still render, and the view hides
 * if nothing was added.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.TradingUserTypeEntity;
import com.cyrotec.app.mass.shop.manager.TradingUserTypeManager;
import com.cyrotec.app.plugin.common.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;

public class UserTypeViewV5 extends LinearLayout {

    /**
     * Matched only by the fallback switch in initUserTypeTextViewInList5dot0Version; these values
     * must equal the integers in the user_type string given to setInfo.
     */
    private static final int USER_TYPE_SIGNED_SUPPLIER = 1;// 合作商户
    private static final int USER_TYPE_GOLD_SIGNED_SUPPLIER = 2;// 金牌商户
    private static final int USER_TYPE_REAL_NAME = 3;// 实名认证.
    private static final int USER_TYPE_CREDIT_POOR = 51;// 信誉等级差
    private static final int USER_TYPE_CREDIT_NORMAL = 52;// 信誉等级一般
    private static final int USER_TYPE_CREDIT_GOOD = 53;// 信誉等级良好
    private static final int USER_TYPE_CREDIT_HIGH = 54;// 信誉等级优秀

    /**
     * Values for setInfo's showType; anything other than 1 or 2 takes the vertical branch with
     * descriptions.
     */
    public static final int SHOW_TYPE_SMALL_ICON_ONLY = 1;// 小icon,只有图标
    public static final int SHOW_TYPE_BIG_ICON_ONLY = 2;// 大icon, icon 后面没有用户角色描述信息
    public static final int SHOW_TYPE_BIG_ICON_WITH_DESC = 3;// 大icon, icon 后面有用户角色描述信息

    private LinearLayout ll_user_type;

    private Context context;

    /**
     * Written by every setInfo call and read only at click time, so a click posts the latest id;
     * it is 0 until setInfo runs.
     */
    long customer_id;

    public UserTypeViewV5(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public UserTypeViewV5(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    /**
     * Both constructors call this. Inflating with this view as root attaches the layout, so
     * ll_user_type must exist in view_user_type_v5 or setInfo fails on a null container.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_user_type_v5, this);
        ll_user_type = (LinearLayout) findViewById(R.id.ll_user_type);

        // The listener covers the whole view, not each badge, and stays set even while the view is
        // GONE.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginWorkHelper.postShowUserAuth(customer_id);
            }
        });
    }

    /**
     * Rebuilds the badges on each call. Example: "1, 51" in small mode splits into "1" and " 51".
     * The leading space makes parseInt throw, the catch skips that entry, and only the icon for id
     * 1 is added.
     */
    public void setInfo(String user_type, int showType, long customer_id) {
        // Stored before the empty check, so the click target updates even when the view ends up
        // hidden.
        this.customer_id = customer_id;
        // Returns before removeAllViews, so badges from an earlier call stay attached but hidden.
        if (TextUtils.isEmpty(user_type) || user_type.equals("0")) {
            setVisibility(GONE);
            return;
        } else{
            setVisibility(VISIBLE);
        }

        ll_user_type.removeAllViews();

        if (!TextUtils.isEmpty(user_type) && !user_type.equals("0")) {
            String[] types = user_type.split(",");
            int count = types.length;
            // Can be 0: ",".split(",") yields an empty array, so nothing is added and the final
            // child-count check hides the view.
            if (count > 0) {
                if (showType == SHOW_TYPE_SMALL_ICON_ONLY) {
                    ll_user_type.setOrientation(LinearLayout.HORIZONTAL);
                    for (int i = 0; i < count; i++) {
                        try {
                            int userTypeId = Integer.parseInt(types[i]);
                            TextView v = null;
                            TradingUserTypeEntity entity = TradingUserTypeManager.getUserTypeById(userTypeId);
                            // A server entity with a short name wins; otherwise the id's built-in
                            // icon is used, or nothing for unknown ids.
                            if (entity != null && !TextUtils.isEmpty(entity.name_short)) {
                                v = initUserTypeTextViewSmall(entity);
                            } else {
                                v = initUserTypeTextViewInList5dot0Version(userTypeId, showType);
                            }
                            if (v != null) {
                                // The margin goes on every position but the last in the string,
                                // counted before any id is skipped.
                                if (i != count - 1) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    params.rightMargin = context.getResources() != null ? context.getResources().getDimensionPixelSize(R.dimen.px_6) : 12;
                                    v.setLayoutParams(params);
                                }
                                ll_user_type.addView(v);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (showType == SHOW_TYPE_BIG_ICON_ONLY) {
                    ll_user_type.setOrientation(LinearLayout.HORIZONTAL);
                    for (int i = 0; i < count; i++) {
                        try {
                            int userTypeId = Integer.parseInt(types[i]);
                            TextView v = null;
                            TradingUserTypeEntity entity = TradingUserTypeManager.getUserTypeById(userTypeId);

                            if (entity != null && !TextUtils.isEmpty(entity.getNameFull())) {
                                v = initUserTypeTextViewBig(entity);
                            }

                            if (v != null) {
                                if (i != count - 1) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    // Replaces the px_24 right margin set by
                                    // initUserTypeTextViewBig, so only the last badge keeps that
                                    // one.
                                    params.rightMargin = context.getResources() != null ? context.getResources().getDimensionPixelSize(R.dimen.px_12) : 24;
                                    v.setLayoutParams(params);
                                }
                                ll_user_type.addView(v);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Each id becomes its own horizontal row of badge plus optional description,
                    // and rows stack vertically.
                    ll_user_type.setOrientation(LinearLayout.VERTICAL);
                    for (int i = 0; i < count; i++) {
                        try {
                            int userTypeId = Integer.parseInt(types[i]);
                            TradingUserTypeEntity entity = TradingUserTypeManager.getUserTypeById(userTypeId);

                            LinearLayout layout = new LinearLayout(context);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                            layout.setGravity(Gravity.CENTER_VERTICAL);

                            TextView v = null;
                            if (entity != null && !TextUtils.isEmpty(entity.getNameFull())) {
                                v = initUserTypeTextViewBig(entity);
                            }

                            // A row is added only when a badge exists; its description is added
                            // only when entity.desc is not empty.
                            if (v != null) {
                                layout.addView(v);
                                TextView desc = new TextView(context);
                                if (entity != null && !TextUtils.isEmpty(entity.desc)) {
                                    desc.setText(entity.desc);
                                    desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
                                    desc.setTextColor(context.getResources() != null ? context.getResources().getColor(R.color.text_666) : Color.GRAY);
                                    layout.addView(desc);
                                }

                                if (i != count - 1) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    // Bottom margin spaces the rows. The badge inside keeps its
                                    // own px_24 right margin, which separates it from the
                                    // description.
                                    params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px_18);
                                    layout.setLayoutParams(params);
                                }

                                ll_user_type.addView(layout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Catches ids that are all unknown, unparsable or nameless, and an empty split, so an
            // empty box never shows.
            if (ll_user_type.getChildCount() == 0) {
                setVisibility(GONE);
            }

        }
    }

    /**
     * Builds a small badge from name_short at px_24 text size. Text color comes from entity.color
     * and stays white when that is empty or fails to parse. entity.bg has no such guard, so a
     * value Color.parseColor rejects throws out to setInfo's per-id catch and the badge is
     * dropped.
     */
    private TextView initUserTypeTextViewSmall(TradingUserTypeEntity entity) {
        TextView userTypeView = new TextView(context);
        userTypeView.setText(entity.name_short);
        userTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_24));
        int colorInt = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(entity.color)) {
                colorInt = Color.parseColor(entity.color);
            }
        } catch (Exception e) {
        }
        userTypeView.setTextColor(colorInt);
        userTypeView.setBackgroundResource(R.drawable.bg_user_type_solid_with_corners);
        userTypeView.setGravity(Gravity.CENTER);

        // The cast requires the background resource to be a GradientDrawable. mutate keeps the
        // color change on this view rather than on drawable state shared with other views.
        GradientDrawable myGrad = (GradientDrawable) userTypeView.getBackground().mutate();
        myGrad.setColor(Color.parseColor(entity.bg));
        return userTypeView;
    }

    /**
     * Big badge: full name at px_28, px_20 by px_2 padding, a minimum width of 50 dp, and centered
     * text, with colors chosen as for the small badge. Its px_24 right margin survives in
     * description rows but is overwritten for non-last badges in big-only mode.
     */
    private TextView initUserTypeTextViewBig(TradingUserTypeEntity entity) {
        TextView userTypeView = new TextView(context);
        userTypeView.setText(entity.getNameFull());
        userTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
        int colorInt = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(entity.color)) {
                colorInt = Color.parseColor(entity.color);
            }
        } catch (Exception e) {
        }
        userTypeView.setTextColor(colorInt);
        userTypeView.setBackgroundResource(R.drawable.bg_user_type_solid_with_corners);
        userTypeView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_20),
                context.getResources().getDimensionPixelSize(R.dimen.px_2),
                context.getResources().getDimensionPixelSize(R.dimen.px_20),
                context.getResources().getDimensionPixelSize(R.dimen.px_2));
        userTypeView.setMinWidth(DisplayUtil.dpToPx(50.0F));
        userTypeView.setGravity(Gravity.CENTER);

        GradientDrawable myGrad = (GradientDrawable) userTypeView.getBackground().mutate();
        myGrad.setColor(Color.parseColor(entity.bg));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_24);
        userTypeView.setLayoutParams(params);
        return userTypeView;
    }

    /**
     * Fallback badge: a view with no text and the id's icon as a left compound drawable. Supplier
     * ids switch to small icons in small mode. Real-name uses its small icon in every mode except
     * the description one. Credit levels have a single icon, and unknown ids give null, so setInfo
     * adds nothing for them.
     */
    private TextView initUserTypeTextViewInList5dot0Version(int userTypeId, int showType) {
        TextView userTypeView = new TextView(context);
        int drawableResId = 0;
        switch (userTypeId) {
            case USER_TYPE_SIGNED_SUPPLIER:
                drawableResId = R.drawable.icon_user_type_signed;
                if (showType == SHOW_TYPE_SMALL_ICON_ONLY) {
                    drawableResId = R.drawable.icon_user_type_signed_small;
                }

                break;
            case USER_TYPE_GOLD_SIGNED_SUPPLIER:
                drawableResId = R.drawable.icon_user_type_gold_signed;
                if (showType == SHOW_TYPE_SMALL_ICON_ONLY) {
                    drawableResId = R.drawable.icon_user_type_gold_signed_small;
                }

                break;
            case USER_TYPE_REAL_NAME:
                drawableResId = R.drawable.icon_user_type_realname_verified;
                if (showType == SHOW_TYPE_BIG_ICON_WITH_DESC) {
                    drawableResId = R.drawable.icon_user_type_realname_verified;
                } else {
                    drawableResId = R.drawable.icon_user_type_realname_verified_small;
                }
                break;
            case USER_TYPE_CREDIT_POOR:
                drawableResId = R.drawable.icon_user_type_credit_poor;
                break;
            case USER_TYPE_CREDIT_NORMAL:
                drawableResId = R.drawable.icon_user_type_credit_normal;
                break;
            case USER_TYPE_CREDIT_GOOD:
                drawableResId = R.drawable.icon_user_type_credit_good;
                break;
            case USER_TYPE_CREDIT_HIGH:
                drawableResId = R.drawable.icon_user_type_credit_high;
                break;
            default:
                drawableResId = 0;
                break;
        }
        if (drawableResId > 0) {
            userTypeView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);

            // Outside small mode the icon gets a px_24 right margin; in small mode spacing comes
            // from setInfo.
            if (showType != SHOW_TYPE_SMALL_ICON_ONLY) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_24);
                userTypeView.setLayoutParams(params);
            }
            return userTypeView;
        } else {
            return null;
        }
    }
}
