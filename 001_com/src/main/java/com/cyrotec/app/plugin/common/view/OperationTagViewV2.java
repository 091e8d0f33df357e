/*
 * Lays out a horizontal row of text or image tags from a list of TagViewEntity items, and stops
 * once an optional width budget would be passed. For each item, setTagInfo calls createTextTag
 * when the text is non-empty and createImageTag otherwise. Before adding each tag, it checks that
 * tag's estimated width plus a px_6 gap against maxPicWidth. Image sizes come from dimen resources
 * that getResource finds by name. tagMargin and maxPicWidth are read while tags are built, so
 * their setters must run before setTagInfo. totalWidth adds up the widths of the added tags across
 * calls.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OperationTagViewV2 extends LinearLayout {

    @Nullable
    private Context context;
    private LinearLayout container;
    /**
     * -1 means the px_6 dimension is used as the image-tag right margin.
     */
    private int tagMargin = -1;
    /**
     * Width budget for one setTagInfo call. Zero or less turns the limit off.
     */
    private int maxPicWidth = -1;
    /**
     * Only setmWidth resets this; setTagInfo keeps adding to it.
     */
    private int totalWidth = 0;

    public OperationTagViewV2(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public OperationTagViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_operation_tag, this);
        container = (LinearLayout) view.findViewById(R.id.container);
    }

    /**
     * The px_6 right margin is added only when isShowRightMargin is false, and setTagInfo passes
     * false for every item but the last. Empty colors fall back to a default, but a bad color
     * string is only logged and the TextView keeps its own default.
     */
    private TextView createTextTag(TagViewEntity tagViewEntity, Boolean isShowRightMargin) {
        TextView v = new TextView(context);

        if (tagViewEntity.text_size > 0) {
            try {
                v.setTextSize(DisplayUtil.toTextSize(tagViewEntity.text_size));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/OperationTagViewV2");
                e.printStackTrace();
            }
        } else {
            v.setTextSize(DisplayUtil.toTextSize(R.dimen.px_22));//默认文字大小
        }

        if (tagViewEntity.color == null || TextUtils.isEmpty(tagViewEntity.color)) {
            v.setTextColor(0xFFFF4F01);//默认橙色字体
        } else {
            try {
                v.setTextColor(Color.parseColor(tagViewEntity.color));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/OperationTagViewV2");
                e.printStackTrace();
            }
        }
        // Only the exact string "bold" makes the text bold. Anything else, including empty or
        // null, gives normal weight.
        if (tagViewEntity.style == null || TextUtils.isEmpty(tagViewEntity.style)) {
            v.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            if ("bold".equals(tagViewEntity.style)) {
                v.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                v.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        // A non-empty bg_color2 gives a px_4 rounded fill with px_8 side padding and px_2 top and
        // bottom padding. If parsing fails, no background or padding is set.
        if (tagViewEntity.bg_color2 == null || TextUtils.isEmpty(tagViewEntity.bg_color2)) {
            v.setBackgroundColor(Color.TRANSPARENT);
        } else {
            try {
                GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
                gradientDrawable.setCornerRadius(SizeUtil.px(R.dimen.px_4));
                gradientDrawable.setColor(Color.parseColor(tagViewEntity.bg_color2));
                v.setBackground(gradientDrawable);
                int padding = SizeUtil.px(R.dimen.px_8);
                int paddingTop = SizeUtil.px(R.dimen.px_2);
                v.setPadding(padding, paddingTop, padding, paddingTop);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/OperationTagViewV2");
                e.printStackTrace();
            }
        }

        v.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!isShowRightMargin && context != null && context.getResources() != null) {
            params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_6);
        }
        v.setLayoutParams(params);

        if (tagViewEntity.text != null && !TextUtils.isEmpty(tagViewEntity.text)) {
            v.setText(tagViewEntity.text);
        }

        return v;
    }

    private ImageView createImageTag(TagViewEntity tagViewEntity, Boolean isShowRightMargin) {
        ImageView v = new ImageView(context);
        // The size comes from the dimen named px_ plus the entity's width or height, e.g. width 40
        // looks up px_40. A missing name yields id 0, for which getDimensionPixelSize throws, and
        // setTagInfo's catch then handles that item.
        int width = getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.width));
        int height = getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.height));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        if (!isShowRightMargin && context != null) {
            // A tagMargin other than -1 replaces px_6, and 12 px is used when resources are null.
            if (tagMargin == -1)
                params.rightMargin = context.getResources() != null ? context.getResources().getDimensionPixelSize(R.dimen.px_6) : 12;
            else
                params.rightMargin = context.getResources() != null ? tagMargin : 12;
        }

        v.setLayoutParams(params);
        v.setScaleType(ImageView.ScaleType.FIT_XY);

        if (tagViewEntity.url != null && !TextUtils.isEmpty(tagViewEntity.url)) {
            // The image is requested at the same pixel size as the layout params.
            ImageLoadManager.loadImageSkipMemory(context, tagViewEntity.url, v, 0, 0, width, height);
        }

        return v;
    }

    public int getResource(String resourceName) {
        int value = 0;

        try {
            // Reflection reads the static int id of R.dimen.<resourceName>. The argument to getInt
            // is ignored for a static field.
            Field field = R.dimen.class.getField(resourceName);
            value = field.getInt(resourceName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/OperationTagViewV2");
            // Zero means no such dimen exists. Callers pass it straight to getDimensionPixelSize.
            return 0;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/OperationTagViewV2");
            return 0;
        }

        return value;
    }

    public int getmWidth() {
        return totalWidth;
    }

    public void setmWidth(int mWidth) {
        this.totalWidth = mWidth;
    }

    public void setTagMargin(int tagMargin) {
        this.tagMargin = tagMargin;
    }

    public void setMaxPicWidth(int maxPicWidth) {
        this.maxPicWidth = maxPicWidth;
    }

    public <T> void setTagInfoSingle(T t) {
        List<T> mListTagViewNewEntity = new ArrayList<T>();
        mListTagViewNewEntity.add(t);
        setTagInfo(mListTagViewNewEntity);
    }

    /**
     * Items must be TagViewEntity; any other type throws per item, which is logged and skipped.
     * A non-empty text makes an item a text tag even if it also has a url.
     */
    public <T> int setTagInfo(List<T> mListTagViewNewEntity) {

        if (mListTagViewNewEntity != null && mListTagViewNewEntity.size() > 0) {
            setVisibility(VISIBLE);
            // Old tags are removed only on this non-empty path; a null or empty list just hides
            // the view.
            container.removeAllViews();
            container.setOrientation(LinearLayout.HORIZONTAL);
            // Running width for the maxPicWidth check. It is local to this call, unlike
            // totalWidth.
            int width = 0;
            for (int i = 0; i < mListTagViewNewEntity.size(); i++) {
                try {
                    TagViewEntity tagViewEntity = (TagViewEntity) mListTagViewNewEntity.get(i);
                    int pxW = 0;
                    View ui = null;
                    //如果是文字类型
                    if (tagViewEntity.text != null && !TextUtils.isEmpty(tagViewEntity.text)) {
                        if (i != mListTagViewNewEntity.size() - 1) {
                            ui = createTextTag(tagViewEntity, false);
                        } else {
                            ui = createTextTag(tagViewEntity, true);
                        }
                        TextView textView = (TextView) ui;
                        // The estimate is the measured text width plus px_6, even for the last
                        // tag, which has no margin, and background padding is not counted. Example
                        // with maxPicWidth 100: estimates of 50, 40 and 30 sum to 50, 90 and 120,
                        // so the third tag triggers the break and two tags are added.
                        pxW = (int) (textView.getPaint().measureText(textView.getText().toString()) + context.getResources().getDimensionPixelSize(R.dimen.px_6));
                        width += pxW;
                        if (maxPicWidth > 0 && width > maxPicWidth) {
                            break;
                        }
                        totalWidth += pxW;
                        container.addView(ui);
                    } else { //如果是图片类型
                        // With a null context the width is not counted here, so maxPicWidth never
                        // stops an image tag.
                        if (null != context) {
                            pxW = context.getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.width)) + context.getResources().getDimensionPixelSize(R.dimen.px_6);
                            width += pxW;
                            if (maxPicWidth > 0 && width > maxPicWidth)//如果超过指定宽度 则不加了
                                break;
                        }

                        // An item without a url has already been counted toward width above, but
                        // it adds no view.
                        if (tagViewEntity.url != null && !TextUtils.isEmpty(tagViewEntity.url)) {
                            if (i != mListTagViewNewEntity.size() - 1) {
                                ui = createImageTag(tagViewEntity, false);
                            } else {
                                ui = createImageTag(tagViewEntity, true);
                            }

                            if (ui != null) {
                                totalWidth += pxW;
                                container.addView(ui);
                            } else {
                                setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/view/OperationTagViewV2");
                    // A failing item hides the view, but the check after the loop shows it again
                    // if any tag was added.
                    setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
            }
            if (container.getChildCount() == 0) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }

        // Returns the number of tags shown. This can be less than the list size after a break or
        // failed items.
        return container.getChildCount();
    }
}
