/*
 * Builds one horizontal row of small tags from TagViewEntity lists, each tag shown either as
 * colored text or as a remotely loaded image. setInfoWithTags merges several lists and passes them
 * to setTagInfo. setTagInfo clears the container, builds each view with createTextView or
 * createImageView, and adds up their widths so it can stop once an optional pixel limit is passed.
 * Image sizes come from dimen resources that getResource looks up by name. setMaxPicWidth and
 * setScaleType only affect views built by later setTagInfo calls, and the row turns INVISIBLE
 * whenever no tag gets added.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片和文字参数数组集合,结构
 * [
 * width:"48",
 * height:"24",
 * url:"图片路径",
 * text:"早秋热卖",
 * color:"#FF5446"
 * ]
 */
public class OperationTagViewV2 extends LinearLayout {
    /**
     * Assigned by both constructors.
     */
    @Nullable
    private Context context;
    /**
     * Child row inside the inflated layout; every tag view is added here, not to this view itself.
     */
    private LinearLayout tagContainer;
    /**
     * Pixel limit on the summed tag widths; the default -1 and 0 both mean no limit, because
     * setTagInfo only checks it when it is above 0.
     */
    private int maxPicWidth = -1;//最大宽度
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;//fitxy拉伸图片,铺满控件. matrix保留图片大小比例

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

    /**
     * Must run before setTagInfo, which relies on tagContainer being found here.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ymt_mass_operation_view_v2, this);
        tagContainer = (LinearLayout) findViewById(R.id.ll_tags);
    }

    private TextView createTextView(TagViewEntity entity, Boolean isLast) {
        TextView tv = new TextView(context);
        tv.setTextSize(DisplayUtil.getTextSize(R.dimen.px_24));
        // A color string that parseColor rejects is logged and skipped, so the TextView keeps its
        // default color; the fallback color below applies only when no color is given at all.
        if (entity.color != null && !TextUtils.isEmpty(entity.color)) {
            try {
                tv.setTextColor(Color.parseColor(entity.color));
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/mass/supply/view/OperationTagViewV2");
                e.printStackTrace();
            }
        } else {
            tv.setTextColor(0xFFFF4F01);
        }
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only entries that are not last in the data get a right margin, which spaces tags apart
        // without trailing space after the final one.
        if (!isLast && context != null && context.getResources() != null) {
            linearParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_6);
        }
        tv.setLayoutParams(linearParams);
        if (entity.text != null && !TextUtils.isEmpty(entity.text)) {
            tv.setText(entity.text);
        }
        return tv;
    }

    private ImageView createImageView(TagViewEntity entity, Boolean isLast) {
        ImageView imageView = new ImageView(context);
        // Width and height are turned into dimen names, so a width of "48" looks up px_48. An
        // unknown name makes getResource return 0, and getDimensionPixelSize(0) then throws
        // Resources.NotFoundException, which setTagInfo catches for that tag.
        int widthInInt = getResources().getDimensionPixelSize(getResource("px_" + entity.width));
        int heightInInt = getResources().getDimensionPixelSize(getResource("px_" + entity.height));
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                widthInInt, heightInInt);
        if (!isLast && context != null && context.getResources() != null) {
            linearParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_6);
        }
        imageView.setLayoutParams(linearParams);
        imageView.setScaleType(scaleType);
        // The loader gets the same pixel size that the layout params use.
        ImageLoadManager.loadImageSkipMemory(context, entity.url, imageView, 0, 0, widthInInt, heightInInt);
        return imageView;
    }


    /**
     * 根据字段找到资源文件对应的值
     *
     * @param name dimen 字段名
     */
    public int getResource(String name) {
        int resId = 0;
        try {
            final String fieldName = name;
            // R.dimen holds one static int field per dimen, so the field named px_24 yields that
            // dimen's resource id; getInt ignores its argument for a static field.
            final java.lang.reflect.Field field = R.dimen.class.getField(fieldName);
            resId = field.getInt(fieldName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e,"com/ymt360/app/mass/supply/view/OperationTagViewV2");
            return resId;
        } catch (IllegalAccessException e) {
            LocalLog.log(e,"com/ymt360/app/mass/supply/view/OperationTagViewV2");
        }
        return resId;
    }

    /**
     * 传入多个数组集合
     */
    @SafeVarargs
    public final void setInfoWithTags(List<TagViewEntity>... args) {
        // Lists are joined in argument order and null lists are skipped, so passing only nulls
        // reaches setTagInfo with an empty list, which hides the row.
        List<TagViewEntity> data = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            List<TagViewEntity> eachData = args[i];
            if (null != eachData) {
                data.addAll(eachData);
            }
        }
        setTagInfo(data);
    }


    public void setMaxPicWidth(int maxPicWidth) {
        // Negative values clamp to 0, which also turns the limit off.
        this.maxPicWidth = maxPicWidth < 0 ? 0 : maxPicWidth;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * 根据相应的width和height渲染图片或文字
     */
    public void setTagInfo(List<TagViewEntity> data) {
        if (data != null && data.size() > 0) {
            // Made visible first; the check after the loop decides again from the tags added.
            // INVISIBLE, unlike GONE, keeps the row's space in the layout.
            setVisibility(VISIBLE);
            tagContainer.removeAllViews();
            tagContainer.setOrientation(LinearLayout.HORIZONTAL);
            int targetWidth = 0;//最终的宽度
            for (int i = 0; i < data.size(); i++) {
                try {
                    TagViewEntity entity = data.get(i);
                    // A non-empty text makes the entry a text tag even if it also has a URL.
                    if (entity.text != null && !TextUtils.isEmpty(entity.text)) {// 是文本存在
                        TextView tv;
                        if (i != data.size() - 1) {
                            tv = createTextView(entity, false);
                        } else {
                            tv = createTextView(entity, true);
                        }
                        // measureText gives the drawn width of the text in pixels; margins are
                        // never added to targetWidth.
                        targetWidth += tv.getPaint().measureText(tv.getText().toString());
                        // Stops at the first tag that overflows, dropping it and every later tag
                        // while keeping those already added. Example: maxPicWidth 200, a 120-pixel
                        // text, then a 100-pixel image gives 220 > 200, so only the text shows.
                        if (maxPicWidth > 0 && targetWidth > maxPicWidth) {//maxPicWidth 为0 或者小于0 不做处理
                            break;
                        }
                        tagContainer.addView(tv);
                    } else {
                        if (context != null) {
                            // The image width is counted before the URL check, so an entry with
                            // neither text nor URL still uses up width while adding no view.
                            targetWidth += context.getResources().getDimensionPixelSize(getResource("px_" + entity.width));
                            if (maxPicWidth > 0 && targetWidth > maxPicWidth) {
                                break;
                            }
                        }
                        if (entity.url != null && !TextUtils.isEmpty(entity.url)) {// 是图片存在
                            ImageView imageView;
                            if (i != data.size() - 1) {
                                imageView = createImageView(entity, false);
                            } else {
                                imageView = createImageView(entity, true);
                            }
                            if (null != imageView) {
                                tagContainer.addView(imageView);
                            } else {
                                setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // An exception on one entry, such as a missing dimen, hides the row only for
                    // the moment; the child count check after the loop shows it again if other
                    // tags were added.
                    LocalLog.log(ex,"com/ymt360/app/mass/supply/view/OperationTagViewV2");
                    setVisibility(View.INVISIBLE);//不关键,容错
                    ex.printStackTrace();
                }
            }
            if (tagContainer.getChildCount() == 0) {//最终容器没东西
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }


}
