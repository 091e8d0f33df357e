/*
 * Builds one tile of the average area from an AverageAreaEntity, using its first two
 * ImageInfoEntity entries. A type of 2 inflates a layout with one title pair, a tag view and two
 * rounded square images. Any other type inflates a layout with a title over each of two taller
 * images. Clicks on the left image (and, for type 2, on the whole tile) report img[0]'s main_title
 * to StatServiceUtil and jump to its target_url. Clicks on the right image do the same with
 * img[1]. The entity is captured by the click listeners, so they read its img list at click time.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.AverageAreaEntity;
import com.cyrotec.app.plugin.common.entity.ImageInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class MainPageAverageAreaViewItem extends RelativeLayout {
    public MainPageAverageAreaViewItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MainPageAverageAreaViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private Context context;

    /**
     * The only constructor that fills the tile. The other two leave it empty until setUpView is
     * called.
     */
    public MainPageAverageAreaViewItem(Context context, AverageAreaEntity entity) {
        super(context);
        this.context = context;
        init();
        setUpView(entity);
    }

    /**
     * This section name is sent with every click event from the tile.
     */
    public static final String STAT_SECTION = "main_page_operation_section";

    private void init() {

    }

    public void setUpView(final AverageAreaEntity entity) {
        if (entity == null) {
            this.setVisibility(View.GONE);
            return;
        }
        List<ImageInfoEntity> itemList = entity.img;
        // Fewer than two images hides the tile. This check is why the later get(1) calls need no
        // size test: a list of 2 or more always has index 1.
        if (itemList == null || (itemList != null && itemList.size() < 2)) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // Type 2 selects the "right" layout. Every other value, including 0, falls to the
        // two-title layout below.
        if (entity.type == 2) {
            LayoutInflater.from(context).inflate(R.layout.layout_main_page_average_area_item_right, this);
            final TextView item_title_left_top, item_title_left_bottom;
            ImageView image_left, image_right;
            final TagTextView tag_text_view;
            View mRootView;
            item_title_left_top = (TextView) findViewById(R.id.item_title_left_top);
            item_title_left_bottom = (TextView) findViewById(R.id.item_title_left_bottom);
            image_left = (ImageView) findViewById(R.id.image_left);
            image_right = (ImageView) findViewById(R.id.image_right);
            tag_text_view = (TagTextView) findViewById(R.id.tag_text_view);
            mRootView = findViewById(R.id.parent_content_view);
            ((CommonRoundImageView) image_left).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_8),
                    context.getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
            ((CommonRoundImageView) image_right).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_8),
                    context.getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
            // Titles and colours come only from img[0]. A null main_title or sub_title keeps the
            // layout's text, and an empty colour keeps the layout's colour. Non-empty colours must
            // parse with Color.parseColor.
            if (entity.img != null && entity.img.get(0) != null) {
                ImageInfoEntity info = entity.img.get(0);
                if (info.main_title != null) {
                    item_title_left_top.setText(info.main_title);
                }
                if (info.sub_title != null) {
                    item_title_left_bottom.setText(info.sub_title);
                }
                if (!TextUtils.isEmpty(info.main_text_color)) {
                    item_title_left_top.setTextColor(Color.parseColor(info.main_text_color));
                }
                if (!TextUtils.isEmpty(info.sub_text_color)) {
                    item_title_left_bottom.setTextColor(Color.parseColor(info.sub_text_color));
                }
                if (info.img_url != null) {
                    // Type 2 requests square images, px_136 by px_136.
                    ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(info.img_url, getResources().getDimensionPixelSize(R.dimen.px_136), getResources().getDimensionPixelSize(R.dimen.px_136)),
                            image_left);
                }
            }

            // img[1] gives only the right image here; its titles are not shown in this layout.
            if (entity.img != null && entity.img.get(1) != null) {
                ImageInfoEntity info = entity.img.get(1);
                if (info.img_url != null) {
                    ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(info.img_url, getResources().getDimensionPixelSize(R.dimen.px_136), getResources().getDimensionPixelSize(R.dimen.px_136)),
                            image_right);
                }
            }

            // The tag view is also set up from img[0].
            if (entity.img != null && entity.img.get(0) != null) {
                ImageInfoEntity info = entity.img.get(0);
                tag_text_view.initTag(info);
            }

            // A tap anywhere on the tile's content behaves the same as a tap on the left image: it
            // acts on img[0].
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps that XClickUtil judges too fast are dropped before any
                    // tracking or navigation.
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageAverageAreaViewItem$1");
                    // Tracking and the jump are independent. A null main_title skips the event but
                    // still navigates, and a null target_url still tracks.
                    if (entity.img != null && entity.img.get(0) != null) {
                        ImageInfoEntity info = entity.img.get(0);
                        if (info.main_title != null) {
                            StatServiceUtil.trackEventWithValidation(STAT_SECTION, "function", info.main_title);
                        }
                        if (info.target_url != null) {
                            PluginWorkHelper.jump(info.target_url);
                        }

                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The right image acts on img[1], tracking its main_title and jumping to its
            // target_url.
            image_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageAverageAreaViewItem$2");
                    if (entity.img != null && entity.img.get(1) != null) {
                        ImageInfoEntity info = entity.img.get(1);
                        if (info.main_title != null) {
                            StatServiceUtil.trackEventWithValidation(STAT_SECTION, "function", info.main_title);
                        }
                        if (info.target_url != null) {
                            PluginWorkHelper.jump(info.target_url);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The left image acts on img[0], the same as the root view listener.
            image_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageAverageAreaViewItem$3");
                    if (entity.img != null && entity.img.get(0) != null) {
                        ImageInfoEntity info = entity.img.get(0);
                        if (info.main_title != null) {
                            StatServiceUtil.trackEventWithValidation(STAT_SECTION, "function", info.main_title);
                        }
                        if (info.target_url != null) {
                            PluginWorkHelper.jump(info.target_url);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // The other layout puts a title over each image, using main_title from img[0] on the
            // left and from img[1] on the right.
            LayoutInflater.from(context).inflate(R.layout.layout_main_page_average_area_item, this);
            TextView item_title_left_top = (TextView) findViewById(R.id.item_title_left_top);
            TextView item_title_right_top = (TextView) findViewById(R.id.item_title_right_top);
            TextView item_title_left_bottom = (TextView) findViewById(R.id.item_title_left_bottom);
            TextView item_title_right_bottom = (TextView) findViewById(R.id.item_title_right_bottom);
            ImageView image_left = (ImageView) findViewById(R.id.image_left);
            ImageView image_right = (ImageView) findViewById(R.id.image_right);
            if (entity.img != null && entity.img.get(0) != null) {
                ImageInfoEntity info = entity.img.get(0);
                if (info.main_title != null) {
                    item_title_left_top.setText(info.main_title);
                }
                if (info.sub_title != null) {
                    item_title_left_bottom.setText(info.sub_title);
                }
            }
            // The left subtitle is filled in but then hidden, so it takes no space.
            item_title_left_bottom.setVisibility(GONE);
            // The size checks repeat what the earlier size >= 2 guard already ensures.
            if (entity.img != null && entity.img.size() > 1 && entity.img.get(1) != null) {
                ImageInfoEntity info = entity.img.get(1);
                if (info.main_title != null) {
                    item_title_right_top.setText(info.main_title);
                }
                if (info.sub_title != null) {
                    item_title_right_bottom.setText(info.sub_title);
                }
            }
            // The right subtitle is hidden in the same way, so only top titles show.
            item_title_right_bottom.setVisibility(GONE);
            // Only main_text_color is applied here. sub_text_color has no effect in this layout.
            if (entity.img != null && entity.img.size() > 0 && entity.img.get(0) != null) {
                ImageInfoEntity info = entity.img.get(0);
                if (info.main_text_color != null && !TextUtils.isEmpty(info.main_text_color)) {
                    item_title_left_top.setTextColor(Color.parseColor(info.main_text_color));
                }
                if (info.img_url != null) {
                    // This layout requests taller images, px_136 wide by px_180 high.
                    ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(info.img_url, getResources().getDimensionPixelSize(R.dimen.px_136), getResources().getDimensionPixelSize(R.dimen.px_180)), image_left);
                }
            }

            // img[1] sets the right title colour and the right image, using the same rules as
            // img[0].
            if (entity.img != null && entity.img.size() > 1 && entity.img.get(1) != null) {
                ImageInfoEntity info = entity.img.get(1);
                if (info.main_text_color != null && !TextUtils.isEmpty(info.main_text_color)) {
                    item_title_right_top.setTextColor(Color.parseColor(info.main_text_color));
                }
                if (info.img_url != null) {
                    ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(info.img_url, getResources().getDimensionPixelSize(R.dimen.px_136), getResources().getDimensionPixelSize(R.dimen.px_180)), image_right);
                }
            }

            // The right image tracks and jumps with img[1], guarded against fast repeat taps.
            image_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageAverageAreaViewItem$4");
                    if (entity.img != null && entity.img.get(1) != null) {
                        ImageInfoEntity info = entity.img.get(1);
                        if (info.main_title != null) {
                            StatServiceUtil.trackEventWithValidation(STAT_SECTION, "function", info.main_title);
                        }
                        if (info.target_url != null) {
                            PluginWorkHelper.jump(info.target_url);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The left image tracks and jumps with img[0]. This layout has no root view listener.
            image_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageAverageAreaViewItem$5");
                    if (entity.img != null && entity.img.get(0) != null) {
                        ImageInfoEntity info = entity.img.get(0);
                        if (info.main_title != null) {
                            StatServiceUtil.trackEventWithValidation(STAT_SECTION, "function", info.main_title);
                        }
                        if (info.target_url != null) {
                            PluginWorkHelper.jump(info.target_url);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

}
