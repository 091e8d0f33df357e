/*
 * Binds one essay's details to a row inflated from a layout: location, product, view count, time
 * and user as plain text, the description parsed as HTML, and the tag list handed to EssayTagView.
 * Tapping the user name opens a user card for customer_id, while a tap anywhere else on the row
 * jumps to target_url.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.EssayTagEntity;
import com.cyrotec.app.mass.market.view.EssayTagView;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

public class EssayViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    private List<EssayTagEntity> tag;

    private String location,desc,product,browse,time,user;

    private long customer_id;

    private String target_url;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.item_essay_view, null);
    }

    @Override
    public void onConfigView(View itemView) {
        TextView tv_essay_location = ViewHolderUtil.get(itemView, R.id.tv_essay_location);
        TextView tv_essay_product = ViewHolderUtil.get(itemView, R.id.tv_essay_product);
        EssayTagView etv_essay_tag = ViewHolderUtil.get(itemView, R.id.etv_essay_tag);
        TextView tv_essay_desc = ViewHolderUtil.get(itemView, R.id.tv_essay_desc);
        TextView tv_essay_time = ViewHolderUtil.get(itemView, R.id.tv_essay_time);
        TextView tv_essay_user = ViewHolderUtil.get(itemView, R.id.tv_essay_user);
        TextView tv_essay_browse = ViewHolderUtil.get(itemView, R.id.tv_essay_browse);

        tv_essay_location.setText(location);
        tv_essay_browse.setText(browse);
        // Html.fromHtml turns markup in desc into styled text, so tags show as formatting rather
        // than as raw characters.
        tv_essay_desc.setText(Html.fromHtml(desc));
        tv_essay_product.setText(product);

        tv_essay_time.setText(time);
        tv_essay_user.setText(user);
        etv_essay_tag.setData(tag);

        // The user label has its own listener and takes the tap itself, so tapping it opens the
        // card instead of triggering the row's jump.
        tv_essay_user.setOnClickListener(v -> PluginWorkHelper.showUserCard(customer_id));
        itemView.setOnClickListener(v -> PluginWorkHelper.jump(target_url));
    }
}
