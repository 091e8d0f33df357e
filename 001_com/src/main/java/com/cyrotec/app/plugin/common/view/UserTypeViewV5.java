/*
 * Renders a user's tags as small views inside a FlowLayout that is inflated from a layout resource
 * when the view is constructed. Callers pass one of two inputs to a setInfo overload: a
 * comma-separated list of tag ids, or a list of group/type pairs. Each entry is looked up in the
 * shared YmtTagsConfigManager singleton and turned into a view chosen by a show-type constant and
 * the tag's own data. A tag can become a remote icon image, a colored text pill, a bordered pill,
 * a drawable-only TextView or a pill followed by a description. A call with non-empty input first
 * clears the previous children, and empty input hides the whole control.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class UserTypeViewV5 extends LinearLayout {

    /**
     * Container found in the inflated layout; every tag view is added here, and setInfo empties it
     * before adding new ones.
     */
    private FlowLayout flowLayout;
    /**
     * Universal image loader options with memory and disk caching, two-byte RGB_565 bitmaps, exact
     * scaling and rounded corners of the radius dimension; only corner icons use them.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Context given to the constructor, used for resources and for creating child views.
     */
    private Context context;
    private long userId;

    /**
     * Constructor for code use; initView inflates the layout and builds the image options, so the
     * flow layout exists before any setInfo call.
     */
    public UserTypeViewV5(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Constructor used when inflating from XML; it performs the same setup.
     */
    public UserTypeViewV5(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Show types accepted by setInfo. In the id-string overload the two privilege types look tags
     * up in config group 2, and every other type uses group 1.
     */
    public static final int SHOW_TYPE_SMALL_ICON_ONLY = 1;
    public static final int SHOW_TYPE_BIG_ICON_ONLY = 2;
    public static final int SHOW_TYPE_BIG_ICON_WITH_DESC = 3;
    public static final int SHOW_TYPE_SMALL_ICON_ONLY_PRIVILEGE = 4;
    public static final int SHOW_TYPE_PRIVILEGE_CORNER_ICON = 5;
    public static final int SHOW_TYPE_BIG_BORDER_ONLY = 6;

    /**
     * Type ids matched by createTypeIconView against its typeId argument. That argument is either
     * a tag id parsed by setInfo or an entity's type_id, never a show type.
     */
    private static final int TYPE_SMALL_ICON = 1;
    private static final int TYPE_BIG_ICON = 2;
    private static final int TYPE_BIG_ICON_WITH_DESC = 3;

    /**
     * Further type ids that createTypeIconView maps to one fixed drawable, whatever the show type.
     */
    private static final int ICON_KIND_51 = 51;
    private static final int ICON_KIND_52 = 52;
    private static final int ICON_KIND_53 = 53;
    private static final int ICON_KIND_54 = 54;


    /**
     * Chooses the view from what the entity carries. A non-empty icon URL wins, then a non-empty
     * short name. Only when both are empty does it fall back to a built-in drawable chosen from
     * typeId and showType. The result can be null when that fallback finds no match. For example,
     * an entity with empty icon and name_short and typeId 51 gets the fixed ICON_KIND_51 drawable.
     */
    @Nullable
    private View createTagView(int showType, boolean isLast, int typeId, YmtTagEntity ymtTagEntity) {
        View view = null;
        if (!TextUtils.isEmpty(ymtTagEntity.icon)) {
            view = createIconView(ymtTagEntity);
        } else {
            if (!TextUtils.isEmpty(ymtTagEntity.name_short)) {
                view = createShortNameView(ymtTagEntity);
            } else {
                view = createTypeIconView(typeId, showType);
            }
            // Non-icon views that are not the last tag get wrap-content params, so the px_30
            // height set by createShortNameView survives only on the last tag.
            if (view != null && !isLast) {
                view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return view;
    }

    /**
     * Maps a style id to a builder. The small-icon style goes through createTagView with the
     * entity's own type_id. The big-icon style builds a filled pill, and the big-border style
     * builds a transparent pill with a colored stroke. Any other id, such as
     * SHOW_TYPE_BIG_ICON_WITH_DESC, yields null, and the caller then adds nothing for that tag.
     */
    @Nullable
    private View createTagViewByStyle(int styleId, YmtTagEntity ymtTagEntity, boolean isLast) {
        View view = null;
        switch (styleId) {
            case SHOW_TYPE_SMALL_ICON_ONLY:
                view = createTagView(styleId, isLast, ymtTagEntity.type_id, ymtTagEntity);
                break;
            case SHOW_TYPE_BIG_ICON_ONLY:
                view = createTagTextView(ymtTagEntity,false);
                break;
            case SHOW_TYPE_BIG_BORDER_ONLY:
                view = createTagTextView(ymtTagEntity,true);
                break;
        }

        return view;
    }

    /**
     * The layout is inflated into this view before the flow layout is looked up, because
     * findViewById can only find it after inflation.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.v5_user_type_view, this);
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.radius)))
                .build();
        flowLayout = findViewById(R.id.flow_layout);
    }

    /**
     * Builds a square image of px_36 on each side, loaded through the image loader with the shared
     * options and listener. The listener keeps it hidden until the bitmap arrives.
     */
    private ImageView createCornerIconView(YmtTagEntity ymtTagEntity) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int imageWidth = context.getResources().getDimensionPixelSize(R.dimen.px_36);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(ymtTagEntity.corner_icon, imageView, displayOptions, IMAGE_LOADING_LISTENER);
        return imageView;
    }

    /**
     * Builds an image with a fixed px_30 height. The width is wrap-content with adjustViewBounds
     * on, so it follows the bitmap's aspect ratio. The image is loaded through ImageLoadManager
     * with a px_2 radius and CornerType.TOP.
     */
    private ImageView createIconView(YmtTagEntity ymtTagEntity) {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);

        int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.px_30);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, imageHeight);
        imageView.setLayoutParams(layoutParams);
        int topLeft = context.getResources().getDimensionPixelSize(R.dimen.px_2);
        ImageLoadManager.loadCornerImage(context,ymtTagEntity.icon,imageView,topLeft,0, CornerType.TOP);

        return imageView;
    }

    /**
     * Builds the pill used for group 3 tags: the full name in px_22 text on a px_30-high
     * background. Each color is parsed on its own, and an empty or bad value keeps its default.
     * Text falls back to green, while the fill and stroke fall back to -1, which as an ARGB int is
     * opaque white. The fill comes from unauth_bg and the stroke from bg.
     */
    private TextView createGroupTextView(YmtTagEntity ymtTagEntity) {
        TextView shortNameView = new TextView(context);
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30));
        shortNameView.setLayoutParams(layoutParams);
        shortNameView.setText(ymtTagEntity.
                getNameFull());
        shortNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));
        int color = Color.GREEN;
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.color)) {
                color = Color.parseColor(ymtTagEntity.color);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/UserTypeViewV5");
        }
        shortNameView.setTextColor(color);
        shortNameView.setBackgroundResource(R.drawable.rectangle_rounded_white_stroke_green);
        shortNameView.setGravity(Gravity.CENTER);
        // mutate() gives this view its own drawable state, so recoloring does not change other
        // views that share the same background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) shortNameView.getBackground().mutate();
        int strokeColor = -1;
        int bg = -1;
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.unauth_bg)) {
                bg = Color.parseColor(ymtTagEntity.unauth_bg);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/UserTypeViewV5");
        }
        gradientDrawable.setColor(bg);
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.bg)) {
                strokeColor = Color.parseColor(ymtTagEntity.bg);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/UserTypeViewV5");
        }
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), strokeColor);
        return shortNameView;
    }

    /**
     * Builds a padded pill with the tag's full name in px_24 text. A name shorter than four
     * characters is replaced by the title when one exists; for example, a two-letter name with a
     * non-empty title shows the title. Text is white unless color parses. With onlyBorder the fill
     * is transparent and a px_1 stroke takes border_color; otherwise the fill takes bg and there
     * is no stroke.
     */
    private TextView createTagTextView(YmtTagEntity ymtTagEntity, boolean onlyBorder) {
        TextView tag = new TextView(context);
        String nameFull = ymtTagEntity.getNameFull();
        if (nameFull.length() < 4 && !TextUtils.isEmpty(ymtTagEntity.title)) {
            nameFull = ymtTagEntity.title;
        }
        tag.setText(nameFull);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_24));
        int color = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.color)) {
                color = parseColorSafe(ymtTagEntity.color);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/UserTypeViewV5");
        }
        tag.setTextColor(color);
        tag.setGravity(Gravity.CENTER);
        // The shared shape drawable is mutated before recoloring, so other users of
        // shape_trade_tag_bg keep their colors.
        GradientDrawable drawable = (GradientDrawable) tag.getResources().getDrawable(R.drawable.shape_trade_tag_bg).mutate();

        if(onlyBorder){
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.px_1), parseColorSafe(ymtTagEntity.border_color));
        }else{
            drawable.setColor(parseColorSafe(ymtTagEntity.bg));
            drawable.setStroke(0, 0);
        }
        tag.setBackgroundDrawable(drawable);
        // Horizontal padding follows the final text length. More than two characters gives px_20
        // per side, two or fewer gives px_5. For example, a three-character title gets px_20,
        // while top and bottom always get px_2.
        int left = nameFull.length() > 2 ? R.dimen.px_20 : R.dimen.px_5;

        tag.setPadding(
                context.getResources().getDimensionPixelSize(left),
                context.getResources().getDimensionPixelSize(R.dimen.px_2),
                context.getResources().getDimensionPixelSize(left),
                context.getResources().getDimensionPixelSize(R.dimen.px_2));
        tag.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tag;
    }

    /**
     * Returns a TextView that shows only a left compound drawable picked from typeId, or null when
     * no case matches and icon stays 0. The constants are passed to
     * setCompoundDrawablesWithIntrinsicBounds, which reads them as drawable resource ids. For the
     * first three types the choice also depends on showType: typeId 1 with
     * SHOW_TYPE_SMALL_ICON_ONLY takes the first constant, and any other show type takes the
     * second.
     */
    @Nullable
    private TextView createTypeIconView(int typeId, int showType) {
        TextView imageView = new TextView(context);
        int icon = 0;
        switch (typeId) {
            case TYPE_SMALL_ICON:
                icon = showType == SHOW_TYPE_SMALL_ICON_ONLY ? 2131233132 : 2131233131;
                break;
            case TYPE_BIG_ICON:
                icon = showType == SHOW_TYPE_SMALL_ICON_ONLY ? 2131233128 : 2131233127;
                break;
            case TYPE_BIG_ICON_WITH_DESC:
                icon = showType == SHOW_TYPE_BIG_ICON_WITH_DESC ? 2131233129 : 2131233130;
                break;
            case ICON_KIND_51:
                icon = 2131233126;
                break;
            case ICON_KIND_52:
                icon = 2131233125;
                break;
            case ICON_KIND_53:
                icon = 2131233123;
                break;
            case ICON_KIND_54:
                icon = 2131233124;
                break;
        }
        if (icon > 0) {
            imageView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            // Small-icon-only views get no params here; createTagView gives them wrap-content
            // params unless they are last, and the last one is added without params of its own.
            if (showType != SHOW_TYPE_SMALL_ICON_ONLY) {
                imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        } else {
            imageView = null;
        }
        return imageView;
    }

    /**
     * Builds a px_30-high pill showing name_short in px_22 text. The text is white unless color
     * parses, and the fill comes from bg through parseColorSafe, so an empty or unparsable bg
     * gives 0, a fully transparent fill.
     */
    private TextView createShortNameView(YmtTagEntity ymtTagEntity) {
        TextView shortNameView = new TextView(context);
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30));
        shortNameView.setLayoutParams(layoutParams);
        shortNameView.setText(ymtTagEntity.name_short);
        shortNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));
        int color = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.color)) {
                color = parseColorSafe(ymtTagEntity.color);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/UserTypeViewV5");
        }
        shortNameView.setTextColor(color);
        shortNameView.setBackgroundResource(R.drawable.shape_trade_tag_bg);
        shortNameView.setGravity(Gravity.CENTER);
        GradientDrawable gradientDrawable = (GradientDrawable) shortNameView.getBackground().mutate();
        gradientDrawable.setColor(parseColorSafe(ymtTagEntity.bg));
        return shortNameView;
    }

    /**
     * Wraps Color.parseColor so that any exception is logged and 0 is returned instead. For
     * example, "#FF0000" gives opaque red, while "xyz" gives 0, which draws as fully transparent.
     */
    private int parseColorSafe(String colorString) {
        int color = 0;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/UserTypeViewV5");
        }
        return color;
    }

    /**
     * Shared by every corner icon. The image is hidden when loading starts, stays hidden on
     * failure or cancel, and becomes visible with a px_36 width once the bitmap arrives.
     */
    private static SimpleImageLoadingListener IMAGE_LOADING_LISTENER = new SimpleImageLoadingListener() {

        // Read once when the static listener is created, from the application instance's
        // resources, so that instance must exist by then.
        int imageWidth = BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_36);

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
            if (view == null) {
                return;
            }
            view.setVisibility(View.VISIBLE);
            // Only the width of the existing params is changed; createCornerIconView already set
            // the height.
            if (view instanceof ImageView) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = imageWidth;
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            super.onLoadingStarted(imageUri, view);
        }
    };

    /** One tag given by its id. */
    public void setInfo(int tagId, int showType, long id) {
        // Converts the id to its decimal string so the string overload does all the work; an id of
        // 0 therefore hides the view.
        setInfo(String.valueOf(tagId), showType, id);
    }

    /**
     * Parses comma-separated tag ids and builds one view per id that resolves to a config entry.
     * The show type picks the lookup group, the flow spacing and the builder. An entry that is not
     * an integer is logged and skipped without stopping the loop, so "12,x,7" yields views for 12
     * and 7 only.
     */
    public void setInfo(String tagIds, int showType, long id) {
        userId = id;
        // Empty input, or exactly "0", hides the view and returns before the old children are
        // cleared.
        if (TextUtils.isEmpty(tagIds) || tagIds.equals("0")) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        flowLayout.removeAllViews();
        YmtTagsConfigManager ymtTagsConfigManager = YmtTagsConfigManager.getInstance();

        if (TextUtils.isEmpty(tagIds) || tagIds.equals("0")) {
            return;
        }
        // split drops trailing empty strings but keeps inner ones, so "3,,4" gives an empty middle
        // entry that fails parseInt and is skipped.
        String[] tagIdArray = tagIds.split(",");
        int length = tagIdArray.length;
        if (length > 0) {
            // Corner-icon mode uses px_6 spacing and group 2 lookups, and adds one remote image
            // per known tag.
            if (showType == SHOW_TYPE_PRIVILEGE_CORNER_ICON) {
                flowLayout.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_6));
                flowLayout.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_6));
                for (int i = 0; i < length; i++) {
                    try {
                        int ymtTagId = Integer.parseInt(tagIdArray[i]);
                        YmtTagEntity ymtTagEntity = ymtTagsConfigManager.getYmtTagById(2, ymtTagId);
                        if (ymtTagEntity != null) {
                            ImageView imageView = createCornerIconView(ymtTagEntity);
                            flowLayout.addView(imageView);
                        }
                    } catch (Exception exception) {
                        LocalLog.log(exception, "com/ymt360/app/plugin/common/view/UserTypeViewV5");
                        exception.printStackTrace();
                    }
                }
            } else if (showType == SHOW_TYPE_BIG_ICON_ONLY) {
                // Big-icon mode uses wider px_24 by px_18 spacing and adds a filled pill for each
                // tag whose full name is non-empty.
                flowLayout.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_24));
                flowLayout.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_18));
                for (int i = 0; i < length; i++) {
                    boolean isLast = i == length - 1;
                    try {
                        int ymtTagId = Integer.parseInt(tagIdArray[i]);
                        YmtTagEntity ymtTagEntity = ymtTagsConfigManager.getYmtTagById(1, ymtTagId);
                        View view = null;
                        if (ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.getNameFull())) {
                            view = createTagTextView(ymtTagEntity,false);
                        }
                        if (view != null && !isLast) {
                            view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        }
                        if (view != null) {
                            flowLayout.addView(view);
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/plugin/common/view/UserTypeViewV5");
                        e.printStackTrace();
                    }
                }
            } else if (showType != SHOW_TYPE_SMALL_ICON_ONLY && showType != SHOW_TYPE_SMALL_ICON_ONLY_PRIVILEGE) {
                // Every type other than the two small-icon ones ends up here, including
                // SHOW_TYPE_BIG_ICON_WITH_DESC, SHOW_TYPE_BIG_BORDER_ONLY and unknown values. Each
                // tag becomes a full-width row holding the pill followed by its description, when
                // one exists.
                flowLayout.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_24));
                flowLayout.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_18));
                for (int i = 0; i < length; i++) {
                    try {
                        int ymtTagId = Integer.parseInt(tagIdArray[i]);
                        YmtTagEntity ymtTagEntity = ymtTagsConfigManager.getYmtTagById(1, ymtTagId);
                        // The row is created before the entity is checked and is added only when a
                        // pill was built, so a tag without a name leaves nothing behind.
                        LinearLayout linearLayout = new LinearLayout(context);
                        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        linearLayout.setLayoutParams(layoutParams);
                        linearLayout.setOrientation(HORIZONTAL);
                        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

                        TextView textView = null;
                        if (ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.getNameFull())) {
                            textView = createTagTextView(ymtTagEntity,false);
                        }
                        if (textView != null) {
                            linearLayout.addView(textView);
                            TextView desc = new TextView(context);
                            if (ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.desc)) {
                                desc.setText(ymtTagEntity.desc);
                                desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
                                // Description text uses the color resource when resources are
                                // available, otherwise gray.
                                desc.setTextColor(context.getResources() != null ? context.getResources().getColor(R.color.color_626670) : Color.GRAY);
                                linearLayout.addView(desc);
                            }
                            // Every row except the last gets a px_18 bottom margin to separate it
                            // from the next one; the params are reassigned after the margin
                            // changes.
                            if (i != length - 1) {
                                layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px_18);
                                linearLayout.setLayoutParams(layoutParams);
                            }

                            flowLayout.addView(linearLayout);
                        }
                    } catch (Exception exception) {
                        LocalLog.log(exception, "com/ymt360/app/plugin/common/view/UserTypeViewV5");
                        exception.printStackTrace();
                    }
                }
            } else {
                // Small-icon modes use px_6 spacing; the privilege variant reads group 2 and the
                // plain one group 1. The parsed tag id, not the entity's type_id, is passed to
                // createTagView as typeId.
                flowLayout.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_6));
                flowLayout.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_6));
                for (int i = 0; i < length; i++) {
                    boolean isLast = i == length - 1;
                    try {
                        int ymtTagId = Integer.parseInt(tagIdArray[i]);
                        YmtTagEntity ymtTagEntity;
                        if (showType == SHOW_TYPE_SMALL_ICON_ONLY_PRIVILEGE) {
                            ymtTagEntity = ymtTagsConfigManager.getYmtTagById(2, ymtTagId);
                        } else {
                            ymtTagEntity = ymtTagsConfigManager.getYmtTagById(1, ymtTagId);
                        }
                        if (ymtTagEntity != null) {
                            View view = createTagView(showType, isLast, ymtTagId, ymtTagEntity);
                            flowLayout.addView(view);
                        }
                    } catch (Exception exception) {
                        LocalLog.log(exception, "com/ymt360/app/plugin/common/view/UserTypeViewV5");
                        exception.printStackTrace();
                    }
                }
            }
        }
        // Hides the control when no child was added, for example when every id is unknown to the
        // config manager.
        if (flowLayout.getChildCount() == 0) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Builds tags from group/type pairs instead of ids. Group 3 entries become group pills. Other
     * entries use their own style_id when it is positive and the passed show type otherwise, so a
     * tag with style_id 6 gets a bordered pill even under SHOW_TYPE_SMALL_ICON_ONLY. Pairs unknown
     * to the config, and styles createTagViewByStyle does not handle, add nothing.
     */
    public void setInfo(List<TagGroupTypeId> tagList, int showType, long userId) {
        this.userId = userId;

        if (tagList == null || tagList.size() == 0) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        flowLayout.removeAllViews();
        // The outer layout stacks vertically only for the description show type, and the flow
        // layout always gets px_6 spacing on this path.
        if(showType == SHOW_TYPE_BIG_ICON_WITH_DESC) {
            setOrientation(VERTICAL);
        }else{
            setOrientation(HORIZONTAL);
        }
        flowLayout.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_6));
        flowLayout.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px_6));

        YmtTagsConfigManager ymtTagsConfigManager = YmtTagsConfigManager.getInstance();
        int size = tagList.size();

        for (int i = 0; i < size; i++) {
            TagGroupTypeId tag = tagList.get(i);
            YmtTagEntity ymtTagEntity = ymtTagsConfigManager.getYmtTagByGroupIdAndTypeId(tag.group_id, tag.type_id);
            View view = null;
            if (ymtTagEntity != null) {
                boolean isLast = i == size - 1;
                if (tag.group_id == 3) {
                    view = createGroupTextView(ymtTagEntity);
                } else {
                    int styleId = tag.style_id > 0 ? tag.style_id : showType;
                   view = createTagViewByStyle(styleId,ymtTagEntity, isLast);
                }
                if (view != null) {
                    flowLayout.addView(view);
                }
            }


        }


    }

}
