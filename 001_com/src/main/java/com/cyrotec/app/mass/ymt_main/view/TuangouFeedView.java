/*
 * Fills a feed card for one item with a title, the first cover image, up to two tags and an
 * optional background image, and opens the item's target_url when the card body is clicked.
 * initView binds the children once; setUpView fills them for each item and replaces the card's
 * click listener with one that captures the new link. jumpToUrl does the jump, while onClick only
 * filters fast repeats and logs.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 团购卡片
 */
@NBSInstrumented
public class TuangouFeedView extends LinearLayout implements View.OnClickListener {

    public RelativeLayout cardLayout;
    public ImageView coverImage;
    public TextView titleView;
    public OperationTagViewV2 tagView;
    public TextView labelView;
    public ImageView backgroundImage;
    /**
     * Gets the item with code 1002 in setUpView.
     */
    public AdvertFrameLayout advertLayout;
    public View rootView;

    public TuangouFeedView(Context context) {
        super(context);
        initView();
    }

    public TuangouFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout here; no click listener is set yet, the card
     * body gets one in setUpView.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_tuangou,
                this);
        cardLayout = (RelativeLayout) findViewById(R.id.ll_card);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.afl_advert);
        coverImage = (ImageView) findViewById(R.id.iv_image);
        titleView = (TextView) findViewById(R.id.tv_name);
        tagView = (OperationTagViewV2) findViewById(2131298817);
        labelView = (TextView) findViewById(R.id.tv_label);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);

    }

    /**
     * Reflective dimen lookup: a field name such as "px_40" maps to its R.dimen id, and an unknown
     * name is logged and yields 0.
     */
    public int getResource(String key) {
        try {
            Class clazzType = R.dimen.class;
            Field filed = clazzType.getField(key);// 按名称找到对应的 dimen 字段
            int resID = filed.getInt(key);// 通过反射读取资源 id
            return resID;
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TuangouFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TuangouFeedView");
        }
        return 0;
    }
    /**
     * The card body's clicks go to the lambda set in setUpView, not here; this only filters fast
     * repeats and logs.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/TuangouFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Null data leaves the card as it was.
     */
    public void setUpView(SupplyItemInSupplyListEntity data) {
        if (data == null) {
            return;
        }
        advertLayout.setData(data, 1002);
        String targetUrl = data.target_url;

        // The lambda captures this item's link, so each binding replaces the previous listener.
        cardLayout.setOnClickListener(v -> jumpToUrl(targetUrl, v));

        //图片
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.px_346);
        // The image height is always px_346; no aspect ratio from the data is used.
        int imageHeight = size;

        //宽度为父窗口，高度=图片高度+px_42
        ViewGroup.LayoutParams rootViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootViewParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_42) + imageHeight;

        int fontMetricsInt = titleView.getPaint().getFontMetricsInt(null);
        // Adding px_36 minus the font's line spacing makes each title line px_36 tall.
        titleView.setLineSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.px_36) - fontMetricsInt, 1f);
        titleView.setText(data.title == null ? "" : data.title);
        // The placeholder shows first and stays when there are no cover images.
        coverImage.setImageResource(R.drawable.pic_default_bg);
        if (!ListUtil.isEmpty(data.cover_images)) {
            // Only the first cover image is used, with imageHeight passed as both size arguments
            // and px_24 top corners.
            ImageLoadManager.loadCornerImage(getContext(), PicUtil.PicUrlParse(data.cover_images.get(0), imageHeight, imageHeight), coverImage, getResources().getDimensionPixelSize(R.dimen.px_24), 0, CornerType.TOP);
        }
        // The main icon comes first and the type tag second; a null one is skipped, and if both
        // are null the tag view is hidden.
        List<TagViewEntity> tagViewEntities=new ArrayList<>();
        if(data.text_main_icon!=null){
            tagViewEntities.add(data.text_main_icon);
        }

        if(data.type_tag!=null){
            tagViewEntities.add(data.type_tag);
        }

        if(!tagViewEntities.isEmpty()){
            tagView.setVisibility(VISIBLE);
            tagView.setTagInfo(tagViewEntities);
        }else {
            tagView.setVisibility(GONE);
        }

        // Only a null background hides the view; any other value is shown and handed to the
        // loader.
        if(data.bkg_image!=null){
            backgroundImage.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(),data.bkg_image,backgroundImage);
        }else {
            backgroundImage.setVisibility(GONE);
        }

    }

    /**
     * 跳转到卡片链接
     */
    private static void jumpToUrl(String targetUrl, View v) {
        // Wraps the jump in the same instrumentation enter and exit calls as onClick; no
        // fast-click check runs on this path.
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }
}
