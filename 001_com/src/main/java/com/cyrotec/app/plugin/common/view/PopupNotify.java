/*
 * Shows a notice dialog with a title, content and one confirm button whose label and target come
 * only from the first link. Title, content and button label replace the layout's text only when
 * they are non-empty. Confirm opens the first link's URL through PluginWorkHelper when there is
 * one, and it dismisses the dialog in every case.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.ArrayList;

/**
 * 弹窗通知类
 */
public class PopupNotify extends BaseDialog {
    private Context context;

    private String title;
    private String content;
    private ArrayList<CommonPopupEntity.PopPayloadLinkEntity> links;


    public PopupNotify(Context context, String title, String content, ArrayList<CommonPopupEntity.PopPayloadLinkEntity> links) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.links = links;
    }


    private void onConfirmClick(View view) {
        // Later links are ignored; when the list is empty, or the first link is null or has no
        // URL, the dialog only closes.
        if (!ListUtil.isEmpty(links)) {
            CommonPopupEntity.PopPayloadLinkEntity link = links.get(0);
            if (null != link && !TextUtils.isEmpty(link.target_url)) {
                PluginWorkHelper.jump(link.target_url);
            }
        }

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.common_plugin_layout_dailog_notify);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);

        Button btnConfirm = findViewById(R.id.btn_confirm);

        // An empty title keeps whatever text the layout defines; the same holds for content below.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        if (!ListUtil.isEmpty(links)) {
            CommonPopupEntity.PopPayloadLinkEntity link = links.get(0);
            if (null != link && !TextUtils.isEmpty(link.text)) {
                btnConfirm.setText(link.text);
            }
        }

        btnConfirm.setOnClickListener(this::onConfirmClick);

    }
}
