/*
 * Shows a tag label and a line view styled from a TagViewEntity, where text colour, weight and the
 * line's visibility depend on whether the type is "category" and on the tag's colour string.
 * setUpView is the entry point and calls createGradientDrawable, which uses hexStringToColor to
 * build the line's background.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LineTextView extends LinearLayout {


    public TextView tagText;
    public View lineView;

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LineTextView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_line_text_view, this);
        tagText = findViewById(R.id.tv_tag_text);
        lineView = findViewById(R.id.line_view);
    }

    /**
     * Removes every '#', parses the rest as hex and forces alpha to 0xFF: "#3366FF" gives 0x3366FF
     * | 0xFF000000 = 0xFF3366FF. Eight-digit values above 7FFFFFFF make parseInt throw
     * NumberFormatException, which setUpView catches.
     */
    public static int hexStringToColor(String colors) {
        String color16 = colors.replace("#", "");
        return Integer.parseInt(color16, 16) | 0xff000000;
    }

    public GradientDrawable createGradientDrawable(String color) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        int backColor = hexStringToColor(color);
        // Masking clears only the alpha byte, giving the same RGB fully transparent; with
        // RIGHT_LEFT the fill runs from this transparent end at the right to the opaque colour at
        // the left.
        int halfAlphaColor = (0x00ffffff & backColor);
        int[] colors = new int[]{halfAlphaColor, backColor};

        gradientDrawable.setColors(colors);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        float rediu = getResources().getDimensionPixelSize(R.dimen.px_8);
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // top-left corner is rounded.
        final float[] radius = new float[]{rediu, rediu, 0, 0, 0, 0, 0, 0};

        gradientDrawable.setCornerRadii(radius);

        return gradientDrawable;
    }

    public void setUpView(TagViewEntity tag) {
        if (tag != null) {
            // Separate try blocks: a colour Color.parseColor rejects is logged and keeps the
            // previous text colour, but the line setup below still runs.
            try {
                if (tag.color == null || TextUtils.isEmpty(tag.color)) {
                    // Without a colour, category tags use a colour resource and all others a fixed
                    // opaque literal.
                    tagText.setTextColor("category".equals(tag.type) ? getResources().getColor(R.color.color_large_tag_unselect) : 0xff864800);
                } else {
                    tagText.setTextColor(Color.parseColor(tag.color));
                }
            } catch (Exception e) {
                LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/feedView/LineTextView");
                e.printStackTrace();
            }
            try {
                if ("category".equals(tag.type)) {
                    lineView.setVisibility(VISIBLE);
                    // A category tag without a colour shows the line with whatever background it
                    // already had.
                    if(tag.color != null && !TextUtils.isEmpty(tag.color)) {
                        lineView.setBackground(createGradientDrawable(tag.color));
                    }
                } else {
                    lineView.setVisibility(GONE);
                }
            } catch (Exception e) {
                LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/feedView/LineTextView");
                e.printStackTrace();
            }

            // Typeface and text are set outside the try blocks, so they apply even when colouring
            // failed; a null tag leaves the view unchanged.
            tagText.setTypeface("category".equals(tag.type) ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            tagText.setText(tag.text);
        }
    }
}
