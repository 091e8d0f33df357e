/*
 * Renders a themed procurement card in the feed. The card has an icon, a title whose text size
 * shrinks with its length, a subtitle, a link label and a grid of up to four images laid out two
 * per row. Both constructors inflate the layout and look up children in initView. setUpView then
 * binds one SupplyItemInSupplyListEntity and attaches listeners to the advert layout and the
 * button; each listener logs its own statistics event and jumps to the entity's target URL. Each
 * image cell is an inner LocalProcurementItemView whose position index decides its margins, which
 * corner of its image is rounded and whether its caption gets a dark rounded backing.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

@NBSInstrumented
public class LocalProcurementFeedView extends LinearLayout implements View.OnClickListener{

    private ImageView iconImage;
    private TextView titleText;
    private TextView subTitleText;
    private LinearLayout itemsContainer;
    private LinearLayout buttonLayout;
    private TextView linkText;

    /**
     * These are public so code holding this view can reach the card, the advert layout and the
     * inflated root directly. rootView is what inflate returns when given a parent, which is this
     * view itself.
     */
    public YmtCardLayout cardLayout;
    public AdvertFrameLayout advertLayout;
    public View rootView;
    public LocalProcurementFeedView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_local_procurement_rv, this);
        cardLayout = (YmtCardLayout) findViewById(R.id.ll_rec_feed_like_card_item);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_header);
        iconImage = (ImageView) findViewById(R.id.iv_local_procurment_icon);
        titleText = (TextView) findViewById(R.id.tv_title_text);
        subTitleText = (TextView) findViewById(R.id.tv_sub_title);
        itemsContainer = (LinearLayout) findViewById(R.id.ll_local_procurement_items);
        linkText = (TextView) findViewById(R.id.tv_link_text);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_local_procurement_button);
    }

    public LocalProcurementFeedView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    /**
     * Static, so the listener lambda captures only the entity and the URL. It records a card-click
     * event whose label ends in the entity's style, then jumps to the URL; onButtonClick below
     * differs only in its event label.
     */
    private static void onCardClick(SupplyItemInSupplyListEntity supplyItem,String targetUrl,View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEvent("feed主题卡片","function","卡片点击_"+supplyItem.style);
        PluginWorkHelper.jump(targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onButtonClick(SupplyItemInSupplyListEntity supplyItem,String targetUrl,View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEvent("feed主题卡片","function","按钮点击_"+supplyItem.style);
        PluginWorkHelper.jump(targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps reported by XClickUtil return before instrumentation starts; any other tap
        // is only logged, with no navigation.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/LocalProcurementFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds one entity; null returns at once. Every step runs inside one try block, so an
     * exception partway, for example from the image list, is logged and printed. The steps before
     * it stay applied and the rest are skipped.
     */
    public void setUpView(SupplyItemInSupplyListEntity supplyItemInSupplyListEntity) {
        if(supplyItemInSupplyListEntity == null){
            return;
        }
        try {
            advertLayout.setData(supplyItemInSupplyListEntity, 1002);
            String targetUrl = supplyItemInSupplyListEntity.target_url;
            // The card and button listeners both use the target URL read once here, so each
            // binding replaces the previous listeners with ones for the new entity.
            advertLayout.setOnClickListener(v -> LocalProcurementFeedView.onCardClick(supplyItemInSupplyListEntity,targetUrl,v));
            if(supplyItemInSupplyListEntity.title != null){
                titleText.setText(supplyItemInSupplyListEntity.title);
                // Title size steps down with length: up to 7 characters uses px_32, 8 or 9 uses
                // px_28, and 10 or more uses px_26. A null title leaves the previous text and
                // size.
                if(supplyItemInSupplyListEntity.title.length() <= 7){
                    titleText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32));
                }else if(supplyItemInSupplyListEntity.title.length() <= 9){
                    titleText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
                }else{
                    titleText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_26));
                }
            }
            // The subtitle, link text and icon change only when present; a null value keeps
            // whatever the view showed before.
            if(supplyItemInSupplyListEntity.sub_title != null){
                subTitleText.setText(supplyItemInSupplyListEntity.sub_title);
            }
            if(supplyItemInSupplyListEntity.target_url_text != null){
                linkText.setText(supplyItemInSupplyListEntity.target_url_text);
            }
            if(supplyItemInSupplyListEntity.icon_img != null){
                ImageLoaderManager.loadImage(getContext(), supplyItemInSupplyListEntity.icon_img, iconImage);
            }
            buttonLayout.setOnClickListener(v -> LocalProcurementFeedView.onButtonClick(supplyItemInSupplyListEntity,targetUrl,v));
            if(supplyItemInSupplyListEntity.image_infos != null){
                // Old rows are removed before new ones are added, so rebinding does not stack
                // grids. With a null image list, the previous grid stays.
                if(itemsContainer.getChildCount() > 0){
                    itemsContainer.removeAllViews();
                }
                // two items per row, at most four items
                for(int i = 0;i < Math.min(supplyItemInSupplyListEntity.image_infos.size(),4);i++){
                    // The loop advances i twice per pass, once in the body and once in its header,
                    // so passes start at 0 and 2. With three images, pass one adds items 0 and 1
                    // and pass two adds item 2 alone, because 3 is not below the size. i then
                    // reaches 4 and ends the loop.
                    LinearLayout layout = new LinearLayout(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                    layout.setLayoutParams(layoutParams);
                    layout.setOrientation(HORIZONTAL);
                    // The index passed is the item's position in the list, 0 to 3, which the item
                    // view uses for its margins and corners.
                    layout.addView(new LocalProcurementItemView(getContext(),supplyItemInSupplyListEntity.image_infos.get(i),i));
                    if(++i < supplyItemInSupplyListEntity.image_infos.size()){
                        layout.addView(new LocalProcurementItemView(getContext(),supplyItemInSupplyListEntity.image_infos.get(i),i));
                    }
                    itemsContainer.addView(layout);
                }
            }
        }catch (Exception e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/LocalProcurementFeedView");
            e.printStackTrace();
        }
    }

    /**
     * One grid cell: a rounded image with a caption, shaped by its position index.
     */
    private class LocalProcurementItemView extends LinearLayout{

        public CommonRoundImageView image;
        private TextView titleText;
        private RelativeLayout container;
        public  int index;

        public LocalProcurementItemView(Context context, ImageUrlEntity entity,int index) {
            super(context);
            // index must be set before init, since init reads it to choose margins.
            this.index = index;
            init();
            setDate(entity);
        }

        public void init() {
            LayoutInflater.from(getContext()).inflate(R.layout.item_local_procurement_item, this);
            container = (RelativeLayout) findViewById(R.id.rl_item_parent);
            image = (CommonRoundImageView) findViewById(R.id.iv_rec_feed_like_card_item);
            titleText = (TextView) findViewById(R.id.tv_item_title);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams1.weight = 1;
            // Each cell takes half of its row by weight 1. Even indexes, the left cell of a row,
            // add a px_6 right margin as the gap, and every cell gets a px_6 bottom margin.
            if(index % 2 == 0){
                layoutParams1.setMargins(0,0,getResources().getDimensionPixelSize(R.dimen.px_6),getResources().getDimensionPixelSize(R.dimen.px_6));
            }else{
                layoutParams1.setMargins(0,0,0,getResources().getDimensionPixelSize(R.dimen.px_6));
            }
            setLayoutParams(layoutParams1);
        }

        public void setDate(ImageUrlEntity entity) {
            // With a null entity, the cell keeps the image and caption from its inflated layout.
            if(entity != null){
                ImageLoadManager.loadImage(getContext(),entity.url,image);
                // Only the grid's outer corner of each image is rounded: index 0 top-left, 1
                // top-right, 2 bottom-left, and any other index bottom-right.
                image.setRoundCircle(getResources().getDimensionPixelSize(R.dimen.px_16), getResources().getDimensionPixelSize(R.dimen.px_16),index == 0 ? CommonRoundImageView.Type.TYPE_LEFT_TOP : index == 1 ? CommonRoundImageView.Type.TYPE_RIGHT_TOP : index == 2 ? CommonRoundImageView.Type.TYPE_LEFT_BOTTOM : CommonRoundImageView.Type.TYPE_RIGHT_BOTTOM);
                titleText.setText(entity.title);
                // Bottom-row captions get a half-transparent black backing. The radii array runs
                // in x,y pairs for top-left, top-right, bottom-right and bottom-left, so index 2
                // rounds its bottom-left corner and index 3 its bottom-right, each by px_12.
                if(index > 1){
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.argb(128,0,0,0));
                    if(index == 2){
                        drawable.setCornerRadii(new float[]{0,0,0,0, 0,0, getResources().getDimensionPixelSize(R.dimen.px_12), getResources().getDimensionPixelSize(R.dimen.px_12)});
                    }else if(index == 3){
                        drawable.setCornerRadii(new float[]{0,0,0,0, getResources().getDimensionPixelSize(R.dimen.px_12), getResources().getDimensionPixelSize(R.dimen.px_12),0,0});
                    }
                    titleText.setBackground(drawable);
                }
            }
        }
    }

}
