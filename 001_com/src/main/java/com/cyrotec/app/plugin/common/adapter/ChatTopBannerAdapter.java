/*
 * Shows a seller's certification, public-praise and supply-ability summaries as a looping
 * ViewPager banner with a row of page indicators. The constructor turns praiseData.showList into
 * the page list, with a copy of the last key in front and a copy of the first key at the end.
 * instantiateItem builds each page by passing its key to one of the add...Items builders. Each
 * builder fills a white horizontal row and, when its area is non-null, attaches a click handler
 * that opens the area's targetUrl. finishUpdate jumps from either padding page to its real twin
 * without animation, and setPrimaryItem maps the shown page back to an indicator index and
 * restyles the old and new indicators.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.apiEntity.BasePraiseAndCertInfo;
import com.cyrotec.app.plugin.common.apiEntity.CertInfoItem;
import com.cyrotec.app.plugin.common.apiEntity.PraiseAndCertData;
import com.cyrotec.app.plugin.common.apiEntity.PraiseTagItemEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ChatTopBannerAdapter extends PagerAdapter {
    /**
     * Page keys in display order after the constructor's padding: showList [A, B, C] becomes [C,
     * A, B, C, A], so real pages sit at positions 1 to size-2. A single key gets no padding, so
     * that one page neither loops nor updates the indicators.
     */
    private List<String> items =  new ArrayList<>();
    /**
     * One view per real page, indexed by position - 1 in setPrimaryItem, so the array needs at
     * least as many entries as showList has keys.
     */
    private final View[] indicatorViews;
    private final ViewPager viewPager;
    /**
     * Index of the indicator currently drawn wide; it starts at 0, so the first indicator counts
     * as highlighted before any page is shown.
     */
    private int currentIndicator = 0;
    /**
     * Last position seen by setPrimaryItem; -1 makes the first call restyle the indicators, and
     * repeat calls for the same position are skipped.
     */
    private int primaryPosition = -1;
    /**
     * Assigned only in the constructor; the builders and click handlers all read their areas from
     * this object.
     */
    private PraiseAndCertData praiseData;

    public ChatTopBannerAdapter(View[] indicatorViews, ViewPager viewPager, @NonNull PraiseAndCertData praiseAndCertData) {
        this.indicatorViews = indicatorViews;
        this.viewPager = viewPager;
        this.praiseData = praiseAndCertData;
        if(!ListUtil.isEmpty(praiseAndCertData.showList)){
            items.addAll(praiseAndCertData.showList);
            if(items.size() > 1){
                // After the insert at index 0, items.get(1) is the original first key, so [A, B]
                // becomes [B, A, B, A]: a copy of the last key in front and a copy of the first
                // key behind.
                items.add(0, items.get(items.size() - 1));
                items.add(items.get(1));
            }
        }
    }

    /**
     * Set on the whole cert row, and only after addCertItems found certItemArea non-null, so the
     * area is present here. It logs a click and jumps only when targetUrl is non-empty, and the
     * instrumentation enter and exit calls bracket both paths.
     */
    private void onCertItemClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!TextUtils.isEmpty(praiseData.certItemArea.targetUrl)) {
            StatServiceUtil.trackEventWithValidation("native_chat", "function", "卖家-认证item点击");
            PluginWorkHelper.jump(praiseData.certItemArea.targetUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Same pattern as onCertItemClick, for the public-praise area.
     */
    private void onPublicPraiseItemClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!TextUtils.isEmpty(praiseData.publicPraiseItemArea.targetUrl)) {
            StatServiceUtil.trackEventWithValidation("native_chat", "function", "卖家-口碑item点击");
            PluginWorkHelper.jump(praiseData.publicPraiseItemArea.targetUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Same pattern as onCertItemClick, for the supply-ability area.
     */
    private void onSupplyAbilityItemClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!TextUtils.isEmpty(praiseData.supplyAbilityItemArea.targetUrl)) {
            StatServiceUtil.trackEventWithValidation("native_chat", "function", "卖家-供货item点击");
            PluginWorkHelper.jump(praiseData.supplyAbilityItemArea.targetUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * With type "object" this shows the first group from constructCertData(4) as four fixed-size
     * slots; any other type shows one wide image from certItemArea.img. A null area leaves the row
     * empty, with no click handler and no exposure event.
     */
    private void addCertItems(Context context, ViewGroup layout) {
        BasePraiseAndCertInfo certItemArea = praiseData.certItemArea;
        if(certItemArea == null){
            return;
        }
        if ("object".equals(certItemArea.type)) {
            // Only the first group is used; an empty result leaves the row without children,
            // though the listener and exposure event below still apply.
            List<List<CertInfoItem>> certItems = praiseData.constructCertData(4);
            if(certItems.size() > 0){
                List<CertInfoItem> certItem = certItems.get(0);
                // The row always has four slots; those past the group's size get a Space of the
                // same size and margins, so two items come out as two items plus two spaces and
                // stay in the same positions.
                for (int i = 0; i < 4; i++) {
                    if (i < certItem.size()) {
                        View certInfo = View.inflate(context, R.layout.item_chat_top_banner_cert_item, null);
                        ImageView ivCertInfo = certInfo.findViewById(R.id.iv_cert_info);
                        TextView tvCertInfoTitleName = certInfo.findViewById(R.id.tv_cert_info_title);
                        TextView tvCertInfoSubtitle = certInfo.findViewById(R.id.tv_cert_info_sub_title);
                        TextView tvCertInfoSubtitleNums = certInfo.findViewById(R.id.tv_cert_info_sub_num);
                        LinearLayout llCertInfoSubtitle = certInfo.findViewById(R.id.ll_cert_info_sub_title);
                        if (!TextUtils.isEmpty(certItem.get(i).icon)) {
                            ImageLoadManager.loadImage(context, certItem.get(i).icon, ivCertInfo);
                        }
                        if (!TextUtils.isEmpty(certItem.get(i).content)) {
                            tvCertInfoTitleName.setText(certItem.get(i).content);
                        }

                        // Identity items show the desc of their first data entry as the subtitle;
                        // every other type shows a count instead, the size of data, or "0" when
                        // data is null.
                        if ("identity".equals(certItem.get(i).type)) {
                            tvCertInfoSubtitle.setVisibility(View.VISIBLE);
                            llCertInfoSubtitle.setVisibility(View.GONE);
                            if (certItem.get(i).data != null && certItem.get(i).data.size() > 0 &&
                                    !TextUtils.isEmpty(certItem.get(i).data.get(0).desc)){
                                tvCertInfoSubtitle.setText(certItem.get(i).data.get(0).desc);
                            }
                        } else {
                            tvCertInfoSubtitle.setVisibility(View.GONE);
                            llCertInfoSubtitle.setVisibility(View.VISIBLE);
                            if (certItem.get(i).data != null) {
                                tvCertInfoSubtitleNums.setText(String.valueOf(certItem.get(i).data.size()));
                            } else {
                                tvCertInfoSubtitleNums.setText("0");
                            }
                        }
                        // The view must be added before its params are read: inflated without a
                        // parent it has none, and adding it to the LinearLayout gives it the
                        // LinearLayout.LayoutParams the cast relies on.
                        layout.addView(certInfo);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) certInfo.getLayoutParams();
                        layoutParams.width = SizeUtil.px(R.dimen.px_146);
                        layoutParams.height = SizeUtil.px(R.dimen.px_142);
                        layoutParams.setMarginStart(SizeUtil.px(R.dimen.px_16));
                        layoutParams.setMarginEnd(SizeUtil.px(R.dimen.px_16));
                        certInfo.setLayoutParams(layoutParams);
                    } else {
                        Space space = new Space(context);
                        LinearLayout.LayoutParams spaceLayout = new LinearLayout.LayoutParams(SizeUtil.px(R.dimen.px_146), SizeUtil.px(R.dimen.px_142));
                        spaceLayout.setMarginStart(SizeUtil.px(R.dimen.px_16));
                        spaceLayout.setMarginEnd(SizeUtil.px(R.dimen.px_16));
                        space.setLayoutParams(spaceLayout);
                        layout.addView(space);
                    }
                }
            }
        } else {
            // Non-object areas show one fixed-size image; if img is empty the view stays blank but
            // still takes up its space.
            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgLayoutParams.width = SizeUtil.px(R.dimen.px_672);
            imgLayoutParams.height = SizeUtil.px(R.dimen.px_136);
            img.setLayoutParams(imgLayoutParams);
            if (!TextUtils.isEmpty(praiseData.certItemArea.img)) {
                ImageLoadManager.loadImage(context, praiseData.certItemArea.img, img);
            }
            layout.addView(img);
        }
        // The listener covers the whole row, not single items, and the exposure event fires each
        // time this page is built, including for the padding copies.
        layout.setOnClickListener(this::onCertItemClick);
        ShowServiceUtil.trackEventWithFunction("native_chat", "卖家-认证item曝光");
    }

    /**
     * Same structure as addCertItems for the public-praise area, with five slots from
     * constructPraiseData(5), narrower items and small margins.
     */
    private void addPublicPraiseItems(Context context, ViewGroup layout) {
        BasePraiseAndCertInfo publicPraiseItemArea = praiseData.publicPraiseItemArea;
        if(publicPraiseItemArea == null){
            return;
        }
        if ("object".equals(publicPraiseItemArea.type)) {
            List<List<PraiseTagItemEntity>> certItems = praiseData.constructPraiseData(5);
            if(certItems.size() > 0){
                List<PraiseTagItemEntity> certItem = certItems.get(0);
                for (int i = 0; i < 5; i++) {
                    if (i < certItem.size()) {
                        View praiseTagView = View.inflate(context, R.layout.item_chat_top_banner_public_praise_item, null);
                        ImageView certIcon = praiseTagView.findViewById(R.id.iv_certificate_item_icon);
                        TextView tagName = praiseTagView.findViewById(R.id.tv_praise_tag_name);
                        if(!TextUtils.isEmpty(certItem.get(i).encodedUrl)){
                            ImageLoadManager.loadImage(context, certItem.get(i).encodedUrl, certIcon);
                        }
                        // An empty tagName hides the label instead of leaving it blank.
                        if(!TextUtils.isEmpty(certItem.get(i).tagName)){
                            tagName.setText(certItem.get(i).tagName);
                            tagName.setVisibility(View.VISIBLE);
                        }else {
                            tagName.setVisibility(View.GONE);
                        }
                        layout.addView(praiseTagView);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseTagView.getLayoutParams();
                        layoutParams.width = SizeUtil.px(R.dimen.px_138);
                        layoutParams.height = SizeUtil.px(R.dimen.px_142);
                        layoutParams.setMarginStart(SizeUtil.px(R.dimen.px_3));
                        layoutParams.setMarginEnd(SizeUtil.px(R.dimen.px_3));
                        praiseTagView.setLayoutParams(layoutParams);
                    } else {
                        Space space = new Space(context);
                        LinearLayout.LayoutParams spaceLayout = new LinearLayout.LayoutParams(SizeUtil.px(R.dimen.px_138), SizeUtil.px(R.dimen.px_142));
                        spaceLayout.setMarginStart(SizeUtil.px(R.dimen.px_3));
                        spaceLayout.setMarginEnd(SizeUtil.px(R.dimen.px_3));
                        space.setLayoutParams(spaceLayout);
                        layout.addView(space);
                    }
                }
            }
        } else {
            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgLayoutParams.width = SizeUtil.px(R.dimen.px_704);
            imgLayoutParams.height = SizeUtil.px(R.dimen.px_142);
            img.setLayoutParams(imgLayoutParams);
            if (!TextUtils.isEmpty(praiseData.publicPraiseItemArea.img)) {
                ImageLoadManager.loadImage(context, praiseData.publicPraiseItemArea.img, img);
            }
            layout.addView(img);
        }
        layout.setOnClickListener(this::onPublicPraiseItemClick);
        ShowServiceUtil.trackEventWithFunction("native_chat", "卖家-口碑item曝光");
    }

    /**
     * Supply-ability variant that reads supplyAbilityItemArea.supplyAbilityInfo directly, with no
     * construct...Data call, and shows up to four square items. An empty list still gives a row
     * with a click handler and an exposure event, but no children.
     */
    private void addSupplyAbilityItems(Context context, ViewGroup layout) {
        BasePraiseAndCertInfo supplyAbilityItemArea = praiseData.supplyAbilityItemArea;
        if(supplyAbilityItemArea == null){
            return;
        }
        if ("object".equals(supplyAbilityItemArea.type)) {
            if(!ListUtil.isEmpty(praiseData.supplyAbilityItemArea.supplyAbilityInfo)){
                List<PraiseTagItemEntity> supplyItem = praiseData.supplyAbilityItemArea.supplyAbilityInfo;
                for (int i = 0; i < 4; i++) {
                    if (i < supplyItem.size()) {
                        View supplyAbilityView = View.inflate(context, R.layout.item_chat_top_banner_supply_ability_item, null);
                        ImageView certIcon = supplyAbilityView.findViewById(R.id.iv_supply_ability_item_icon);
                        TextView tagName = supplyAbilityView.findViewById(R.id.tv_supply_ability_tag_name);
                        if(!TextUtils.isEmpty(supplyItem.get(i).encodedUrl)){
                            ImageLoadManager.loadImage(context, supplyItem.get(i).encodedUrl, certIcon);
                        }
                        // Unlike the praise row, an empty tagName here leaves the label's layout
                        // text as it is and does not hide it.
                        if(!TextUtils.isEmpty(supplyItem.get(i).tagName)){
                            tagName.setText(supplyItem.get(i).tagName);
                        }
                        layout.addView(supplyAbilityView);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) supplyAbilityView.getLayoutParams();
                        layoutParams.width = SizeUtil.px(R.dimen.px_128);
                        layoutParams.height = SizeUtil.px(R.dimen.px_128);
                        layoutParams.setMarginStart(SizeUtil.px(R.dimen.px_25));
                        layoutParams.setMarginEnd(SizeUtil.px(R.dimen.px_25));
                        supplyAbilityView.setLayoutParams(layoutParams);
                    } else {
                        Space space = new Space(context);
                        LinearLayout.LayoutParams spaceLayout = new LinearLayout.LayoutParams(SizeUtil.px(R.dimen.px_128), SizeUtil.px(R.dimen.px_128));
                        spaceLayout.setMarginStart(SizeUtil.px(R.dimen.px_25));
                        spaceLayout.setMarginEnd(SizeUtil.px(R.dimen.px_25));
                        space.setLayoutParams(spaceLayout);
                        layout.addView(space);
                    }
                }
            }
        } else {
            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgLayoutParams.width = SizeUtil.px(R.dimen.px_668);
            imgLayoutParams.height = SizeUtil.px(R.dimen.px_128);
            img.setLayoutParams(imgLayoutParams);
            if (!TextUtils.isEmpty(praiseData.supplyAbilityItemArea.img)) {
                ImageLoadManager.loadImage(context, praiseData.supplyAbilityItemArea.img, img);
            }
            layout.addView(img);
        }
        layout.setOnClickListener(this::onSupplyAbilityItemClick);
        ShowServiceUtil.trackEventWithFunction("native_chat", "卖家-供货item曝光");
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the row returned by instantiateItem, so removing it undoes the addView
        // done there.
        container.removeView((View) object);
    }

    /**
     * Runs after each update pass; once a padding page is current it swaps to the real twin
     * without animation. With [C, A, B, C, A] (size 5), position 0 jumps to 3 and position 4 jumps
     * to 1, so swiping past either end continues the loop.
     */
    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        //处理滚动到头和尾重新设置位置问题
        if (items != null && items.size() > 1) {
            int position = viewPager.getCurrentItem();
            if (position == 0) {
                // 如果是第一页，则跳转到整体数据的最后一条
                position = items.size() - 2;
                viewPager.setCurrentItem(position, false);
            } else if (position == items.size() - 1) {
                // 如果是最后一页，则跳转到整体数据的第一条
                position = 1;
                viewPager.setCurrentItem(position, false);
            }
        }
    }

    @Override
    public int getCount() {
        // Includes the two padding pages, e.g. 5 for three keys.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Every page, whatever its key, is a white horizontal row of height px_142 with its
        // children centered.
        LinearLayout layout = new LinearLayout(container.getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.px(R.dimen.px_142)));
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);

        // Keys must match the area names exactly; an unknown key yields an empty white row that is
        // still added and returned.
        switch (items.get(position)) {
            case "certItemArea": {
                addCertItems(container.getContext(), layout);
                break;
            }
            case "publicPraiseItemArea": {
                addPublicPraiseItems(container.getContext(), layout);
                break;
            }
            case "supplyAbilityItemArea": {
                addSupplyAbilityItems(container.getContext(), layout);
                break;
            }
            default:
                break;
        }
        container.addView(layout);
        // The row itself is the page key, which isViewFromObject compares by identity.
        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object != null) {
            if (primaryPosition != position) {
                primaryPosition = position;
                // Padding pages are ignored because finishUpdate moves to the real twin, whose own
                // call then updates the indicators. primaryPosition is still recorded, so repeat
                // calls for the padding page are also skipped.
                if (position == 0 || position == items.size() - 1) {
                    return;
                }

                int oldIndex = currentIndicator;
                // Real pages start at position 1, so position 1 maps to indicator 0; for [C, A, B,
                // C, A], showing position 3 highlights indicator 2.
                int newIndex = position - 1;

                int smallWidth, largeWidth;
                smallWidth = SizeUtil.px(R.dimen.px_8);
                largeWidth = SizeUtil.px(R.dimen.px_16);
                // The old indicator shrinks to px_8 with the grey_1 background and the new one
                // widens to px_16; when oldIndex equals newIndex the second step wins, so the
                // indicator ends up wide.
                LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) indicatorViews[oldIndex].getLayoutParams();
                mLayoutParams.width = smallWidth;
                indicatorViews[oldIndex].setLayoutParams(mLayoutParams);
                indicatorViews[oldIndex].setBackgroundResource(R.drawable.bg_grey_1_circle_corner_32);

                mLayoutParams = (LinearLayout.LayoutParams) indicatorViews[newIndex].getLayoutParams();
                mLayoutParams.width = largeWidth;
                indicatorViews[newIndex].setLayoutParams(mLayoutParams);
                indicatorViews[newIndex].setBackgroundResource(R.drawable.bg_grey_3_corner_32);
                currentIndicator = newIndex;
            }
        }
    }
}
