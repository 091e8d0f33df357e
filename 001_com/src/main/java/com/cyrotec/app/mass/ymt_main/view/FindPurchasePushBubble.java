/*
 * Shows a popup card built from a PopupEntry, with content that is rebuilt each time it appears.
 * show() returns at once if the card is already visible. Otherwise setUpView clears the children
 * and inflates one of two layouts, chosen by whether the result's style equals "v7". It then binds
 * whichever views that layout holds, and each binding is null-guarded because a layout may lack an
 * id. The card then slides in and MainPagePopupManager is told it is visible. Clicks go through
 * onClick to jumpToTarget, which hides the card, opens target_url, reports the click and stores
 * rec_data in preferences. isV7 also picks the "v7"/"v5" suffix that showEvent and statEvent
 * report, so both must run after setUpView.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.mainpopup.statistics.MainPopupStatistics;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class FindPurchasePushBubble extends LinearLayout implements View.OnClickListener {

    private TextView headerView;
    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;

    private TextView amountView;

    private FirstNameImageView avatarView;

    private RoundCornerImageView supplyImage;

    private RelativeLayout cardLayout;

    private ImageView closeButton;

    private ImageView tagImage;

    /**
     * Kept so that a new slide can cancel the one still running before it starts.
     */
    private ObjectAnimator slideAnimator;

    /**
     * Entry from the last setUpView call; jumpToTarget reads its target URL and the type, subtype
     * and id it reports.
     */
    private PopupEntry popupEntry;

    private TextView locationView;
    private TextView prodNameView;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Last non-empty rec_data seen. A later result without one does not clear it, and it is
     * written to preferences only after a successful jump.
     */
    private String recData;

    /**
     * True when the result style is exactly "v7". It selects the layout, turns off jumping on card
     * clicks and sets the stat suffix.
     */
    private boolean isV7;

    private static final String recommendListKey = "purchase_recommend_list";


    public FindPurchasePushBubble(Context context) {
        super(context);
    }

    public FindPurchasePushBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Does nothing unless the result has a non-empty target_url. The card is hidden before the
     * jump, and a null type, subtype or busId is reported as an empty string.
     */
    private void jumpToTarget() {
        if (popupEntry.popupResult != null && !TextUtils.isEmpty(popupEntry.popupResult.target_url)) {
            dismissWithoutAnimation();
            PluginWorkHelper.jump(popupEntry.popupResult.target_url);
            MainPopupStatistics.reportPopupClickWithSource(popupEntry.popupMasterType == null ? "" : popupEntry.popupMasterType,
                    popupEntry.popupSubType == null ? "" : popupEntry.popupSubType, popupEntry.busId == null ? "" : popupEntry.busId);
            if (!TextUtils.isEmpty(recData)) {
                saveRecData(recData);
            }
        }
    }

    /**
     * Inflates straight into this view, so setUpView must call removeAllViews first or the layouts
     * would stack. findViewById returns null for ids the chosen layout lacks, which is why later
     * bindings check for null. cardLayout is used without a check, so both layouts need
     * ry_card_layout.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(isV7 ? R.layout.item_find_purchase_main_page_bubble_start_v7 : R.layout.item_find_purchase_main_page_bubble_start, this);

        cardLayout = (RelativeLayout) findViewById(R.id.ry_card_layout);
        cardLayout.setOnClickListener(this);

        avatarView = (FirstNameImageView) findViewById(R.id.ivAvatar);

        tagImage = (ImageView) findViewById(R.id.iv_tag);

        // Corners are rounded by px_4 only when the layout supplies a CommonRoundImageView for the
        // tag.
        if (tagImage instanceof CommonRoundImageView) {
            ((CommonRoundImageView) tagImage).setRoundCircle(getResources().getDimensionPixelSize(R.dimen.px_4), getResources().getDimensionPixelSize(R.dimen.px_4), CommonRoundImageView.Type.TYPE_ALL);
        }

        titleView = (TextView) findViewById(R.id.tv_title);
        // The title is bolded for any non-null style, not only "v7".
        if (popupEntry != null && popupEntry.popupResult != null && popupEntry.popupResult.style != null) {
            titleView.getPaint().setFakeBoldText(true);
        }
        contentView = (TextView) findViewById(R.id.tv_content);
        buttonView = (TextView) findViewById(R.id.tv_button);

        amountView = (TextView) findViewById(R.id.tv_amount);
        supplyImage = (RoundCornerImageView) findViewById(R.id.iv_supply);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        leftTopIcon = (ImageView) findViewById(R.id.iv_icon);

        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        headerView = (TextView) findViewById(R.id.tv_header);
        locationView = (TextView) findViewById(R.id.tv_location);
        prodNameView = (TextView) findViewById(R.id.tv_prod);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        rightButton = (TextView) findViewById(R.id.tv_right_button);

    }


    /**
     * These three setters run as callbacks from ImageLoadManager.loadDrawable once a drawable has
     * loaded. Title and header drawables go on the right, the button's on the left.
     */
    private void setTitleDrawable(Drawable drawable) {
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private void setButtonDrawable(Drawable drawable) {
        this.buttonView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private void setHeaderDrawable(Drawable drawable) {
        this.headerView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private void saveRecData(String recData) {
        // commit() writes synchronously and replaces any earlier list stored under the key.
        AppPreferences.getInstance().getBasePrefs().edit().putString(recommendListKey, recData).commit();
    }

    /**
     * Runs only while visible, which is why show() sets visibility first. Showing slides from
     * px_324 below to 0 over 200 ms, and hiding runs the reverse.
     */
    private void animateSlide(boolean isShow) {
        if (getVisibility() == View.VISIBLE) {
            if (slideAnimator != null) {
                slideAnimator.cancel();
            }
            slideAnimator = ObjectAnimator.ofFloat(this, "translationY", isShow ?
                    new float[]{SizeUtil.px(R.dimen.px_324), 0} : new float[]{0, SizeUtil.px(R.dimen.px_324)});

            if (slideAnimator != null) {
                slideAnimator.setDuration(200);
                slideAnimator.start();
            }
        }
    }

    /**
     * The manager is told right away, not when the animation ends. The card shrinks to 5% around a
     * pivot at 28% of its width on its top edge while moving down px_210. The scale takes 200 ms
     * and the move 300 ms, both decelerating. Visibility becomes GONE only at the end, so show()
     * called during those 300 ms still returns early.
     */
    public void dismiss() {
        if (getVisibility() == View.GONE) {
            return;
        }

        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.05f, 1.0f, 0.05f, Animation.RELATIVE_TO_SELF, 0.28f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(200);

        Animation translateAnimation = new TranslateAnimation(
                0,
                0,
                0,
                SizeUtil.px(R.dimen.px_210));
        translateAnimation.setDuration(300);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animationSet);

    }

    /**
     * Only a VISIBLE card is hidden and reported; an INVISIBLE card is left as it is.
     */
    public void dismissWithoutAnimation() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
        }
    }

    private ImageView leftTopIcon;

    /**
     * Looks up a field of R.dimen by name, such as "px_96", through reflection. getInt ignores its
     * argument for this static field. A missing name is logged and the method returns 1.
     */
    public int getResource(String attrStr) {
        int resource = 1;
        try {
            Field field = R.dimen.class.getField(attrStr);
            resource = field.getInt(attrStr);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/FindPurchasePushBubble");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/FindPurchasePushBubble");
        }
        return resource;

    }

    @Override
    public void onClick(View v) {
        // The double-click check comes before the instrumentation enter call, so every enter is
        // still paired with the exit below.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/FindPurchasePushBubble");
        int id = v.getId();
        // In the v7 layout a card tap does nothing; only its left and right buttons jump.
        if (id == R.id.ry_card_layout) {
            if (!isV7) {
                jumpToTarget();
                statEvent("卡片点击");
            }
        } else if (id == R.id.tv_left_button || id == R.id.tv_right_button) {
            jumpToTarget();
            statEvent(id == R.id.tv_left_button ? "左按钮" : "右按钮");
        } else if (id == R.id.iv_close) {
            // The close icon hides the card at once, with no animation, and also disables the
            // manager through setEnabled(false).
            setVisibility(GONE);
            MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
            MainPagePopupManager.getInstance().setEnabled(false);
            statEvent("点击取消");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The entry is stored before the null check. A result-less entry leaves the card with no
     * children, while isV7 and the view fields keep their earlier values.
     */
    public void setUpView(PopupEntry entry) {
        this.popupEntry = entry;

        removeAllViews();

        PopupResult result = entry.popupResult;
        if (result == null) {
            return;
        }
        // Must be set before initViews, because it decides which layout is inflated.
        isV7 = "v7".equals(result.style);
        initViews();

        if (supplyImage != null) {
            if (!TextUtils.isEmpty(result.supply_img)) {
                // The supply image is requested at a fixed 80x80, while the avatar size comes from
                // the px_96 dimension.
                String url = PicUtil.PicUrlParse(result.supply_img, 80, 80);
                ImageLoadManager.loadImage(getContext(), url, supplyImage);
            }
        }

        if (amountView != null) {
            if (!TextUtils.isEmpty(result.amount)) {
                amountView.setVisibility(VISIBLE);
                amountView.setText(result.amount);
            } else {
                amountView.setVisibility(GONE);
            }
        }

        if (avatarView != null) {
            if (!TextUtils.isEmpty(result.portrait)) {
                int size = SizeUtil.px(R.dimen.px_96);
                String url = PicUtil.PicUrlParse(result.portrait, size, size);
                ImageLoadManager.loadImage(getContext(), url, avatarView);
            } else if (!TextUtils.isEmpty(result.title_text)) {
                avatarView.setFirstName(result.title_text,
                        0xFF00CC99,
                        Color.WHITE,
                        Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                avatarView.setFirstName("");
            }
        }

        TagViewEntity tagViewEntity = result.tag;
        if (tagViewEntity != null) {
            if (tagImage != null) {
                if (!TextUtils.isEmpty(tagViewEntity.url)) {
                    // The tag is shown only with a url, a positive width and height, and a
                    // non-zero multiple.
                    if (tagViewEntity.width > 0 && tagViewEntity.height > 0 && tagViewEntity.multiple != 0) {
                        ViewGroup.LayoutParams params = tagImage.getLayoutParams();
                        // For example, width 96 and multiple 2 give 96 / 2 * 2 = 96, so dimen
                        // px_96 is looked up. A name with no such dimen makes getResource return
                        // 1, which is then passed to SizeUtil.px.
                        params.width = SizeUtil.px(getResource("px_" + tagViewEntity.width / tagViewEntity.multiple * 2));
                        params.height = SizeUtil.px(getResource("px_" + tagViewEntity.height / tagViewEntity.multiple * 2));
                        tagImage.setLayoutParams(params);
                        ImageLoadManager.loadImage(getContext(), result.tag.url, tagImage);
                    }
                }
            }
        }

        if (titleView != null) {
            if (!TextUtils.isEmpty(result.title)) {
                // Title and content are parsed as HTML, so markup in the result is rendered as
                // styling.
                titleView.setText(Html.fromHtml(result.title));
            }

            // Only the non-v7 layout puts the red_packet image beside the title; in v7 the title's
            // drawables are left untouched.
            if (!isV7) {
                if (!TextUtils.isEmpty(result.red_packet)) {
                    ImageLoadManager.loadDrawable(getContext(), result.red_packet, drawable -> setTitleDrawable(drawable));
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }

        if (leftTopIcon != null) {
            if (!TextUtils.isEmpty(result.left_top_icon)) {
                leftTopIcon.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(), result.left_top_icon, leftTopIcon);
            } else {
                leftTopIcon.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(result.content) && contentView != null) {
            contentView.setText(Html.fromHtml(result.content));
        }

        TagViewEntity buttonViewEntity = result.button;
        if (buttonViewEntity != null && buttonView != null) {
            if (!TextUtils.isEmpty(buttonViewEntity.text)) {
                buttonView.setText(result.button.text);
            }
            // A gradient is applied only when both colors are present. The background must be a
            // GradientDrawable for the cast, and a malformed color string makes Color.parseColor
            // throw.
            if (!TextUtils.isEmpty(result.button.startColor) && !TextUtils.isEmpty(result.button.endColor)) {
                GradientDrawable gradientDrawable = (GradientDrawable) buttonView.getBackground();
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gradientDrawable.setCornerRadius(SizeUtil.px(R.dimen.px_52));
                gradientDrawable.setColors(new int[]{Color.parseColor(result.button.startColor), Color.parseColor(result.button.endColor)});
                buttonView.setBackground(gradientDrawable);
            }
            if (!TextUtils.isEmpty(result.button.img)) {
                ImageLoadManager.loadDrawable(getContext(), result.button.img, drawable -> setButtonDrawable(drawable));
            } else {
                buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        if (!TextUtils.isEmpty(result.rec_data)) {
            recData = result.rec_data;
        }
        // The header is filled only when header_text is non-empty, and then red_packet decides its
        // right drawable in either layout.
        if (headerView != null && !TextUtils.isEmpty(result.header_text)) {
            headerView.setText(result.header_text);
            if (!TextUtils.isEmpty(result.red_packet)) {
                ImageLoadManager.loadDrawable(getContext(), result.red_packet, drawable -> setHeaderDrawable(drawable));
            } else {
                headerView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        if (locationView != null) {
            // Location "A" with volume "10t" gives "A｜10t", and volume alone gives "10t". With
            // both empty the text is not set, so the view keeps whatever it showed before.
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(result.location)) {
                sb.append(result.location);
            }
            if (!TextUtils.isEmpty(result.volume)) {
                sb.append(TextUtils.isEmpty(sb) ? result.volume : "｜" + result.volume);
            }
            if (!TextUtils.isEmpty(sb)) {
                locationView.setText(sb);
            }
        }

        if (prodNameView != null) {
            if (!TextUtils.isEmpty(result.prod_name)) {
                prodNameView.setText(result.prod_name);
            }
        }

        // Listeners are attached only when the button text is present, so a button without text
        // ignores taps.
        if (leftButton != null) {
            if (!TextUtils.isEmpty(result.button_text_1)) {
                leftButton.setText(result.button_text_1);
                leftButton.setOnClickListener(this);
            }
        }

        if (rightButton != null) {
            if (!TextUtils.isEmpty(result.button_text_2)) {
                rightButton.setText(result.button_text_2);
                rightButton.setOnClickListener(this);
            }
        }

    }

    /**
     * setUpView must come before setVisibility, and setVisibility before animateSlide, which needs
     * the view visible. The show event follows setUpView so that it reports the current isV7.
     */
    public void show(PopupEntry entry) {
        if (getVisibility() == View.VISIBLE) {
            return;
        }

        setUpView(entry);
        setVisibility(View.VISIBLE);
        animateSlide(true);
        MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
        showEvent("弹框展示");
    }

    public void showEvent(String function) {
        ShowServiceUtil.trackEventWithFunction("找采购首页引导-" + (isV7 ? "v7" : "v5"), function);
    }

    public void statEvent(String function) {
        StatServiceUtil.trackEventWithValidation("找采购首页引导-" + (isV7 ? "v7" : "v5") , "function", function);
    }

}
