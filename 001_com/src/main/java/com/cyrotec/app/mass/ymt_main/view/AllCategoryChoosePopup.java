package com.cyrotec.app.mass.ymt_main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.entity.MainPageTag;

import java.util.List;

/**
 * The "all categories" popup of the visit-scene page: lists every category tab and tells the
 * listener which one was chosen, by its tag and its index in the list it was shown with.
 */
public class AllCategoryChoosePopup extends PopupWindow {

    public interface CategoryChooseListener {
        void onCategoryChosen(MainPageTag mainPageTag, int index);
    }

    private final Context context;
    private final CategoryChooseListener listener;
    private final LinearLayout container;

    public AllCategoryChoosePopup(Context context, CategoryChooseListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        ScrollView scrollView = new ScrollView(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        scrollView.addView(container);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(List<MainPageTag> tags) {
        container.removeAllViews();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            final MainPageTag tag = tags.get(i);
            final int index = i;
            TextView item = new TextView(context);
            item.setText(tag.name);
            item.setTextColor(Color.parseColor("#333333"));
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onCategoryChosen(tag, index);
                }
            });
            container.addView(item);
        }
        if (context instanceof Activity) {
            View anchor = ((Activity) context).getWindow().getDecorView();
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }
}
