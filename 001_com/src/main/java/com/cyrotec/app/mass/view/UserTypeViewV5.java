/*
 * Renders a comma-separated string of numeric user-type ids as a row or column of badges inside
 * the inflated ll_user_type container. setInfo hides the view for empty or "0" input. Otherwise it
 * clears the container, looks each id up in the shared TradingUserTypeManager singleton, and
 * builds one TextView per id in one of three styles: small colored labels with a built-in icon
 * fallback, big labels, or big labels each paired with a description line. Ids that fail to parse
 * or yield no badge are skipped, and the whole view is hidden if no child gets added. A click
 * anywhere opens user authentication for the customer_id stored by the latest setInfo call.
 */
package com.cyrotec.app.mass.view;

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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.shop.apiEntity.TradingUserTypeEntity;
import com.cyrotec.app.mass.shop.manager.TradingUserTypeManager;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

// 5.0 版本的用户认证
public class UserTypeViewV5 extends LinearLayout {
    /**
     * Built-in type ids recognised by the icon fallback in initUserTypeTextViewInList5dot0Version;
     * any other id gets no fallback badge.
     */
    private static final int USER_TYPE_SIGNED_SUPPLIER = 1;
    private static final int USER_TYPE_GOLD_SIGNED_SUPPLIER = 2;
    private static final int USER_TYPE_REAL_NAME = 3;
    private static final int USER_TYPE_CREDIT_POOR = 51;
    private static final int USER_TYPE_CREDIT_NORMAL = 52;
    private static final int USER_TYPE_CREDIT_GOOD = 53;
    private static final int USER_TYPE_CREDIT_HIGH = 54;

    /**
     * Values for setInfo's showStyle; any value other than 1 or 2 takes the description layout
     * branch.
     */
    public final static int SHOW_TYPE_SMALL_ICON_ONLY = 1;
    public final static int SHOW_TYPE_BIG_ICON_ONLY = 2;
    public final static int SHOW_TYPE_BIG_ICON_WITH_DESC = 3;
    /**
     * Container from view_user_type_v5 that receives every badge; it is cleared at the start of
     * each setInfo call that shows the view.
     */
    private LinearLayout ll_user_type;

    private Context context;
    /**
     * Read by the click listener at click time, so it holds the id from the last setInfo call and
     * is 0 before the first one.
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
     * Must run before setInfo because it binds ll_user_type; inflating with this as root attaches
     * the layout's views directly under this LinearLayout.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_user_type_v5, this);
        ll_user_type = (LinearLayout) findViewById(R.id.ll_user_type);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the click to NBSEventTrace before opening the authentication screen.
                NBSEventTrace.onClickEvent(v);
                PluginWorkHelper.showUserAuth(customer_id);
            }
        });
    }

    /**
     * 用户认证
     *
     * @param str_user_type
     * @param showStyle
     */
    public void setInfo(String str_user_type, int showStyle, long customer_id) {
        // Stored before the empty check so that even a hidden view carries the latest id.
        this.customer_id = customer_id;
        // Empty or "0" means no types; the view is hidden, and the badges from an earlier call
        // stay in the container.
        if (TextUtils.isEmpty(str_user_type) || str_user_type.equals("0")) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        ll_user_type.removeAllViews();
        TradingUserTypeManager userTypeManager = TradingUserTypeManager.getInstance();
        TextView text;
        if (!TextUtils.isEmpty(str_user_type) && !str_user_type.equals("0")) {
            // Example: "1,53" gives two ids; in small style the first badge gets a right margin
            // and the last does not.
            String[] user_types = str_user_type.split(",");
            int user_type_count = user_types.length;
            // A string of only commas such as "," splits to an empty array, so no badges are added
            // and the check at the end hides the view.
            if (user_type_count > 0) {
                // Small style uses a config entry with a short name as a colored label; otherwise
                // it uses the built-in icon for the id, which is null for unknown ids.
                if (showStyle == SHOW_TYPE_SMALL_ICON_ONLY) { // 小图标
                    ll_user_type.setOrientation(HORIZONTAL);
                    for (int i = 0; i < user_type_count; i++) {
                        try {
                            int user_type = Integer.parseInt(user_types[i]);
                            TradingUserTypeEntity tradingUserTypeEntity = userTypeManager.getUserTypeById(user_type);
                            if (tradingUserTypeEntity != null && !TextUtils.isEmpty(tradingUserTypeEntity.name_short)) {
                                text = initUserTypeTextViewSmall(tradingUserTypeEntity);
                            } else {
                                // 拿到配置就显示失败， 则默认显示内置的图标
                                TextView textView = initUserTypeTextViewInList5dot0Version(user_type, showStyle);
                                text = textView;
                            }
                            if (text != null) {
                                // Every badge except the last gets a right gap; the 12 px value
                                // applies only when resources are unavailable.
                                if (i != user_type_count - 1) {
                                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    layoutParams.rightMargin = context.getResources() == null ? 12 : context.getResources().getDimensionPixelSize(R.dimen.px_6);
                                    text.setLayoutParams(layoutParams);
                                }
                                ll_user_type.addView(text);
                            }

                        } catch (Exception e) {
                            // A non-numeric id such as "x" throws NumberFormatException in
                            // parseInt, and only that entry is skipped.
                            e.printStackTrace();
                        }
                    }
                } else if (showStyle == SHOW_TYPE_BIG_ICON_ONLY) {
                    ll_user_type.setOrientation(HORIZONTAL);
                    for (int i = 0; i < user_type_count; i++) {
                        try {
                            int user_type = Integer.parseInt(user_types[i]);
                            TradingUserTypeEntity tradingUserTypeEntity = userTypeManager.getUserTypeById(user_type);
                            if (tradingUserTypeEntity != null && !TextUtils.isEmpty(tradingUserTypeEntity.getNameFull())) {
                                text = initUserTypeTextViewBig(tradingUserTypeEntity);
                            } else {
                                text = null;
                            }
                            if (text != null) {
                                if (i != user_type_count - 1) {
                                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    // Fallback gap is 24 px here, against 12 px in small style.
                                    layoutParams.rightMargin = context.getResources() == null ? 24 : context.getResources().getDimensionPixelSize(R.dimen.px_12);
                                    text.setLayoutParams(layoutParams);
                                }
                                ll_user_type.addView(text);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else { // SHOW_TYPE_BIG_ICON_WITH_DESC
                    // Description style stacks one horizontal row per id, with the badge on the
                    // left and the description text to its right.
                    ll_user_type.setOrientation(VERTICAL);
                    for (int i = 0; i < user_type_count; i++) {
                        try {

                            int user_type = Integer.parseInt(user_types[i]);
                            TradingUserTypeEntity tradingUserTypeEntity = userTypeManager.getUserTypeById(user_type);

                            // The row is built before it is known whether a badge exists, and it
                            // is discarded if none does.
                            LinearLayout userTypeWithDescLayout = new LinearLayout(context);
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            userTypeWithDescLayout.setLayoutParams(layoutParams);

                            userTypeWithDescLayout.setOrientation(HORIZONTAL);
                            userTypeWithDescLayout.setGravity(Gravity.CENTER_VERTICAL);

                            if (tradingUserTypeEntity != null && !TextUtils.isEmpty(tradingUserTypeEntity.getNameFull())) {
                                text = initUserTypeTextViewBig(tradingUserTypeEntity);
                            } else {
                                text = null;
                            }
                            if (text != null) {
                                userTypeWithDescLayout.addView(text);

                                TextView desc = new TextView(context);
                                // tradingUserTypeEntity is non-null here because text is only set
                                // when an entry was found.
                                if (!TextUtils.isEmpty(tradingUserTypeEntity.desc)) {
                                    desc.setText(tradingUserTypeEntity.desc);
                                    desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
                                    desc.setTextColor(context.getResources() == null ? Color.GRAY : context.getResources().getColor(R.color.text_666));
                                    userTypeWithDescLayout.addView(desc);
                                }
                                // Only rows before the last get a bottom gap; layoutParams is the
                                // object already set on the row, so setting it again applies the
                                // changed margin.
                                if (i != user_type_count - 1) {
                                    layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px_18);
                                    userTypeWithDescLayout.setLayoutParams(layoutParams);
                                }
                                ll_user_type.addView(userTypeWithDescLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Covers the case where every id was unparseable, unknown or had no name, so an empty
            // container takes no space.
            if (ll_user_type.getChildCount() == 0) {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Builds a compact centered label from name_short; the text color comes from the entity's
     * color string, falling back to white when that is empty or fails to parse.
     */
    private TextView initUserTypeTextViewSmall(TradingUserTypeEntity tradingUserTypeEntity) {
        TextView result = new TextView(context);
        result.setText(tradingUserTypeEntity.name_short);
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_24));
        int color = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(tradingUserTypeEntity.color)) {
                color = Color.parseColor(tradingUserTypeEntity.color);
            }

        } catch (Exception e) {
        }
        finally {
            // The finally block styles the label whether or not the color parse succeeded.
            result.setTextColor(color);
            // The mutate() call below gives this label its own copy of the drawable, so tinting it
            // with bg does not recolor other badges that use the same resource.
            result.setBackgroundResource(R.drawable.bg_user_type_solid_with_corners);
            result.setGravity(Gravity.CENTER);
            ((GradientDrawable) result.getBackground().mutate()).setColor(Color.parseColor(tradingUserTypeEntity.bg));
        }
        return result;
    }

    /**
     * Same as the small label but uses the full name, a larger text size, padding on all sides, a
     * 50dp minimum width and its own right margin.
     */
    private TextView initUserTypeTextViewBig(TradingUserTypeEntity tradingUserTypeEntity) {
        TextView result = new TextView(context);
        result.setText(tradingUserTypeEntity.getNameFull());
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
        int color = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(tradingUserTypeEntity.color)) {
                color = Color.parseColor(tradingUserTypeEntity.color);
            }

        } catch (Exception e) {
        }
        finally {
            result.setTextColor(color);
            result.setBackgroundResource(R.drawable.bg_user_type_solid_with_corners);
            result.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_20), context.getResources().getDimensionPixelSize(R.dimen.px_2), context.getResources().getDimensionPixelSize(R.dimen.px_20), context.getResources().getDimensionPixelSize(R.dimen.px_2));
            result.setMinWidth(DisplayUtil.dp2px(50.0f));
            result.setGravity(Gravity.CENTER);
            ((GradientDrawable) result.getBackground().mutate()).setColor(Color.parseColor(tradingUserTypeEntity.bg));

            // setInfo replaces these params for every badge but the last, so only the last badge
            // keeps this right margin, and in the description layout the margin separates the
            // badge from its text.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_24);
            result.setLayoutParams(layoutParams);

        }
        return result;
    }

    /**
     * 5.0版本老的信誉的图标
     * @param userType
     * @param showStyle
     * @return
     */
    private TextView initUserTypeTextViewInList5dot0Version(int userType, int showStyle) {
        // Maps a built-in type id to a drawable shown as a left compound icon with no text; style
        // 1 picks the small icons for the signed types, while real-name uses its large icon only
        // for style 3.
        TextView result = new TextView(context);
        // Stays 0 when the id has no built-in icon.
        int resourceId = 0;
        switch (userType) {
            case USER_TYPE_SIGNED_SUPPLIER:
                resourceId = showStyle == 1 ? R.drawable.icon_user_type_signed_small : R.drawable.icon_user_type_signed;
                break;
            case USER_TYPE_GOLD_SIGNED_SUPPLIER:
                resourceId = showStyle == 1 ? R.drawable.icon_user_type_gold_signed_small : R.drawable.icon_user_type_gold_signed;
                break;
            case USER_TYPE_REAL_NAME:
                resourceId = showStyle == 3 ? R.drawable.icon_user_type_realname_verified : R.drawable.icon_user_type_realname_verified_small;
                break;
            case USER_TYPE_CREDIT_POOR:
                resourceId = R.drawable.icon_user_type_credit_poor;
                break;
            case USER_TYPE_CREDIT_NORMAL:
                resourceId = R.drawable.icon_user_type_credit_normal;
                break;
            case USER_TYPE_CREDIT_GOOD:
                resourceId = R.drawable.icon_user_type_credit_good;
                break;
            case USER_TYPE_CREDIT_HIGH:
                resourceId = R.drawable.icon_user_type_credit_high;
                break;
            default:
                break;

        }
        // Unknown ids, such as 4, return null, which setInfo skips.
        if (resourceId > 0) {
            result.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
            // In small style no layout params are set here, so the margin comes from setInfo.
            if (showStyle != SHOW_TYPE_SMALL_ICON_ONLY) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_24);
                result.setLayoutParams(layoutParams);

            }
        } else {
            result = null;
        }
        return result;
    }

}
