/*
 * Builds a dialog with a title, a text and a wrapping group of tappable product tags, one for each
 * link that has both a target URL and text. Tapping a tag opens its target URL through
 * PluginWorkHelper, records a dialog_product event and closes the dialog. The close icon dismisses
 * the dialog and then records dialog_close. Both event values are declared in the EventInfo on
 * onCreate, which binds the views when the dialog is created.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;

import java.util.ArrayList;

/**
 * 多品类引导弹窗
 */
public class PopupMultiPublishDialog extends BaseDialog {

    /**
     * Kept to build tag views and read resources in onCreate.
     */
    private Context context;
    private String title;
    private String content;
    private ArrayList<CommonPopupEntity.PopPayloadLinkEntity> links;

    public PopupMultiPublishDialog(Context context, String title, String content, ArrayList<CommonPopupEntity.PopPayloadLinkEntity> links) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.links = links;
    }

    private void onCloseClick(View v) {
        dismiss();
        StatServiceUtil.trackEventWithValidation("simple_publish_3.0", "function", "dialog_close");
    }

    //弹窗中品类点击
    private void onProductClick(CommonPopupEntity.PopPayloadLinkEntity link, View v) {
        // Uses the link captured for the tapped tag, so each tag opens its own URL.
        PluginWorkHelper.jump(link.target_url);
        StatServiceUtil.trackEventWithValidation("simple_publish_3.0", "function", "dialog_product");
        dismiss();
    }

    @Override
    @EventInfo({"{'eventID':'simple_publish_3.0','eventName':'多品类引导弹窗','function':'dialog_close:关闭弹窗','position':'','source':'','relatedID':'','selectType':'','page':'货品发布页','owner':'example_owner'}",
            "{'eventID':'simple_publish_3.0','eventName':'多品类引导弹窗','function':'dialog_product:弹窗中品类点击','position':'','source':'','relatedID':'','selectType':'','page':'货品发布页','owner':'example_owner'}"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window full width and as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.common_plugin_layout_dailog_multi_category_publish);
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        FlowLayout flLink = findViewById(R.id.fl_link);

        //适当设置竖排 和 横排间距
        int padding = context.getResources().getDimensionPixelSize(R.dimen.px_24);
        flLink.setVerticalSpacing(padding);
        flLink.setHorizontalSpacing(padding);

        ivClose.setOnClickListener(this::onCloseClick);
        tvTitle.setText(title);
        tvContent.setText(content);

        // links must be non-null here; an empty list shows the dialog with no tags.
        for (CommonPopupEntity.PopPayloadLinkEntity link : links) {
            TextView textView = new TextView(context);
            textView.setBackground(context.getResources().getDrawable(R.drawable.common_plugin_bg_publish_product_tag));
            int vertical = context.getResources().getDimensionPixelSize(R.dimen.px_10);
            int horizontal = context.getResources().getDimensionPixelSize(R.dimen.px_36);
            textView.setPadding(horizontal, vertical, horizontal, vertical);
            textView.setTextColor(context.getResources().getColorStateList(R.color.color_333333_white));

            // Links that are null or lack a URL or text are skipped after their TextView is built,
            // so that view is never added.
            if (link == null || TextUtils.isEmpty(link.target_url) || TextUtils.isEmpty(link.text)) {
                continue;
            }
            textView.setText(link.text);
            textView.setOnClickListener(v -> onProductClick(link, v));
            flLink.addView(textView);
        }
    }
}
