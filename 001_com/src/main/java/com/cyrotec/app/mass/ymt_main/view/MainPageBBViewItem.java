/*
 * Shows two side-by-side tiles, each an image with a title, taken from the first two rows of a
 * page-structure list, and lets the event bus refresh them. initViews inflates the layout, sizes
 * and rounds both images, and subscribes the view. setUpView then records each tile's
 * recommendBlock id and title, sets text and colour, and wires click handling through
 * bindFirstTile or bindSecondTile. Later dynamic_data_change events carry a map keyed by those
 * block ids, and getDynamicData rebinds a tile's image and link from its entry. The subscription
 * follows window visibility: it is dropped when the window is hidden and recreated when it is
 * shown.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainTileEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 首页双图运营位
 */
public class MainPageBBViewItem extends RelativeLayout {
    /**
     * Section name sent with every stat event from either tile.
     */
    public static final String STAT_SECTION_NAME = "main_page_operation_section";
    private ImageView firstImageView;
    private ImageView secondImageView;
    TextView firstTitleView, secondTitleView, firstDescView, secondDescView;
    private View paddingView;
    private Context context;
    /**
     * Null means the view is not subscribed; setEventBinding depends on this to decide whether to
     * rebind.
     */
    private UnBinder eventBinder;
    /**
     * Keys that getDynamicData looks up in an event map; they stay null until setUpView reads a
     * row's recommendBlock, so events arriving earlier change nothing.
     */
    private String firstBlockId, secondBlockId;
    /**
     * Titles from setUpView, used as the stat value; dynamic updates do not change them.
     */
    private String firstStatName, secondStatName;

    /**
     * Adds bottom padding and subscribes, but shows no tile content until setUpView is called.
     */
    public MainPageBBViewItem(Context context) {
        super(context);
        this.context = context;
        initViews(true);
    }

    public MainPageBBViewItem(Context context, AttributeSet attrs, List<MainPageStructEntity> rows) {
        super(context, attrs);
        this.context = context;
        initViews(true);
    }

    public MainPageBBViewItem(Context context, List<MainPageStructEntity> rows, boolean needPadding) {
        super(context);
        this.context = context;
        initViews(needPadding);
        setUpView(rows);
    }

    /**
     * Replaces both click listeners on each call, so the most recently bound tile's link wins. A
     * null coverImage leaves whatever image was shown before.
     */
    private void bindFirstTile(final MainTileEntity tileEntity) {
        if (tileEntity.coverImage != null)
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(tileEntity.coverImage, getResources().getDimensionPixelSize(R.dimen.px_142), getResources().getDimensionPixelSize(R.dimen.px_186)),
                    firstImageView);
        firstTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat tap returns here, so it neither logs a stat nor opens the link
                // twice.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                // With no link, the tap does nothing at all, and no stat is logged either.
                if (tileEntity.imageLink != null) {
                    if (firstStatName != null && !TextUtils.isEmpty(firstStatName)) {
                        StatServiceUtil.trackEventWithValidation(STAT_SECTION_NAME, "function", firstStatName);
                    }
                    PluginWorkHelper.jump(tileEntity.imageLink);
                }
            }
        });
        // The image repeats the title's behaviour, so tapping either view gives the same stat and
        // jump.
        firstImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                if (tileEntity.imageLink != null) {
                    if (firstStatName != null && !TextUtils.isEmpty(firstStatName)) {
                        StatServiceUtil.trackEventWithValidation(STAT_SECTION_NAME, "function", firstStatName);
                    }
                    PluginWorkHelper.jump(tileEntity.imageLink);
                }
            }
        });
    }

    private void bindSecondTile(final MainTileEntity tileEntity) {
        if (tileEntity.coverImage != null)
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(tileEntity.coverImage, getResources().getDimensionPixelSize(R.dimen.px_142), getResources().getDimensionPixelSize(R.dimen.px_186)),
                    secondImageView);
        secondTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                if (tileEntity.imageLink != null) {
                    if (secondStatName != null && !TextUtils.isEmpty(secondStatName)) {
                        StatServiceUtil.trackEventWithValidation(STAT_SECTION_NAME, "function", secondStatName);
                    }
                    PluginWorkHelper.jump(tileEntity.imageLink);
                }
            }
        });
        secondImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                if (tileEntity.imageLink != null) {
                    if (secondStatName != null && !TextUtils.isEmpty(secondStatName)) {
                        StatServiceUtil.trackEventWithValidation(STAT_SECTION_NAME, "function", secondStatName);
                    }
                    PluginWorkHelper.jump(tileEntity.imageLink);
                }
            }
        });
    }

    /**
     * Copies only the link and cover image; the title and colour are applied by setUpView itself.
     */
    private MainTileEntity toTileEntity(DisplayDescEntity entity) {
        MainTileEntity mainTileEntity = new MainTileEntity();
        mainTileEntity.imageLink = entity.imageLink;
        mainTileEntity.coverImage = entity.coverImage;
        return mainTileEntity;
    }

    private void initViews(boolean withPadding) {
        LayoutInflater.from(context).inflate(R.layout.item_main_bb_pop_view, this);
        firstTitleView = (TextView) findViewById(R.id.tv_title_first);
        secondTitleView = (TextView) findViewById(R.id.tv_title_second);
        firstDescView = (TextView) findViewById(R.id.tv_desc_first);
        secondDescView = (TextView) findViewById(R.id.tv_desc_second);
        firstImageView = (ImageView) findViewById(R.id.iv_image_first);
        secondImageView = (ImageView) findViewById(R.id.iv_image_second);
        paddingView = findViewById(R.id.v_padding);
        // Scales a 142x186 image from a 750-wide design to the real screen width. For example, a
        // width of 1080 gives a factor of 1.44, so the height is 267 (from 267.84) and the width
        // is 204 (from 204.48). If the width is not positive, the layout's own size is kept.
        if (DisplayUtil.getScreenWidth() > 0) {
            ViewGroup.LayoutParams params = firstImageView.getLayoutParams();
            params.height = (int) (186 * (DisplayUtil.getScreenWidth() / 750d));
            params.width = (int) (142 * (DisplayUtil.getScreenWidth() / 750d));
            firstImageView.setLayoutParams(params);
            params = secondImageView.getLayoutParams();
            params.height = (int) (186 * (DisplayUtil.getScreenWidth() / 750d));
            params.width = (int) (142 * (DisplayUtil.getScreenWidth() / 750d));
            secondImageView.setLayoutParams(params);

        }
        ((CommonRoundImageView) firstImageView).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
        ((CommonRoundImageView) secondImageView).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
        if (withPadding) {
            paddingView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_24));
        }
        // Subscribes right away, so setEventBinding(true) later finds a binder and does nothing
        // until a hide has cleared it.
        eventBinder = RxEvents.getInstance().binding(this);
    }

    private void setEventBinding(boolean isBinding) {
        if (isBinding) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            // Clearing the field after unbinding is what allows the next VISIBLE to create a fresh
            // subscription.
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    @Receive(thread = 1, tag = {"dynamic_data_change", "dynamic_data_change_cache"})
    public void getDynamicData(HashMap<String, Object> dataMap) {
        // Each tile is looked up on its own, so an event may refresh one, both or neither. A null
        // map or a missing block id skips that tile.
        if (dataMap != null && firstBlockId != null && !TextUtils.isEmpty(firstBlockId)) {
            Object object = dataMap.get(firstBlockId);
            if (object != null) {
                // Serialises the entry to JSON and parses it back, turning whatever object the map
                // holds into a MainTileEntity; a null result skips the rebind.
                MainTileEntity floatTile = JsonHelper.fromJson2(JsonHelper.toJson3(object), MainTileEntity.class);
                if (floatTile != null) {
                    bindFirstTile(floatTile);
                }
            }
        }
        if (dataMap != null && secondBlockId != null && !TextUtils.isEmpty(secondBlockId)) {
            Object object = dataMap.get(secondBlockId);
            if (object != null) {
                MainTileEntity floatTile = JsonHelper.fromJson2(JsonHelper.toJson3(object), MainTileEntity.class);
                if (floatTile != null) {
                    bindSecondTile(floatTile);
                }
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE subscribes; INVISIBLE and GONE both unsubscribe.
        setEventBinding(visibility == VISIBLE ? true : false);

    }

    public void setUpView(List<MainPageStructEntity> rows) {
        // Fewer than two rows hides the whole view; rows after the second are ignored.
        if (rows == null || ListUtil.isEmpty(rows) || rows.size() < 2) {
            setVisibility(GONE);
            return;
        }
        try {
            // Made visible before any parsing, so an exception caught below leaves a visible,
            // partly filled view.
            setVisibility(VISIBLE);
            DisplayDescEntity firstDisplayDescEntity = rows.get(0).displayDesc;
            final DisplayDescEntity secondDisplayDescEntity = rows.get(1).displayDesc;
            // A null displayDesc leaves that tile's text, image, listeners and block id as they
            // were.
            if (firstDisplayDescEntity != null) {
                firstBlockId = firstDisplayDescEntity.recommendBlock;
                if (firstDisplayDescEntity.title != null) {
                    firstTitleView.setText(firstDisplayDescEntity.title);
                    firstStatName = firstDisplayDescEntity.title;
                }

                bindFirstTile(toTileEntity(firstDisplayDescEntity));
                // An unparseable colour string throws here; the throw is logged and the title
                // keeps its current colour, without aborting the second tile.
                try {
                    if (firstDisplayDescEntity.titleFontColor != null && !TextUtils.isEmpty(firstDisplayDescEntity.titleFontColor)) {
                        firstTitleView.setTextColor(Color.parseColor(firstDisplayDescEntity.titleFontColor));
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBBViewItem");
                }
            }
            if (secondDisplayDescEntity != null) {
                secondBlockId = secondDisplayDescEntity.recommendBlock;
                if (secondDisplayDescEntity.title != null) {
                    secondTitleView.setText(secondDisplayDescEntity.title);
                    secondStatName = secondDisplayDescEntity.title;
                }

                bindSecondTile(toTileEntity(secondDisplayDescEntity));
                try {
                    if (secondDisplayDescEntity.titleFontColor != null && !TextUtils.isEmpty(secondDisplayDescEntity.titleFontColor)) {
                        secondTitleView.setTextColor(Color.parseColor(secondDisplayDescEntity.titleFontColor));
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBBViewItem");
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBBViewItem");
            e.printStackTrace();
        }
    }
}
