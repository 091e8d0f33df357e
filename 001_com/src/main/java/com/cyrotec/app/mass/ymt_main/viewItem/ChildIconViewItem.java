/*
 * An icon cell that shows a BaseDisplay's image, title and red count badge. The constructors
 * inflate the layout and cache the three views. initData fills them and leaves the badge's
 * visibility to setNumber.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

public class ChildIconViewItem extends LinearLayout {
    private ImageView iv_icon;
    private TextView tv_customer_title;
    private TextView tv_reddot;

    public ChildIconViewItem(Context context) {
        super(context);
        initView(context);
    }

    public ChildIconViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Above 99 shows "99+" (e.g. 120 becomes "99+"), 1 to 99 shows the number, and 0 or less hides
     * the badge. Shown counts make the badge visible again.
     */
    private void setNumber(int number ) {
        tv_reddot.setVisibility(VISIBLE);
        if (number > 99){
            tv_reddot.setText("99+");
        }else if (number > 0){
            tv_reddot.setText(String.valueOf(number));
        }else{
            tv_reddot.setVisibility(GONE);
        }
    }
    public void initData(BaseDisplay baseDisplay) {
        if (baseDisplay != null) {
            // A missing or empty icon skips loading, so the image view keeps whatever it showed
            // before.
            if (baseDisplay.getIcon() != null && !TextUtils.isEmpty(baseDisplay.getIcon())) {
                ImageLoadManager.loadImage(getContext(), baseDisplay.getIcon(), iv_icon);
            }
            tv_customer_title.setText(baseDisplay.getTitle() != null ? baseDisplay.getTitle() : "");
            // The badge is refreshed on every non-null bind, even for a count of zero, so an
            // earlier count does not stay on screen.
            setNumber(baseDisplay.getRed_number());
        }
    }

    public void initView(Context context) {
        // getContext() returns the same context that was passed to super, so it matches the
        // parameter.
        View.inflate(getContext(), R.layout.layout_child_icon_view, this);
        iv_icon = findViewById(R.id.iv_icon);
        tv_customer_title = findViewById(R.id.tv_customer_title);
        tv_reddot = findViewById(R.id.tv_reddot);
    }
}
