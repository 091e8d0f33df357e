/*
 * Shows a guide card: an advert wrapper, a title built from styled topic tags (or from one tag
 * plus a subtitle), a supply image, an optional background picture and a vertical list of up to
 * six sub-items. setUpView binds a SupplyItemInSupplyListEntity each time the card is shown, and
 * MyAdapter binds each sub-item row. Whole-card and per-item taps record a stat event and then
 * jump to that entity's target_url. For lists longer than five items, the list starts at the top
 * and scrolls down once, with animation, the first time the card rises above a screen threshold.
 * The entity's isAddView flag records that scroll, so a later bind moves straight to the scrolled
 * position.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class GuideShopCard extends LinearLayout implements View.OnClickListener {

    private AdvertFrameLayout advertLayout;
    private YmtCardLayout cardLayout;

    private TextView titleView;
    private TextView subtitleView;

    RecyclerView recyclerView;
    private String pageSource;

    private MyAdapter adapter;
    private ImageView supplyImage;
    private View topicBackgroundView;
    /**
     * The pending one-shot scroll listener, kept so that a rebind can remove it before registering
     * a new one for another entity.
     */
    private ViewTreeObserver.OnGlobalLayoutListener scrollLayoutListener;

    public GuideShopCard(Context context) {
        super(context);
        initView();
    }

    public GuideShopCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the card into itself and builds a vertical LinearLayoutManager; the same manager
     * goes to both MyAdapter and the RecyclerView.
     */
    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.siku_item_guide_shop_card, this);
        titleView = (TextView) contentView.findViewById(R.id.tv_topic);
        subtitleView = (TextView) contentView.findViewById(R.id.tv_subtitle);
        supplyImage = (ImageView) contentView.findViewById(2131297568);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        advertLayout = (AdvertFrameLayout) contentView.findViewById(2131296349);
        cardLayout = (YmtCardLayout) contentView.findViewById(2131298282);
        topicBackgroundView = contentView.findViewById(R.id.view_topic_background_pic);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new MyAdapter(getContext(), linearLayoutManager);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Applies a loaded background only while the view's tag still equals this item's topic_img;
     * setUpView retags on every bind, so an image that arrives after the card was rebound to
     * another item is dropped.
     */
    private void setTopicBackground(SupplyItemInSupplyListEntity supplyItem, Drawable drawable) {
        if (topicBackgroundView.getTag() != null && topicBackgroundView.getTag().equals(supplyItem.topic_img)) {
            topicBackgroundView.setBackground(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/GuideShopCard");
        switch (v.getId()) {
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds one entity; a null entity leaves the card as it was.
     */
    public void setUpView(SupplyItemInSupplyListEntity entity, int position, String pageSource) {
        this.pageSource = pageSource;
        SupplyItemInSupplyListEntity supplyItem = entity;
        if (supplyItem != null) {
            advertLayout.setData(supplyItem, 1002);
            // With two or more tags, each tag becomes its own line of the title and the subtitle
            // is hidden.
            if (titleView != null && supplyItem.topic_text != null && supplyItem.topic_text.size() > 1) {
                subtitleView.setVisibility(GONE);
                StringBuilder text = new StringBuilder();
                int start = 0;
                for (TagViewEntity tagEntity : supplyItem.topic_text) {
                    // Each tag is cut to at most 8 characters, so a 10-character tag keeps its
                    // first 8; the second loop repeats the same cut so that its offsets match this
                    // text.
                    String tagStr = tagEntity.text.length() > 8 ? tagEntity.text.substring(0, 8) : tagEntity.text;
                    text.append(tagStr).append("\n");
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                StringBuilder styleText = new StringBuilder();
                for (TagViewEntity tagEntity : supplyItem.topic_text) {
                    // start is the line's offset in the text built so far, and each span ends at
                    // styleText.length() + 1 so it also covers the line's newline; for tags "AB"
                    // and "CDE" the text is "AB\nCDE\n" and the spans run 0 to 3 and 3 to 7.
                    start = styleText.length();
                    String tagStr = tagEntity.text.length() > 8 ? tagEntity.text.substring(0, 8) : tagEntity.text;
                    //同一行文本 只能有一种字体样式
                    styleText.append(tagStr);
                    // Each tag's color must be a string Color.parseColor accepts; a bold style
                    // adds a StyleSpan over the same range, so one line has a single style.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(tagEntity.color)), start, styleText.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if ("bold".equals(tagEntity.style)) {
                        spannableStringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, styleText.length() + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    styleText.append("\n");
                }
                titleView.setText(spannableStringBuilder);

            } else if (supplyItem.topic_text != null && !supplyItem.topic_text.isEmpty()) {
                // Reached when topic_text has entries but the multi-tag branch was not taken.
                // get(0) reads the first entry.
                TagViewEntity tagViewEntity = supplyItem.topic_text.get(0);
                titleView.setText(tagViewEntity.text);
                // The color is applied only when present, but the typeface is set in both cases so
                // that a reused card does not keep an earlier bold title.
                if (tagViewEntity.color != null && !TextUtils.isEmpty(tagViewEntity.color)) {
                    titleView.setTextColor(Color.parseColor(tagViewEntity.color));
                }

                if ("bold".equals(tagViewEntity.style)) {
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // The subtitle is made visible in this branch; its text, color and style are
                // written only when the subtitle has text.
                subtitleView.setVisibility(VISIBLE);
                if (supplyItem.subtitle != null && subtitleView != null && !TextUtils.isEmpty(supplyItem.subtitle.text)) {
                    subtitleView.setText(supplyItem.subtitle.text);
                    if (supplyItem.subtitle.color != null && !TextUtils.isEmpty(supplyItem.subtitle.color)) {
                        subtitleView.setTextColor(Color.parseColor(supplyItem.subtitle.color));
                    }

                    if ("bold".equals(supplyItem.subtitle.style)) {
                        subtitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        subtitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            if (supplyImage != null && supplyItem.supply_img != null) {
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(supplyItem.supply_img, getContext().getResources().getDimensionPixelSize(R.dimen.px_32), getContext().getResources().getDimensionPixelSize(R.dimen.px_32)), supplyImage);
            }

            try {
                // The tag is set to the URL or to "empty" on each bind, so setTopicBackground can
                // tell whether a loaded drawable still belongs to the shown item.
                if (supplyItem.topic_img == null || TextUtils.isEmpty(supplyItem.topic_img)) {
                    topicBackgroundView.setTag("empty");
                    topicBackgroundView.setVisibility(GONE);
                } else {
                    if (topicBackgroundView != null) {
                        topicBackgroundView.setTag(supplyItem.topic_img);
                        topicBackgroundView.setVisibility(View.VISIBLE);
                        // The drawable arrives asynchronously, and the callback routes it through
                        // setTopicBackground's tag check.
                        ImageLoadManager.loadDrawable(getContext(), supplyItem.topic_img, (bitmapDrawable) -> setTopicBackground(supplyItem, bitmapDrawable));
                    } else {
                        topicBackgroundView.setTag("empty");
                        topicBackgroundView.setVisibility(GONE);
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/GuideShopCard");
                e.printStackTrace();
            }

            // Card-wide tap: records a stat event, then jumps to the target_url of the supplyItem
            // captured by this bind.
            cardLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/GuideShopCard$1");
                    StatServiceUtil.trackEventWithValidation("feed_ranking", "function", "整个区域点击");
                    PluginWorkHelper.jump(supplyItem.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            List<SupplyItemInSupplyListEntity> subSupplyList = supplyItem.sub_list;
            if (subSupplyList != null && subSupplyList.size() > 0) {
                if (adapter != null) {
                    List<SupplyItemInSupplyListEntity> adapterData;
                    // At most six sub-items are shown; nine items give subList(0, 6), a view of
                    // the first six backed by the entity's list.
                    if (supplyItem.sub_list.size() > 6) {
                        adapterData = supplyItem.sub_list.subList(0, 6);
                    } else {
                        adapterData = supplyItem.sub_list;
                    }
                    adapter.updateData(adapterData);
                }
            }
            // The listener from a previous bind is removed first, so an older entity's scroll
            // cannot fire after the card is reused.
            if (scrollLayoutListener != null && recyclerView != null) {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(scrollLayoutListener);
                scrollLayoutListener = null;
            }
            // Scrolling applies only to lists of more than five items; isAddView on the entity
            // records whether the animated scroll has already run.
            if (supplyItem.sub_list != null && supplyItem.sub_list.size() > 5 && recyclerView != null) {
                LogUtil.logDevOnly("scroller=" + supplyItem.isAddView);
                if (!supplyItem.isAddView) {
                    // Scrolls back by one list height to show the top, then waits for the card to
                    // reach the threshold before scrolling down.
                    recyclerView.scrollBy(0, -recyclerView.getHeight());
                    try {
                        if (recyclerView.getViewTreeObserver() != null) {
                            scrollLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                                private void removeLayoutListener(String event) {
                                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    if (scrollLayoutListener == this) {
                                        scrollLayoutListener = null;
                                    }
                                }

                                @Override
                                public void onGlobalLayout() {
                                    final int[] location = new int[2];
                                    getLocationOnScreen(location);
                                    // location[1] is the card's top in screen pixels; once it is
                                    // above the px_365 dimension, isAddView is set and the list
                                    // scrolls down one height with deceleration.
                                    if (location[1] < SizeUtil.px(R.dimen.px_365)) {
                                        LogUtil.logDevOnly("scroller");
                                        supplyItem.isAddView = true;
                                        recyclerView.smoothScrollBy(0, recyclerView.getHeight(), new DecelerateInterpolator());
                                        // The listener is removed at once, so further layouts do
                                        // not run the scroll again.
                                        removeLayoutListener("");
                                    }
                                }
                            };
                            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(scrollLayoutListener);
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/GuideShopCard");
                        e.printStackTrace();
                    }
                } else {
                    // The animation has already run for this entity, so the list jumps straight
                    // down one height without animation.
                    recyclerView.scrollBy(0, recyclerView.getHeight());
                }
            }

        }

    }

    /**
     * Binds each sub-item row from the base adapter's dataItemList, which setUpView fills through
     * updateData.
     */
    class MyAdapter extends BaseRecyclerViewAdapter {

        private Context context;

        public MyAdapter(Context context, LinearLayoutManager linearLayoutManager) {
            super(context, linearLayoutManager);
            this.context = context;
        }

        public int getDimenResId(String name) {
            try {
                Field f = com.cyrotec.app.plugin.common.R.dimen.class.getField(name);
                return f.getInt(name);
            } catch (NoSuchFieldException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/GuideShopCard$MyAdapter");
                return 1;
            } catch (IllegalAccessException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/GuideShopCard$MyAdapter");
                return 1;
            }

        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View itemView = layoutInflater.inflate(
                    R.layout.siku_item_guide_shop_card_inner, parent, false);
            return new RecyclerViewHolderUtil(itemView);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Items are cast to SupplyItemInSupplyListEntity, the type setUpView passes to
            // updateData.
            final SupplyItemInSupplyListEntity entity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            RecyclerViewHolderUtil holderUtil = (RecyclerViewHolderUtil) viewHolder;
            RoundCornerImageView thum = holderUtil.getView(2131297832);
            ImageView function_tags = holderUtil.getView(R.id.image_function_tags);
            TextView supply_name = holderUtil.getView(R.id.tv_supply_name);
            TextView supply_price = holderUtil.getView(R.id.tv_price);
            TextView price_prefix = holderUtil.getView(R.id.tv_price_prefix);
            TextView price_unit = holderUtil.getView(R.id.tv_price_unit);
            TextView rec_reason2 = holderUtil.getView(R.id.tv_rec_reason2);
            RelativeLayout content = holderUtil.getView(2131299156);
            // Each view is written on every bind, with null mapped to empty text or a cleared
            // image, so a recycled row keeps nothing from its earlier item; thumbnails are
            // requested at px_112 square.
            if (entity.supply_img != null && thum != null) {
                ImageLoadManager.loadImage(GuideShopCard.this.getContext(), PicUtil.PicUrlParse(entity.supply_img, GuideShopCard.this.getContext().getResources().getDimensionPixelSize(R.dimen.px_112), GuideShopCard.this.getContext().getResources().getDimensionPixelSize(R.dimen.px_112)), thum);
            } else if (thum != null) {
                thum.setImageDrawable(null);
            }
            // The function tag image is shown only when a non-empty URL is present, and is hidden
            // otherwise.
            if (entity.function_tags != null && entity.function_tags.url != null && !TextUtils.isEmpty(entity.function_tags.url)) {
                ImageLoadManager.loadImage(GuideShopCard.this.getContext(), entity.function_tags.url, function_tags);
                function_tags.setVisibility(VISIBLE);
            } else {
                function_tags.setVisibility(GONE);
            }
            if (entity.supply_name != null) {
                supply_name.setText(entity.supply_name);
            } else {
                supply_name.setText("");
            }
            if (entity.rec_reason != null) {
                // rec_reason is shown in the price prefix view.
                price_prefix.setText(entity.rec_reason);
            } else {
                price_prefix.setText("");
            }
            if (entity.price != null) {
                supply_price.setText(entity.price);
            } else {
                supply_price.setText("");
            }

            if (entity.rec_reason2 != null) {
                rec_reason2.setText(entity.rec_reason2);
            } else {
                rec_reason2.setText("");
            }
            // The unit always gets a leading slash, followed by whatever StringUtil.getUnit
            // returns for price_unit.
            price_unit.setText("/" + StringUtil.getUnit(entity.price_unit));
            // Row tap records a stat event labelled with the row position, then jumps to that
            // sub-item's target_url.
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/GuideShopCard$MyAdapter$1");
                    StatServiceUtil.trackEventWithValidation("feed_ranking", "function", "item点击-" + position);
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


}
