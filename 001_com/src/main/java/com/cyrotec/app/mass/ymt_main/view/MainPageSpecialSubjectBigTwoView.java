/*
 * Displays up to two tappable banner images from a page-structure entity and opens each one's
 * target when tapped. A caller passes the entity to setUpView, which hides the whole container
 * when the list is missing or empty. Otherwise it applies the entity's divider setting and binds
 * the first two list items to the two images through the shared ImageLoader. Each image's listener
 * filters rapid repeat taps and passes the item's URL and title to openTarget, which records a
 * statistics event and routes the link.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class MainPageSpecialSubjectBigTwoView extends LinearLayout {

    private View firstDivider, secondDivider;
    private ImageView firstImage, secondImage;
    private LinearLayout container;
    private Context context;

    public MainPageSpecialSubjectBigTwoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MainPageSpecialSubjectBigTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout with this view as parent so its children attach directly, then caches
     * the child views; every other method relies on these fields being set here first.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.kuaiqiu_main_list_header_twobig_item, this);
        firstImage = (ImageView) findViewById(R.id.big_first_image);
        secondImage = (ImageView) findViewById(R.id.big_second_image);
        container = (LinearLayout) findViewById(R.id.container);
        firstDivider = findViewById(R.id.firstDivider);
        secondDivider = findViewById(R.id.secondDivider);
    }

    /**
     * Shows the dividers for the given type: 0 none, 1 the first one, 2 both.
     */
    private void applyDivider(int type) {
        // A value other than 0, 1 or 2 matches no branch and leaves both dividers as they were,
        // e.g. a divider of 3 keeps whatever the previous bind set.
        if (type == 0) {
            firstDivider.setVisibility(GONE);
            secondDivider.setVisibility(GONE);

        } else if (type == 1) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(GONE);
        } else if (type == 2) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(VISIBLE);
        }
    }

    /**
     * A null or empty URL does nothing; otherwise the tap is tracked under the seller page name
     * when buyerOrSeller is 1 and under the buyer name for any other value, with the launch count
     * in the source string, e.g. a count of 3 gives channel_3_special_subject.
     */
    private void openTarget(String targetUrl, String targetString, int buyerOrSeller) {
        try {
            if (!TextUtils.isEmpty(targetUrl)) {
                if (buyerOrSeller == 1) {
                    StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + "_special_subject", "function", targetString, "source", targetUrl);
                } else {
                    StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + "_special_subject", "function", targetString, "source", targetUrl);
                }
                // Trimming happens after tracking, so the event carries the raw URL while routing
                // uses the trimmed one; without the trim a leading space would fail both prefix
                // checks.
                targetUrl = targetUrl.trim();
                if (targetUrl.startsWith("ymtpage://")) {
                    PluginWorkHelper.jump(targetUrl);
                } else if (targetUrl.startsWith("http")) {
                    PluginWorkHelper.jumpWebPage(targetUrl);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectBigTwoView");
            e.printStackTrace();
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException thrown while drawing children is logged and reported instead of
        // propagating out of the draw pass.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectBigTwoView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectBigTwoView");
            e.printStackTrace();
        }
    }

    public void setUpView(MainPageDataPageStructEntity structEntity, final int buyerOrSeller) {
        // An absent or empty list hides the whole container and leaves the images' earlier
        // bindings untouched.
        if (null == structEntity || structEntity.list_data == null || structEntity.list_data.size() == 0) {
            container.setVisibility(View.GONE);

            return;
        }

        container.setVisibility(View.VISIBLE);
        applyDivider(structEntity.divider);

        final ArrayList<MainPageListDataEntity> items = structEntity.list_data;
        if (items != null && items.size() > 0) {
            // Both images are hidden first so a slot without a usable item stays hidden, e.g. a
            // one-item list shows only the first image.
            firstImage.setVisibility(View.GONE);
            secondImage.setVisibility(GONE);
            if (null != items.get(0)) {
                ImageLoader.getInstance().displayImage(items.get(0).icon_url, firstImage);
                firstImage.setVisibility(VISIBLE);
                firstImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hashCode() here resolves to the anonymous listener's own, so the
                        // double-click filter is keyed per listener; the item is read from the
                        // list at click time, not when bound.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectBigTwoView$1");
                        openTarget(items.get(0).target_url, items.get(0).title, buyerOrSeller);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            if (items.size() > 1 && null != items.get(1)) {
                ImageLoader.getInstance().displayImage(items.get(1).icon_url, secondImage);
                secondImage.setVisibility(VISIBLE);
                secondImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectBigTwoView$2");
                        openTarget(items.get(1).target_url, items.get(1).title, buyerOrSeller);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }


    }

}
