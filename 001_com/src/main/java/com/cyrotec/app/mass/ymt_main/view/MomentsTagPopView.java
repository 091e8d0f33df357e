/*
 * Pop-up panel that lists suggested tags in a vertical RecyclerView, with a fixed "input" entry
 * ahead of the caller's tags. The adapter reports choices back through OnTagTypeSelectListener.
 * Picking a tag hides the panel and posts the tag as "action_tag_result" on RxEvents. Picking the
 * input entry only hides it. The close button hides the panel, while taps on the mask are consumed
 * and only logged.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.MomentsTagListAdapter;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;
import com.cyrotec.app.mass.ymt_main.listener.OnTagTypeSelectListener;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class MomentsTagPopView extends LinearLayout implements OnTagTypeSelectListener {

    RecyclerView tagRecyclerView;
    LinearLayout maskLayout;
    ImageView closeButton;

    @Nullable
    private MomentsTagListAdapter adapter;

    /**
     * The same list object is handed to the adapter at init and in setUpView, and is cleared and
     * refilled in place there.
     */
    private List<TagSuggestEntity> tagList = new ArrayList<>();


    public MomentsTagPopView(Context context) {
        super(context);
        initView(context);
    }

    public MomentsTagPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.moments_tag_pop_view, this);
        tagRecyclerView = findViewById(R.id.rv_tags);
        maskLayout = findViewById(R.id.ll_mask);
        // Having a listener makes the mask clickable, so taps on it are consumed without hiding
        // the panel or reaching views below.
        maskLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // this.hashCode() is the anonymous listener's own, so the mask and close button
                // each have a separate double-tap key.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MomentsTagPopView$1");

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MomentsTagPopView$2");

                setVisibility(GONE);

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        tagRecyclerView.setLayoutManager(manager);
        tagRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        // The adapter gets the same layout manager that the RecyclerView uses, and starts with the
        // still-empty list.
        adapter = new MomentsTagListAdapter(context, manager);
        adapter.updateData(tagList);
        tagRecyclerView.setAdapter(adapter);
        // From here on, choices in the list arrive at onInput and onSelect below.
        adapter.setListener(this);
    }

    @Override
    public void onInput() {
        setVisibility(View.GONE);
    }

    @Override
    public void onSelect(TagSuggestEntity tagType) {
        setVisibility(View.GONE);
        RxEvents.getInstance().post("action_tag_result", tagType);
    }

    public void setUpView(List<TagSuggestEntity> tag_list) {
        // A null or empty list returns early and leaves the previous tags on screen.
        if (tag_list == null || tag_list.size() == 0) {
            return;
        }
        LogUtil.logDebug("moments_tag", tag_list.size() + "--");
        tagList.clear();
        // Synthetic first row of type "input" with id 0. For example, 3 suggestions produce 4 rows
        // with this one at position 0.
        TagSuggestEntity tagSuggestEntity = new TagSuggestEntity();
        tagSuggestEntity.name = "点击输入你想用的话题";
        tagSuggestEntity.id = 0;
        tagSuggestEntity.type = "input";

        tagList.add(tagSuggestEntity);
        tagList.addAll(tag_list);
        if (adapter != null) {
            adapter.updateData(tagList);
            // Needed after updateData so the RecyclerView redraws the refilled list.
            adapter.notifyDataSetChanged();
        }
    }
}
