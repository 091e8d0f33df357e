/*
 * Builds a feed card from one SupplyItemInSupplyListEntity. Inflating the layout into this view
 * happens once, at construction, and caches the child views. setUpView then fills them from the
 * entity and can be called again to rebind the same view. Each optional field either shows and
 * loads its content or hides or resets its view, so a rebound card does not keep what the earlier
 * entity set. Tapping the advert layout goes through openCard, which reports a stat event and
 * jumps to the target url captured at bind time. The card's rows are built as one
 * WolaixiaoItemVIew per list entry.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class WolaixiaoFeedView extends LinearLayout implements View.OnClickListener {

    private ImageView bgImage;
    private TextView subTitleView;
    private ImageView titleImage;
    private View gradientBackground;
    /**
     * Background that the layout gives gradient_bg, saved once in initView so setUpView can put it
     * back when an entity has no usable colour pair.
     */
    private Drawable defaultGradientBackground;
    public View rootView;
    private LinearLayout itemContainer;

    public AdvertFrameLayout advertLayout;

    public YmtCardLayout cardLayout;

    public WolaixiaoFeedView(Context context)
    {
        super(context);

        initView();
    }

    /**
     * Both constructors call this. With this as the parent, inflate attaches the layout here and
     * returns this view, so rootView is this view itself, not the layout's root.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_listview_wolaixiao, this);

        cardLayout = findViewById(R.id.yl_card);
        advertLayout = findViewById(R.id.fragmentContaienr);



        titleImage = findViewById(R.id.iv_title);
        subTitleView = findViewById(R.id.tv_sub_title);
        itemContainer = findViewById(R.id.ll_card_item_container);
        gradientBackground = findViewById(R.id.gradient_bg);
        defaultGradientBackground = gradientBackground.getBackground();
        bgImage = findViewById(R.id.iv_bg);

    }

    @Override
    public void onClick(View v) {
        // Clicks that XClickUtil counts as too quick a repeat, keyed by this view's hash code,
        // return before the instrumentation enter and exit calls, so those two calls stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v))      // 防止快速点击
        {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/WolaixiaoFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    public WolaixiaoFeedView(Context context, AttributeSet attrs)
    {
        super(context,attrs);

        initView();
    }

    public void setUpView(final SupplyItemInSupplyListEntity entity)
    {
        if(entity == null){
            return;
        }

        try {

            // The entity and the fixed code 1002 go to the advert layout on every bind. The url is
            // read once here, and the click lambda keeps this value.
            advertLayout.setData(entity,1002);
            final String url = entity.target_url;

            // Each bind replaces the previous listener, so a tap opens only the latest entity's
            // url.
            advertLayout.setOnClickListener(v -> openCard(entity,url,v));


            /**
             * 卡片标题
             */
            if(entity.img_title!=null){
                // Only null is checked, so an empty string still shows the image view and is
                // passed to the loader.
                titleImage.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(),entity.img_title,titleImage);
            }else{
                titleImage.setVisibility(GONE);
            }

            if(entity.bg_img!=null){
                bgImage.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(),entity.bg_img,bgImage);
            }else{
                bgImage.setVisibility(GONE);
            }

            /**
             * 卡片副标题
             */
            if(entity.sub_title!=null){
                subTitleView.setVisibility(VISIBLE);
                subTitleView.setText(entity.sub_title);
            }else{
                subTitleView.setVisibility(GONE);
            }


            /**
             * 动态设置背景颜色
             */
            if(entity.bg_start_color!=null && entity.bg_end_color!=null && !TextUtils.isEmpty(entity.bg_start_color) && !TextUtils.isEmpty(entity.bg_end_color)){
                // Needs both colors to be non-empty. If either is missing, the layout's default
                // background is restored.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{Color.parseColor(entity.bg_start_color),Color.parseColor(entity.bg_end_color)});

                /**
                 * 设置背景为线性渐变
                 */
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // Reached only when both strings parse. Color.parseColor throws on text it cannot
                // read, and that throw lands in the catch below, skipping the item rows, which
                // then keep the previous bind's content.
                gradientBackground.setBackground(drawable);
            }else{
                gradientBackground.setBackground(defaultGradientBackground);
            }

            /**
             * 卡片item
             */
            if(itemContainer!=null && entity.list != null){
                // Old rows are cleared first so that rebinding does not append duplicates. If
                // entity.list is null, the rows from the previous bind are cleared as well.
                if(itemContainer.getChildCount() > 0){
                    itemContainer.removeAllViews();
                }
                for (SupplySuggestItem item : entity.list){
                    // One row per list entry, in list order. item.price becomes the row's
                    // description, and each setter returns the row so the calls chain.
                    WolaixiaoItemVIew wolaixiaoItemVIew = new WolaixiaoItemVIew(getContext());
                    wolaixiaoItemVIew.setImageInfo(item.head_img).setFromLocAndToLoc(item.from_loc,item.to_loc).setTags(item.tags).setDesc(item.price);
                    itemContainer.addView(wolaixiaoItemVIew);
                }
            }else if(itemContainer!=null){
                itemContainer.removeAllViews();
            }

        }catch (Exception e){
            // Any exception during binding is logged and swallowed, so a malformed entity leaves a
            // partly bound card instead of ending the list's drawing.
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/WolaixiaoFeedView");
            e.printStackTrace();
        }
    }

    /**
     * Static, so the listener lambda captures only entity and url, not this view. The stat label
     * appends entity.style; a style of 2 gives 卡片点击_2. The jump sits between the instrumentation
     * enter and exit calls.
     */
    private static void openCard(SupplyItemInSupplyListEntity entity,String url,View view){
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("feed主题卡片","function","卡片点击_"+entity.style);
        PluginWorkHelper.jump(url);
        NBSActionInstrumentation.onClickEventExit();
    }

}
