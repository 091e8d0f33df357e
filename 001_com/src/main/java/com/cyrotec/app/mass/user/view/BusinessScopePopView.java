/*
 * Shows a panel of tappable business scope tags that acts as a single choice. Tapping a tag
 * highlights it, resets the rest and reports its text to an optional listener. Both constructors
 * inflate the same layout and wire the footer and close button, and setUpView rebuilds the tags
 * from a list.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.user.listener.OnBusinessScopeSelectListener;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class BusinessScopePopView extends LinearLayout {
    LinearLayout tagContainer;
    LinearLayout footerLayout;
    ImageView closeButton;
    /**
     * Optional; when it is null, taps still move the highlight but nothing is reported.
     */
    @Nullable
    OnBusinessScopeSelectListener selectListener;

    public BusinessScopePopView(Context context) {
        super(context);
        initViews();
    }

    public BusinessScopePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_business_scope_pop, this);
        tagContainer = (LinearLayout) findViewById(R.id.ll_tag_container);
        footerLayout = (LinearLayout) findViewById(R.id.ll_footer);
        // Setting a listener makes the footer clickable, so taps on it are consumed here and do
        // nothing beyond the click guard and logging.
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(this.hashCode(),v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/view/BusinessScopePopView$1");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(this.hashCode(),v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/view/BusinessScopePopView$2");
                // Hides the whole panel; GONE also removes it from layout.
                setVisibility(GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Nullable
    public OnBusinessScopeSelectListener getOnBusinessScopeSelectListener() {
        return selectListener;
    }

    public void setOnBusinessScopeSelectListener(OnBusinessScopeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setUpView(final List<String> businessScopeTags) {
        // A null or empty list returns early and leaves any existing tags as they are.
        if (businessScopeTags == null || businessScopeTags.size() == 0) return;
        // Clearing first keeps child index k equal to list index k, which the click loop relies
        // on.
        tagContainer.removeAllViews();
        for (int i = 0; i < businessScopeTags.size(); i++) {
            // The tag is inflated with no parent, so its root layout attributes are not applied;
            // addView gives it the container's default layout params.
            final View tag = LayoutInflater.from(getContext()).inflate(R.layout.layout_business_scope_tag, null);
            TextView tagName = (TextView) tag.findViewById(R.id.tv_tag_name);
            tagName.setText(businessScopeTags.get(i));
            // Copied to a final local so each listener keeps its own position.
            final int tagIndex = i;
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard drops rapid repeat taps before anything else runs, keyed on this
                    // listener's hash code.
                    if(XClickUtil.isFastDoubleClick(this.hashCode(),v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user/view/BusinessScopePopView$3");
                    // Walks every child, giving the tapped one the highlight colors and resetting
                    // all the others, so only one tag looks selected at a time.
                    for (int k = 0; k < tagContainer.getChildCount(); k++) {
                        View chileTag = tagContainer.getChildAt(k);
                        if (tagIndex == k) {
                            chileTag.setBackgroundColor(getResources().getColor(R.color.color_fffad652_filter_common));
                            ((TextView) chileTag.findViewById(R.id.tv_tag_name)).setTextColor(getResources().getColor(R.color.color_ff6229));
                        } else {
                            chileTag.setBackgroundColor(getResources().getColor(R.color.color_ffF9F9F9));
                            ((TextView) chileTag.findViewById(R.id.tv_tag_name)).setTextColor(getResources().getColor(R.color.color_ff414141));
                        }
                    }
                    if (selectListener != null) {
                        // Reports the string from the list passed to setUpView, read by index at
                        // tap time.
                        selectListener.onBusinessScopeSelected(businessScopeTags.get(tagIndex));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            tagContainer.addView(tag);
        }
    }
}
