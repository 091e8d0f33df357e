/*
 * Shows a two-slot block of content entries, each with an icon, title, text and a small image
 * strip, and sends taps to stat tracking and navigation. setUpView binds the first two entries of
 * a page-struct entity and remembers its model id. getDynamicData, fed by the generated event
 * binder, rebinds when a later dynamic_data event carries the same id. The bus binding is created
 * in initViews, dropped when the view is hidden or loses window focus, and recreated when it is
 * shown or focused again. imageIndex is shared by both slots and all calls, so images rotate
 * across rebinds.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.ImageInfoEntity;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

@NBSInstrumented
public class MainPageRecentReadView extends LinearLayout {


    private ImageView firstIcon;
    private ImageView secondIcon;
    private LinearLayout container;
    private TextView firstText;
    private TextView secondText;
    private TextView firstTitle;
    private TextView secondTitle;
    private View dotOne, dotTwo, dotThree, dotFour;
    private RelativeLayout firstItem;
    private RelativeLayout secondItem;
    private Context context;

    /**
     * Entries from the last full bind. The slot click listeners read this at tap time, so a later
     * bind changes where an earlier listener leads.
     */
    @Nullable
    ArrayList<MainPageListDataEntity> listData;
    /**
     * Subscription from RxEvents. It is null while the view is hidden or unfocused and is
     * recreated on the next show or focus.
     */
    @Nullable
    UnBinder binder;
    FrameLayout firstImages, secondImages;
    /**
     * Running counter across every fillImages call that is never reset; lastImageIndex is the list
     * slot it last mapped to.
     */
    int imageIndex = 0;
    int lastImageIndex = 0;
    int spareCounter = 0;
    /**
     * Model id of the last entity passed to setUpView, stored even when that entity had too few
     * entries; getDynamicData compares against it.
     */
    @Nullable
    private String modelId;
    private boolean initialized = true;
    /**
     * Set by setUpView and passed as sourceType to trackAndJump, where it chooses seller or buyer
     * tracking.
     */
    private int position;

    public MainPageRecentReadView(Context context) {
        super(context);
        this.context = context;
        initViews();

    }

    public MainPageRecentReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.main_page_recent_check, this);
        firstIcon = (ImageView) findViewById(R.id.image_first_icon);
        secondIcon = (ImageView) findViewById(R.id.image_second_icon);
        firstItem = (RelativeLayout) findViewById(R.id.container_first_layout);
        secondItem = (RelativeLayout) findViewById(R.id.container_second_layout);
        container = (LinearLayout) findViewById(R.id.container);
        firstText = (TextView) findViewById(R.id.text_main_body_first);
        firstTitle = (TextView) findViewById(R.id.text_title_first);
        secondText = (TextView) findViewById(R.id.text_second_main_body);
        secondTitle = (TextView) findViewById(R.id.text_second_title);
        dotOne = findViewById(R.id.first_divider_dot);
        dotTwo = findViewById(R.id.second_divider_dot);
        dotThree = findViewById(R.id.third_divider_dot);
        dotFour = findViewById(R.id.big_third_divider_dot);
        firstImages = (FrameLayout) findViewById(R.id.container_first_images);
        secondImages = (FrameLayout) findViewById(R.id.container_second_images);
        // Bound after every view is found, since a delivered event calls setUpView, which uses
        // them.
        binder = RxEvents.getInstance().binding(this);
    }

    private void onImageClick(ImageInfoEntity imageInfoEntity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Image taps use the first slot's function and event names, whichever slot the image
        // belongs to.
        trackAndJump(imageInfoEntity.target_url, "caigou_first_page ", position, "caigou_rank");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Tracks, then navigates. sourceType 1 records under seller_home and any other value under
     * buyer_main_page. The source value embeds the launch count: a launch count of 3 gives
     * channel_3_special_subject. A null or empty url does nothing at all.
     */
    private void trackAndJump(String url, String function, int sourceType, String eventID) {
        try {
            if (!TextUtils.isEmpty(url)) {
                if (sourceType == 1) {
                    StatServiceUtil.trackEventWithParams("seller_home",
                            "source", "channel_" + YmtMainApp.launchCount + "_special_subject",
                            "function", function, "source",
                            url);
                } else {
                    StatServiceUtil.trackEventWithParams("buyer_main_page",
                            "source", "channel_" + YmtMainApp.launchCount + "_special_subject",
                            "function", function, "source",
                            url);
                }

                StatServiceUtil.trackEvent(eventID, "function", function);

                // Trimmed only after tracking, so stats keep the raw value while the prefix checks
                // ignore surrounding spaces. A URL with neither prefix is tracked but not opened.
                url = url.trim();

                if (url.startsWith("ymtpage://")) {
                    PluginWorkHelper.jump(url);

                } else if (url.startsWith("http")) {

                    // The http prefix also matches https URLs.
                    PluginWorkHelper.jumpWebPage(url);
                }
            }


        } catch (Exception e) {
            // Any failure in tracking or navigation is logged and swallowed.
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageRecentReadView");
            e.printStackTrace();
        }
    }


    /**
     * img_type 0 selects the two-image layout and any other value the one-image layout; both are
     * searched for image_first and image_second. Old children are removed first so rebinding does
     * not stack layouts.
     */
    void fillImages(FrameLayout container, MainPageListDataEntity listDataEntity) {
        int resid = listDataEntity.img_type == 0 ? R.layout.layout_double_imageview : R.layout.layout_double_imageview_with_one_image;
        container.removeAllViews();
        View imagesContainer = View.inflate(getContext(), resid, container);

        ImageView[] images = new ImageView[2];
        images[0] = (ImageView) imagesContainer.findViewById(R.id.image_first);
        images[1] = (ImageView) imagesContainer.findViewById(R.id.image_second);

        for (int i = 0; i < images.length; i++) {
            // With one or zero images, nothing is loaded or made visible. Example: with imageIndex
            // 0 and three images, this call fills items 0 and 1, and the next call, even for the
            // other slot, continues with items 2 and 0.
            if (listDataEntity.img_list.size() > 1) {
                // rotate through the image list across calls
                lastImageIndex = imageIndex % listDataEntity.img_list.size();
                imageIndex++;

                final ImageInfoEntity imageInfoEntity = listDataEntity.img_list.get(lastImageIndex);
                ImageLoadManager.loadImage(getContext(), imageInfoEntity.img, images[i]);
                images[i].setVisibility(VISIBLE);
                // The lambda captures this image's own entity, so each image jumps to its own
                // target_url.
                images[i].setOnClickListener(view -> onImageClick(imageInfoEntity, view));
            }
        }
    }

    /**
     * divider 0 hides all dots, and 1 or 2 shows the first one or two. 3 shows only the third dot
     * and 4 only the big one. Other values leave visibilities unchanged. A dot missing from the
     * layout throws NullPointerException, which is logged and ignored.
     */
    protected void updateDividers(int divider) {
        try {
            if (divider == 0) {
                dotOne.setVisibility(GONE);
                dotTwo.setVisibility(GONE);
                dotThree.setVisibility(GONE);
                dotFour.setVisibility(GONE);
            } else if (divider == 1) {
                dotOne.setVisibility(VISIBLE);
                dotTwo.setVisibility(GONE);
                dotThree.setVisibility(GONE);
                dotFour.setVisibility(GONE);
            } else if (divider == 2) {
                dotOne.setVisibility(VISIBLE);
                dotTwo.setVisibility(VISIBLE);
                dotThree.setVisibility(GONE);
                dotFour.setVisibility(GONE);
            } else if (divider == 3) {
                dotOne.setVisibility(GONE);
                dotTwo.setVisibility(GONE);
                dotThree.setVisibility(VISIBLE);
                dotFour.setVisibility(GONE);
            } else if (divider == 4) {
                dotOne.setVisibility(GONE);
                dotTwo.setVisibility(GONE);
                dotThree.setVisibility(GONE);
                dotFour.setVisibility(VISIBLE);
            }

        } catch (NullPointerException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageRecentReadView");
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing errors from children are logged and swallowed instead of propagating.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageRecentReadView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageRecentReadView");
            e.printStackTrace();
        }
    }

    /**
     * Called through the binder for dynamic_data events. It rebinds, with the previously stored
     * position, only when the event's model id as a string matches the stored one. banner_visible
     * is posted for every non-null event, whether it matched or not.
     */
    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity pageStructEntity) {
        if (pageStructEntity == null) return;
        if (String.valueOf(pageStructEntity.model_id).equals(modelId)) {
            setUpView(pageStructEntity, position);
        }
        RxEvents.getInstance().post("banner_visible", "");
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than VISIBLE drops the subscription. Becoming visible creates one
        // only if none exists, so repeated calls never bind twice.
        if (visibility == VISIBLE) {
            if (binder == null)
                binder = RxEvents.getInstance().binding(this);
        } else {
            // isUnbind avoids unbinding twice, and the field is then nulled so the next show
            // rebinds.
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Window focus follows the same rule as visibility: losing focus unbinds and regaining it
        // rebinds.
        if (hasWindowFocus) {
            if (binder == null)
                binder = RxEvents.getInstance().binding(this);
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }

    }

    /**
     * Needs at least two entries. A null entity, a null list or fewer than two entries hides the
     * container and returns before position is updated. Only entries 0 and 1 are bound, and a null
     * entry leaves its slot's earlier listener and content in place.
     */
    public void setUpView(MainPageDataPageStructEntity mainPageDataPageStructEntity, final int position) {
        if (mainPageDataPageStructEntity != null) {
            modelId = String.valueOf(mainPageDataPageStructEntity.model_id);
        }
        if (mainPageDataPageStructEntity == null ||
                mainPageDataPageStructEntity.list_data == null ||
                mainPageDataPageStructEntity.list_data.size() == 0 ||
                mainPageDataPageStructEntity.list_data.size() < 2) {
            container.setVisibility(GONE);
            return;
        }
        this.position = position;
        container.setVisibility(VISIBLE);
        // Dots follow the entity's divider value and are set before the slots are filled.
        updateDividers(mainPageDataPageStructEntity.divider);

        listData = mainPageDataPageStructEntity.list_data;
        if (listData.size() < 2) return;
        if (listData.get(0) != null) {
            firstItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageRecentReadView$1");
                    // Reads listData at tap time. This slot tracks with caigou_rank names; the
                    // second slot uses recent_check names.
                    trackAndJump(listData.get(0).target_url, "caigou_first_page ", position, "caigou_rank");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            MainPageListDataEntity listDataEntity = listData.get(0);
            // An empty icon_url skips loading, leaving the earlier icon in place.
            if (!TextUtils.isEmpty(listDataEntity.icon_url)) {
                ImageLoadManager.loadImage(context, listDataEntity.icon_url, firstIcon);
            }

            // A null title or text becomes empty, so stale text from a previous bind is cleared.
            firstTitle.setText((listDataEntity.top_text == null) ? "" : listDataEntity.top_text);
            firstText.setText((listDataEntity.text == null) ? "" : listDataEntity.text);
            fillImages(firstImages, listDataEntity);
        }


        if (listData.get(1) != null) {
            secondItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageRecentReadView$2");
                    trackAndJump(listData.get(1).target_url, "recent_check_firstpage", position, "recent_check");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            MainPageListDataEntity listDataEntity = listData.get(1);
            // An empty icon_url skips loading here too, leaving the earlier icon in place.
            if (!TextUtils.isEmpty(listDataEntity.icon_url)) {
                ImageLoadManager.loadImage(context, listDataEntity.icon_url, secondIcon);
            }

            secondTitle.setText((listDataEntity.top_text == null) ? "" : listDataEntity.top_text);
            secondText.setText((listDataEntity.text == null) ? "" : listDataEntity.text);
            fillImages(secondImages, listDataEntity);
        }


    }
}
