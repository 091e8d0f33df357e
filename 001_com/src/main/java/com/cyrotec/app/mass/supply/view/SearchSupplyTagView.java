/*
 * Shows a supply item's child nodes as a row of checkbox tags under a shared title and reports
 * taps through an optional OnRefreshListener. A tap writes the tapped tag's checked state back
 * into its node and unchecks every other checked tag, so at most one stays checked, and a rebind
 * restores that state from the entity. newStyle picks which of two tag layouts is inflated and
 * only takes effect if set before setUpView. Tag children are added in node order, and the click
 * handler relies on child index j matching node index j.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class SearchSupplyTagView extends LinearLayout {
    private SearchSupplyTitleView titleView;
    private LinearLayout tagContainer;
    /**
     * Read only in setUpView, when each tag is inflated.
     */
    private boolean newStyle;
    /**
     * May stay null; clicks then still update checked state but report nothing.
     */
    @Nullable
    public OnRefreshListener refreshListener;

    public SearchSupplyTagView(Context context) {
        super(context);
        initView();
    }

    @Nullable
    public OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    public SearchSupplyTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        inflate(getContext(), 2131494403,this);

        tagContainer = findViewById(2131299041);
        titleView = findViewById(2131299647);

    }

    public void setNewStyle(boolean newStyle) {
        this.newStyle = newStyle;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setUpView(final SupplyItemInSupplyListEntity supplyItem) {
        // With no item or no nodes the view is hidden and the title is left as it was.
        if (supplyItem == null || supplyItem.nodes == null || supplyItem.nodes.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            titleView.setUpData((supplyItem.displayDesc));

            if (tagContainer != null) {
                tagContainer.removeAllViews();
            }

            // Four tags fit across the screen after px_100 is reserved; if that were 100 px on a
            // 1080 px screen, each tag is (1080 - 100) / 4 = 245.
            final int itemWidth = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_100)) / 4;

            int itemHeight = getResources().getDimensionPixelSize(R.dimen.px_56);


            for (int i = 0; i < supplyItem.nodes.size(); i++) {
                CheckBox tagTextView = null;
                if (newStyle) {
                    // Inflated with no parent, so the layout params set below are the only ones
                    // the tag gets.
                    tagTextView = (CheckBox) LayoutInflater.from(getContext()).inflate(2131494398, null);
                } else {
                    tagTextView = (CheckBox) LayoutInflater.from(getContext()).inflate(2131494397, null);
                }

                ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
                // Every tag gets the right margin, the last one as well.
                layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.px_14), 0);
                tagTextView.setLayoutParams(layoutParams);
                // Each node must have a non-null displayDesc here and again in the checked test
                // below.
                tagTextView.setText(supplyItem.nodes.get(i).displayDesc.title);
                tagContainer.addView(tagTextView);


                // Only the value 1 means checked; any other value leaves the tag unchecked.
                if (supplyItem.nodes.get(i).displayDesc.checked == 1) {
                    tagTextView.setChecked(true);
                } else {
                    tagTextView.setChecked(false);
                }

                final CheckBox finalTagTextView = tagTextView;
                final int position = i;
                tagTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keyed to this listener's hash, so each tag has its own fast-click
                        // window.
                        if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SearchSupplyTagView$1");

                        // Stays empty when the second, app-wide quick-click check below trips;
                        // then no state is written back, but onItemSelected still runs.
                        String originContent = "";

                        if(!OnSingleClickListenerUtil.isQuickDoubleClick()){
                            for (int j = 0; j < supplyItem.nodes.size(); j++) {
                                if (j == position) {
                                    // A CheckBox toggles itself before its click listener runs, so
                                    // isChecked is the new state: tapping an unchecked tag stores
                                    // 1, tapping the checked one stores 0.
                                    supplyItem.nodes.get(position).displayDesc.checked = finalTagTextView.isChecked() ? 1 : 0;
                                    originContent = supplyItem.nodes.get(position).actionTarget;
                                } else {
                                    // Unchecks any other checked tag, in the view and in its node,
                                    // which keeps at most one tag checked.
                                    if (((CheckBox) tagContainer.getChildAt(j)).isChecked()) {
                                        ((CheckBox) tagContainer.getChildAt(j)).setChecked(false);
                                        supplyItem.nodes.get(j).displayDesc.checked = 0;
                                        // Only nodes whose action is "query" report being
                                        // unchecked, and always with focus false.
                                        if (refreshListener != null && "query".equals(supplyItem.nodes.get(j).action)) {
                                            refreshListener.onQueryUnselected(supplyItem.nodes.get(j).actionTarget, false);
                                        }

                                    }
                                }
                            }
                        }
                        // Fires after every tap that passes the first check, also when the tap
                        // unchecked the tag.
                        if (refreshListener != null) {
                            refreshListener.onItemSelected(supplyItem, supplyItem.nodes.get(position), originContent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    public interface OnRefreshListener {
        /**
         * item selected
         *
         * @param supplyItem node
         * @param itemSelected selected child node
         * @param callGuideContent action target of the selected node, empty on a quick double click
         */
        void onItemSelected(SupplyItemInSupplyListEntity supplyItem, SearchCategoryEntity itemSelected, String callGuideContent);

        /**
         * Called with the target of a "query" node that lost its check because another tag was
         * tapped; this view always passes false for focus.
         */
        void onQueryUnselected(String callGuideContent, boolean focus);

    }
}
