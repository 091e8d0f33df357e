/*
 * Renders one cell of the channel row: an icon inside a sized container, a title and an unread
 * badge. setupView takes the item data, the item's 0-based position and the row's item count as
 * layoutType. It fills the icon with a per-position placeholder colour, resizes the icon container
 * for rows of three or four, and sets the title. It then starts the icon image load and configures
 * the badge from hint and alert_tag. layoutType is kept so updateText can refuse to replace the
 * title in rows of three or four, and the unread helpers delegate to the badge view.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.plugin.common.view.UnreadCircleView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class MainPageChannelItemView extends RelativeLayout {
    private Context context;

    private RelativeLayout imageContainer;
    private TextView titleView;
    private TextView subtitleView;
    private RoundCornerImageView iconView;
    private UnreadCircleView unreadView;

    private int maxItemSize;
    private int threeItemSize;
    private int itemSizeLarge;
    private int fourItemSize;
    private int titleTextSize;
    private int largeSpacing;
    private int subtitleTextSize;
    private int smallSpacing;
    private int layoutType;
    @Nullable
    private MainPageListDataEntity data;

    public MainPageChannelItemView(Context context) {
        super(context);
        initView(context);
    }

    public MainPageChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ymt_main_item_view_home_page_channel, this);

        setGravity(Gravity.CENTER);
        imageContainer = (RelativeLayout) findViewById(R.id.image_container);
        subtitleView = (TextView) findViewById(R.id.subtitle_view);
        iconView = (RoundCornerImageView) findViewById(R.id.icon_view);
        titleView = (TextView) findViewById(R.id.title_view);
        unreadView = (UnreadCircleView) findViewById(R.id.unread_view);

        // Sizes are read once here as whole pixels from dimension resources; setupView uses
        // threeItemSize, fourItemSize and the two text sizes.
        maxItemSize = getResources().getDimensionPixelSize(R.dimen.px_186);
        threeItemSize = getResources().getDimensionPixelSize(R.dimen.px_152);
        itemSizeLarge = getResources().getDimensionPixelSize(R.dimen.px_122);
        fourItemSize = getResources().getDimensionPixelSize(R.dimen.px_124);
        titleTextSize = getResources().getDimensionPixelSize(R.dimen.px_36);
        largeSpacing = getResources().getDimensionPixelSize(R.dimen.px_32);
        subtitleTextSize = getResources().getDimensionPixelSize(R.dimen.px_28);
        smallSpacing = getResources().getDimensionPixelSize(R.dimen.px_12);

    }


    /**
     * Delegates to the badge; the row container calls it after this cell is clicked.
     */
    public void clearUnreadIntNum() {
        if (unreadView != null) {
            unreadView.clearUnreadIntNum();
        }
    }


    /**
     * A RuntimeException thrown while drawing children is logged, traced and printed instead of
     * propagating, so a failing child does not crash the frame; whatever remained to draw in this
     * view is skipped for that frame.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageChannelItemView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageChannelItemView");
            e.printStackTrace();
        }
    }

    /**
     * data must be non-null, since its fields are read unconditionally. A layoutType outside 1 to
     * 4 skips every branch, so only the title size, icon load and badge are set. Example: in a row
     * of three, position 2 gets the bg_goods_settle placeholder and a threeItemSize square
     * container.
     */
    public void setupView(MainPageListDataEntity data, int position, int layoutType) {
        this.data = data;
        this.layoutType = layoutType;
        if (layoutType == 1) {
            if (position == 0) {
                // The placeholder colour stays until the image loader below replaces it, and
                // remains when icon_url is empty. Positions without a listed colour keep whatever
                // drawable the layout provides.
                iconView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.bg_order_status)));
            }
            titleView.setVisibility(GONE);
            subtitleView.setTextSize(DisplayUtil.pxToSp(titleTextSize));
            if (!TextUtils.isEmpty(data.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            subtitleView.setVisibility(GONE);
        } else if (layoutType == 2) {
            if (position == 0) {
                iconView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.bg_order_status)));
            } else if (position == 1) {
                iconView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.bg_goods_index)));
            }
            titleView.setVisibility(GONE);
            subtitleView.setTextSize(DisplayUtil.pxToSp(titleTextSize));
            if (!TextUtils.isEmpty(data.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            subtitleView.setVisibility(GONE);
        } else if (layoutType == 3) {
            int size = threeItemSize;

            // The container's existing params are cast to RelativeLayout params and edited in
            // place; the setLayoutParams call after the colour choice is what applies the new
            // size.
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            iconParams.width = size;
            iconParams.height = size;

            if (position == 0) {
                iconView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.bg_order_status)));
            } else if (position == 1) {
                iconView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.bg_goods_index)));
            } else if (position == 2) {
                iconView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.bg_goods_settle)));
            }

            imageContainer.setLayoutParams(iconParams);


            if (!TextUtils.isEmpty(data.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            subtitleView.setVisibility(GONE);
        } else if (layoutType == 4) {
            int size = fourItemSize;

            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            iconParams.width = size;
            iconParams.height = size;

            if (position == 0) {
                iconView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.bg_order_status)));
            } else if (position == 1) {
                iconView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.bg_goods_index)));
            } else if (position == 2) {
                iconView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.bg_goods_settle)));
            } else if (position == 3) {
                iconView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.bg_goods_transaction)));
            }
            imageContainer.setLayoutParams(iconParams);


            if (!TextUtils.isEmpty(data.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            subtitleView.setVisibility(GONE);
        }

        // This runs after every branch, so the title always ends up with the size held in
        // subtitleTextSize, converted from pixels to sp.
        titleView.setTextSize(DisplayUtil.pxToSp(subtitleTextSize));

        // Loading is skipped for an empty URL, which leaves the placeholder or the layout's own
        // drawable.
        if (!TextUtils.isEmpty(data.icon_url)) {
            ImageLoader.getInstance().displayImage(data.icon_url, iconView);
        }

        // hint becomes the badge text; null or empty hides the badge.
        String userCount = data.hint;

        if (!TextUtils.isEmpty(userCount)) {
            unreadView.setVisibility(VISIBLE);
            unreadView.setText(userCount);
        } else {
            unreadView.setVisibility(GONE);
        }

        // The alert tag is registered on every setup, even when the badge is hidden.
        unreadView.registerAlertObserver(data.alert_tag);

    }

    /**
     * Only rows of one or two items accept new title text, which is parsed as HTML. Empty text
     * makes the title INVISIBLE, keeping its space, whereas setupView uses GONE.
     */
    public void updateText(String text) {
        if (layoutType > 2) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(text));
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Delegates to the badge; MainPageChannelView.updateUnread calls it for each cell.
     */
    public void updateUnreadIntNum() {
        if (unreadView != null) {
            unreadView.updateUnreadIntNum();
        }
    }
}
