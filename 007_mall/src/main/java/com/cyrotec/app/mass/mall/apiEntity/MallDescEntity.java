/*
 * Descriptive card showing a title, a tip and a background image at full screen width, which jumps
 * to target_url when tapped.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class MallDescEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Set only from parsed data; nothing in this class assigns them.
     */
    String title;
    String tip;
    String background;
    String target_url;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_mall_together_desc, null);
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_title = ViewHolderUtil.get(view, R.id.tv_mall_together_desc_title);
        TextView tv_tip = ViewHolderUtil.get(view, R.id.tv_mall_together_desc_tip);
        ImageView iv_background = ViewHolderUtil.get(view, R.id.iv_mall_together_desc_background);
        // Width is fixed to the screen width, while height wraps the content.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_tip.setText(tip);
        tv_title.setText(title);
        // The background URL is loaded asynchronously by the shared ImageLoader instance.
        ImageLoader.getInstance().displayImage(background, iv_background);
        // The listener covers the whole card and replaces any listener set on an earlier bind.
        view.setOnClickListener(v -> {
            PluginWorkHelper.jump(target_url);
        });
    }
}
