/*
 * A horizontal row of five star images that shows an integer score as full stars from the left and
 * empty stars after them. setScroe picks the full and empty images from the current star type and
 * then sets all five images. When selection is on, tapping star N sets the score to N, redraws,
 * and fires this view's own click listener, so the owner can read getScore. setStarSize and
 * setStarPadding change the per-star layout params created by addView.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FiveStarsView extends LinearLayout {

    /**
     * Off by default, so taps are ignored until setSelectable(true).
     */
    private boolean selectable = false;//是否能手动选择
    private ImageView star1, star2, star3, star4, star5;
    /**
     * Only 1 to 5 fill any stars; any other value shows all five empty.
     */
    private int score;
    /**
     * Recomputed on each setScroe call from starType, so they follow the latest type.
     */
    private int fullStarRes;
    private int emptyStarRes;
    public static final int STAR_TYPE_DEFAULT = 0;
    public static final int STAR_TYPE_EMPTY = 1;
    public static final int STAR_TYPE_ORANGE_GREY = 2;
    /**
     * Read only inside setScroe, so changing it has no visible effect until the next score update.
     */
    private int starType = 0;

    public FiveStarsView(Context context) {
        super(context);
        initView();
    }

    public FiveStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Builds the stars in left-to-right order, and the order of the addView calls below fixes
     * which star is which.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        star1 = new ImageView(getContext());
        star1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        star2 = new ImageView(getContext());
        star2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        star3 = new ImageView(getContext());
        star3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        star4 = new ImageView(getContext());
        star4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        star5 = new ImageView(getContext());
        star5.setScaleType(ImageView.ScaleType.CENTER_CROP);

        star1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener this is the listener, so each star has its own
                // double-tap key.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/FiveStarsView$1");
                // Even when selection is off, the exit hook runs before returning, so the
                // instrumentation calls stay paired.
                if (!selectable) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                score = 1;
                // Redraws all five images, so the tapped star and every star to its left show
                // full.
                setScroe(score);
                // The anonymous listener has no performClick, so this goes to the outer view and
                // fires its click listener after the score is updated.
                performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        star2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/FiveStarsView$2");
                if (!selectable) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Same flow as the first star, with a score of 2.
                score = 2;
                setScroe(score);
                performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        star3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/FiveStarsView$3");
                if (!selectable) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Same flow, with a score of 3.
                score = 3;
                setScroe(score);
                performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        star4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/FiveStarsView$4");
                if (!selectable) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Same flow, with a score of 4.
                score = 4;
                setScroe(score);
                performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        star5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/FiveStarsView$5");
                if (!selectable) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Same flow, with a score of 5, which fills every star.
                score = 5;
                setScroe(score);
                performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        addView(star1);
        addView(star2);
        addView(star3);
        addView(star4);
        addView(star5);
    }

    /**
     * 当分数为0时全部显示空星
     *
     * @param score
     */
    public void setScroe(int score) {
        // Stored first, so getScore matches the drawn state even for values outside 1 to 5.
        this.score = score;
        if (starType == STAR_TYPE_DEFAULT) {
            fullStarRes = R.drawable.ic_star;
            emptyStarRes = R.drawable.ic_star_empty;
        } else if (starType == STAR_TYPE_EMPTY) {
            fullStarRes = R.drawable.ic_star_1;
            emptyStarRes = R.drawable.ic_star_1_empty;
        } else if (starType == STAR_TYPE_ORANGE_GREY) {
            fullStarRes = R.drawable.ic_star_order;
            emptyStarRes = R.drawable.ic_star_grey;
        } else {
            fullStarRes = R.drawable.ic_star;
            emptyStarRes = R.drawable.ic_star_empty;
        }

        // For example, a score of 3 sets stars 1 to 3 full and stars 4 and 5 empty.
        if (score == 5) {
            star1.setImageResource(fullStarRes);
            star2.setImageResource(fullStarRes);
            star3.setImageResource(fullStarRes);
            star4.setImageResource(fullStarRes);
            star5.setImageResource(fullStarRes);
        } else if (score == 4) {
            star1.setImageResource(fullStarRes);
            star2.setImageResource(fullStarRes);
            star3.setImageResource(fullStarRes);
            star4.setImageResource(fullStarRes);
            star5.setImageResource(emptyStarRes);
        } else if (score == 3) {
            star1.setImageResource(fullStarRes);
            star2.setImageResource(fullStarRes);
            star3.setImageResource(fullStarRes);
            star4.setImageResource(emptyStarRes);
            star5.setImageResource(emptyStarRes);
        } else if (score == 2) {
            star1.setImageResource(fullStarRes);
            star2.setImageResource(fullStarRes);
            star3.setImageResource(emptyStarRes);
            star4.setImageResource(emptyStarRes);
            star5.setImageResource(emptyStarRes);
        } else if (score == 1) {
            star1.setImageResource(fullStarRes);
            star2.setImageResource(emptyStarRes);
            star3.setImageResource(emptyStarRes);
            star4.setImageResource(emptyStarRes);
            star5.setImageResource(emptyStarRes);
        } else {
            star1.setImageResource(emptyStarRes);
            star2.setImageResource(emptyStarRes);
            star3.setImageResource(emptyStarRes);
            star4.setImageResource(emptyStarRes);
            star5.setImageResource(emptyStarRes);
        }
    }

    public int getScore() {
        return score;
    }

    /**
     * Changes only whether taps are acted on; the current score and images stay as they are.
     */
    public void setSelectable(boolean isSelectable) {//开启或者关闭手动选择
        selectable = isSelectable;
    }

    public void setStarSize(int starSize) {
        // The cast holds because addView gave each star LinearLayout.LayoutParams; setLayoutParams
        // then requests a new layout.
        LayoutParams star1LayoutParams = (LayoutParams) star1.getLayoutParams();
        star1LayoutParams.width = starSize;
        star1LayoutParams.height = starSize;
        star1.setLayoutParams(star1LayoutParams);
        LayoutParams star2LayoutParams = (LayoutParams) star2.getLayoutParams();
        star2LayoutParams.width = starSize;
        star2LayoutParams.height = starSize;
        star2.setLayoutParams(star2LayoutParams);
        LayoutParams star3LayoutParams = (LayoutParams) star3.getLayoutParams();
        star3LayoutParams.width = starSize;
        star3LayoutParams.height = starSize;
        star3.setLayoutParams(star3LayoutParams);
        LayoutParams star4LayoutParams = (LayoutParams) star4.getLayoutParams();
        star4LayoutParams.width = starSize;
        star4LayoutParams.height = starSize;
        star4.setLayoutParams(star4LayoutParams);
        LayoutParams star5LayoutParams = (LayoutParams) star5.getLayoutParams();
        star5LayoutParams.width = starSize;
        star5LayoutParams.height = starSize;
        star5.setLayoutParams(star5LayoutParams);
    }


    public void setStarPadding(int starPaddingLeft) {
        // Only stars 2 to 5 get the left margin, so it becomes the gap between stars and the first
        // star sits flush. The other three margins are preserved.
        LayoutParams star2LayoutParams = (LayoutParams) star2.getLayoutParams();
        star2LayoutParams.setMargins(starPaddingLeft, star2LayoutParams.topMargin, star2LayoutParams.rightMargin, star2LayoutParams.bottomMargin);
        star2.setLayoutParams(star2LayoutParams);
        LayoutParams star3LayoutParams = (LayoutParams) star3.getLayoutParams();
        star3LayoutParams.setMargins(starPaddingLeft, star3LayoutParams.topMargin, star3LayoutParams.rightMargin, star3LayoutParams.bottomMargin);
        star3.setLayoutParams(star3LayoutParams);
        LayoutParams star4LayoutParams = (LayoutParams) star4.getLayoutParams();
        star4LayoutParams.setMargins(starPaddingLeft, star4LayoutParams.topMargin, star4LayoutParams.rightMargin, star4LayoutParams.bottomMargin);
        star4.setLayoutParams(star4LayoutParams);
        LayoutParams star5LayoutParams = (LayoutParams) star5.getLayoutParams();
        star5LayoutParams.setMargins(starPaddingLeft, star5LayoutParams.topMargin, star5LayoutParams.rightMargin, star5LayoutParams.bottomMargin);
        star5.setLayoutParams(star5LayoutParams);
    }


    /**
     * Call setScroe afterwards to apply it; for example, type 2 followed by setScroe(4) shows four
     * orange stars and one grey one.
     */
    public void setStarType(int starType) {
        this.starType = starType;
    }
}
