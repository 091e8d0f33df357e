/*
 * Builds a horizontal row of tag views for a list of group and type id pairs, each looked up in
 * the shared tag config. setInfo(list) picks a view by group id: full-name text for groups 1, 15
 * and 16, a colored text or a drawable icon for group 2, and nothing for any other group.
 * setInfo(list, type) instead goes through createTagView, which prefers a remote icon, then a
 * short-name text, then a built-in drawable chosen by type id and show type. The text builders
 * parse color strings from the entity, fall back to white, and tint a mutated shape background.
 * Each setInfo call clears the container and hides the whole view when no child ends up in it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class BusCircleUserTypeTagView extends LinearLayout {
    /**
     * Set in both constructors to the context they receive; the builders create their views with
     * it.
     */
    @Nullable
    private Context context;
    /**
     * Show types arrive as the type argument; createDrawableTagView picks a small icon only for 1,
     * and the special detail icon for type id 3 only for 3.
     */
    public static final int SHOW_TYPE_SMALL_ICON_ONLY = 1;//只显示小图标
    public static final int SHOW_TYPE_BIG_ICON_ONLY = 2;//只显示大图标
    public static final int SHOW_TYPE_BIG_ICON_WITH_DESC = 3;//显示大图标和文字
    public static final int SHOW_TYPE_SMALL_ICON_ONLY_PRIVILEGE = 4;//只显示小图标, 特权专用

    /**
     * These keys are compared against type ids in createDrawableTagView and against the type
     * argument in createTagViewByType.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int ICON_RES_51 = 51;
    private static final int ICON_RES_52 = 52;
    private static final int ICON_RES_53 = 53;
    private static final int ICON_RES_54 = 54;

    private LinearLayout tagContainer;
    /**
     * Built once in initView and shared by every icon load: cached in memory and on disk, decoded
     * as RGB_565 and scaled exactly.
     */
    private DisplayImageOptions imageOptions;

    public BusCircleUserTypeTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public BusCircleUserTypeTagView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public void setInfo(ArrayList<TagGroupTypeId> groupTypeIds) {
        // An empty list hides the view and returns before the old children are cleared.
        if (groupTypeIds.size() <= 0) {
            setVisibility(INVISIBLE);
            return;
        }
        // Only this line makes the view visible again, so a hide inside the loop keeps the whole
        // row hidden even when later items add children.
        setVisibility(VISIBLE);
        tagContainer.removeAllViews();
        tagContainer.setOrientation(HORIZONTAL);
        for (int i = 0; i < groupTypeIds.size(); i++) {
            // Each item has its own try, so a bad item is logged and hides the view while the loop
            // goes on with the rest.
            try {
                TagGroupTypeId groupTypeId = groupTypeIds.get(i);
                int groupId = groupTypeId.group_id;
                int typeId = groupTypeId.type_id;
                // A null entity throws when the builders read its fields, and the catch below
                // turns that into hiding the view.
                YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(groupId, typeId);

                View view = null;
                switch (groupId) {
                    case 1:
                    case 15:
                    case 16:
                        view = createFullNameTagView(ymtTagEntity);
                        if (view != null) {
                            // Every full-name tag except the last gets a right margin of px_6, or
                            // 12 pixels when resources are null; the last keeps the params set by
                            // createFullNameTagView.
                            if (i != groupTypeIds.size() - 1) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.rightMargin = context.getResources() == null ? 12 : context.getResources().getDimensionPixelSize(R.dimen.px_6);
                                view.setLayoutParams(layoutParams);
                            }
                            tagContainer.addView(view);
                        } else {
                            setVisibility(INVISIBLE);
                        }
                        break;
                    case 2:
                        // A non-empty full name picks a colored text tag; otherwise the icon is
                        // chosen by type id with show type 4, so type id 2, for example, gives the
                        // type 2 detail drawable.
                        if (!TextUtils.isEmpty(ymtTagEntity.name_full)) {
                            view = createColoredTagView(ymtTagEntity);
                        } else {
                            view = createDrawableTagView(typeId, SHOW_TYPE_SMALL_ICON_ONLY_PRIVILEGE);
                        }
                        if (view != null) {
                            // Group 2 tags always get the right margin, the last item included,
                            // and these params replace any the builder set, such as the px_24
                            // margin of a drawable tag.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.rightMargin = context.getResources() == null ? 12 : context.getResources().getDimensionPixelSize(R.dimen.px_6);
                            view.setLayoutParams(layoutParams);
                            tagContainer.addView(view);
                        }
                        break;
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/BusCircleUserTypeTagView");
                setVisibility(INVISIBLE);
                e.printStackTrace();
            }
        }

        if (tagContainer.getChildCount() == 0) {
            setVisibility(INVISIBLE);
        }
    }

    public void setInfo(ArrayList<TagGroupTypeId> groupTypeIds, int type) {
        if (groupTypeIds.size() <= 0) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        tagContainer.removeAllViews();
        tagContainer.setOrientation(HORIZONTAL);
        for (int i = 0; i < groupTypeIds.size(); i++) {
            try {
                TagGroupTypeId groupTypeId = groupTypeIds.get(i);
                int groupId = groupTypeId.group_id;
                int typeId = groupTypeId.type_id;
                YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(groupId, typeId);

                // A missing entity hides the view; this overload makes no group id check and
                // passes the show type through to createTagView.
                if (ymtTagEntity == null) {
                    setVisibility(INVISIBLE);
                } else {
                    View view = null;
                    view = createTagView(type, i == groupTypeIds.size() - 1, typeId, ymtTagEntity);
                    tagContainer.addView(view);
                }

            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/BusCircleUserTypeTagView");
                setVisibility(INVISIBLE);
                e.printStackTrace();
            }
        }
        if (tagContainer.getChildCount() == 0) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns a px_30 image view when the entity has an icon URL, else a short-name text, else a
     * drawable tag, which is null only for a type id with no drawable.
     */
    @Nullable
    private View createTagView(int type, boolean isLastItem, int typeId, YmtTagEntity ymtTagEntity) {
        View view;
        if (!TextUtils.isEmpty(ymtTagEntity.icon)) {
            view = createIconView(ymtTagEntity);
        } else {
            if (!TextUtils.isEmpty(ymtTagEntity.name_short)) {
                view = createShortNameTagView(ymtTagEntity);
            } else {
                view = createDrawableTagView(typeId, type);
            }
            // Non-icon views that are not last get plain wrap-content params, which also replace
            // the fixed px_30 height of a short-name tag.
            if (view != null && !isLastItem) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
            }
        }
        return view;
    }

    /**
     * Maps type 1 to createTagView with the entity's own type id, type 2 to a filled title tag, 6
     * to a bordered title tag, and any other type to null.
     */
    @Nullable
    private View createTagViewByType(int type, YmtTagEntity ymtTagEntity, boolean isLastItem) {
        switch (type) {
            case TYPE_ONE:
                return createTagView(type, isLastItem, ymtTagEntity.type_id, ymtTagEntity);
            case TYPE_TWO:
                return createTitleTagView(ymtTagEntity, false);
            case 6:
                return createTitleTagView(ymtTagEntity, true);
        }
        return null;
    }

    private void initView(Context context) {
        // Inflates into this view, so tag_container must exist in that layout; every setInfo call
        // adds its tags there.
        LayoutInflater.from(context).inflate(R.layout.bus_circle_user_type_image_view, this);
        tagContainer = findViewById(R.id.tag_container);
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    private ImageView createIconView(YmtTagEntity ymtTagEntity) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_30), getResources().getDimensionPixelSize(R.dimen.px_30)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same px_30 size is passed to PicUtil.PicUrlParse to build the image URL.
        int imageWH = context.getResources().getDimensionPixelSize(R.dimen.px_30);

        String url = PicUtil.PicUrlParse(ymtTagEntity.icon, imageWH, imageWH);
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The view is hidden while loading and after a failure or cancel, and shown only
                // on success, so a tag whose icon never loads stays in the container as a gone
                // child and still counts toward getChildCount.
                if (view != null) {
                    view.setVisibility(GONE);
                }
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (view != null) {
                    view.setVisibility(GONE);
                }
            }

            @Override
            public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                view.setVisibility(VISIBLE);
                if (view instanceof ImageView) {
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (view != null) {
                    view.setVisibility(GONE);
                }
            }
        });

        return imageView;
    }

    /**
     * 创建用户名称full
     */
    private TextView createFullNameTagView(@NonNull YmtTagEntity ymtTagEntity) {
        // Shows the entity's full name, sized px_22 in pixels, on a px_30-high bg_bus_type_title
        // shape.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30)));
        textView.setText(ymtTagEntity.getNameFull());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));
        textView.setBackgroundResource(R.drawable.bg_bus_type_title);

        textView.setGravity(Gravity.CENTER);
        // mutate gives this view its own drawable state, so recoloring it does not change other
        // views that use the same resource.
        GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
        int unauthColor = 0;
        // A missing or unparsable unauth_bg leaves the fill at 0, which is fully transparent.
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.unauth_bg)) {
                unauthColor = Color.parseColor(ymtTagEntity.unauth_bg);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BusCircleUserTypeTagView");
        }
        myGrad.setColor(unauthColor);

        // The stroke and the later fill both use border_color and the text color comes from bg;
        // each falls back to white on its own when empty or unparsable.
        int solidColor;
        int textColor;
        try {
            solidColor = TextUtils.isEmpty(ymtTagEntity.border_color) ? Color.WHITE : Color.parseColor(ymtTagEntity.border_color);
        } catch (Exception e) {
            solidColor = Color.WHITE;

            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BusCircleUserTypeTagView");
        }

        try {
            textColor = TextUtils.isEmpty(ymtTagEntity.bg) ? Color.WHITE : Color.parseColor(ymtTagEntity.bg);
        } catch (Exception e) {
            textColor = Color.WHITE;
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BusCircleUserTypeTagView");
        }
        myGrad.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), solidColor);
        myGrad.setColor(solidColor);
        textView.setTextColor(textColor);
        return textView;
    }

    /**
     * 设置有颜色,有边框的文字
     */
    private TextView createColoredTagView(@NonNull YmtTagEntity ymtTagEntity) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30)));
        textView.setText(ymtTagEntity.name_full);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));

        int textColor;
        int solidColor;
        int bgColor;

        // One try covers all three colors, so a bad value in any of them turns all three white,
        // including those that parsed.
        try {
            textColor = TextUtils.isEmpty(ymtTagEntity.color) ? Color.WHITE : Color.parseColor(ymtTagEntity.color);
            solidColor = TextUtils.isEmpty(ymtTagEntity.border_color) ? Color.WHITE : Color.parseColor(ymtTagEntity.border_color);
            bgColor = TextUtils.isEmpty(ymtTagEntity.bg) ? Color.WHITE : Color.parseColor(ymtTagEntity.bg);
        } catch (Exception e) {
            textColor = Color.WHITE;
            solidColor = Color.WHITE;
            bgColor = Color.WHITE;
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BusCircleUserTypeTagView");
        }
        textView.setTextColor(textColor);
        textView.setBackgroundResource(R.drawable.bg_bus_type_title_small);
        textView.setGravity(Gravity.CENTER);
        GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
        myGrad.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), solidColor);
        myGrad.setColor(bgColor);
        return textView;
    }
    /**
     * Built the same way as the colored tag but shows name_short; a bad value in color,
     * border_color or bg likewise turns all three white.
     */
    private TextView createShortNameTagView(@NonNull YmtTagEntity ymtTagEntity) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30)));
        textView.setText(ymtTagEntity.name_short);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));

        int textColor;
        int solidColor;
        int bgColor;

        try {
            textColor = TextUtils.isEmpty(ymtTagEntity.color) ? Color.WHITE : Color.parseColor(ymtTagEntity.color);
            solidColor = TextUtils.isEmpty(ymtTagEntity.border_color) ? Color.WHITE : Color.parseColor(ymtTagEntity.border_color);
            bgColor = TextUtils.isEmpty(ymtTagEntity.bg) ? Color.WHITE : Color.parseColor(ymtTagEntity.bg);
        } catch (Exception e) {
            textColor = Color.WHITE;
            solidColor = Color.WHITE;
            bgColor = Color.WHITE;
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BusCircleUserTypeTagView");
        }
        textView.setTextColor(textColor);
        textView.setBackgroundResource(R.drawable.bg_bus_type_title_small);
        textView.setGravity(Gravity.CENTER);
        GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
        myGrad.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), solidColor);
        myGrad.setColor(bgColor);
        return textView;
    }

    /**
     * Uses the full name unless it has fewer than 4 characters, in which case the title is shown;
     * for example, a 3-character full name is replaced by the title.
     */
    private TextView createTitleTagView(@NonNull YmtTagEntity ymtTagEntity, boolean isWithBorder) {
        TextView textView = new TextView(context);
        String text = ymtTagEntity.getNameFull();
        if(text.length() < 4) {
            text = ymtTagEntity.title;
        }
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_24));

        try {
            // Text color falls back to white when color is empty; an unparsable one becomes 0,
            // transparent, through parseColorSafely.
            textView.setTextColor(TextUtils.isEmpty(ymtTagEntity.color) ? Color.WHITE : parseColorSafely(ymtTagEntity.color));
        } catch (Exception e) {
            textView.setTextColor(Color.WHITE);
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BusCircleUserTypeTagView");
        }

        textView.setGravity(Gravity.CENTER);
        GradientDrawable drawable = (GradientDrawable) textView.getResources().getDrawable(R.drawable.bg_tag_2);
        // Bordered tags get a transparent fill and a px_1 stroke in border_color; the others are
        // filled with bg and have no stroke.
        if (isWithBorder) {
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.px_1), parseColorSafely(ymtTagEntity.border_color));
        } else {
            drawable.setColor(parseColorSafely(ymtTagEntity.bg));
            drawable.setStroke(0, Color.TRANSPARENT);
        }
        textView.setBackgroundDrawable(drawable);

        // Horizontal padding follows the final text: more than 2 characters gives px_20 per side,
        // otherwise px_5; a 5-character title, for example, gets px_20.
        int margin_horizontal = text.length() > 2 ?
                context.getResources().getDimensionPixelSize(R.dimen.px_20) :
                context.getResources().getDimensionPixelSize(R.dimen.px_5);
        textView.setPadding(margin_horizontal,
                context.getResources().getDimensionPixelSize(R.dimen.px_2),
                margin_horizontal,
                context.getResources().getDimensionPixelSize(R.dimen.px_2));

        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Nullable
    private TextView createDrawableTagView(int typeId, int type) {
        // Stays 0 when the type id matches no case, and then null is returned.
        int drawableId = 0;
        switch (typeId) {
            case TYPE_ONE:
                // Type ids 1 and 2 take the small icon only for show type 1 and the detail icon
                // otherwise; type id 3 takes the special detail icon only for show type 3; 51 to
                // 54 map to fixed icons whatever the show type.
                drawableId = type == 1 ? R.drawable.group_bus_circle_icon_user_type_1 : R.drawable.group_bus_circle_icon_user_type_1_detail;
                break;
            case TYPE_TWO:
                drawableId = type == 1 ? R.drawable.group_bus_circle_icon_user_type_2 : R.drawable.group_bus_circle_icon_user_type_2_detail;
                break;
            case TYPE_THREE:
                drawableId = type == 3 ? R.drawable.group_bus_circle_icon_user_type_special_detail : R.drawable.group_bus_circle_icon_user_type_3_detail;
                break;
            case ICON_RES_51:
                drawableId = R.drawable.ic_type_51;
                break;
            case ICON_RES_52:
                drawableId = R.drawable.ic_type_52;
                break;
            case ICON_RES_53:
                drawableId = R.drawable.ic_type_53;
                break;
            case ICON_RES_54:
                drawableId = R.drawable.ic_type_54;
                break;
        }
        TextView tagView = new TextView(context);
        if (drawableId > 0) {
            // The drawable sits left of the empty text at its intrinsic size, so the view is sized
            // by the icon.
            tagView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
            // Show types other than 1 add a px_24 right margin.
            if (type != 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_24);
                tagView.setLayoutParams(layoutParams);
            }
            return tagView;
        }
        return null;
    }

    /**
     * Returns 0, fully transparent, for a string Color.parseColor rejects with
     * IllegalArgumentException; any other exception goes on to the caller.
     */
    private int parseColorSafely(String colorString) {
        try {
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BusCircleUserTypeTagView");
            return 0;
        }
    }
}
