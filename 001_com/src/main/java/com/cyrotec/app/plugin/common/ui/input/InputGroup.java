/*
 * Stacks InputItem rows vertically inside a rounded white card. It keeps a separator line under
 * every row except the last, and narrows the title column when titles are very short. addChild is
 * the single entry point: it appends the row to an inner vertical LinearLayout and records it in
 * items, and that list drives both the title-width pass and the separator update.
 */
package com.cyrotec.app.plugin.common.ui.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.SizeUtil;

import java.util.ArrayList;

public class InputGroup extends YmtCardLayout {

    /**
     * Rows in the order they were added; the last entry is the only one whose bottom line is
     * hidden.
     */
    ArrayList<InputItem> items = new ArrayList<>();

    private LinearLayout container;

    public InputGroup(Context context) {
        super(context);
        initLayout();
    }

    public InputGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public InputGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        this.container = new LinearLayout(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.container.setLayoutParams(lp);
        this.container.setOrientation(LinearLayout.VERTICAL);
        // The container is the card's only direct child, so rows are added to it rather than to
        // the card itself.
        this.addView(this.container);
    }

    public void addChild(InputItem input) {
        input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(input);

        // The longest title is measured only over rows added before this one, because the new row
        // joins items further down; its own title is not counted and its width is left as is. With
        // no earlier rows, max stays 0 and the resize loop has nothing to visit.
        int max = 0;
        for (InputItem item : items) {
            int length = item.getTitleLength();
            if (length > max) {
                max = length;
            }
        }
        // Short titles get a narrower fixed title width
        if (max < 2) {
            for (InputItem item : items) {
                View tv = item.getTitleView();
                // This cast requires the title view's parent in layout_input_item to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                params.width = SizeUtil.px(R.dimen.px_60);
                tv.setLayoutParams(params);
            }
        }

        input.showBottomLine(false);
        items.add(input);

        // Example: adding a third row gives size 3, so the row at index 1 gets its line back while
        // the new row stays without one.
        int size = items.size();
        if (size > 1) {
            items.get(size - 2).showBottomLine(true);
        }
    }
}
