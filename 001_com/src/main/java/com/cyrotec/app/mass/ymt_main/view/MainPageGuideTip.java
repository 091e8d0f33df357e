/*
 * Shows a rotating bubble tip over a list of MainBubbleEntity items, paced by a one-second tick
 * stream that runs a small state machine on the main thread. show() starts the ticks and picks the
 * first delay, and the tick action then calls showView() once that delay has passed. From then on
 * each bubble is bound and faded in, left for 5 ticks, faded out and reported, and followed 7
 * ticks later by the next one. shownCount is the cursor into bubbleList shared by the tick action,
 * disMissWithJump() and bindCurrentBubble(); when it passes the end of the list the tip hides,
 * drops its views and ticks and calls the callback's finish(). disMiss() and setIntercept(true)
 * freeze the cycle through the intercepted flag, which showView() clears when it makes the tip
 * visible again.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.MainBubbleEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.stat.AdvertTrackUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@NBSInstrumented
public class MainPageGuideTip extends RelativeLayout {
    private View rootView;
    private MainBubbleEntity currentBubble;
    private ImageView supplyImage;
    private ImageView recTagImage;
    private ImageView closeImage;
    private TextView contentText;
    private TextView titleText;
    /**
     * Length of each alpha fade in milliseconds, so a fade takes half a tick.
     */
    private long animDuration = 500;
    /**
     * While true the tick action only moves baseTime forward and returns, so the cycle is frozen;
     * hideInternal() and setIntercept() set it, and showView() or setIntercept(false) clear it.
     */
    private boolean intercepted = false;
    /**
     * Index of the bubble bindCurrentBubble() shows next; raised when a shown bubble fades out in
     * the tick action or is closed through disMissWithJump().
     */
    private int shownCount = 0;
    private List<MainBubbleEntity> bubbleList;
    private boolean closeEnabled = false;
    /**
     * Set by the tick on which the tip appears and cleared by disMiss(); while it is true, show()
     * does nothing.
     */
    private boolean showing = false;
    /**
     * The tick stream is subscribed only while this is still true; showView() clears it on the
     * first appearance.
     */
    private boolean firstShow = true;
    /**
     * True while a bubble is on screen waiting for its 5-tick fade-out, false during the 7-tick
     * gap before the next one.
     */
    private boolean awaitingAdvance = false;
    /**
     * Tells the next tick to use its own value as startTime.
     */
    private boolean useStartTime = false;
    /**
     * Relative tick of the last fade-out; the next bubble may appear 7 ticks after it.
     */
    private long lastTriggerTime = 0L;
    /**
     * Relative tick on which the current bubble appeared; it fades when relative time is exactly 5
     * past this.
     */
    private long lastStepTime = 0L;
    /**
     * Absolute tick from which relative time is counted.
     */
    private long baseTime = 0L;
    /**
     * Absolute tick the start delay counts from; -1 means the next tick sets it so that the tip
     * appears at once.
     */
    private long startTime = 0L;
    private GuideTipCallBack callBack;
    private Observable<Long> tickObservable;
    private Action1 tickAction;
    private Subscription subscription;

    public MainPageGuideTip(Context context) {
        super(context);
        initViews();
    }

    public MainPageGuideTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Only animates alpha down to 0; visibility stays VISIBLE, so the empty tip keeps its layout
     * space during the gap.
     */
    private void fadeOut() {
        createAlphaAnimator(false).start();
    }

    /**
     * rootView is this view itself, because inflate with a non-null root returns that root, so the
     * whole tip fades; fadeIn true animates alpha from 0 to 1, false from 1 to 0.
     */
    private Animator createAlphaAnimator(boolean fadeIn) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.rootView, "alpha", new float[]{fadeIn ? 0.0f : 1.0f, fadeIn ? 1.0f : 0.0f});
        animator.setDuration(this.animDuration);
        return animator;
    }

    private void initViews() {
        // The tip starts hidden; showView() is the only place that makes it visible.
        setVisibility(GONE);
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_page_guide_tip_view, this);
        this.supplyImage = (ImageView) this.rootView.findViewById(R.id.product_default_image);
        this.contentText = (TextView) this.rootView.findViewById(R.id.tv_content);
        this.recTagImage = (ImageView) this.rootView.findViewById(R.id.tag_recommend);
        this.closeImage = (ImageView) this.rootView.findViewById(R.id.dialog_close);
        this.closeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // The close button only works for non-order bubbles, and each bind resets
                // closeEnabled.
                if (MainPageGuideTip.this.closeEnabled) {
                    MainPageGuideTip.this.disMiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.titleText = (TextView) this.rootView.findViewById(R.id.tv_title);
        // A tap anywhere on the tip opens the current bubble's target_url and reports it with
        // track type 2.
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                if (MainPageGuideTip.this.currentBubble != null) {
                    PluginWorkHelper.jump(MainPageGuideTip.this.currentBubble.target_url);
                    AdvertTrackUtil.getInstance().sendTrack(MainPageGuideTip.this.currentBubble.track_stat.track, 2, MainPageGuideTip.this.currentBubble.track_stat.attr);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Emits 0, 1, 2 and so on, once a second after a first one-second delay, on the main
        // thread so the action can touch views; nothing runs until show() subscribes.
        this.tickObservable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
        this.tickAction = new Action1<Long>() {
            public void call(Long tick) {
                long currentTime = tick.longValue();
                // A first entry counts the 5-tick delay from the first tick after show(); e.g.
                // show(true) on a new subscription gives startTime 0, and the tip appears on tick
                // 5, about six seconds later.
                if (MainPageGuideTip.this.useStartTime) {
                    MainPageGuideTip.this.startTime = currentTime;
                    MainPageGuideTip.this.useStartTime = false;
                } else if (!MainPageGuideTip.this.useStartTime && MainPageGuideTip.this.startTime == -1) {
                    MainPageGuideTip.this.startTime = currentTime - 5;
                }
                if (currentTime - MainPageGuideTip.this.startTime >= 5) {
                    // Exactly 5 ticks after start the tip appears and relative time restarts here;
                    // showView() then sets lastStepTime to 0, which is relative time 0.
                    if (currentTime - MainPageGuideTip.this.startTime == 5) {
                        MainPageGuideTip.this.baseTime = currentTime;
                        MainPageGuideTip.this.lastStepTime = currentTime;
                        MainPageGuideTip.this.showView();
                        MainPageGuideTip.this.showing = true;
                    }
                    // While hidden by disMiss or setIntercept, the base keeps moving so no fade or
                    // advance happens. The current tick is 0 from the new base, so a bubble on
                    // screen fades 5 ticks after the intercept ends.
                    if (MainPageGuideTip.this.intercepted) {
                        MainPageGuideTip.this.baseTime = currentTime;
                        MainPageGuideTip.this.lastStepTime = 0L;
                        return;
                    }
                    if (MainPageGuideTip.this.baseTime != 0) {
                        currentTime -= MainPageGuideTip.this.baseTime;
                    }
                    // Fade-out step: a bubble that has been on screen for 5 ticks is reported with
                    // track type 1, counted in shownCount and faded; e.g. a bubble shown at
                    // relative 0 fades at 5, which sets lastTriggerTime to 5.
                    if (0 != currentTime && currentTime - MainPageGuideTip.this.lastStepTime == 5 && MainPageGuideTip.this.awaitingAdvance) {
                        if (MainPageGuideTip.this.currentBubble != null) {
                            AdvertTrackUtil.getInstance().sendTrack(MainPageGuideTip.this.currentBubble.track_stat.track, 1, MainPageGuideTip.this.currentBubble.track_stat.attr);
                            MainPageGuideTip.this.shownCount = MainPageGuideTip.this.shownCount + 1;
                        }
                        MainPageGuideTip.this.fadeOut();
                        MainPageGuideTip.this.awaitingAdvance = false;
                        MainPageGuideTip.this.lastTriggerTime = currentTime;
                    } else if (0 == currentTime || currentTime - MainPageGuideTip.this.lastTriggerTime >= 7) {
                        if (0 != currentTime && !MainPageGuideTip.this.awaitingAdvance) {
                            MainPageGuideTip.this.showBubble();
                            MainPageGuideTip.this.lastStepTime = currentTime;
                            MainPageGuideTip.this.awaitingAdvance = true;
                        }
                    }
                }
            }
        };
    }

    private void bindCurrentBubble() {
        if (this.bubbleList != null && this.bubbleList.size() > 0) {
            RelativeLayout.LayoutParams params;
            // Past the end of the list, e.g. shownCount 3 with three bubbles, the tip hides,
            // releases its views and ticks and tells the callback it has finished.
            if (this.bubbleList.size() < this.shownCount + 1) {
                disMiss();
                releaseResources();
                if (this.callBack != null) {
                    this.callBack.finish();
                    return;
                }
                return;
            }
            // Fires when the cursor reaches the middle of the list by integer halving, e.g. on
            // index 2 of five bubbles, or on the first bubble of a one-item list.
            if (this.callBack != null && this.bubbleList.size() / 2 == this.shownCount) {
                this.callBack.onGuideContent(this.bubbleList.size());
            }
            this.currentBubble = this.bubbleList.get(this.shownCount);
            if (this.currentBubble != null) {
                String bubbleStyleString = this.currentBubble.style;
                TagViewEntity tagEntity = this.currentBubble.rec_tag;
                String imageUrl = this.currentBubble.supply_img;
                // Only a non-empty supply_img resizes and reloads the image; otherwise the image
                // and layout from the earlier bubble stay.
                if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                    params = (RelativeLayout.LayoutParams) this.supplyImage.getLayoutParams();
                    params.width = "order".equals(bubbleStyleString) ? SizeUtil.px(R.dimen.px_50) : SizeUtil.px(R.dimen.px_94);
                    params.height = "order".equals(bubbleStyleString) ? SizeUtil.px(R.dimen.px_50) : SizeUtil.px(R.dimen.px_72);
                    params.setMargins("order".equals(bubbleStyleString) ? SizeUtil.px(R.dimen.px_4) : SizeUtil.px(R.dimen.px_12), "order".equals(bubbleStyleString) ? SizeUtil.px(R.dimen.px_4) : SizeUtil.px(R.dimen.px_8), "order".equals(bubbleStyleString) ? SizeUtil.px(R.dimen.px_4) : SizeUtil.px(R.dimen.px_8), "order".equals(bubbleStyleString) ? SizeUtil.px(R.dimen.px_4) : SizeUtil.px(R.dimen.px_8));
                    this.supplyImage.setLayoutParams(params);
                    // The requested picture size follows the style, 50x50 for order bubbles and
                    // 94x72 for the others, matching the view size set above.
                    ImageLoadManager.loadImage(getContext(), PicUtil.forcePicUrl4Scale(this.currentBubble.supply_img, "order".equals(bubbleStyleString) ? 50 : 94, "order".equals(bubbleStyleString) ? 50 : 72), this.supplyImage);
                }
                // Order bubbles hide the title and build a single line from city, buyer, volume,
                // unit and product name.
                if ("order".equals(bubbleStyleString)) {
                    this.titleText.setVisibility(View.GONE);
                    StringBuilder sb = new StringBuilder();
                    if (this.currentBubble.city_name != null) {
                        sb.append(this.currentBubble.city_name);
                    }
                    if (this.currentBubble.buyer_name != null) {
                        sb.append(this.currentBubble.buyer_name);
                    }
                    sb.append("买了").append(this.currentBubble.order_volume).append(StringUtil.getUnit(this.currentBubble.price_unit)).append(this.currentBubble.product_name);
                    String priceSkuString = this.currentBubble.sku_price + "元/" + StringUtil.getUnit(this.currentBubble.price_unit);
                    // The price is added only if the whole line stays within 22 chars; e.g. 18
                    // chars of text plus a 6-char price gives 24, so the price is left out.
                    if (sb.length() + priceSkuString.length() <= 22) {
                        sb.append(priceSkuString);
                    }
                    this.contentText.setText(sb);
                    this.closeImage.setImageDrawable(getResources().getDrawable(R.drawable.img_main_bubble_close_booked));
                } else {
                    this.titleText.setVisibility(View.VISIBLE);
                    // An empty title or subtitle leaves the text set by an earlier bubble.
                    if (!TextUtils.isEmpty(this.currentBubble.main_head_text)) {
                        this.titleText.setText(this.currentBubble.main_head_text);
                    }
                    if (!TextUtils.isEmpty(this.currentBubble.subtitle)) {
                        this.contentText.setText(this.currentBubble.subtitle);
                    }
                    this.closeImage.setImageDrawable(getResources().getDrawable(R.drawable.img_main_bubble_close));
                }
                params = (RelativeLayout.LayoutParams) this.closeImage.getLayoutParams();
                params.width = "order".equals(bubbleStyleString) ? SizeUtil.px(R.dimen.px_32) : SizeUtil.px(R.dimen.px_28);
                params.height = "order".equals(bubbleStyleString) ? SizeUtil.px(R.dimen.px_32) : SizeUtil.px(R.dimen.px_28);
                params.setMargins("order".equals(bubbleStyleString) ? SizeUtil.px(R.dimen.px_2) : SizeUtil.px(R.dimen.px_16), 0, "order".equals(bubbleStyleString) ? SizeUtil.px(R.dimen.px_4) : SizeUtil.px(R.dimen.px_16), 0);
                this.closeImage.setLayoutParams(params);
                // Makes the close button do nothing on order bubbles.
                this.closeEnabled = !"order".equals(bubbleStyleString);
                // Without a tag URL the tag is hidden and the method ends; the close-button
                // settings above are already applied.
                if (tagEntity == null || TextUtils.isEmpty(tagEntity.url)) {
                    this.recTagImage.setVisibility(GONE);
                    return;
                }
                this.recTagImage.setVisibility(VISIBLE);
                if (tagEntity.height > 0 && tagEntity.width > 0) {
                    ViewGroup.LayoutParams lp = this.recTagImage.getLayoutParams();
                    // Keeps the tag's aspect ratio at the fixed px_28 height; e.g. a 120x40 tag
                    // becomes three times px_28 wide. A zero width or height leaves the layout
                    // width as it is.
                    lp.width = (getResources().getDimensionPixelSize(R.dimen.px_28) * tagEntity.width) / tagEntity.height;
                    this.recTagImage.setLayoutParams(lp);
                }
                ImageLoadManager.loadImage(getContext(), tagEntity.url, this.recTagImage);
            }
        }
    }

    private void showView() {
        // When the faded tip is still visible from an earlier round, only lastStepTime is reset
        // and no bubble is bound here.
        if (getVisibility() == VISIBLE) {
            this.lastStepTime = 0L;
            return;
        }
        // Coming from hidden, this binds the bubble at shownCount, fades it in, marks it as
        // waiting for fade-out and lifts any intercept so the tick action runs again.
        setVisibility(VISIBLE);
        showBubble();
        this.firstShow = false;
        this.awaitingAdvance = true;
        this.intercepted = false;
        this.lastStepTime = 0L;
    }

    /**
     * Drops the list and child views, and stops the tick stream if one was subscribed, so no more
     * ticks arrive after this.
     */
    private void releaseResources() {
        this.bubbleList = null;
        this.supplyImage = null;
        this.contentText = null;
        this.closeImage = null;
        this.recTagImage = null;
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.tickAction = null;
            this.tickObservable = null;
        }
    }

    /**
     * Binds first so the fade-in shows the new content; bindCurrentBubble may instead end the
     * whole tip when the list is used up.
     */
    private void showBubble() {
        bindCurrentBubble();
        createAlphaAnimator(true).start();
    }

    /**
     * Hides at once, with no fade, and freezes the tick cycle through intercepted.
     */
    private void hideInternal() {
        this.intercepted = true;
        setVisibility(GONE);
    }

    /**
     * Also clears showing, so a later show() call can restart the countdown.
     */
    public void disMiss() {
        hideInternal();
        this.showing = false;
    }

    /**
     * Counts the current bubble as seen before hiding, so the next appearance starts with the
     * following bubble; a bubble without track_stat is not counted.
     */
    public void disMissWithJump() {
        if (!(this.currentBubble == null || this.currentBubble.track_stat == null)) {
            AdvertTrackUtil.getInstance().sendTrack(this.currentBubble.track_stat.track, 1, this.currentBubble.track_stat.attr);
            this.shownCount += 1;
        }
        disMiss();
    }

    public List<MainBubbleEntity> getDataS() {
        return this.bubbleList;
    }

    /**
     * The first list is stored as given and later lists are appended to it, so the caller's first
     * list object grows.
     */
    public void initByData(List<MainBubbleEntity> _bubbleList) {
        if (this.bubbleList == null) {
            this.bubbleList = _bubbleList;
        } else {
            this.bubbleList.addAll(_bubbleList);
        }
    }

    public void setCallBack(GuideTipCallBack _callBack) {
        this.callBack = _callBack;
    }

    /**
     * Only sets the flag; unlike disMiss() it does not hide the view, and passing false lets the
     * cycle go on with relative time counted from the last intercepted tick.
     */
    public void setIntercept(boolean _intercepted) {
        this.intercepted = _intercepted;
    }

    /**
     * Ignored while there is no data or the tip is already showing; the tick action applies the
     * delay chosen here.
     */
    public void show(boolean isFirstEntry) {
        if (this.bubbleList != null && this.bubbleList.size() > 0 && !this.showing) {
            if (this.firstShow) {
                // Subscribes only before the first appearance; later calls reuse the running tick
                // stream.
                this.subscription = this.tickObservable.subscribeOn(AndroidSchedulers.mainThread()).subscribe(this.tickAction);
            }
            this.useStartTime = isFirstEntry;
            if (isFirstEntry) {
                this.startTime = 0L;
            } else {
                this.startTime = -1;
            }
        }
    }

    public interface GuideTipCallBack {
        void finish();

        void onGuideContent(int i);
    }
}
