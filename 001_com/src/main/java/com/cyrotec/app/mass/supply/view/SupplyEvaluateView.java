/*
 * Renders a supply item's evaluation summary: a headline that opens the full evaluation list,
 * plus, when at least one evaluation exists, the first evaluation's media thumbnails, text, title,
 * time, commenter name and star score. initViews inflates the layout once from either constructor
 * and caches the child views. setInfo then fills those views, and it can be called again because
 * each visibility it touches is set on every branch. The pictures and videos of that first
 * evaluation are merged into one list, which drives up to three thumbnail slots and a total count.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.TradingHistoryItemEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FiveStarsView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class SupplyEvaluateView extends LinearLayout {

    /**
     * Root returned by inflate; because the layout is attached to this view, the root is this view
     * itself, so the click listener set on it covers the whole component.
     */
    private View entryView;
    private TextView headlineView;
    private TextView contentView;
    private TextView timeView;
    private TextView nameView;
    private TextView countView;

    private View evaluateArea;

    private TextView titleView;

    private View picLayout;
    private View firstPicLayout;
    private View secondPicLayout;
    private View thirdPicLayout;

    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;

    private ImageView firstPlayIcon;
    private ImageView secondPlayIcon;
    private ImageView thirdPlayIcon;

    private FiveStarsView starsView;


    public SupplyEvaluateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SupplyEvaluateView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Attaching to this means every findViewById below searches the freshly inflated children.
        entryView = LayoutInflater.from(getContext()).inflate(R.layout.layout_supply_evaluate_view, this);
        headlineView = (TextView) findViewById(R.id.tv_headline);
        contentView = (TextView) findViewById(R.id.tv_content);
        evaluateArea = findViewById(R.id.item_evaluate_area);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        nameView = (TextView) findViewById(R.id.user_name);
        countView = (TextView) findViewById(R.id.tv_pic_count);

        picLayout = findViewById(R.id.rl_pic_layout);
        firstPicLayout = findViewById(R.id.rl_first_pic);
        secondPicLayout = findViewById(R.id.rl_second_pic);
        thirdPicLayout = findViewById(R.id.rl_third_pic);
        firstImage = (ImageView)findViewById(R.id.tds_iv_1);
        secondImage = (ImageView)findViewById(R.id.tds_iv_2);
        thirdImage = (ImageView)findViewById(R.id.tds_iv_3);

        firstPlayIcon = (ImageView)findViewById(R.id.iv_play_icon_one);
        secondPlayIcon = (ImageView)findViewById(R.id.iv_play_icon_two);
        thirdPlayIcon = (ImageView)findViewById(R.id.iv_play_icon_three);

        starsView = (FiveStarsView)findViewById(R.id.fs_star);
    }


    /**
     *
     * @param headline          标题
     * @param evaluate_url      跳转连接
     * @param supply_id         统计用供应ID
     * @param btnUrls           未使用
     * @param tradingHistoryItemEntities    评价详细信息
     */
    public void setInfo(String headline, final String evaluate_url,
                        final String supply_id,
                        String btnUrls,
                        ArrayList<TradingHistoryItemEntity> tradingHistoryItemEntities) {
        headlineView.setText(headline);

        // Each setInfo call replaces the previous listener, so the captured evaluate_url and
        // supply_id are always the latest ones passed in.
        entryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that XClickUtil reports as a fast double click are ignored; the key is this
                // listener's own hashCode, not the view's.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SupplyEvaluateView$1");
                // The tap is recorded with supply_id before navigating to evaluate_url.
                StatServiceUtil.trackEventWithId("supply_details_click", "function", "to_supply_evaluate_list", supply_id, "");
                PluginWorkHelper.jump(evaluate_url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A null or empty list hides only the evaluation area; the headline and its click still
        // work.
        if (tradingHistoryItemEntities == null || tradingHistoryItemEntities.size() == 0) {
            evaluateArea.setVisibility(View.GONE);
        } else {
            evaluateArea.setVisibility(View.VISIBLE);

            // Only the first evaluation is ever read from the list.
            ArrayList<String> pics= tradingHistoryItemEntities.get(0).pic;
            ArrayList<VideoPicPreviewEntity> videos = tradingHistoryItemEntities.get(0).video;

            // Pictures are added before videos, so with 2 pictures and 2 videos the slots show
            // picture, picture, video and the count reads 共4张.
            ArrayList<VideoPicPreviewEntity> medias = new ArrayList<VideoPicPreviewEntity>();
            if(pics != null){
                for(int i = 0; i < pics.size(); i++){
                    VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                    // Each plain picture URL is wrapped in a preview entity so it can share the
                    // slot logic with videos.
                    entity.setPre_url(pics.get(i));
                    entity.setUrl_type(0); //0表示普通图片1表示视频缩略图
                    medias.add(entity);
                }
            }

            if(videos != null){
                for(int i = 0; i < videos.size(); i++){
                    VideoPicPreviewEntity model = videos.get(i);
                    // The caller's own video entities are marked as type 1 in place; they are not
                    // copied.
                    model.setUrl_type(1);
                    medias.add(model);
                }
            }

            // Slot rules: 1 item shows only the first slot, 2 items hide the third slot, and 3 or
            // more items fill all three.
            if (medias.size() > 0) {
                picLayout.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(getContext(), medias.get(0).getPre_url(), firstImage);
                // The play icon appears only for type 1 entries, and it is set to GONE otherwise
                // so a reused view does not keep an earlier icon.
                if(medias.get(0).getUrl_type() == 1){
                    firstPlayIcon.setVisibility(View.VISIBLE);
                }else{
                    firstPlayIcon.setVisibility(View.GONE);
                }

                if (medias.size() > 1) {
                    secondPicLayout.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(getContext(), medias.get(1).getPre_url(), secondImage);
                    if(medias.get(1).getUrl_type() == 1){
                        secondPlayIcon.setVisibility(View.VISIBLE);
                    }else{
                        secondPlayIcon.setVisibility(View.GONE);
                    }
                } else {
                    // The third slot is hidden here as well; the size > 2 check below hides it
                    // again.
                    secondPicLayout.setVisibility(View.GONE);
                    thirdPicLayout.setVisibility(View.GONE);
                }

                if (medias.size() > 2) {
                    thirdPicLayout.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(getContext(), medias.get(2).getPre_url(), thirdImage);
                    if(medias.get(2).getUrl_type() == 1){
                        thirdPlayIcon.setVisibility(View.VISIBLE);
                    }else{
                        thirdPlayIcon.setVisibility(View.GONE);
                    }
                } else {
                    thirdPicLayout.setVisibility(View.GONE);
                }

                // The count appears only when there is more media than the three slots can show;
                // for example, 5 items give 共5张.
                if(medias.size() > 3){
                    countView.setVisibility(View.VISIBLE);
                    countView.setText("共" + medias.size() + "张");
                } else {
                    countView.setVisibility(View.GONE);
                }
            } else {
                picLayout.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty treats both null and "" as no content, which hides the text line.
            if (TextUtils.isEmpty(tradingHistoryItemEntities.get(0).content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(tradingHistoryItemEntities.get(0).content);
            }

            titleView.setText(tradingHistoryItemEntities.get(0).title);
            timeView.setText(tradingHistoryItemEntities.get(0).created_time);
            nameView.setText(tradingHistoryItemEntities.get(0).commenter_name);

            // getDimensionPixelSize converts the px_24 and px_6 dimension resources into pixels
            // for the current screen density.
            starsView.setStarSize(getResources().getDimensionPixelSize(R.dimen.px_24));
            starsView.setStarPadding(getResources().getDimensionPixelSize(R.dimen.px_6));
            starsView.setScroe(tradingHistoryItemEntities.get(0).show_star5);
        }
    }
}
