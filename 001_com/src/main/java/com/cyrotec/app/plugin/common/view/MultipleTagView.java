/*
 * Fills a container inflated from common_multi_tag with one tag view per group/type pair.
 * setUpView clears the container and dispatches each pair by group_id: groups 1 and 2 go to
 * addTagByType in its two small-icon modes, group 3 to addTextTag, and group 4 to loadIconTag;
 * other groups add nothing. Each tag is looked up in the YmtTagsConfigManager singleton and drawn
 * as a remote icon, a bordered text label, a filled name pill or a built-in drawable. Per-tag
 * failures are logged, and in some paths they hide the whole view. Both constructors call
 * initView, which creates tagContainer and imageOptions before setUpView can use them.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 多个标签
 */
public class MultipleTagView extends LinearLayout {

    /**
     * Modes for addTagByType: 1 and 4 take the small-icon branch, 2 draws a full-name pill, and 3
     * adds a row with a pill plus its description.
     */
    public static final int SHOW_TYPE_SMALL_ICON_ONLY = 1;
    public static final int SHOW_TYPE_BIG_ICON_ONLY = 2;
    public static final int SHOW_TYPE_BIG_ICON_WITH_DESC = 3;
    public static final int SHOW_TYPE_SMALL_ICON_ONLY_PRIVILEGE = 4;
    /**
     * These are used both as group ids in setUpView and as type codes in createDrawableTagView.
     */
    private static final int TAG_GROUP_1 = 1;
    private static final int TAG_GROUP_2 = 2;
    private static final int TAG_GROUP_3 = 3;
    /**
     * Type codes that createDrawableTagView maps to fixed drawables.
     */
    private static final int TAG_TYPE_51 = 51;
    private static final int TAG_TYPE_52 = 52;
    private static final int TAG_TYPE_53 = 53;
    private static final int TAG_TYPE_54 = 54;
    private Context context;
    private LinearLayout tagContainer;
    private DisplayImageOptions imageOptions;
    @Nullable
    private YmtTagsConfigManager tagsConfigManager;

    public MultipleTagView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MultipleTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    //加载图片
    private void loadIconTag(int groupId, int typeId) {
        // A missing entity turns the whole view GONE and returns. Tags added later in the same
        // pass still go into the container, but the view stays gone until the next setUpView call.
        tagContainer.setOrientation(HORIZONTAL);
        try {
            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(groupId, typeId);
            if (ymtTagEntity == null) {
                this.setVisibility(GONE);
                return;
            }
            ImageView iv = new ImageView(getContext());
            // The icon URL is loaded as it is, without the size rewriting that createIconView
            // applies.
            ImageLoadManager.loadImage(getContext(), ymtTagEntity.icon, iv);
            iv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutParams layoutParams = (LayoutParams) iv.getLayoutParams();
            // Falls back to 12 px only when resources are unavailable; the same pattern is used
            // for every margin below.
            layoutParams.rightMargin = (context.getResources() != null) ? context.getResources().getDimensionPixelSize(R.dimen.px_6) : 12;
            iv.setLayoutParams(layoutParams);
            tagContainer.addView(iv);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/MultipleTagView");
            // Failures use INVISIBLE, which keeps the layout space, whereas a missing entity above
            // uses GONE.
            this.setVisibility(INVISIBLE);
            e.printStackTrace();
        }
    }

    private ImageView createIconView(YmtTagEntity ymtTagEntity) {
        ImageView iv = new ImageView(getContext());
        // This is a 30 px square cropped to fill; the same size is passed to PicUtil so the
        // requested image matches the view.
        iv.setLayoutParams(new LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_30), getResources().getDimensionPixelSize(R.dimen.px_30)));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int width = context.getResources().getDimensionPixelSize(R.dimen.px_30);
        int height = context.getResources().getDimensionPixelSize(R.dimen.px_30);
        String url = PicUtil.PicUrlParse(ymtTagEntity.icon, width, height);
        // The listener hides the view while loading and shows it only when loading completes, so a
        // failed or cancelled icon takes no space in the row.
        ImageLoader.getInstance().displayImage(url, iv, imageOptions, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (view != null) {
                    view.setVisibility(GONE);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                view.setVisibility(VISIBLE);

                if (view instanceof ImageView) {

                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (view != null) {
                    view.setVisibility(GONE);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (view != null) {
                    view.setVisibility(GONE);
                }
                super.onLoadingStarted(imageUri, view);
            }

        });
        return iv;
    }

    //加载文字
    private void addTextTag(int groupId, int typeId) {
        try {
            // A null entity makes createTextView throw, and the catch below then logs it and hides
            // the whole view while keeping its space.
            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(groupId, typeId);
            TextView textView = createTextView(ymtTagEntity);
            if (textView != null) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (context.getResources() != null) ? context.getResources().getDimensionPixelSize(R.dimen.px_6) : 12;
                textView.setLayoutParams(layoutParams);
                tagContainer.addView(textView);
            } else {
                this.setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/MultipleTagView");
            this.setVisibility(INVISIBLE);
            e.printStackTrace();
        }
    }

    private TextView createTextView(YmtTagEntity ymtTagEntity) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30)));
        tv.setText(ymtTagEntity.getNameFull());
        // The px_22 dimension is already in pixels, so the text size is set with COMPLEX_UNIT_PX
        // to avoid scaling it again.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));
        // Green is used when color is empty or cannot be parsed; the parse error is only logged.
        int color = Color.GREEN;
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.color)) {
                color = Color.parseColor(ymtTagEntity.color);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/MultipleTagView");
        }
        tv.setTextColor(color);

        tv.setBackgroundResource(R.drawable.shape_tag_bg);
        tv.setGravity(Gravity.CENTER);
        // The cast assumes shape_tag_bg is a shape drawable. mutate() gives this view its own
        // copy, so changing the stroke does not recolour other views that use the same resource.
        GradientDrawable bg = (GradientDrawable) tv.getBackground().mutate();
        int bgColor = Color.GREEN;
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.bg)) {
                bgColor = Color.parseColor(ymtTagEntity.bg);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/MultipleTagView");
        }
        // In this style the entity's bg value becomes a 1 px border colour, not a fill.
        bg.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), bgColor); // 设置边框宽度和颜色

        return tv;
    }

    private void addTagByType(int groupId, int typeId, int showType) {
        // Small modes pick a view in this order: the remote icon if one is set, otherwise a
        // short-name pill if name_short is set, otherwise a built-in drawable chosen by type. A
        // missing entity adds nothing and leaves the view's visibility unchanged.
        if (showType == SHOW_TYPE_SMALL_ICON_ONLY || showType == SHOW_TYPE_SMALL_ICON_ONLY_PRIVILEGE) {
            tagContainer.setOrientation(HORIZONTAL);
            try {
                YmtTagEntity ymtTagEntity = null;
                if (showType == SHOW_TYPE_SMALL_ICON_ONLY_PRIVILEGE) {
                    ymtTagEntity = tagsConfigManager.getYmtTagById(groupId, typeId);
                } else {
                    ymtTagEntity = tagsConfigManager.getYmtTagById(groupId, typeId);
                }
                if (ymtTagEntity != null) {
                    if (!TextUtils.isEmpty(ymtTagEntity.icon)) {
                        View iv = createIconView(ymtTagEntity);
                        if (iv != null) {
                            // createIconView has already set LinearLayout.LayoutParams, so this
                            // cast holds and only the right margin is added.
                            LayoutParams layoutParams = (LayoutParams) iv.getLayoutParams();
                            layoutParams.rightMargin = (context.getResources() != null) ? context.getResources().getDimensionPixelSize(R.dimen.px_6) : 12;
                            iv.setLayoutParams(layoutParams);
                            tagContainer.addView(iv);
                        }
                    } else {
                        View tv = null;
                        if (!TextUtils.isEmpty(ymtTagEntity.name_short)) {
                            tv = createShortNameTextView(ymtTagEntity);
                        } else {
                            // The type id is what is passed here, so the drawable switch matches
                            // type codes such as 51–54, not group ids.
                            tv = createDrawableTagView(typeId, showType);
                        }

                        if (tv != null) {
                            // These fresh wrap-content params replace the ones set by the factory
                            // methods, including the 30 px height of the short-name pill.
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            layoutParams.rightMargin = (context.getResources() != null) ? context.getResources().getDimensionPixelSize(R.dimen.px_6) : 12;
                            tv.setLayoutParams(layoutParams);
                            tagContainer.addView(tv);
                        }
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/MultipleTagView");
                e.printStackTrace();
            }
        } else if (showType == SHOW_TYPE_BIG_ICON_ONLY) {
            tagContainer.setOrientation(HORIZONTAL);

            try {
                // The lookup always uses group 1, whatever groupId is passed.
                YmtTagEntity ymtTagEntity = tagsConfigManager.getYmtTagById(1, typeId);
                TextView tv = null;
                if (ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.getNameFull())) {
                    tv = createTagTextView(ymtTagEntity);
                }
                if (tv != null) {
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // This 12 px margin replaces the 24 px margin that createTagTextView set.
                    layoutParams.rightMargin = (context.getResources() != null) ? context.getResources().getDimensionPixelSize(R.dimen.px_12) : 24;
                    tv.setLayoutParams(layoutParams);
                    tagContainer.addView(tv);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/MultipleTagView");
                e.printStackTrace();
            }

        } else {
            // Description mode stacks its rows vertically, and each row lines up the pill and its
            // description horizontally.
            tagContainer.setOrientation(VERTICAL);
            try {
                YmtTagEntity ymtTagEntity = tagsConfigManager.getYmtTagById(1, typeId);
                LinearLayout overLayout = new LinearLayout(context);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tv = null;
                overLayout.setLayoutParams(layoutParams);
                overLayout.setOrientation(LinearLayout.HORIZONTAL);
                overLayout.setGravity(Gravity.CENTER_VERTICAL);
                if (ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.getNameFull())) {
                    tv = createTagTextView(ymtTagEntity);
                }
                if (tv != null) {
                    overLayout.addView(tv);

                    TextView tvDesc = new TextView(context);
                    // ymtTagEntity is non-null here, because tv is only created when the entity
                    // exists.
                    if (!TextUtils.isEmpty(ymtTagEntity.desc)) {
                        tvDesc.setText(ymtTagEntity.desc);
                        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
                        tvDesc.setTextColor((context.getResources() != null) ? context.getResources().getColor(R.color.standard_text) : Color.GRAY);
                        overLayout.addView(tvDesc);
                    }

                    // The 18 px bottom margin spaces the stacked rows. A row is added only when
                    // its pill was created.
                    layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px_18);
                    overLayout.setLayoutParams(layoutParams);
                    tagContainer.addView(overLayout);
                }

            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/MultipleTagView");
                e.printStackTrace();
            }

        }
    }

    private TextView createTagTextView(YmtTagEntity ymtTagEntity) {
        TextView tvTag = new TextView(context);
        tvTag.setText(ymtTagEntity.getNameFull());
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
        // White is used when color is empty or cannot be parsed.
        int color2 = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.color)) {
                color2 = Color.parseColor(ymtTagEntity.color);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/MultipleTagView");
        }
        tvTag.setTextColor(color2);
        tvTag.setBackgroundResource(R.drawable.shape_corner_2dp_bg);
        tvTag.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_20),
                context.getResources().getDimensionPixelSize(R.dimen.px_2),
                context.getResources().getDimensionPixelSize(R.dimen.px_20),
                context.getResources().getDimensionPixelSize(R.dimen.px_2));
        // A 50 dp minimum width keeps short names from producing narrow pills.
        tvTag.setMinWidth(DisplayUtil.dpToPx(50));
        tvTag.setGravity(Gravity.CENTER);
        GradientDrawable bg = (GradientDrawable) tvTag.getBackground().mutate();
        // This parse has no guard: an empty or malformed bg throws, and the caller's catch then
        // drops this tag.
        bg.setColor(Color.parseColor(ymtTagEntity.bg));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_24);
        tvTag.setLayoutParams(layoutParams);
        return tvTag;
    }


    @Nullable
    private TextView createDrawableTagView(int groupId, int showType) {
        TextView tv = null;
        int drawable;
        switch (groupId) {
            case TAG_TYPE_51:
                drawable = R.drawable.icons_new_x;
                break;
            case TAG_TYPE_52:
                drawable = R.drawable.icons_new_d;
                break;
            case TAG_TYPE_53:
                drawable = R.drawable.icons_new_t;
                break;
            case TAG_TYPE_54:
                drawable = R.drawable.icons_new_vr;
                break;
            case TAG_GROUP_1:
                drawable = showType == SHOW_TYPE_SMALL_ICON_ONLY ? R.drawable.icons_vip : R.drawable.icons_biaoqian;
                break;
            case TAG_GROUP_2:
                drawable = showType == SHOW_TYPE_SMALL_ICON_ONLY ? R.drawable.icons_enterprise : R.drawable.icons_smallentprise_tag;
                break;
            case TAG_GROUP_3:
                drawable = showType == SHOW_TYPE_BIG_ICON_WITH_DESC ? R.drawable.icons_identity : R.drawable.ts_icon_personal_tag;
                break;
            default:
                drawable = 0;
                break;
        }

        if (drawable > 0) {
            tv = new TextView(context);
            // The image is drawn as the left compound drawable of a TextView with no text.
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            // Mode 1 keeps default params; in every case addTagByType replaces them with its own.
            if (showType != SHOW_TYPE_SMALL_ICON_ONLY) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_24);
                tv.setLayoutParams(layoutParams);
            }
        }
        return tv;
    }

    private TextView createShortNameTextView(YmtTagEntity ymtTagEntity) {
        // Unlike createTextView, this fills the background with bg and defaults the text to white.
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30)));
        tv.setText(ymtTagEntity.name_short);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));
        int color = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.color)) {
                color = Color.parseColor(ymtTagEntity.color);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/MultipleTagView");
        }
        tv.setTextColor(color);

        tv.setBackgroundResource(R.drawable.shape_corner_2dp_bg);
        tv.setGravity(Gravity.CENTER);
        GradientDrawable bg = (GradientDrawable) tv.getBackground().mutate();
        // An empty or malformed bg throws here, and addTagByType catches it and skips the tag.
        bg.setColor(Color.parseColor(ymtTagEntity.bg));
        return tv;
    }

    private void initView() {
        // Inflating with this as the root attaches common_multi_tag directly under this layout, so
        // the container lookup below finds it.
        LayoutInflater.from(context).inflate(R.layout.common_multi_tag, this);
        // Icons are cached in memory and on disk. RGB_565 uses half the memory of ARGB_8888 but
        // drops alpha, and EXACTLY scales to the target view size.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        tagContainer = (LinearLayout) this.findViewById(R.id.ll_multi_tag_container);
    }

    public void setUpView(final ArrayList<TagGroupTypeId> tagGroupTypeIds) {
        if (tagGroupTypeIds == null || tagGroupTypeIds.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        // Visibility is reset because an earlier call, or a failed tag, may have hidden the view.
        this.setVisibility(VISIBLE);
        // Clearing first stops repeated calls from adding tags again on top of earlier ones. Tags
        // then appear in list order.
        tagContainer.removeAllViews();

        tagsConfigManager = YmtTagsConfigManager.getInstance();
        for (int i = 0; i < tagGroupTypeIds.size(); i++) {
            TagGroupTypeId tagGroupTypeId = tagGroupTypeIds.get(i);
            switch (tagGroupTypeId.group_id) {
                case TAG_GROUP_1:
                    addTagByType(tagGroupTypeId.group_id, tagGroupTypeId.type_id, SHOW_TYPE_SMALL_ICON_ONLY);
                    break;
                case TAG_GROUP_2:
                    addTagByType(tagGroupTypeId.group_id, tagGroupTypeId.type_id, SHOW_TYPE_SMALL_ICON_ONLY_PRIVILEGE);
                    break;
                case TAG_GROUP_3:
                    addTextTag(tagGroupTypeId.group_id, tagGroupTypeId.type_id);
                    break;
                case 4://图标标签
                    loadIconTag(tagGroupTypeId.group_id, tagGroupTypeId.type_id);
                    break;
                default:
                    break;
            }
        }
    }

}
