/*
 * Draws a business tag as a filled right triangle over the lower-right half of a square view, with
 * the tag's short text right-aligned near the bottom edge. setTagInfo looks up a tag entry by id,
 * copies its short name, text colour and background colour, then asks for a new layout and a
 * redraw. onMeasure sizes the square from the text width, and onDraw reads those stored sizes to
 * build the triangle and place the text. If a colour is empty or cannot be parsed, white text on
 * green is used, and if no tag is found the view is hidden.
 */
package com.cyrotec.app.plugin.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 业务标签
 */
public class BussinessTagView extends View {
    /**
     * Paint used both to measure and to draw the text; onMeasure needs it, so every constructor
     * must run initPaint first.
     */
    private Paint paint;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.GREEN;
    private String text = "";
    private int padding;
    /**
     * Side lengths stored by onMeasure and read by onDraw; both are zero until the first measure
     * pass.
     */
    private int width;
    private int height;

    public BussinessTagView(Context context) {
        super(context);
        initPaint(context);
    }

    public BussinessTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public BussinessTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BussinessTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(context);
    }

    /**
     * Sets the text size to px_24 and the inner padding to px_4, which are the two values that the
     * measuring and drawing steps share.
     */
    private void initPaint(Context context) {
        paint = new Paint();
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px_24));
        padding = getResources().getDimensionPixelSize(R.dimen.px_4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A local fill paint for the triangle, so the shared text paint keeps its own colour and
        // size.
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // Path goes bottom-left, bottom-right, top-right, so the fill covers the lower-right half
        // below the diagonal.
        Path path = new Path();
        path.moveTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, 0);
        path.close();
        canvas.drawPath(path, paint);

        this.paint.setColor(textColor);

        String text = this.text;

        // x = width - textWidth - padding ends the text one padding from the right edge; the
        // baseline sits padding plus px_2 above the bottom.
        canvas.drawText(text, width - this.paint.measureText(text) - padding,
                height - padding - getResources().getDimensionPixelSize(R.dimen.px_2), this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is twice (text width + padding), ignoring the measure specs; e.g. text width 40
        // and padding 4 give an 88 x 88 square.
        width = ((int) paint.measureText(text) + padding) * 2;
        height = width;
        setMeasuredDimension(width, width);
    }

    public void setTagInfo(int tagId) {
        try {
            // The tag is fetched from the config manager with group argument 4 and the given id; a
            // null result hides the view.
            YmtTagEntity pluginTag = YmtTagsConfigManager.getInstance().getYmtTagById(4, tagId);
            if (pluginTag != null) {
                this.text = pluginTag.name_short;
                try {
                    // Color.parseColor throws on a string it cannot read; the catch then falls
                    // back to white.
                    textColor = TextUtils.isEmpty(pluginTag.color) ? Color.WHITE : Color.parseColor(pluginTag.color);
                } catch (Exception e) {
                    LocalLog.log(e,"com/ymt360/app/plugin/common/view/BussinessTagView");
                    textColor = Color.WHITE;
                }
                try {
                    backgroundColor = TextUtils.isEmpty(pluginTag.bg) ?  Color.GREEN : Color.parseColor(pluginTag.bg);
                } catch (Exception e) {
                    LocalLog.log(e,"com/ymt360/app/plugin/common/view/BussinessTagView");
                    backgroundColor = Color.GREEN;
                }
                // requestLayout is needed because new text changes the measured size; invalidate
                // repaints the new colours.
                requestLayout();
                invalidate();
            } else {
                this.setVisibility(GONE);
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/BussinessTagView");
            e.printStackTrace();
        }
    }
}
