/*
 * Binds a remind-to-pay chat card. The meta JSON supplies a title, a price, tip texts, a URL, and
 * a comma-separated list of product images shown in a horizontal list. Tapping the tips area
 * tracks an event and then opens the URL. Touches on the image list are passed to that same area.
 * The list's width depends on the image count, and the layout's own width is kept in a provider
 * field for the zero- and one-image case.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.RemindPaySkuListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.RemindPayMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class RemindPayCardItemProvider extends BaseItemProvider {

    /**
     * Holds the adapter made by the latest bind. Each convert replaces it with a new one for the
     * card being bound.
     */
    private RemindPaySkuListAdapter skuListAdapter;

    /**
     * Integer.MIN_VALUE marks the default width as not yet read. The first bind that has a list
     * view stores that view's layout width before changing it. Later binds reuse that width to
     * undo widening on recycled views.
     */
    private int skuListDefaultWidth = Integer.MIN_VALUE;

    @Override
    public int getLayoutId() {
        return 2131301606;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1046, 2046};
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, YmtMessage item, int position) {
        try {
            RemindPayMeta msgMeta = JsonHelper.fromJson2(item.getMeta(), RemindPayMeta.class);
            if (null != msgMeta) {
                List<String> remindPayImgs = new ArrayList<>();
                // split drops trailing empty strings, so "a,b," gives two images. A null or empty
                // string gives an empty list.
                if (!TextUtils.isEmpty(msgMeta.tipsProductImgs)) {
                    Collections.addAll(remindPayImgs, msgMeta.tipsProductImgs.split(","));
                }

                viewHolder.setVisible(R.id.iv_send_state, false)
                        .setText(R.id.tv_remind_pay_title, msgMeta.title)
                        .setText(R.id.tv_remind_pay_fee, msgMeta.tipsTitle)
                        .setText(R.id.tv_remind_pay_amount, msgMeta.tipsPrice)
                        .setText(R.id.tv_remind_pay_desc, msgMeta.tipsDesc)
                        .setText(R.id.tv_remind_pay_tips, msgMeta.tipsNum)
                        .setText(R.id.tv_tips_base, msgMeta.tipsTail);

                // The status area is shown only when there is at most one image.
                if (remindPayImgs.size() > 1) {
                    viewHolder.setVisible(R.id.ll_remind_pay_status, false);
                } else {
                    viewHolder.setVisible(R.id.ll_remind_pay_status, true);
                }

                viewHolder.getView(R.id.ll_to_remind_pay).setOnClickListener((view) -> onPayTipsClick(msgMeta, view));

                RecyclerView skuListView = viewHolder.getView(R.id.rl_skus);
                if (skuListView != null) {
                    ViewGroup.LayoutParams skuListLayoutParams = skuListView.getLayoutParams();
                    if (skuListDefaultWidth == Integer.MIN_VALUE) {
                        skuListDefaultWidth = skuListLayoutParams.width;
                    }
                    // For example, "a,b,c" gives three images and the px_384 width, and "a,b"
                    // gives px_248. One image or none restores the stored default width.
                    if (remindPayImgs.size() > 2) {
                        skuListLayoutParams.width = SizeUtil.px(R.dimen.px_384);
                    } else if (remindPayImgs.size() > 1) {
                        skuListLayoutParams.width = SizeUtil.px(R.dimen.px_248);
                    } else {
                        skuListLayoutParams.width = skuListDefaultWidth;
                    }
                    skuListLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    skuListView.setLayoutParams(skuListLayoutParams);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

                    // A new layout manager and adapter are built on every bind so the list shows
                    // only this message's images.
                    skuListAdapter = new RemindPaySkuListAdapter(context, linearLayoutManager, msgMeta);
                    skuListAdapter.updateData(remindPayImgs);

                    skuListView.setLayoutManager(linearLayoutManager);
                    skuListView.setAdapter(skuListAdapter);
                    skuListView.setOnTouchListener((view, event) -> onSkuListTouch(viewHolder, view, event));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/RemindPayCardItemProvider");
            e.printStackTrace();
        }
    }

    /**
     * When tipsUrl is empty, nothing runs besides the instrumentation calls. Otherwise the event
     * is tracked before the jump.
     */
    private static void onPayTipsClick(RemindPayMeta payloadMeta, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!TextUtils.isEmpty(payloadMeta.tipsUrl)) {
            StatServiceUtil.trackEventWithValidation("payment_notice_card","function","去催付");
            PluginWorkHelper.jump(payloadMeta.tipsUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Passes each touch to the tips area's onTouchEvent and returns its result. When that result
     * is true, the OnTouchListener contract means the list's own onTouchEvent is not called.
     */
    private static boolean onSkuListTouch(BaseViewHolder viewHolder, View view, MotionEvent event) {
        return viewHolder.getView(R.id.ll_to_remind_pay).onTouchEvent(event);
    }

}
