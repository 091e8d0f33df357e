/*
 * Header area of a feed screen that inflates a layout holding a search box, a rotating header
 * switcher, a subtitle and a horizontally scrolling row of hot-word chips. Tapping the search box
 * records a stat event chosen by the hosting activity, then jumps to the search route with a
 * matching source. initHotWord rebuilds the chip row from a list and styles the chip whose key
 * equals currentSearchId as selected. Tapping a chip toggles that selection, reports it through
 * CheckCallBack and rebuilds the row. showSubTitle shows the subtitle at a fixed height and then
 * collapses it with animHeightToView.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotWordsV2Entity;
import com.cyrotec.app.mass.ymt_main.apiEntity.ScrollsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

public class CommunityAreaView extends FrameLayout {
    private Context context;
    private SquareHeaderSwitcher headerSwitcher;
    private TextView subTitle;

    private RelativeLayout searchBox;
    private HorizontalScrollView hotWordScroll;
    private LinearLayout hotWordLayout;
    /**
     * Last non-empty list given to initHotWord. It starts empty, so the no-argument initHotWord
     * hides the row until words arrive.
     */
    private ArrayList<HotWordsV2Entity> hotWords = new ArrayList<>();
    /**
     * Key of the selected hot word, or "-1" when none is selected.
     */
    private String currentSearchId = "-1";
    /**
     * May be null; every call through it is null-checked.
     */
    private CheckCallBack callBack;

    public CommunityAreaView(Context context, CheckCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        initViews();
    }

    public CommunityAreaView(Context context, AttributeSet attrs, CheckCallBack callBack) {
        super(context, attrs);
        this.context = context;
        this.callBack = callBack;
        initViews();
    }

    /**
     * Animates the view's layout height from start to end over duration ms by rewriting its
     * LayoutParams on each frame. With isVisible true the view is made visible when the animation
     * starts. With false it goes GONE when the animation ends, so a collapse to 0 also removes the
     * view from layout.
     */
    public static void animHeightToView(final View view, int start, int end, final boolean isVisible, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isVisible) {
                    view.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (isVisible) {
                    view.setVisibility(VISIBLE);
                }
                super.onAnimationStart(animation);

            }
        });
        animator.setDuration(duration);
        animator.start();

    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_square_community_area, this);
        LogUtil.logDevOnly("search----");
        searchBox = findViewById(R.id.search_box);
        hotWordLayout = findViewById(R.id.hot_word_layout);
        subTitle = findViewById(R.id.subtitle_show);
        headerSwitcher = findViewById(R.id.square_header_switcher);
        hotWordScroll = findViewById(R.id.hot_word_scroll);
        searchBox.setVisibility(VISIBLE);
        searchBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/CommunityAreaView$1");
                // Source defaults to "square" and becomes "seller" only inside SellerMainActivity;
                // other hosts log no event but still jump.
                String source = "square";
                if (getContext() instanceof SquareActivity) {
                    StatServiceUtil.trackEventWithValidation("square_2.0", "function", "热门动态-搜索框");
                } else if (getContext() instanceof SellerMainActivity) {
                    StatServiceUtil.trackEventWithValidation("seller_main", "function", "商家动态-搜索框");
                    source = "seller";
                }

                PluginWorkHelper.jump("square_search?source=" + source);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Rebuilds the row from the stored list, for example after setCurrentSearchId changed the
     * selection.
     */
    public void initHotWord() {
        if (hotWords != null)
            initHotWord(hotWords);
    }

    /**
     * A null or empty list hides the switcher; otherwise the switcher is fed, started and shown.
     */
    public void initSquareHeaderSwitcher(ArrayList<ScrollsEntity> entityArrayList) {
        if (headerSwitcher != null) {
            if (entityArrayList != null && !entityArrayList.isEmpty()) {
                headerSwitcher.setResources(entityArrayList);
                headerSwitcher.startAnimation();
                headerSwitcher.setVisibility(VISIBLE);
            } else
                headerSwitcher.setVisibility(GONE);
        }
    }

    /**
     * Empty messages are ignored, keeping the previous text.
     */
    public void initSubTitle(String msg) {
        if (!TextUtils.isEmpty(msg) && subTitle != null) {
            subTitle.setText(msg);
        }
    }

    /**
     * Only stores the key; chip styles change on the next initHotWord call.
     */
    public void setCurrentSearchId(String currentSearchId) {
        this.currentSearchId = currentSearchId;
    }

    /**
     * Does nothing for a non-positive duration or an empty subtitle. The height is first set to
     * px_49 so the animation always starts from that full height and shrinks to 0, after which the
     * subtitle is GONE.
     */
    public void showSubTitle(int duration) {
        if (duration <= 0)
            return;
        if (subTitle != null && !TextUtils.isEmpty(subTitle.getText())) {
            ViewGroup.LayoutParams params = subTitle.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.px_49);
            subTitle.setLayoutParams(params);
            subTitle.setVisibility(VISIBLE);
            subTitle.requestLayout();
            animHeightToView(subTitle, subTitle.getLayoutParams().height, 0, false, duration);
        }
    }

    /**
     * A null or empty list hides the scroll row and keeps the stored list. Otherwise all chips are
     * removed and one TextView is added per entity.
     */
    public void initHotWord(ArrayList<HotWordsV2Entity> arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            hotWordScroll.setVisibility(VISIBLE);
            hotWords = arrayList;
            LogUtil.logDevOnly("search----" + arrayList.size());
            hotWordLayout.removeAllViews();
            for (int i = 0; i < arrayList.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setText(arrayList.get(i).key);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first chip gets a px_32 left margin and the rest get px_20. The last also
                // gets a px_32 right margin, so a single chip has px_32 on both sides.
                if (i == 0)
                    params.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_32);
                else
                    params.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_20);
                if (i == arrayList.size() - 1) {
                    params.rightMargin = getResources().getDimensionPixelSize(R.dimen.px_32);
                }
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // The px_24 dimension passes through DisplayUtil.pxToDp, and setTextSize reads the
                // result in scaled pixels.
                textView.setTextSize(DisplayUtil.pxToDp(getResources().getDimension(R.dimen.px_24)));
                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.px_32), getResources().getDimensionPixelSize(R.dimen.px_12), getResources().getDimensionPixelSize(R.dimen.px_32), getResources().getDimensionPixelSize(R.dimen.px_12));
                String currentKey = arrayList.get(i).key;
                // A null or empty key never counts as selected, whatever currentSearchId holds.
                if (null == currentKey || TextUtils.isEmpty(currentKey) || !currentKey.equals(currentSearchId)) {
                    textView.setTextColor(getResources().getColor(R.color.color_6e6e6e));
                    textView.setBackground(getResources().getDrawable(R.drawable.bg_radius_24_f5f5f5));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_ff7d4a));
                    textView.setBackground(getResources().getDrawable(R.drawable.bg_radius_24_e0ee));
                }
                // Copied to a final local so each listener keeps its own index.
                final int position = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/CommunityAreaView$4");
                        if (getContext() instanceof SquareActivity) {
                            StatServiceUtil.trackEventWithValidation("square_2.0", "function", "热门动态-搜索词");
                        } else if (getContext() instanceof SellerMainActivity) {
                            StatServiceUtil.trackEventWithValidation("seller_main", "function", "商家动态-搜索词");
                        }

                        if (null != arrayList && arrayList.size() > 0 && arrayList.get(position) != null) {
                            String key = arrayList.get(position).key;
                            // A key different from the current one selects the word and notifies
                            // the callback. Any other case, including a null key, clears the
                            // selection.
                            if (key != null && !key.equals(currentSearchId)) {
                                if (callBack != null)
                                    callBack.onHotWordSelected(arrayList.get(position));
                                currentSearchId = arrayList.get(position).key;
                            } else {
                                // Tapping the selected word again clears the selection
                                currentSearchId = "-1";
                                if (callBack != null)
                                    callBack.onHotWordCleared();
                            }
                        }
                        // Rebuilds every chip so the colors reflect the new selection.
                        initHotWord(arrayList);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                hotWordLayout.addView(textView);
            }
        } else {
            hotWordScroll.setVisibility(GONE);
        }
    }

    public interface CheckCallBack {
        public void onHotWordSelected(HotWordsV2Entity entity);

        public void onHotWordCleared();
    }

}
