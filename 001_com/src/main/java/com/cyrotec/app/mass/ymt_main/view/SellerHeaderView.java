/*
 * Shows the seller home page header as a horizontally paged carousel of task cards, with a row of
 * dot indicators beneath it. setData hands a Node's child nodes to HeaderGalleryAdapter, which
 * binds each card's HTML-styled texts, button colours and countdown, and then updateIndicators
 * rebuilds the dots. A PagerSnapHelper makes each swipe settle on a single card. When scrolling
 * stops, the snapped card's position moves the selection through setCurrentIndicator, which shares
 * indicatorViews and currentIndex with updateIndicators. Tapping a card's button opens its target,
 * going through the SMS login route when required, then records a stat event and reports the task
 * through submitTaskRecycle.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.SellerHeaderTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.controller.HtmlTagHandler;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLEncoder;
import java.util.List;

/**
 * 卖家首页头部view
 */

public class SellerHeaderView extends FrameLayout {

    /**
     * Holds one dot per card; it is hidden when setData supplies a single card.
     */
    private LinearLayout indicatorLayout; // 指示器容器
    /**
     * Parallel to the card list: entry i is the dot for adapter position i, rebuilt on each
     * updateIndicators call that has two or more cards.
     */
    private ImageView[] indicatorViews; //指示器数组
    private HeaderGalleryAdapter galleryAdapter;
    /**
     * Index of the dot currently drawn as selected; reset to 0 whenever the dots are rebuilt, and
     * read by the scroll listener to skip repeat updates.
     */
    private int currentIndex; //当前位置 指示器

    /**
     * Every constructor inflates and wires the carousel through initView, so the view works
     * whether it is created in code or from XML.
     */
    public SellerHeaderView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SellerHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SellerHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 添加领取任务
     */
    private void submitTaskRecycle(SellerHeaderTask data) {
        // Reports the tapped task to the server using its progress id, definition id and code,
        // tied to the app's current page. A null task sends nothing, and the empty callback means
        // the response changes nothing on screen.
        if (data == null) return;
        API.fetchInPage(new UserInfoApi.SellerTaskRecycleRequest(data.getTaskProgressId(), data.getTaskDefinitionId(), data.getTaskCode()), new APICallback<UserInfoApi.SellerTaskRecycleResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.SellerTaskRecycleResponse response) {
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 更新轮播指示器
     */
    private void updateIndicators(List<Node> nodes) {
        // A null or empty list leaves the previous dots and their visibility untouched.
        if (!ListUtil.isEmpty(nodes)) {
            if (nodes.size() > 1) {
                // Example: three nodes give three px_12-square dots, each with a px_8 left margin,
                // and only the first uses the selected drawable.
                indicatorViews = new ImageView[nodes.size()];
                indicatorLayout.removeAllViews();
                for (int i = 0; i < nodes.size(); i++) {
                    indicatorViews[i] = new ImageView(getContext());
                    int radius = getResources().getDimensionPixelSize(R.dimen.px_12);
                    int margin = getResources().getDimensionPixelSize(R.dimen.px_8);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(radius, radius);
                    layoutParams.setMargins(margin, 0, 0, 0);
                    indicatorViews[i].setLayoutParams(layoutParams);
                    if (i == 0) {
                        indicatorViews[i].setImageResource(R.drawable.bg_buyer_program_header_indicator_selected);
                    } else {
                        indicatorViews[i].setImageResource(R.drawable.bg_buyer_program_header_indicator);
                    }
                    indicatorLayout.addView(indicatorViews[i]);
                }
                indicatorLayout.setVisibility(VISIBLE);
                // The first dot was drawn selected above, so the tracked index must match it;
                // otherwise the next swipe would clear the wrong dot.
                currentIndex = 0;
            } else {
                // A single card needs no indicator, so the row is hidden.
                indicatorLayout.setVisibility(GONE);
            }
        }
    }


    private void initView() {
        // Inflates the header layout into this view; the RecyclerView and indicator row below are
        // looked up from it.
        inflate(getContext(), R.layout.view_seller_header, this);
        RecyclerView recyclerView = findViewById(R.id.rv_header);
        indicatorLayout = findViewById(R.id.ll_indicators);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        galleryAdapter = new HeaderGalleryAdapter(getContext(), linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The snap helper pulls each fling or drag to rest on exactly one card, which lets the
        // idle state map to a single position.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        recyclerView.setLayoutManager(linearLayoutManager);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(galleryAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the idle state is handled, so the dots change once per settled swipe rather
                // than on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑动完成时更新当前位置
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    View snapView = snapHelper.findSnapView(layoutManager);

                    if (snapView != null) {
                        // Example: after swiping from the first card to the second, the snapped
                        // view reports position 1, which differs from currentIndex 0, so dot 1
                        // becomes selected.
                        int position = layoutManager.getPosition(snapView);
                        if (position != currentIndex) {
                            setCurrentIndicator(position);
                        }
                    }
                }
            }
        });
    }


    /**
     * 设置当前指示器
     */
    private void setCurrentIndicator(int position) {
        // Returns without change when no dots exist or either index falls outside the array, for
        // example before updateIndicators has built any dots.
        if (indicatorViews == null || indicatorViews.length <= 0 || position >= indicatorViews.length || currentIndex >= indicatorViews.length)
            return;
        // The new dot is marked before the old one is cleared, so callers must pass a position
        // different from currentIndex; with equal values the dot would end up unselected.
        ImageView currentImage = indicatorViews[position];
        if (currentImage != null) {
            currentImage.setImageResource(R.drawable.bg_buyer_program_header_indicator_selected);
        }
        ImageView preImage = indicatorViews[currentIndex];
        if (preImage != null) {
            preImage.setImageResource(R.drawable.bg_buyer_program_header_indicator);
        }
        // Records the new selection so the next call clears this dot.
        currentIndex = position;
    }


    /**
     * data must be non-null. A Node with no child nodes leaves the carousel and dots as they were.
     * Cards are loaded before the dots, so both reflect the same list.
     */
    public void setData(Node data) {
        if (galleryAdapter == null) return;
        if (data.getNodes() != null && data.getNodes().size() > 0) {
            galleryAdapter.updateData(data.getNodes());
            updateIndicators(data.getNodes());
        }
    }


    /**
     * Binds each child Node as one carousel card, reading entries from the base adapter's
     * dataItemList, and acts as the countdown callback for every card.
     */
    @NBSInstrumented
    class HeaderGalleryAdapter extends BaseRecyclerViewAdapter<HeaderGalleryAdapter.HeaderGalleryHolder> implements HeaderCountDownView.CountDownCallBack {


        public HeaderGalleryAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        /**
         * Called when a card's countdown ends; it does nothing, so a finished countdown leaves the
         * card as it was bound.
         */
        @Override
        public void finish() {

        }

        @Override
        public HeaderGalleryHolder initViewHolder(ViewGroup parent, int viewType) {
            // Inflating without a parent drops the root's layout attributes, so full-width,
            // wrap-height params are set explicitly below.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seller_header_advert_view, null);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
            }
            return new HeaderGalleryHolder(view);
        }

        /**
         * Handles a tap on a card's button; a null task or an empty target_url leads only to the
         * click instrumentation calls.
         */
        private void onButtonClick(SellerHeaderTask data, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (data != null && !TextUtils.isEmpty(data.getTarget_url())) {
                // When the task requires login (login == 1) and no phone number is bound, the
                // target is passed to the SMS login route as its targetUrl parameter instead of
                // being opened directly.
                if (data.getLogin() == 1 && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {//需要登录时先跳转登录
                    PhoneNumberManagerHelp.getInstance().setLoginWay(data.getButton_text());
                    String targetUrl = URLEncoder.encode(data.getTarget_url());
                    PluginWorkHelper.jump("sms_login?targetUrl=" + targetUrl);
                } else {
                    PluginWorkHelper.jump(data.getTarget_url());
                }
                // Runs on both branches, with fixed fallbacks when the task's tag or Chinese tag
                // is null; the task report follows in either case.
                StatServiceUtil.trackEventWithValidation(data.getTag() != null ? data.getTag() : "卖家首页新任务",
                        "function",
                        data.getTag_cn() != null ? data.getTag_cn() : "新任务模块");
                submitTaskRecycle(data); // 添加领取任务
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void configViewHolder(HeaderGalleryHolder holder, int position) {
            // Each entry must be a Node whose display description is a SellerHeaderTask, because
            // both are cast without checks.
            final Node node = (Node) dataItemList.get(position);
            holder.rootLayout.setData(node, 1000);
            final SellerHeaderTask data = (SellerHeaderTask) node.getDisplayDesc();
            // Without a background URL, no image is loaded for this card.
            if (!TextUtils.isEmpty(data.getBackground_img())) {
                ImageLoadManager.loadImage(SellerHeaderView.this.getContext(), data.getBackground_img(), holder.backgroundImage, 2131099742);
            }

            if (!TextUtils.isEmpty(data.getTitle())) {
                holder.titleView.setVisibility(VISIBLE);
                // Font tags are renamed so that Html.fromHtml passes them to the HtmlTagHandler
                // registered for myfont instead of applying its own font handling. For example,
                // <font color="#f00">5</font> becomes <myfont color="#f00">5</myfont>. The
                // subtitle and content get the same rewrite, and any empty field hides its
                // TextView.
                String value = data.getTitle().replace("<font ", "<myfont ").replaceAll("</font>", "</myfont>");
                holder.titleView.setText(Html.fromHtml(value, null, new HtmlTagHandler(SellerHeaderView.this.getContext(), "myfont")));
            } else {
                holder.titleView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(data.getSub_title())) {
                holder.subTitleView.setVisibility(VISIBLE);
                String value = data.getSub_title().replace("<font ", "<myfont ").replaceAll("</font>", "</myfont>");
                holder.subTitleView.setText(Html.fromHtml(value, null, new HtmlTagHandler(SellerHeaderView.this.getContext(), "myfont")));
            } else {
                holder.subTitleView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(data.getContent())) {
                holder.contentView.setVisibility(VISIBLE);
                String value = data.getContent().replace("<font ", "<myfont ").replaceAll("</font>", "</myfont>");
                holder.contentView.setText(Html.fromHtml(value, null, new HtmlTagHandler(SellerHeaderView.this.getContext(), "myfont")));
            } else {
                holder.contentView.setVisibility(GONE);
            }

            // Color.parseColor throws on a malformed color string. The catch keeps the button text
            // and countdown below still being bound. A bad background color, however, also skips
            // the text color that follows.
            holder.buttonView.setOnClickListener(v -> onButtonClick(data, v));
            try {
                // A missing button colour falls back to a white background with the same px_40
                // corner radius, so every card's button keeps rounded corners.
                if (!TextUtils.isEmpty(data.getButton_color())) {//背景颜色
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(SellerHeaderView.this.getResources().getDimensionPixelSize(R.dimen.px_40));
                    drawable.setColor(Color.parseColor(data.getButton_color()));
                    holder.buttonView.setBackground(drawable);
                } else {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(SellerHeaderView.this.getResources().getDimensionPixelSize(R.dimen.px_40));
                    drawable.setColor(Color.WHITE);
                    holder.buttonView.setBackground(drawable);
                }
                if (!TextUtils.isEmpty(data.getButton_text_color())) {//文字颜色
                    holder.buttonView.setTextColor(Color.parseColor(data.getButton_text_color()));
                } else {
                    // Default text colour used when the task gives none.
                    holder.buttonView.setTextColor(Color.parseColor("#C00D13"));
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerHeaderView$HeaderGalleryAdapter");
                e.printStackTrace();
            }


            // An empty button text hides the button, even though its listener and colours were
            // already set above.
            if (!TextUtils.isEmpty(data.getButton_text())) {
                holder.buttonView.setVisibility(VISIBLE);
                holder.buttonView.setText(data.getButton_text());
            } else {
                holder.buttonView.setVisibility(GONE);
            }


            // The countdown starts from count_down, passed as both arguments, with this adapter as
            // the callback; a value of zero or less hides the whole countdown row.
            if (data.getCount_down() > 0) {
                holder.countDownContainer.setVisibility(VISIBLE);
                holder.countDownView.setCountDownTime(data.getCount_down(), data.getCount_down(), this);
            } else {
                holder.countDownContainer.setVisibility(GONE);
            }


        }


        /**
         * Looks up the card's child views once for each created holder.
         */
        public class HeaderGalleryHolder extends RecyclerView.ViewHolder {
            LinearLayout topLayout;
            AdvertFrameLayout rootLayout;
            HeaderCountDownView countDownView;
            ImageView backgroundImage;
            TextView titleView;
            TextView subTitleView;
            TextView contentView;
            TextView buttonView;
            LinearLayout countDownContainer;

            public HeaderGalleryHolder(@NonNull View itemView) {
                super(itemView);
                topLayout = itemView.findViewById(R.id.ll_top_layout);
                countDownView = itemView.findViewById(R.id.view_count_down);
                backgroundImage = itemView.findViewById(R.id.img_background);
                titleView = itemView.findViewById(R.id.tv_title);
                subTitleView = itemView.findViewById(R.id.tv_sub_title);
                contentView = itemView.findViewById(R.id.tv_content);
                buttonView = itemView.findViewById(R.id.btn_request);
                // The item layout's root must be an AdvertFrameLayout, since it is cast directly.
                rootLayout = (AdvertFrameLayout) itemView;
                countDownContainer = itemView.findViewById(R.id.ll_count_down_root);
            }
        }
    }
}
