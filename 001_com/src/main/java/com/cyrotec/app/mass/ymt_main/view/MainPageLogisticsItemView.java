/*
 * Renders one entry of a main-page list from a MainPageListDataEntity: an icon, up to three text
 * lines and a row of grey labels split by thin dividers. setUpView fills it after construction. It
 * hides the whole view for a null entity, shows or hides each text view by whether its field is
 * empty, and installs a click handler. A click opens the entry's target in-app or as a web page
 * and logs a stat event named by the type argument. Exceptions thrown while drawing children are
 * caught and logged.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageLogisticsItemView extends LinearLayout {

    /**
     * Kept for inflating the layout and for creating label and divider views in setUpView.
     */
    private Context context;
    private TextView topTextView;
    private TextView middleTextView;
    private TextView topTextRightView;
    private LinearLayout bottomTextContainer;

    private ImageView iconView;

    /**
     * Receives the click handler in place of this view itself.
     */
    private LinearLayout clickContainer;

    public MainPageLogisticsItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MainPageLogisticsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates with this view as root, so the layout's children become children of this
        // LinearLayout and the lookups below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.view_main_page_logistics_item, this);
        iconView = (ImageView) findViewById(R.id.iv_supply_icon);
        topTextView = (TextView) findViewById(R.id.tv_top_text);
        topTextRightView = (TextView) findViewById(R.id.tv_top_text_right);
        middleTextView = (TextView) findViewById(R.id.tv_middle_text_left);
        bottomTextContainer = (LinearLayout) findViewById(R.id.container_bottom_text);
        clickContainer = (LinearLayout) findViewById(R.id.container_item);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageLogisticsItemView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageLogisticsItemView");
            e.printStackTrace();
        }
    }

    /**
     * @param entity
     * @param type   2: buyer main page, otherwise seller home
     */
    public void setUpView(final MainPageListDataEntity entity, final int type, final String channel) {
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (entity == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // icon_url is preferred over img, and both go through PicUtil.PicUrlParse with a px_140
        // square size; when both are empty nothing is loaded and the icon keeps its previous
        // image.
        if (TextUtils.isEmpty(entity.icon_url)) {
            if (!TextUtils.isEmpty(entity.img))//不优先用图片
                ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(entity.img, getResources().getDimensionPixelSize(R.dimen.px_140), getResources().getDimensionPixelSize(R.dimen.px_140)), iconView);
        } else {
            ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(entity.icon_url, getResources().getDimensionPixelSize(R.dimen.px_140), getResources().getDimensionPixelSize(R.dimen.px_140)), iconView);
        }


        // Each text field toggles its own view, so an empty string and a null both hide it.
        if (!TextUtils.isEmpty(entity.top_text)) {
            topTextView.setText(entity.top_text);
            topTextView.setVisibility(VISIBLE);
        } else {
            topTextView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(entity.top_text_right)) {
            topTextRightView.setText(entity.top_text_right);
            topTextRightView.setVisibility(VISIBLE);
        } else {
            topTextRightView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(entity.middle_text_left_1)) {
            middleTextView.setText(entity.middle_text_left_1);
            middleTextView.setVisibility(VISIBLE);
        } else {
            middleTextView.setVisibility(GONE);
        }

        // Three labels produce label, divider, label, divider, label. The first label has only a
        // px_14 right padding and the others have px_14 on both sides. Each divider is px_2 wide
        // and px_14 tall. A null or empty group leaves whatever the container already held.
        if (entity.bottom_text_group != null && entity.bottom_text_group.size() > 0) {
            bottomTextContainer.removeAllViews();
            TextView textView;
            View divider;
            for (int i = 0; i < entity.bottom_text_group.size(); i++) {
                textView = new TextView(context);
                textView.setText(entity.bottom_text_group.get(i));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
                textView.setTextColor(context.getResources().getColor(R.color.color_999999));
                if (i == 0) {
                    textView.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_14), 0);
                } else {
                    textView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_14), 0, context.getResources().getDimensionPixelSize(R.dimen.px_14), 0);
                }
                bottomTextContainer.addView(textView);

                if (i != entity.bottom_text_group.size() - 1) {
                    divider = new View(context);
                    divider.setBackgroundColor(context.getResources().getColor(R.color.color_eeeeee));
                    divider.setLayoutParams(new LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.px_2), context.getResources().getDimensionPixelSize(R.dimen.px_14)));
                    bottomTextContainer.addView(divider);
                }

            }
        }

        clickContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode here is the anonymous listener's own, and each setUpView call creates a
                // new listener.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageLogisticsItemView$1");

                String target_url = entity.target_url;

                // A null or empty target_url does nothing and logs no stat.
                if (!TextUtils.isEmpty(target_url)) {
                    try {
                        if (target_url.startsWith("ymtpage://")) {

                            try {
                                PluginWorkHelper.jump(target_url);
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageLogisticsItemView$1");
                                e.printStackTrace();
                            }
                        } else {
                            PluginWorkHelper.jumpWebPage(target_url);
                        }

                        // Type 2 logs under buyer_main_page, anything else under seller_home. The
                        // source value joins launch count and channel, so a count of 3 and channel
                        // "_x" give "channel_3_x".
                        if (type == 2)
                            StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + channel, "related_id",
                                    entity.id + "", "source", entity.target_url);
                        else {
                            StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + channel, "related_id",
                                    entity.id + "", "source", entity.target_url);
                        }

                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageLogisticsItemView$1");
                        e.printStackTrace();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


}
