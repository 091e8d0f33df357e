/*
 * Binds one SupplyItemInSupplyListEntity into a card with a main image, three tag images and four
 * HTML-formatted text lines. initView inflates the layout into this view once and caches the
 * children. setUpView then fills them and can be called again when the view is reused, since each
 * absent value resets its view. A tap on the content area reports a stat event and jumps to the
 * entity's target url, while the advert layout receives the entity and the code 1002.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;

@NBSInstrumented
public class ZhuanQianFeedView extends LinearLayout {

    public View rootView;

    public RelativeLayout contentLayout;

    public AdvertFrameLayout advertLayout;

    private ImageView mainImage;

    private ImageView typeTagImage;

    private ImageView reasonTagImage;

    private ImageView scoreTagImage;

    private TextView mainTextView;

    private TextView originPriceView;

    private TextView shopPriceView;

    private TextView diffPriceView;

    private TextView tagTextView;


    public ZhuanQianFeedView(Context context)
    {
        super(context);

        initView();
    }

    private void initView() {
        // With this as the parent, inflate attaches the layout here and returns this view, so
        // rootView is this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_listview_zhuanqian, this);

        contentLayout = findViewById(R.id.rl_content_layout);
        advertLayout = findViewById(R.id.fragmentContaienr);

        mainImage = findViewById(R.id.ivMainImg);

        mainTextView = findViewById(R.id.tv_name);
        typeTagImage = findViewById(R.id.ivDeliveryMethod);
        reasonTagImage = findViewById(R.id.ivSpecialTag);
        scoreTagImage = findViewById(R.id.ivBigFactoryTag);


        originPriceView = findViewById(R.id.tv_origin_price);
        shopPriceView = findViewById(R.id.tv_fright_price);
        diffPriceView = findViewById(R.id.tv_diff_price);

        tagTextView = findViewById(R.id.tv_zhuanqian_tag);
    }

    public ZhuanQianFeedView(Context context, AttributeSet attrs)
    {
        super(context,attrs);

        initView();
    }

    @SuppressLint("SetTextI18n")
    public void setUpView(final SupplyItemInSupplyListEntity entity)
    {
        if(entity == null){
            return;
        }

        // The url is read once at bind time, and the listener below keeps that value.
        advertLayout.setData(entity,1002);
        final String url = entity.target_url;

        // The click goes on contentLayout. Each bind replaces the listener, so a tap opens the
        // latest entity's url.
        contentLayout.setOnClickListener(v -> openUrl(url,v));

        // Empty fields are cleared, so a rebound view does not keep the earlier entity's
        // image or text.
        if(!TextUtils.isEmpty(entity.img)){
            ImageLoadManager.loadImage(getContext(),entity.img,mainImage);
        }else{
            mainImage.setImageDrawable(null);
        }
        if(entity.type_tag!=null){
            // A present tag is loaded even when its url is null. An absent tag clears the previous
            // image.
            ImageLoadManager.loadImage(getContext(),entity.type_tag.url,typeTagImage);
        }else{
            typeTagImage.setImageDrawable(null);
        }

        if(entity.reason_tag!=null){
            ImageLoadManager.loadImage(getContext(),entity.reason_tag.url,reasonTagImage);
        }else{
            reasonTagImage.setImageDrawable(null);
        }

        if(entity.score_tag!=null){
            ImageLoadManager.loadImage(getContext(),entity.score_tag.url,scoreTagImage);
        }else{
            scoreTagImage.setImageDrawable(null);
        }

        if(!TextUtils.isEmpty(entity.text_main)) {
            // Html.fromHtml turns markup in the text into styled spans, so tags show as styling
            // rather than as literal characters.
            mainTextView.setText(Html.fromHtml(entity.text_main));
        }else{
            mainTextView.setText("");
        }

        // The three price lines follow the same rule as the name: markup is rendered, and null or
        // empty text clears the line.
        if(!TextUtils.isEmpty(entity.text_origin_price)) {
            originPriceView.setText(Html.fromHtml(entity.text_origin_price));
        }else{
            originPriceView.setText("");
        }

        if(!TextUtils.isEmpty(entity.text_shop_price)) {
            shopPriceView.setText(Html.fromHtml(entity.text_shop_price));
        }else{
            shopPriceView.setText("");
        }

        if(!TextUtils.isEmpty(entity.text_diff_price)) {
            diffPriceView.setText(Html.fromHtml(entity.text_diff_price));
        }else{
            diffPriceView.setText("");
        }


    }

    /**
     * Static, so the listener lambda captures only the url string, not the entity or this view.
     * The stat event uses a fixed label with no per-entity part, and the jump sits between the
     * instrumentation enter and exit calls.
     */
    private static void openUrl(String url, View view){
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("小众赚钱","function","卡片点击");
        PluginWorkHelper.jump(url);
        NBSActionInstrumentation.onClickEventExit();
    }

}
