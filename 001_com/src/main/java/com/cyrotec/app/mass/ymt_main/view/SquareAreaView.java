/*
 * Builds the header of a feed screen: a search box that opens the search page, an optional
 * rotating SquareHeaderSwitcher, a subtitle that can collapse by animation, and a horizontal row
 * of selectable hot words. The hot word row is rebuilt from scratch on every change, and the word
 * whose id equals searchId is drawn as selected. searchId holds "-1" when nothing is picked and is
 * shared between setCurrentSearchId and the word click handler. Clicks report picks and clears to
 * the CheckCallBack given at construction. Tracking events and the search source depend on whether
 * the context is a SquareActivity or a SellerMainActivity.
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

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotWordsEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.ScrollsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 热门动态Header
 */
public class SquareAreaView extends FrameLayout {
    /**
     * Id of the selected hot word, compared with equals against each word's id; "-1" means no word
     * is selected.
     */
    String searchId = "-1";
    private Context context;
    private RelativeLayout searchLayout;
    private LinearLayout hotWordContainer;
    private HorizontalScrollView scrollView;
    /**
     * Starts empty and is replaced by each non-empty list passed to initHotWord, so initHotWord()
     * redraws the last list that was shown.
     */
    private ArrayList<HotWordsEntity> hotWords;
    private SquareHeaderSwitcher headerSwitcher;
    private TextView subTitle;
    /**
     * May be null; every call on it is guarded.
     */
    CheckCallBack callBack;

    /**
     * Both constructors inflate the layout immediately, so every child view field is set before
     * any public method runs.
     */
    public SquareAreaView(Context context, CheckCallBack callBack) {
        super(context);
        hotWords = new ArrayList<>();
        this.context = context;
        this.callBack = callBack;
        initView();
    }

    public SquareAreaView(Context context, AttributeSet attrs,CheckCallBack callBack) {
        super(context, attrs);
        hotWords = new ArrayList<>();
        this.context = context;
        this.callBack = callBack;
        initView();
    }

    /**
     * view layout高度动画
     */
    public static void animHeightToView(final View view, int startH, int endH, final boolean visible, long duration) {
        // Animates the view's layout height frame by frame, writing each value into its layout
        // params, so the view must already have layout params. With visible true the view is made
        // VISIBLE when the animation starts; with false it is set GONE when it ends, so a shrink
        // to 0 leaves no gap.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startH, endH);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!visible) {
                    view.setVisibility(View.GONE);
                }
            }
            @Override
            public void onAnimationStart(Animator animation) {
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                }
                super.onAnimationStart(animation);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_square_top, this);
        LogUtil.logDevOnly("search----");
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        hotWordContainer = (LinearLayout) findViewById(R.id.hot_word_container);
        subTitle = (TextView) findViewById(R.id.squart_sub_title);
        headerSwitcher = (SquareHeaderSwitcher) findViewById(R.id.header_switcher);
        scrollView=(HorizontalScrollView)findViewById(R.id.scroll_view);

        searchLayout.setVisibility(View.VISIBLE);
        // Opens the search page with source=square, or with source=seller when hosted by
        // SellerMainActivity; any other context also uses square but logs no event.
        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here belongs to the anonymous listener itself, so the fast-repeat
                // check is keyed to this listener.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                String source = "square";
                if (getContext() instanceof SquareActivity){
                    StatServiceUtil.trackEventWithValidation("square_2.0","function","热门动态-搜索框");
                }else if(getContext() instanceof SellerMainActivity){
                    StatServiceUtil.trackEventWithValidation("seller_main","function","商家动态-搜索框");
                    source = "seller";
                }
                PluginWorkHelper.jump("square_search?source=" + source);
            }
        });
    }

    /**
     * Redraws the stored list, for example to apply a new selection after setCurrentSearchId; an
     * empty stored list hides the row.
     */
    public void initHotWord(){
        if (hotWords != null){
            initHotWord(hotWords);
        }
    }

    /**
     * Null or empty scrolls hide the switcher; otherwise it gets the new items, starts its timed
     * rotation and is shown.
     */
    public void initSquareHeaderSwitcher(ArrayList<ScrollsEntity> scrolls) {
        if (headerSwitcher != null) {
            if (scrolls == null || scrolls.isEmpty()) {
                headerSwitcher.setVisibility(GONE);
            } else {
                headerSwitcher.setResources(scrolls);
                headerSwitcher.startAnimation();
                headerSwitcher.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 显示动态子标题
     */
    public void initSubTitle(String subtitle) {
        // An empty subtitle leaves the previous text in place.
        if (!TextUtils.isEmpty(subtitle) && subTitle != null) {
            subTitle.setText(subtitle);
        }
    }

    /**
     * 设置当前搜索id，-1 表示未选中热词
     */
    public void setCurrentSearchId(String id){
        // Only stores the id; the row is not redrawn until initHotWord is called again.
        this.searchId = id;
    }

    /**
     * 隐藏subTitle
     *
     */
    public void showSubTitle(int duration) {
        // Collapses the subtitle: it is first forced to px_49 high and visible, then its height
        // animates down to 0 over duration milliseconds and it ends GONE. A duration of 0 or less,
        // or an empty subtitle, changes nothing.
        if(duration<=0){
            return;
        }
        if (subTitle != null && !TextUtils.isEmpty(subTitle.getText())) {
            ViewGroup.LayoutParams layoutParams = subTitle.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px_49);
            subTitle.setLayoutParams(layoutParams);
            subTitle.setVisibility(View.VISIBLE);
            subTitle.requestLayout();

            // Example: with duration 300 the height steps from the px_49 size down to 0 over 300
            // ms, then the subtitle is set GONE.
            animHeightToView(subTitle, subTitle.getLayoutParams().height, 0, false, duration);
        }
    }

    /**
     * 显示热词
     */
    public void initHotWord(ArrayList<HotWordsEntity> hotWords){
        // A null or empty list hides the whole scroll row but keeps the stored list and the
        // selection id.
        if (hotWords == null || hotWords.isEmpty()){
            scrollView.setVisibility(GONE);
            return;
        }
        scrollView.setVisibility(VISIBLE);
        this.hotWords = hotWords;
        LogUtil.logDevOnly("search----"+hotWords.size());
        // Old word views are dropped so that each call rebuilds the row from the list.
        hotWordContainer.removeAllViews();
        for (int i = 0; i < hotWords.size(); i++){
            TextView textView = new TextView(getContext());
            textView.setText(hotWords.get(i).name);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first word gets px_32 on its left, each later word px_20, and the last word also
            // gets px_32 on its right. With three words the left margins are 32, 20 and 20, and
            // the third word has a 32 right margin; a single word gets 32 on both sides.
            if (i == 0){
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_32);
            }else {
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_20);
            }
            if (i == hotWords.size() - 1){
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.px_32);
            }
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // px_24 is converted to dp and passed as the text size, which setTextSize reads as sp.
            textView.setTextSize(DisplayUtil.pxToDp(getResources().getDimension(R.dimen.px_24)));
            textView.setPadding(getResources().getDimensionPixelSize(R.dimen.px_32),
                    getResources().getDimensionPixelSize(R.dimen.px_12),
                    getResources().getDimensionPixelSize(R.dimen.px_32),
                    getResources().getDimensionPixelSize(R.dimen.px_12));

            String id = hotWords.get(i).id;
            // Only a non-empty id equal to searchId is drawn as selected; every other word uses
            // the normal color and background.
            if(id != null && !TextUtils.isEmpty(id) && id.equals(searchId)){
                textView.setTextColor(getResources().getColor(R.color.color_orange));
                textView.setBackground(getResources().getDrawable(R.drawable.hot_word_selected));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_999999));
                textView.setBackground(getResources().getDrawable(R.drawable.hot_word_bg_normal));
            }
            // Copied into a final local so the click listener reads the word at this index.
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    if (getContext() instanceof SquareActivity){
                        StatServiceUtil.trackEventWithValidation("square_2.0","function","热门动态-搜索词");
                    }else if(getContext() instanceof SellerMainActivity){
                        StatServiceUtil.trackEventWithValidation("seller_main","function","商家动态-搜索词");
                    }

                        // Tapping a word whose id differs from searchId selects it: the callback
                        // gets the word, then searchId takes its id. Tapping the selected word, or
                        // a word with a null id, resets searchId to "-1" and calls
                        // onHotWordCleared. Example: with searchId "-1", tapping the word with id
                        // "7" selects it, and tapping it again clears the selection.
                        if (hotWords != null && hotWords.size() > 0 &&  hotWords.get(position)!= null){
                            String id = hotWords.get(position).id;
                            if(id != null && !id.equals(searchId)){
                                if(callBack != null) {
                                    callBack.onHotWordSelected(hotWords.get(position));
                                }
                                searchId = hotWords.get(position).id;

                            } else {
                                searchId = "-1";
                                if(callBack != null) {
                                    callBack.onHotWordCleared();
                                }
                            }
                        }
                        // Redraws the row so the colors follow the new searchId.
                        initHotWord(hotWords);

                }
            });
            hotWordContainer.addView(textView);
        }
    }

    /**
     * Receives the user's hot word choices; a selection is reported before searchId is updated.
     */
    public interface CheckCallBack {
        public void onHotWordSelected(HotWordsEntity hotWord);
        public void onHotWordCleared();
    }
}
