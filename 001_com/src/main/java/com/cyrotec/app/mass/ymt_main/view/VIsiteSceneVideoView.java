/*
 * Card that presents one template video item: an advert frame, a cover image, a name, a time, a
 * category, a location and a price. setUpView copies the entity into the child views, hides each
 * optional view whose value is empty, and takes the cover from the first video's preview. A click
 * on the card opens the item's target URL and records a stat event. While the window is visible,
 * the view is bound to the app event bus, and it is unbound when the window is hidden.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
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
import com.cyrotec.app.plugin.common.entity.TemplateVideoItemEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.torbedor.we.x2c.X2C;

import java.lang.reflect.Field;
import java.util.List;

@NBSInstrumented
public class VIsiteSceneVideoView extends LinearLayout implements View.OnClickListener {
    private AdvertFrameLayout advertLayout;
    private YmtCardLayout cardLayout;
    private ImageView coverImage;
    private TextView templateName;
    private TextView timeText;
    private TextView categoryName;
    private TextView priceText;
    private TextView locationName;
    private TextView priceUnit;
    private TextView priceSymbol;
    private ImageView shootIcon;
    private LinearLayout templateArea;

    /**
     * Replaced on each setUpView call, even with null; while it is null, clicks do nothing.
     */
    private String targetUrl;

    public VIsiteSceneVideoView(Context context) {
        super(context);
        initView();
    }
    public VIsiteSceneVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private void initView()
    {
        // Inflates the layout into this view; the lookups below only work after this call.
        X2C.e(LayoutInflater.from(getContext()), R.layout.view_visit_scene_video,this);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.adv_layout);
        cardLayout = (YmtCardLayout)findViewById(R.id.ll_c_l);
        coverImage = (ImageView)findViewById(R.id.iv_cover);
        templateName = (TextView)findViewById(R.id.tv_template_name);
        timeText = (TextView)findViewById(R.id.tv_template_time);
        categoryName = (TextView)findViewById(R.id.tv_category_name);
        priceUnit = (TextView)findViewById(R.id.tv_price_unit);
        priceSymbol = (TextView)findViewById(R.id.tv_price_symbol);
        locationName = (TextView)findViewById(R.id.tv_location_name);
        priceText = (TextView)findViewById(R.id.tv_price);
        shootIcon = (ImageView)findViewById(R.id.iv_shoot);
        templateArea = (LinearLayout)findViewById(R.id.ll_template_area);
        // Only the card child receives clicks, and onClick also checks that id.
        cardLayout.setOnClickListener(this);
    }
    /**
     * Looks up a static field of R.dimen by name through reflection and returns its resource id,
     * not a pixel size. For example, "px_16" gives R.dimen.px_16. An unknown name is logged and
     * yields 0. Because the field is static, getInt ignores its argument.
     */
    public int getResource(String item) {
        try {
            Field field = R.dimen.class.getField(item);

            return field.getInt(item);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VIsiteSceneVideoView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VIsiteSceneVideoView");
        }

        return 0;
    }

    @Override
    public void onClick(View view) {
        // The fast-click check comes before the enter hook, so this early return needs no exit
        // call.
        if(XClickUtil.isFastDoubleClick(hashCode(),view)){
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/VIsiteSceneVideoView");

        if(view.getId()==R.id.ll_c_l)
        {
            // A null URL means no jump and no stat event.
            if(targetUrl!=null)
            {
                PluginWorkHelper.jump(targetUrl);
                StatServiceUtil.trackEventWithValidation("逛现场","function","item点击");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    public void setUpView(TemplateVideoItemEntity templateVideoItemEntity){
        // A null entity leaves the previous content and target in place.
        if(templateVideoItemEntity==null) return;
        targetUrl = templateVideoItemEntity.target_url;
        advertLayout.setData(templateVideoItemEntity,1002);
        if (!TextUtils.isEmpty(templateVideoItemEntity.shoot_icon)) {
            shootIcon.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(),templateVideoItemEntity.shoot_icon,shootIcon);
        }else {
            shootIcon.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(templateVideoItemEntity.template_name)) {
            templateArea.setVisibility(VISIBLE);
            templateName.setText(templateVideoItemEntity.template_name);
        }else {
            templateArea.setVisibility(GONE);
        }
        // A null time keeps the earlier text and does not hide the view, unlike the other optional
        // fields.
        if(templateVideoItemEntity.timeStr!=null)
        {
            timeText.setText(templateVideoItemEntity.timeStr);
        }
        if(!TextUtils.isEmpty(templateVideoItemEntity.category_name)){
            categoryName.setVisibility(VISIBLE);
            categoryName.setText(templateVideoItemEntity.category_name);
        }else {
            categoryName.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(templateVideoItemEntity.location_name)){
            locationName.setVisibility(VISIBLE);
            locationName.setText(templateVideoItemEntity.location_name);
        }else {
            locationName.setVisibility(GONE);
        }
        // video_price alone decides whether the price, unit and symbol show, all three together.
        if (!TextUtils.isEmpty(templateVideoItemEntity.video_price)) {
            priceText.setText(templateVideoItemEntity.video_price);
            priceText.setVisibility(View.VISIBLE);
            priceUnit.setVisibility(View.VISIBLE);
            priceSymbol.setVisibility(View.VISIBLE);
        }else {
            priceText.setVisibility(View.GONE);
            priceUnit.setVisibility(View.GONE);
            priceSymbol.setVisibility(View.GONE);
        }
        // The unit text is set even when the price is hidden, so it is ready if a later item has a
        // price.
        if(templateVideoItemEntity.video_price_unit!=null)
            priceUnit.setText(templateVideoItemEntity.video_price_unit);

        // Only the first video is used. If its entry is null or its pre_url is empty, the cover
        // keeps its previous image; the default avatar is set only when the list is null or empty.
        if(templateVideoItemEntity.video!=null&&!ListUtil.isEmpty(templateVideoItemEntity.video))
        {
            List<TemplateVideoItemEntity.VideoEntity> videoEntities = templateVideoItemEntity.video;
            TemplateVideoItemEntity.VideoEntity videoEntity = videoEntities.get(0);
            if(videoEntity!=null&& !TextUtils.isEmpty(videoEntity.pre_url))
            {
                ImageLoadManager.loadImage(getContext(),PicUtil.PicUrlParse(videoEntity.pre_url,172,232),coverImage,R.drawable.bg_loading_banner);
            }

        }else {
            coverImage.setImageResource(R.drawable.bg_default_avatar);
        }
    }
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any value other than VISIBLE, such as INVISIBLE or GONE, unbinds.
        bindRxEvents(visibility == VISIBLE);
    }
    /**
     * Non-null while bound to the event bus.
     */
    private UnBinder rxUnBinder;

    /**
     * Both branches can safely repeat: it binds only when not already bound, and unbinds only a
     * live binder. Setting the field to null lets the next visible call bind again.
     */
    private void bindRxEvents(boolean isVisible) {
        if (isVisible) {
            if (rxUnBinder == null) {
                rxUnBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (rxUnBinder != null && !rxUnBinder.isUnbind()) {
                rxUnBinder.unbind();
                rxUnBinder = null;
            }
        }
    }
}
