/*
 * Builds a chat-page header that summarizes a peer's praise, certification and supply sections and
 * can open into detail. setData decides the initial open state from a per-user, per-day record in
 * MMKV and fills the header text. For buyers it then builds one ViewFlipper per section in
 * data.showList. For sellers it hands the data to ChatTopBanner, whose page changes come back
 * through onPageSelected to swap the header text and button. An auto-opened header closes after
 * AUTO_COLLAPSE_DELAY unless a toggle, a new setData or detaching cancels the pending task.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.mass.manager.SecretaryManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.apiEntity.BasePraiseAndCertInfo;
import com.cyrotec.app.plugin.common.apiEntity.CertInfoItem;
import com.cyrotec.app.plugin.common.apiEntity.PraiseAndCertData;
import com.cyrotec.app.plugin.common.apiEntity.PraiseTagItemEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as click handler for its own toggle row and action button, and as the banner page callback
 * that setData registers on the seller banner.
 */
@NBSInstrumented
public class PraiseAndCertView extends LinearLayout implements View.OnClickListener, ChatTopBanner.IPageSelected {
    /**
     * Compared with a section's type in updateItemContent: this value picks the shop icon, any
     * other value the prove icon.
     */
    public static final String HAS_RIGHT_SHOW_OBJECT = "object";
    public static final String NO_RIGHT_SHOW_IMG = "img";
    /**
     * The three KEY_ values are the section names expected in data.showList; buildFlippers
     * switches on them and updateItemContent compares the same literals.
     */
    public static final String KEY_SUPPLY_ABILITY = "supplyAbilityItemArea";
    public static final String KEY_PRAISE_ITEM = "publicPraiseItemArea";
    public static final String KEY_CERT_ITEM = "certItemArea";
    /**
     * Joined with the logged-in customer id to form the MMKV keys holding each role's
     * AutoExpandCache as JSON, so records are kept per account and per role.
     */
    private static final String BUYER_EXPAND_KEY_PREFIX = "key_auto_expand_buyer_";
    private static final String SELLER_EXPAND_KEY_PREFIX = "key_auto_expand_seller_";
    /**
     * Milliseconds between pages of each buyer ViewFlipper.
     */
    private static final int FLIP_INTERVAL = 3500;
    /**
     * Milliseconds an auto-opened header stays open before autoCollapse runs.
     */
    private static final int AUTO_COLLAPSE_DELAY = 7500;
    private MMKV cacheStore;
    private LinearLayout buyerContainer;
    private ImageView expandIcon;
    private LinearLayout toggleLayout;
    private ChatTopBanner sellerBanner;
    private ImageView collapseIcon;
    private Space buttonSpace;
    private TextView contentText, actionButton;

    /**
     * Single open/closed state: shouldAutoExpand sets it, the toggle click and autoCollapse change
     * it, refreshExpandState applies it to the views.
     */
    private boolean expanded = false;
    /**
     * Target of the seller action button, taken from the section currently shown; null when that
     * section has no URL.
     */
    private String jumpUrl;
    private PraiseAndCertData data;
    /**
     * Recreated on every setData; removeCallbacks only matches this exact instance, so the old one
     * must be removed before it is replaced.
     */
    private Runnable autoCollapseTask;
    /**
     * Buyer flippers in showList order, kept so refreshExpandState can start or stop them.
     */
    private List<ViewFlipper> flippers = new ArrayList<>();

    public PraiseAndCertView(Context context) {
        super(context);
        initViews();
    }

    public PraiseAndCertView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Views are looked up once here; the toggle row and the action button route their clicks to
     * onClick.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_chat_top_layout, this);
        toggleLayout = (LinearLayout) findViewById(R.id.ll_tag_item);
        toggleLayout.setOnClickListener(this);
        expandIcon = (ImageView) findViewById(R.id.img_expand_state);
        buyerContainer = (LinearLayout) findViewById(R.id.ll_buyer_container);
        collapseIcon = (ImageView) findViewById(R.id.img_collapse_logo);
        contentText = (TextView) findViewById(R.id.tv_content);
        sellerBanner = (ChatTopBanner) findViewById(R.id.bv_seller_banner);
        buttonSpace = (Space) findViewById(R.id.space_btn);
        actionButton = (TextView) findViewById(R.id.tv_banner_btn);
        actionButton.setOnClickListener(this);
        cacheStore = MMKV.defaultMMKV();
    }

    /**
     * Order matters: the pending collapse is cancelled while data and autoCollapseTask still hold
     * the previous values, because cancelPendingCollapse picks the view by the old role and
     * removeCallbacks needs the old Runnable. shouldAutoExpand must run before the expanded checks
     * below, and it records this call in MMKV, so every setData counts toward the daily limits.
     */
    public void setData(PraiseAndCertData data, long peerUserId) {
        cancelPendingCollapse();
        this.data = data;
        autoCollapseTask = () -> autoCollapse();
        shouldAutoExpand(data.role, peerUserId);
        updateItemContent(0);

        // The task is posted on the same view that cancelPendingCollapse removes it from for this
        // role.
        if (expanded) {
            if ("buyer".equals(this.data.role)) {
                buyerContainer.postDelayed(autoCollapseTask, AUTO_COLLAPSE_DELAY);
            } else {
                sellerBanner.postDelayed(autoCollapseTask, AUTO_COLLAPSE_DELAY);
            }
        }

        // Any role other than "buyer" takes the seller path here.
        if ("buyer".equals(this.data.role)) {
            buyerContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
            // Rebuilds every flipper from the new data, replacing the previous ones.
            buildFlippers();
            sellerBanner.setVisibility(GONE);
        } else {
            sellerBanner.setVisibility(expanded ? VISIBLE : GONE);
            sellerBanner.setData(this.data);
            sellerBanner.setPageSelectedListener(this);
            buyerContainer.setVisibility(GONE);
        }
        // Icon rule: the arrow shows collapse while open and expand while closed, and the left
        // logo is visible only while closed; refreshExpandState applies the same rule.
        expandIcon.setImageDrawable(expanded ? getResources().getDrawable(R.drawable.icon_tag_collapse) : getResources().getDrawable(R.drawable.icon_tag_expand));
        collapseIcon.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }


    /**
     * Applies the current state to the icons and to the role's panel. Buyer flippers run only when
     * open and holding more than one page, so a single page never animates and hidden flippers
     * stop.
     */
    private void refreshExpandState() {
        expandIcon.setImageDrawable(expanded ? getResources().getDrawable(R.drawable.icon_tag_collapse) : getResources().getDrawable(R.drawable.icon_tag_expand));
        collapseIcon.setVisibility(expanded ? View.GONE : View.VISIBLE);
        if ("buyer".equals(data.role)) {
            buyerContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
            if (flippers.size() > 0) {
                for (ViewFlipper flipper : flippers) {
                    if (expanded && flipper.getChildCount() > 1) {
                        flipper.startFlipping();
                    } else {
                        flipper.stopFlipping();
                    }
                }
            }

        } else {
            sellerBanner.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param currentPageIndex 卖家当前选中的showList角标
     */
    private void updateItemContent(int currentPageIndex) {
        // Buyers always get the shop icon, no action button and data.content; sellers get the
        // section at currentPageIndex.
        if ("buyer".equals(data.role)) {
            collapseIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_shop));
            buttonSpace.setVisibility(GONE);
            actionButton.setVisibility(GONE);
            if (!TextUtils.isEmpty(data.content)) {
                contentText.setText(data.content);
            }
        } else {
            // An index past showList leaves the previous text, icon, button and jumpUrl as they
            // were.
            if (currentPageIndex >= data.showList.size()) {
                return;
            }
            String showSectionType = data.showList.get(currentPageIndex);
            BasePraiseAndCertInfo itemData;
            // Any section name other than the supply and cert keys falls back to the praise area.
            if ("supplyAbilityItemArea".equals(showSectionType)) {
                itemData = data.supplyAbilityItemArea;
            } else if ("certItemArea".equals(showSectionType)) {
                itemData = data.certItemArea;
            } else {
                itemData = data.publicPraiseItemArea;
            }
            // A missing area also leaves the previous header and jumpUrl in place, and empty
            // content keeps the old text rather than clearing it.
            if (itemData != null) {
                collapseIcon.setImageDrawable(HAS_RIGHT_SHOW_OBJECT.equals(itemData.type) ? getResources().getDrawable(R.drawable.ic_shop) : getResources().getDrawable(R.drawable.ic_prove));
                if (!TextUtils.isEmpty(itemData.content)) {
                    contentText.setText(itemData.content);
                }
                if (!TextUtils.isEmpty(itemData.buttonContent)) {
                    actionButton.setText(itemData.buttonContent);
                    actionButton.setVisibility(VISIBLE);
                    buttonSpace.setVisibility(VISIBLE);
                } else {
                    actionButton.setVisibility(GONE);
                    buttonSpace.setVisibility(GONE);
                }
                // Reset when empty so a click on this section's button does nothing.
                if (!TextUtils.isEmpty(itemData.buttonTargetUrl)) {
                    jumpUrl = itemData.buttonTargetUrl;
                } else {
                    jumpUrl = null;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps return before the instrumentation enter call, so no enter/exit pair is
        // left open.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), view))
            return;
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/plugin/common/view/PraiseAndCertView");
        int id = view.getId();
        // Toggle: flips the state, applies it, and cancels any pending auto-collapse so the timer
        // cannot undo a manual choice.
        if (id == R.id.ll_tag_item) {
            if (expanded) {
                expanded = false;
            } else {
                expanded = true;
            }
            refreshExpandState();
            cancelPendingCollapse();

        } else if (id == R.id.tv_banner_btn) {
            // Uses the jumpUrl of the section last shown by updateItemContent; empty or null means
            // no tracking and no jump.
            if (!TextUtils.isEmpty(jumpUrl)) {
                StatServiceUtil.trackEventWithValidation("native_chat", "function", "卖家-顶部按钮点击");
                PluginWorkHelper.jump(jumpUrl);
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending collapse so it does not run against a view that has left the window.
        cancelPendingCollapse();
    }

    /**
     * Does nothing before the first setData; removes the callback only from the view matching the
     * current role, where setData posted it.
     */
    private void cancelPendingCollapse() {
        if (data == null) return;
        if (buyerContainer != null && "buyer".equals(data.role)) {
            buyerContainer.removeCallbacks(autoCollapseTask);
        }
        if (sellerBanner != null && "seller".equals(data.role)) {
            sellerBanner.removeCallbacks(autoCollapseTask);
        }
    }

    /**
     * Timer end: forces the closed state and applies it, which also stops buyer flippers.
     */
    private void autoCollapse() {
        expanded = false;
        refreshExpandState();
    }

    @Override
    public void onPageSelected(int index) {
        // Banner page indexes run one above showList indexes, and pages 0 and showList.size()+1
        // are ignored; with three sections, page 1 shows section 0, page 3 shows section 2, and
        // pages 0 and 4 change nothing.
        if (index == 0 || index == data.showList.size() + 1) return;
        updateItemContent(index - 1);
    }

    /**
     * Decides and records whether the header opens by itself. The secretary peer never opens and
     * writes nothing. Sellers open on the first three calls of a day: a new or stale record starts
     * count at 1 and opens, counts 1 and 2 pass the < 3 check, and count 3 fails, so the fourth
     * call stays closed. Buyers open once per peer per day: the peer id goes into a set, and a
     * repeat id that day stays closed.
     */
    private void shouldAutoExpand(final String role, final long peerUserId) {

        final long userId = UserInfoManager.getInstance().getCustomerId();
        // Day key in the device's default time zone; a new value resets both counters.
        final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        final long secretaryId = SecretaryManager.getInstance().getTertiaryKey();
        if (secretaryId == peerUserId) {//小秘书不展开
            expanded = false;
        } else if ("seller".equals(role)) {//卖家一天最多展开三次
            String data = cacheStore.getString(SELLER_EXPAND_KEY_PREFIX + userId, "");
            AutoExpandCache cache = new Gson().fromJson(data, AutoExpandCache.class);
            if (cache != null) {
                if (today.equals(cache.timeFormat)) {
                    // Checked before the increment, so after the fourth call the stored count is 4
                    // and every later call that day stays closed.
                    expanded = cache.count < 3;
                    cache.count++;
                } else {
                    expanded = true;
                    cache.count = 1;
                    cache.timeFormat = today;
                }
            } else {
                expanded = true;
                cache = new AutoExpandCache(today, 1);
            }
            // Written back on every call, including calls that stay closed.
            cacheStore.putString(SELLER_EXPAND_KEY_PREFIX + userId, JsonHelper.toJson3(cache));
        } else {//买家一天之内联系过的卖家只展开一次
            String data = cacheStore.getString(BUYER_EXPAND_KEY_PREFIX + userId, "");
            AutoExpandCache cache = new Gson().fromJson(data, AutoExpandCache.class);
            if (cache != null) {
                if (today.equals(cache.timeFormat)) {
                    // HashSet ignores an id already present, so the set only grows by new peers.
                    expanded = !cache.peers.contains(peerUserId);
                    cache.peers.add(peerUserId);
                } else {
                    expanded = true;
                    cache.timeFormat = today;
                    // A new day drops the previous peers, so each of them can open once again.
                    cache.peers.clear();
                    cache.peers.add(peerUserId);
                }
            } else {
                expanded = true;
                cache = new AutoExpandCache(today);
                cache.peers.add(peerUserId);
            }
            cacheStore.putString(BUYER_EXPAND_KEY_PREFIX + userId, JsonHelper.toJson3(cache));
        }


    }

    /**
     * The three item handlers wrap the jump in instrumentation enter/exit and jump only when the
     * section's targetUrl is not empty; they read the section area straight from data.
     */
    private void onCertItemClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!TextUtils.isEmpty(data.certItemArea.targetUrl)) {
            StatServiceUtil.trackEventWithValidation("native_chat", "function", "买家-认证item点击");
            PluginWorkHelper.jump(data.certItemArea.targetUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onPublicPraiseItemClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!TextUtils.isEmpty(data.publicPraiseItemArea.targetUrl)) {
            StatServiceUtil.trackEventWithValidation("native_chat", "function", "买家-口碑item点击");
            PluginWorkHelper.jump(data.publicPraiseItemArea.targetUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSupplyItemClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!TextUtils.isEmpty(data.supplyAbilityItemArea.targetUrl)) {
            StatServiceUtil.trackEventWithValidation("native_chat", "function", "买家-供货item点击");
            PluginWorkHelper.jump(data.supplyAbilityItemArea.targetUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds one flipper page per inner list from data.constructCertData. Cards per row depend on
     * how many sections share the width: one section gives 4, two give 2, three or more give 1.
     */
    private void fillCertFlipper(ViewFlipper flipper, int unitSize) {
        int rowItemCount = (unitSize == 1) ? 4 : (unitSize == 2 ? 2 : 1);
        List<List<CertInfoItem>> list = data.constructCertData(rowItemCount);
        for (List<CertInfoItem> subList : list) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
            // Short rows are padded with Spaces of the card's size and margins; for example, two
            // items in a four-slot row give two cards plus two Spaces and stay aligned with full
            // pages.
            for (int index = 0; index < rowItemCount; index++) {
                if (index < subList.size()) {
                    View containerLayout = inflate(getContext(), R.layout.layout_cert_item_new, null);
                    ImageView img_logo = (ImageView) containerLayout.findViewById(R.id.img_logo);
                    TextView tv_content = (TextView) containerLayout.findViewById(R.id.tv_content);
                    TextView tv_content_two = (TextView) containerLayout.findViewById(R.id.tv_content_two);
                    TextView tv_area_num = (TextView) containerLayout.findViewById(R.id.tv_area_num);
                    LinearLayout ll_area = (LinearLayout) containerLayout.findViewById(R.id.ll_area);
                    if (!TextUtils.isEmpty(subList.get(index).icon)) {
                        ImageLoadManager.loadImage(getContext(), subList.get(index).icon, img_logo);
                    }
                    if (!TextUtils.isEmpty(subList.get(index).content)) {
                        tv_content.setText(subList.get(index).content);
                    }
                    // Identity items show a second text line from the first data entry's desc;
                    // other items show a count equal to the data list size, or 0 when the list is
                    // null.
                    if ("identity".equals(subList.get(index).type)) {
                        tv_content_two.setVisibility(VISIBLE);
                        ll_area.setVisibility(GONE);
                        if (subList.get(index).data != null && subList.get(index).data.size() > 0 && !TextUtils.isEmpty(subList.get(index).data.get(0).desc)) {
                            tv_content_two.setText(subList.get(index).data.get(0).desc);
                        }

                    } else {
                        tv_content_two.setVisibility(GONE);
                        ll_area.setVisibility(VISIBLE);
                        if (subList.get(index).data != null) {
                            tv_area_num.setText(String.valueOf(subList.get(index).data.size()));
                        } else {
                            tv_area_num.setText("0");
                        }

                    }

                    // Added before the params are read: the card was inflated with no parent, so
                    // it only gets LinearLayout params from addView, and reading them earlier
                    // would give null.
                    linearLayout.addView(containerLayout);
                    LinearLayout.LayoutParams ll_lp = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
                    ll_lp.width = SizeUtil.px(R.dimen.px_146);
                    ll_lp.height = SizeUtil.px(R.dimen.px_142);
                    // Four per row uses px_16 on each side, other layouts px_20.
                    ll_lp.setMarginStart(rowItemCount == 4 ? SizeUtil.px(R.dimen.px_16) : SizeUtil.px(R.dimen.px_20));
                    ll_lp.setMarginEnd(rowItemCount == 4 ? SizeUtil.px(R.dimen.px_16) : SizeUtil.px(R.dimen.px_20));
                    containerLayout.setLayoutParams(ll_lp);
                } else {
                    Space space = new Space(getContext());
                    LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(SizeUtil.px(R.dimen.px_146), SizeUtil.px(R.dimen.px_142));
                    itemParam.setMarginStart(rowItemCount == 4 ? SizeUtil.px(R.dimen.px_16) : SizeUtil.px(R.dimen.px_20));
                    itemParam.setMarginEnd(rowItemCount == 4 ? SizeUtil.px(R.dimen.px_16) : SizeUtil.px(R.dimen.px_20));
                    space.setLayoutParams(itemParam);
                    linearLayout.addView(space);
                }
            }
            // The whole page row is one click target and opens the cert section's targetUrl
            // whichever card is touched.
            linearLayout.setOnClickListener(this::onCertItemClick);
            // Exposure is reported once per page at build time, not when the page flips into view.
            ShowServiceUtil.trackEventWithFunction("native_chat", "买家-认证item曝光");

            flipper.addView(linearLayout);
        }
    }

    /**
     * Clears the previous flippers and views, then adds one weighted flipper per showList entry,
     * with a thin divider between neighbours but not after the last. The list size is passed as
     * unitSize to size the rows, and a name matching no key still adds an empty flipper.
     */
    private void buildFlippers() {
        flippers.clear();
        buyerContainer.removeAllViews();
        int flipperCount = data.showList.size();
        for (int flipperIndex = 0; flipperIndex < flipperCount; flipperIndex++) {
            ViewFlipper flipper = new ViewFlipper(getContext());
            flipper.setFlipInterval(FLIP_INTERVAL);
            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
            flipper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

            switch (data.showList.get(flipperIndex)) {
                case KEY_PRAISE_ITEM:
                    fillPraiseFlipper(flipper, flipperCount);
                    break;
                case KEY_CERT_ITEM:
                    fillCertFlipper(flipper, flipperCount);
                    break;
                case KEY_SUPPLY_ABILITY:
                    fillSupplyFlipper(flipper, flipperCount);
                    break;
            }
            // Only multi-page flippers animate; refreshExpandState applies the same test later.
            if (flipper.getChildCount() > 1) {
                flipper.startFlipping();
            }
            flippers.add(flipper);
            buyerContainer.addView(flipper);
            if (flipperIndex < flipperCount - 1) {
                View divider = new View(getContext());
                LinearLayout.LayoutParams itemPrams = new LinearLayout.LayoutParams(SizeUtil.px(R.dimen.px_1),
                        SizeUtil.px(R.dimen.px_120));
                divider.setLayoutParams(itemPrams);
                divider.setBackground(getResources().getDrawable(R.color.divider_line_gray));
                buyerContainer.addView(divider);
            }
        }
    }

    /**
     * Same layout scheme as fillCertFlipper with px_128 cards, but rows come from
     * data.groupByColumn over supplyAbilityInfo; a null area or empty list leaves the flipper with
     * no pages.
     */
    private void fillSupplyFlipper(ViewFlipper flipper, int unitSize) {
        int rowItemCount = unitSize == 1 ? 4 : (unitSize == 2 ? 2 : 1);
        if(data.supplyAbilityItemArea != null && !ListUtil.isEmpty(data.supplyAbilityItemArea.supplyAbilityInfo)){
            List<List<PraiseTagItemEntity>> list = data.groupByColumn(data.supplyAbilityItemArea.supplyAbilityInfo, rowItemCount);
            for (List<PraiseTagItemEntity> subList : list) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                for (int index = 0; index < rowItemCount; index++) {
                    if (index < subList.size()) {
                        View containerLayout = inflate(getContext(), R.layout.layout_tag_item_view, null);
                        ImageView img_logo = (ImageView) containerLayout.findViewById(R.id.img_logo);
                        TextView tv_content = (TextView) containerLayout.findViewById(R.id.tv_content);
                        if (!TextUtils.isEmpty(subList.get(index).encodedUrl)) {
                            ImageLoadManager.loadImage(getContext(), subList.get(index).encodedUrl, img_logo);
                        }
                        // Cards without a tag name hide the label rather than keep the layout's
                        // text.
                        if (!TextUtils.isEmpty(subList.get(index).tagName)) {
                            tv_content.setText(subList.get(index).tagName);
                            tv_content.setVisibility(VISIBLE);
                        } else {
                            tv_content.setVisibility(GONE);
                        }

                        linearLayout.addView(containerLayout);
                        LinearLayout.LayoutParams ll_lp = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
                        ll_lp.width = SizeUtil.px(R.dimen.px_128);
                        ll_lp.height = SizeUtil.px(R.dimen.px_128);
                        // Margins are px_25 per side at four per row, px_15 otherwise.
                        ll_lp.setMarginStart(rowItemCount == 4 ? SizeUtil.px(R.dimen.px_25) : SizeUtil.px(R.dimen.px_15));
                        ll_lp.setMarginEnd(rowItemCount == 4 ? SizeUtil.px(R.dimen.px_25) : SizeUtil.px(R.dimen.px_15));
                        containerLayout.setLayoutParams(ll_lp);
                    } else {
                        Space space = new Space(getContext());
                        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(SizeUtil.px(R.dimen.px_128),
                                SizeUtil.px(R.dimen.px_128));
                        itemParam.setMarginStart(rowItemCount == 4 ? SizeUtil.px(R.dimen.px_25) : SizeUtil.px(R.dimen.px_15));
                        itemParam.setMarginEnd(rowItemCount == 4 ? SizeUtil.px(R.dimen.px_25) : SizeUtil.px(R.dimen.px_15));
                        space.setLayoutParams(itemParam);
                        linearLayout.addView(space);
                    }
                }
                linearLayout.setOnClickListener(this::onSupplyItemClick);
                ShowServiceUtil.trackEventWithFunction("native_chat", "买家-供货item曝光");

                flipper.addView(linearLayout);
            }
        }

    }

    /**
     * Praise rows fit five cards when this is the only section (two for two sections, one for
     * three or more), from data.constructPraiseData, with narrow px_3 margins at five per row.
     */
    private void fillPraiseFlipper(ViewFlipper flipper, int unitSize) {
        int rowItemCount = (unitSize == 1) ? 5 : (unitSize == 2 ? 2 : 1);
        List<List<PraiseTagItemEntity>> list = data.constructPraiseData(rowItemCount);
        for (List<PraiseTagItemEntity> subList : list) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
            for (int index = 0; index < rowItemCount; index++) {
                if (index < subList.size()) {
                    View containerLayout = inflate(getContext(), R.layout.layout_tag_item_view_two, null);
                    ImageView img_logo = (ImageView) containerLayout.findViewById(R.id.img_logo);
                    TextView tv_content = (TextView) containerLayout.findViewById(R.id.tv_content);
                    if (!TextUtils.isEmpty(subList.get(index).encodedUrl)) {
                        ImageLoadManager.loadImage(getContext(), subList.get(index).encodedUrl, img_logo);
                    }
                    if (!TextUtils.isEmpty(subList.get(index).tagName)) {
                        tv_content.setText(subList.get(index).tagName);
                        tv_content.setVisibility(VISIBLE);
                    } else {
                        tv_content.setVisibility(GONE);
                    }

                    linearLayout.addView(containerLayout);
                    LinearLayout.LayoutParams ll_lp = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
                    ll_lp.width = SizeUtil.px(R.dimen.px_138);
                    ll_lp.height = SizeUtil.px(R.dimen.px_142);
                    ll_lp.setMarginStart(rowItemCount == 5 ? SizeUtil.px(R.dimen.px_3) : SizeUtil.px(R.dimen.px_10));
                    ll_lp.setMarginEnd(rowItemCount == 5 ? SizeUtil.px(R.dimen.px_3) : SizeUtil.px(R.dimen.px_10));
                    containerLayout.setLayoutParams(ll_lp);
                } else {
                    Space space = new Space(getContext());
                    LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(SizeUtil.px(R.dimen.px_138),
                            SizeUtil.px(R.dimen.px_142));
                    itemParam.setMarginStart(rowItemCount == 5 ? SizeUtil.px(R.dimen.px_3) : SizeUtil.px(R.dimen.px_10));
                    itemParam.setMarginEnd(rowItemCount == 5 ? SizeUtil.px(R.dimen.px_3) : SizeUtil.px(R.dimen.px_10));
                    space.setLayoutParams(itemParam);
                    linearLayout.addView(space);
                }
            }
            // Every page opens the praise section's target.
            linearLayout.setOnClickListener(this::onPublicPraiseItemClick);
            ShowServiceUtil.trackEventWithFunction("native_chat", "买家-口碑item曝光");

            flipper.addView(linearLayout);
        }

    }

    /**
     * Per-user, per-role daily record stored as JSON in MMKV. Buyers use timeFormat and peers;
     * sellers use timeFormat and count, and seller records are built without a peers set.
     */
    public static class AutoExpandCache {
        public String timeFormat;//取年日期“yyyyMMdd”;
        public Set<Long> peers;//买家看过的卖家列表
        public int count;//卖家一天看过的展开总次数

        /**
         * Buyer record: empty peer set, count stays 0.
         */
        public AutoExpandCache(String timeFormat) {
            this.timeFormat = timeFormat;
            this.peers = new HashSet<>();
        }

        /**
         * Seller record: peers stays null.
         */
        public AutoExpandCache(String timeFormat, int count) {
            this.timeFormat = timeFormat;
            this.count = count;
        }
    }
}
