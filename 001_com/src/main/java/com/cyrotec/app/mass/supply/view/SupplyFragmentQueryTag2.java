/*
 * Builds a scrollable row of toggle tags from the list response nodes whose style is "tab2", and
 * keeps each tag's selected state in step with the filter held by an OptionEntityImp.
 * setOptionEntityImp supplies that shared filter state. setUpView builds the tags once, and later
 * calls only restore the scroll position and resync selection. A tag tap flips its selection and
 * applies the filter through SupplyInfoUtil. Bus events reach dataChange only while the window is
 * visible, and the scroll position is saved into the entity's query tag on every scroll and
 * restored on setup.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.manager.OptionEntityImp;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.MyScrollView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;

/**
 * 供应列表页tag2
 */
@NBSInstrumented
public class SupplyFragmentQueryTag2 extends FrameLayout {
    public HashMap<String, HotLocationPannel> hotLocationPannels = new HashMap<String, HotLocationPannel>();
    private MyScrollView scrollView;
    private LinearLayout tagContainer;
    @Nullable
    private OptionEntityImp optionEntity;
    @Nullable
    private UnBinder rxBinder;

    public SupplyFragmentQueryTag2(@NonNull Context context) {
        super(context);
        init();
    }

    public SupplyFragmentQueryTag2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SupplyFragmentQueryTag2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Base tag: fixed height px_54, right margin px_24, padding px_32 on the sides and px_10 on
     * top and bottom, text size px_24 in pixels. It is built as SelectObserverDrawableText, which
     * dataChange relies on to recognise tag children.
     */
    private TextView createBaseTextView() {
        SelectObserverDrawableText textView = new SelectObserverDrawableText(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                SizeUtil.px(R.dimen.px_54));
        layoutParams.rightMargin = SizeUtil.px(R.dimen.px_24);

        textView.setLayoutParams(layoutParams);
        int paddingTopAndBottom = SizeUtil.px(R.dimen.px_10);
        int paddingLeftAndRight = SizeUtil.px(R.dimen.px_32);
        textView.setPadding(paddingLeftAndRight, paddingTopAndBottom, paddingLeftAndRight, paddingTopAndBottom);

        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.px(R.dimen.px_24));
        return textView;
    }

    private TextView createTagView() {
        TextView textView = createBaseTextView();

        // The background and text color are selector resources, so their look follows setSelected;
        // long titles are cut to one line with a trailing ellipsis.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackground(getResources().getDrawable(R.drawable.shape_selector_tag_2));
        textView.setTextColor(getResources().getColorStateList(R.color.selector_tag_text_color_2));
        return textView;
    }

    /**
     * The offset is stored in the entity's query tag so setUpView can restore it later; it is
     * dropped while no entity is set.
     */
    private void saveScrollY(int scrollY) {
        if (optionEntity != null) {
            optionEntity.getQueryTag(). setmScrollY(scrollY);
        }
    }

    private void onTagClicked(final TextView textView, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Selection flips first, so applyFilterQuery receives the new state; the view tag holds
        // the actionTarget set in setUpView.
        textView.setSelected(!textView.isSelected());
        if (optionEntity != null) {
            SupplyInfoUtil.applyFilterQuery(optionEntity.getSupplyOption(), (String) textView.getTag(), textView.isSelected(), true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Keeps at most one binding: repeated visible calls do not subscribe again, and clearing
     * rxBinder after unbind lets the next visible call rebind.
     */
    private void updateRxBinding(boolean isBinding) {
        if (isBinding) {
            if (rxBinder == null) {
                rxBinder = RxEvents.getInstance().binding(this);
            }
        } else if (rxBinder != null) {
            rxBinder.unbind();
            rxBinder = null;
        }
    }

    @Receive(tag = {"date_change", "date_change_not_request"})
    public void dataChange(SupplyOptionEntity option) {
        // Events are ignored until the layout is inflated and an entity has been set.
        if (tagContainer == null || optionEntity == null) {
            return;
        }
        // An event is applied only when its selected value equals this entity's keyword.
        if(!optionEntity.getKeyword().equals(option.selected)){
            return;
        }
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            // Only tag children are synced; any other child is skipped by the instanceof check.
            if (tagContainer.getChildAt(i) instanceof SelectObserverDrawableText) {
                TextView tag = (TextView) tagContainer.getChildAt(i);
                String categoryID = (String) tag.getTag();
                boolean isSelected = SupplyInfoUtil.matchesFilter(option, categoryID);
                tag.setSelected(isSelected);
            }
        }

    }

    public void init() {
        inflate(getContext(), R.layout.layout_supply_fragment_tag_2, this);
        scrollView = (MyScrollView) findViewById(R.id.myScrollView);
        tagContainer = (LinearLayout) findViewById(R.id.tag_container);
        // Every scroll update saves the position through saveScrollY.
        scrollView.setOnScrollListener(scrollY -> saveScrollY(scrollY));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Subscribes while the window is visible and unsubscribes once it is hidden or gone, so
        // events are not handled off screen.
        updateRxBinding(visibility == View.VISIBLE);
    }

    public void setOptionEntityImp(OptionEntityImp optionEntityImp){
        optionEntity = optionEntityImp;
    }

    public void setScrollStatus(int scrollY) {
        scrollView.scrollTo(scrollY, 0);
    }

    public void setUpView(SupplyItemInSupplyListEntity items) {
        if (tagContainer == null) {
            return;
        }
        // Tags are built only once; later calls restore the scroll position and resync selection
        // from the current option instead of rebuilding.
        if (tagContainer.getChildCount() > 0) {
            if (optionEntity != null) {
                setScrollStatus(optionEntity.getQueryTag(). getmScrollY());
                dataChange(optionEntity.getSupplyOption());
            }
            return;
        }
        if (items == null || items.nodes == null) return;
        for (int i = 0; i < items.nodes.size(); i++) {
            SearchCategoryEntity item = items.nodes.get(i);
            if (item != null) {
                // Null items, null styles and any style other than "tab2" produce no tag.
                if(item.style == null) {
                    continue;
                }
                if(!item.style.equals("tab2")){
                    continue;
                }
                TextView tag = createTagView();
                if (item.displayDesc != null && item.displayDesc.title != null) {
                    tag.setText(item.displayDesc.title);
                }
                // The stored actionTarget is the filter id that clicks and dataChange both use.
                tag.setTag(item.actionTarget);
                if (optionEntity != null) {
                    tag.setSelected(SupplyInfoUtil.matchesFilter(optionEntity.getSupplyOption(), item.actionTarget));
                }
                tag.setOnClickListener(v -> onTagClicked(tag, v));
                tagContainer.addView(tag);
                // Each added tag tracks a tag2 event labelled with the keyword, or 空 when there is
                // none; any exception while building that label tracks a fixed fallback event
                // instead.
                try {
                    StatServiceUtil.trackEvent("tag2", "function"
                            , "搜索词-" + (optionEntity.getSupplyOption() != null && optionEntity.getSupplyOption().keyword != null ? optionEntity.getSupplyOption().keyword : "空"));
                } catch (Exception e) {
                    LocalLog.log(e,"com/ymt360/app/mass/supply/view/SupplyFragmentQueryTag2");
                    StatServiceUtil.trackEvent("tag2", "function", "埋点异常");
                }
            }
        }
        // The scroll position is restored once all tags have been added.
        if (optionEntity != null && optionEntity.getQueryTag() != null) {
            setScrollStatus(optionEntity.getQueryTag(). getmScrollY());
        }
    }

}
