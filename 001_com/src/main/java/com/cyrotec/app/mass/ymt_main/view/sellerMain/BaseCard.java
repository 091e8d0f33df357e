/*
 * Frames a titled card. The ll_card layout supplies a title, an optional "more" row and a content
 * frame, and show fills these from a node's display data. Subclasses supply the body through
 * getChildrenView, which show calls only when the node has children. The returned view replaces
 * whatever the frame held before.
 */
package com.cyrotec.app.mass.ymt_main.view.sellerMain;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.List;

@NBSInstrumented
public abstract class BaseCard extends FrameLayout {
    private TextView tvTitle;
    private TextView tvMore;
    private View llMore;
    private FrameLayout flContent;

    {
        initView();
    }

    public BaseCard(Context context) {
        super(context);
    }

    public BaseCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initView() {
        View.inflate(getContext(), R.layout.ll_card, this);

        tvTitle = findViewById(R.id.tv_title);
        tvMore = findViewById(R.id.tv_more);
        llMore = findViewById(R.id.ll_more);
        flContent = findViewById(R.id.fl_content);
    }

    public void setContentView(View view) {
        if (view == null) {
            return;
        }

        // Content is replaced, not appended; a null view leaves the old content in place.
        flContent.removeAllViews();
        flContent.addView(view);
    }

    public void setMore(String title, String link) {
        // The more row needs both text and link; if either is missing it is hidden, and any
        // earlier click listener stays attached.
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(link)) {
            llMore.setVisibility(GONE);
            return;
        }

        llMore.setVisibility(VISIBLE);
        tvMore.setText(title);
        llMore.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            PluginWorkHelper.jump(link);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void show(Node node) {
        BaseDisplay baseDisplay = node.getDisplayDesc();
        // A node without a display updates nothing, and an empty child list keeps the previous
        // content view.
        if (baseDisplay == null) {
            return;
        }

        setTitle(baseDisplay.getTitle());
        setMore(baseDisplay.getMore(), baseDisplay.getMoreLink());

        List<Node> children = node.getNodes();
        if (!ListUtil.isEmpty(children)) {
            View contentView = getChildrenView(children);
            setContentView(contentView);
        }
    }

    /**
     * Called only with a non-empty list; the returned view goes into the content frame.
     */
    public abstract View getChildrenView(List<Node> children);
}
