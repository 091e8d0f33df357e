/*
 * Shows the boss-purchase entry of the seller main page. init inflates the layout and caches four
 * child views. setData then fills the title, button text, click target and a row of overlapping
 * portraits from a Node whose display payload is a BossPurchaseTask. A Node with any other payload
 * is ignored. Showing a title and clicking the entry both send stat events whose names include the
 * task's banner type.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BossPurchaseTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class BossPurchaseItem extends LinearLayout {
    private RelativeLayout ll_users;
    private TextView tv_chat;
    private TextView tv_number_txt;
    private LinearLayout ll_boss_bg;
    /**
     * Every constructor runs init, so the child views exist whether the view is built from code or
     * from XML.
     */
    public BossPurchaseItem(final Context context) {
        super(context);
        init(context);
    }
    public BossPurchaseItem(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public BossPurchaseItem(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * The layout is inflated into this view itself, so the lookups below find ids from that layout
     * among this view's children.
     */
    public void init(final Context context){
        View.inflate(context, R.layout.layout_boss_purchase_item,this);
        ll_users = findViewById(R.id.ll_users);
        tv_chat = findViewById(R.id.tv_chat);
        tv_number_txt = findViewById(R.id.tv_number_txt);
        ll_boss_bg = findViewById(R.id.ll_boss_bg);

    }

    public void setData(Node entity) {
        if (entity.getDisplayDesc() instanceof BossPurchaseTask) {
            final BossPurchaseTask purchaseTask = (BossPurchaseTask) entity.getDisplayDesc();
            if (tv_number_txt != null && purchaseTask.getTitle() != null) {
                // The title is parsed as HTML, so markup in it renders as styled text. The
                // exposure event fires only when a title is shown.
                tv_number_txt.setText(Html.fromHtml(purchaseTask.getTitle()));
                StatServiceUtil.trackEventWithValidation("boss_purchase_item_version_" + purchaseTask.getBanner_type(), "function", "卖家首页入口请求");
            }
            if (tv_chat != null && purchaseTask.getButton_title() != null) {
                tv_chat.setText(purchaseTask.getButton_title());
            }
            if (ll_boss_bg != null) {
                ll_boss_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fast repeat taps, keyed by this listener's hash, return before the
                        // instrumentation enter call, so no enter/exit pair is recorded for them.
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/viewItem/BossPurchaseItem$1");
                        // Without a URL, the click only closes the instrumentation scope.
                        if (purchaseTask.getUrl() != null) {
                            StatServiceUtil.trackEventWithValidation("boss_purchase", "function", "卖家首页入口");
                            StatServiceUtil.trackEventWithValidation("boss_purchase_item_version_" + purchaseTask.getBanner_type(), "function", "卖家首页入口点击");
                            PluginWorkHelper.jump(purchaseTask.getUrl());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // A null list and an empty list both take the else branch, which clears portraits left
            // from an earlier bind.
            if (purchaseTask.getUser_portraits() != null && !ListUtil.isEmpty(purchaseTask.getUser_portraits())) {
                int defaultw = getContext().getResources().getDimensionPixelOffset(R.dimen.px_54);
                int bordew = getContext().getResources().getDimensionPixelOffset(R.dimen.px_4);
                int maginL = getContext().getResources().getDimensionPixelOffset(R.dimen.px_24);
                // Old portraits are removed before rebuilding, so repeated setData calls do not
                // stack views.
                ll_users.removeAllViews();
                for (int i = 0; i < purchaseTask.getUser_portraits().size(); i++) {
                    final String image = purchaseTask.getUser_portraits().get(i);
                    if (image == null || TextUtils.isEmpty(image)) {
                        continue;
                    }

                    // Each portrait is a px_54 square pinned to the left and shifted by px_24
                    // times its list index, so later portraits overlap earlier ones. For example,
                    // index 2 is offset by twice px_24. Skipped blank entries still use up their
                    // index.
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(defaultw, defaultw);
                    p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    p.setMargins(maginL * i, 0, 0, 0);

                    // A one-character entry is drawn as a text avatar on the default background
                    // instead of being loaded as an image.
                    if (image.length() == 1) {
                        TextView textView = new TextView(getContext());
                        textView.setBackgroundResource(R.drawable.shape_boss_portraits_default_bg);
                        textView.setTextColor(getContext().getResources().getColor(R.color.white));
                        textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                        textView.setGravity(Gravity.CENTER);
                        textView.setLayoutParams(p);
                        textView.setText(image);
                        ll_users.addView(textView);
                    } else {
                        CircleImageView imageView = new CircleImageView(getContext());
                        imageView.setId(imageView.hashCode() + i);
                        imageView.setLayoutParams(p);
                        imageView.setBorderWidth(bordew);
                        imageView.setBorderColor(getContext().getResources().getColor(R.color.white));
                        // The default portrait is set as a placeholder before the image load
                        // starts.
                        imageView.setImageResource(R.drawable.default_portrait);
                        ImageLoadManager.loadImage(getContext(), image, imageView);
                        ll_users.addView(imageView);
                    }

                }

            } else {
                ll_users.removeAllViews();
            }
        }
    }
}
