/*
 * Binds four list items to four tappable images, with four dividers whose visibility the entity's
 * divider value selects. setUpView hides the container unless there are at least four items, calls
 * applyDivider, then loads each non-null item's icon into the matching slot of the images array,
 * makes it visible and attaches a listener. The listener filters quick repeat taps and hands the
 * item's URL and title to openTarget, which records a statistics event and routes the link.
 * initViews runs from both constructors and caches every child view before any binding.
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

public class MainPageSpecialSubjectFourHorizontalView extends LinearLayout {

    /**
     * Four divider views, unlike the two in the sibling layouts; applyDivider sets all four on
     * each known type.
     */
    private View firstDivider, secondDivider, thirdDivider, fourthDivider;
    private ImageView firstImage, secondImage, thirdImage, fourthImage;
    private ImageView[] images;

    private LinearLayout container;
    private Context context;

    public MainPageSpecialSubjectFourHorizontalView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MainPageSpecialSubjectFourHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.kuaiqiu_main_list_header_fourfortyonedp_item, this);
        firstImage = (ImageView) findViewById(R.id.firstImage);
        secondImage = (ImageView) findViewById(R.id.secondImage);
        thirdImage = (ImageView) findViewById(R.id.third_image);
        fourthImage = (ImageView) findViewById(R.id.fourth_image);
        container = (LinearLayout) findViewById(R.id.container);

        // Slots in item order: images[i] displays list_data entry i.
        images = new ImageView[]{firstImage, secondImage, thirdImage, fourthImage};

        firstDivider = findViewById(R.id.firstDivider);
        secondDivider = findViewById(R.id.secondDivider);
        thirdDivider = findViewById(R.id.thirdDivider);
        // findViewById returns null for an id absent from the layout; applyDivider catches the
        // resulting NullPointerException.
        fourthDivider = findViewById(R.id.fourthDivider);
    }

    /**
     * A null or empty URL does nothing; otherwise the tap is tracked under the seller page name
     * when buyerOrSeller is 1 and the buyer name for any other value, with the launch count
     * embedded, e.g. count 5 gives channel_5_special_subject.
     */
    void openTarget(String targetUrl, String targetString, int buyerOrSeller) {
        try {
            if (!TextUtils.isEmpty(targetUrl)) {
                if (buyerOrSeller == 1) {
                    StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + "_special_subject", "function", targetString, "source", targetUrl);

                } else {
                    StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + "_special_subject", "function", targetString, "source", targetUrl);

                }
                targetUrl = targetUrl.trim();
                if (targetUrl.startsWith("ymtpage://")) {
                    PluginWorkHelper.jump(targetUrl);
                } else if (targetUrl.startsWith("http")) {
                    PluginWorkHelper.jumpWebPage(targetUrl);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFourHorizontalView");

            e.printStackTrace();
        }
    }

    /**
     * Shows the dividers for the given type: 0 none, 1 the first one, 2 the first two,
     * 3 only the third one, 4 only the fourth one.
     */
    protected void applyDivider(int type) {
        // If a divider is null the exception stops the branch partway; dividers set before it keep
        // their new state, the rest are untouched, and the error is only logged.
        try {
            // Values outside 0 to 4 match no branch and change nothing.
            if (type == 0) {
                firstDivider.setVisibility(GONE);
                secondDivider.setVisibility(GONE);
                thirdDivider.setVisibility(GONE);
                fourthDivider.setVisibility(GONE);
            } else if (type == 1) {
                firstDivider.setVisibility(VISIBLE);
                secondDivider.setVisibility(GONE);
                thirdDivider.setVisibility(GONE);
                fourthDivider.setVisibility(GONE);
            } else if (type == 2) {
                firstDivider.setVisibility(VISIBLE);
                secondDivider.setVisibility(VISIBLE);
                thirdDivider.setVisibility(GONE);
                fourthDivider.setVisibility(GONE);

            } else if (type == 3) {
                firstDivider.setVisibility(GONE);
                secondDivider.setVisibility(GONE);
                thirdDivider.setVisibility(VISIBLE);
                fourthDivider.setVisibility(GONE);

            } else if (type == 4) {
                firstDivider.setVisibility(GONE);
                secondDivider.setVisibility(GONE);
                thirdDivider.setVisibility(GONE);
                fourthDivider.setVisibility(VISIBLE);
            }
        } catch (NullPointerException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFourHorizontalView");
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // A RuntimeException from drawing children is logged and reported instead of
            // propagating.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFourHorizontalView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFourHorizontalView");
            e.printStackTrace();
        }
    }

    public void setUpView(MainPageDataPageStructEntity structEntity, final int buyerOrSeller) {
        // Fewer than four items hides the container, e.g. three items show nothing, while five
        // items show the first four and ignore the fifth.
        if (null == structEntity || structEntity.list_data == null || structEntity.list_data.size() == 0 || structEntity.list_data.size() < 4) {
            container.setVisibility(GONE);
            return;
        }
        container.setVisibility(VISIBLE);
        applyDivider(structEntity.divider);

        final ArrayList<MainPageListDataEntity> items = structEntity.list_data;
        if (items.size() < 4) return;
        // A null item is skipped, so its slot keeps the visibility, icon and listener from the
        // layout or an earlier bind.
        for (int i = 0; i < images.length; i++) {
            if (null != items.get(i)) {
                // The final local pins each listener to its own item rather than the loop index.
                final MainPageListDataEntity item = items.get(i);
                ImageLoader.getInstance().displayImage(items.get(i).icon_url, images[i]);
                // Set explicitly so every bound slot shows whatever visibility it had before.
                images[i].setVisibility(VISIBLE);

                images[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFourHorizontalView$1");

                        openTarget(item.target_url, item.title, buyerOrSeller);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });


            }
        }


    }


}
