package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.TabEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ViewUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * Tab that shows either an image alone or text with an optional leading icon, plus an unread dot.
 */
public class SearchTabView extends FrameLayout {

    private ImageView iconView;
    TextView channelText;
    ImageView unreadRedDot;

    public SearchTabView(Context context) {
        super(context);
        initViews(context);
    }

    public SearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, 2131494405,this);
        iconView = findViewById(2131297841);
        unreadRedDot = findViewById(2131297645);
        channelText = findViewById(2131299970);
    }

    private void loadIcon(TabEntity tab) {
        ImageLoadManager.loadImage(getContext(), tab.img, iconView);
    }

    /**
     * Looks up an R.dimen field by name and returns 0 when no such field exists. The static field
     * ignores the getInt argument.
     */
    public int getResource(String name) {
        try {
            Field field = R.dimen.class.getField(name);
            return field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/view/SearchTabView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/view/SearchTabView");
        }
        return 0;
    }

    public void isSelect(boolean isSelect) {

        if(channelText != null) {
            channelText.setTextColor(getResources().getColor(isSelect ? 2131099921 : 2131099765));
            this.setBackgroundResource(isSelect ? 2131231232 : 2131100171);
        }
    }

    public void isShowUnreadRed(String selectTabValue, String tabValue) {
        // Hides the dot on the selected tab and shows it on the others. selectTabValue must be
        // non-null.
        unreadRedDot.setVisibility(selectTabValue.equals(tabValue) ? View.INVISIBLE : View.VISIBLE);
    }

    public void isShowUnreadRed(boolean isShow) {
        unreadRedDot.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }


    public void setChannelTitle(CharSequence title) {
        channelText.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        if(channelText != null){
            channelText.setText(title);
        }
    }


    public void setTitle(final TabEntity tab) {
        // A tab with both img and link is shown as an image only.
        if (tab.img != null && tab.link != null && !TextUtils.isEmpty(tab.img) && !TextUtils.isEmpty(tab.link)) {
            channelText.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            // The size comes from the dimen named after the value; a width of 120 resolves px_120.
            int width = getResources().getDimensionPixelSize(getResource("px_" + tab.width));
            int height = getResources().getDimensionPixelSize(getResource("px_" + tab.height));
            ViewUtil.setLayoutWidthAndHeight(iconView, width, height);
            // Posting defers the load until the view has been laid out with the new size.
            iconView.post(new Runnable() {
                @Override
                public void run() {
                    SearchTabView.this.loadIcon(tab);
                }
            });

        } else if (tab.img != null && !TextUtils.isEmpty(tab.img)) {

            setChannelTitle(tab.title != null ? tab.title : "全部");

            int defaultSize = getContext().getResources().getDimensionPixelSize(R.dimen.px_42);

            int w = defaultSize;
            int h = defaultSize;

            // Both width and height must be positive to override the default px_42 square.
            if( tab.width > 0 && tab.height > 0){
                w = getContext().getResources().getDimensionPixelSize(getResource("px_" + tab.width));
                h = getContext().getResources().getDimensionPixelSize(getResource("px_" + tab.height));
            }

            final int width = w;
            final int height = h;

            if(channelText != null) {
                // 0xFFFFFF has zero alpha, so this transparent placeholder holds the icon's space
                // until the image arrives.
                Drawable drawable = new ColorDrawable(0xFFFFFF);
                drawable.setBounds(0, 0, width, height);
                channelText.setCompoundDrawables(drawable, null, null, null);
            }

            iconView.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoadManager.loadDrawable(getContext(), tab.img, new ImageLoadManager.OnLoadGlideDrawableListener() {
                        @Override
                        public void setDrawable(Drawable drawable) {
                            // The loaded icon gets the same bounds as the placeholder, so the text
                            // does not shift.
                            drawable.setBounds(0, 0, width, height);
                            if(channelText != null) {
                                channelText.setCompoundDrawables(drawable, null, null, null);
                            }
                        }
                    });
                }
            });

        } else { // 只有文本说明
            setChannelTitle(tab.title != null ? tab.title : "全部");

            if(channelText != null) {
                // Clears any icon left over from an earlier binding of this view.
                channelText.setCompoundDrawables(null,null,null, null);
            }
        }
    }


}
