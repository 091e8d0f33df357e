/*
 * Shows a heading and a wrapping row of tappable crumb chips, one per non-null suggestion in the
 * entity's list; each chip opens its item's URL. The view stays hidden until initData makes it
 * visible, and each initData call replaces the previous chips. breadCrumbLogic handles a category
 * entity in one of two ways. A query_crumbs action re-runs the search through the event bus, and
 * any other action leaves the current screen for the target.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.net.URLDecoder;
import java.util.HashMap;

@NBSInstrumented
public class FlatBackgroundItem extends FrameLayout {
    private TextView titleTv;
    private FlowLayout flowLayout;

    public FlatBackgroundItem(Context context) {
        super(context);
        initView();
    }

    public FlatBackgroundItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Does nothing for a null item or a null actionTarget.
     */
    private void breadCrumbLogic(SearchCategoryEntity item, SupplyOptionEntity selectedOption) {
        if (item == null) {
            return;
        }

        if (item.actionTarget == null) {
            return;
        }


        if (item.action != null && item.action.equals("query_crumbs")) {
            // actionTarget is URL-decoded and split into parameters; keyword and stag feed the new
            // search.
            HashMap<String, String> query = StringUtil.makeParameters(URLDecoder.decode(item.actionTarget));
            String keyword = query.get("keyword");
            String tags = query.get("stag");

            // The search event is posted only when both a keyword and a selected option exist,
            // with a missing selection or stag sent as an empty string. The click is tracked
            // either way.
            if (keyword != null && selectedOption != null) {
                RxEvents.getInstance().post("aladdin_post", new SearchFragmentEntity(keyword, selectedOption.selected !=null ? selectedOption.selected : "", tags != null ? tags : ""));
            }

            StatServiceUtil.trackEventWithValidation("search_bar", "function", "面包屑点击");
        } else {
            // The current activity is finished first, so it is not left behind the target screen.
            BaseYMTApp.getInstance().getCurrentActivity().finish();

            StatServiceUtil.trackEventWithValidation("search_bar", "function", "面包屑跳转");
            PluginWorkHelper.jump(item.actionTarget);
        }
    }

    private void initView() {
        // Hidden from construction until initData has data to show.
        this.setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.item_flat_background, this);
        titleTv = (TextView) findViewById(R.id.title_textview);
        flowLayout = (FlowLayout) findViewById(R.id.title_flowlayout);
    }

    private TextView makeTextView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.crumb_textview);
        textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        textView.setTextColor(getResources().getColor(R.color.space_text_color));
        textView.setPadding(SizeUtil.px(R.dimen.px_24), 0, SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_6));
        return textView;
    }

    public void initData(SupplyItemInSupplyListEntity entity, final SupplyOptionEntity selectedOption) {

        this.setVisibility(VISIBLE);
        flowLayout.removeAllViews();

        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        titleTv.setText(Html.fromHtml(entity.title));
        // entity.list must be non-null; null entries are skipped and get no chip.
        for (int i = 0; i < entity.list.size(); i++) {
            SupplySuggestItem item = entity.list.get(i);
            if (item == null) {
                continue;
            }

            TextView textView = makeTextView();

            textView.setText(item.name);
            // The item is stored as the chip's tag, and the click listener reads the URL back from
            // the tag rather than from the loop.
            textView.setTag(item);

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    PluginWorkHelper.jump(((SupplySuggestItem) v.getTag()).url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            flowLayout.addView(textView);
        }
    }
}
