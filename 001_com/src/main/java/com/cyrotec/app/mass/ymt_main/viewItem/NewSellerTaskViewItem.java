/*
 * Shows the first child of a Node as a new-seller task card with a title, a subtitle and button
 * text, and opens the task's URL when the card is tapped. Both constructors inflate the layout and
 * look up the four views, and initData then fills those views and sets the card's click listener.
 * A null or empty text leaves whatever the layout or an earlier bind already shows.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.NewSellerTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.List;

/**
 * 功能描述：新手任务
 */
@NBSInstrumented
public class NewSellerTaskViewItem extends LinearLayout {

    private RelativeLayout rv_seller_task;
    private TextView tv_seller_task_title;
    private TextView tv_seller_task_content;
    private TextView btn_task_area;
    /**
     * Set only when the first child's description is a NewSellerTask. The listener reads this
     * field at tap time, so the most recently bound task decides the URL.
     */
    @Nullable
    private NewSellerTask mNewSellerTask;

    public NewSellerTaskViewItem(Context context) {
        super(context);
        initView();
    }

    public NewSellerTaskViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initData(Node node) {
        // The node must not be null, and neither may the first element of its child list, because
        // both are dereferenced without a check.
        List<Node> suggestWords = node.getNodes();
        if (suggestWords == null || ListUtil.isEmpty(suggestWords)) {
            return;
        }
        Node firstSuggest = suggestWords.get(0);
        if (firstSuggest.getDisplayDesc() == null) {
            return;
        }
        // A description of any other type leaves the texts and any earlier listener unchanged.
        if ((firstSuggest.getDisplayDesc() instanceof NewSellerTask)) {
            mNewSellerTask = (NewSellerTask) firstSuggest.getDisplayDesc();
            final String title = mNewSellerTask.getTitle();
            if (title != null && !TextUtils.isEmpty(title)) {
                tv_seller_task_title.setText(title);
            }
            String subtitle = mNewSellerTask.getSubtitle();
            if (subtitle != null && !TextUtils.isEmpty(subtitle)) {
                tv_seller_task_content.setText(subtitle);
            }

            String buttonTitle = mNewSellerTask.getButtonTitle();
            if (buttonTitle != null && !TextUtils.isEmpty(buttonTitle)) {
                btn_task_area.setText(buttonTitle);
            }
            // The stat event is logged before the jump, and a null or empty URL skips both. The
            // fallback label "新手任务" is used only when the title is null, so an empty title is
            // passed through as it is.
            rv_seller_task.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    if (mNewSellerTask != null) {
                        String url = mNewSellerTask.getUrl();
                        if (url != null && !TextUtils.isEmpty(url)) {
                            StatServiceUtil.trackEventWithValidation("new_task", "function",
                                    title == null ? "新手任务" : title);
                            PluginWorkHelper.jump(url);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Inflates into this view as its root so that findViewById can reach the four children that
     * initData writes to.
     */
    public void initView() {
        inflate(getContext(), R.layout.layout_seller_task_item, this);
        rv_seller_task = (RelativeLayout) findViewById(R.id.rv_seller_task);
        tv_seller_task_title = (TextView) findViewById(R.id.tv_seller_task_title);
        tv_seller_task_content = (TextView) findViewById(R.id.tv_seller_task_content);
        btn_task_area = (TextView) findViewById(R.id.btn_task_area);
    }
}
