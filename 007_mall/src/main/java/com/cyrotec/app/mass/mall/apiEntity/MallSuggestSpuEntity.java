/*
 * Renders a mall section with a header (an optional icon, a title and a "more" link) above a
 * horizontally scrolling row of product cards. onConfigView fills the header from this entity's
 * fields. It keeps one YmtCommonRecyclerAdapter per RecyclerView in the view's tag, so the layout
 * manager, decoration and opening scroll are set up only the first time a given list view is
 * configured. Each card is a SuggestItemEntity that binds its own image, badge, name and price.
 * Clicks go through SpuMoreClickListener and SuggestItemClickListener, whose closures call the
 * static jumpToTarget methods here.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.mass.mall.adapter.LeftSpaceItemDecoration;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ScrollSpeedLinearLayoutManger;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;

import java.util.List;

public class MallSuggestSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {

    String icon;
    String title;
    /**
     * When null or empty the "more" link is hidden; otherwise it is the destination handed to
     * PluginWorkHelper.jump.
     */
    String target_url;
    /**
     * Given to the adapter on every configure and read by the first-time scroll runnables, which
     * call product.size(), so it must be non-null when they fire.
     */
    List<SuggestItemEntity> product;


    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_mall_suggest_spu, null);
    }

    @Override
    public void onConfigView(View mainView) {
        ImageView icon = (ImageView) ViewHolderUtil.get(mainView, R.id.iv_mall_suggest_spu_icon);
        TextView title = (TextView) ViewHolderUtil.get(mainView, R.id.tv_mall_suggest_spu_title);
        TextView more = (TextView) ViewHolderUtil.get(mainView, R.id.tv_mall_suggest_spu_more);
        RecyclerView listView = (RecyclerView) ViewHolderUtil.get(mainView, R.id.rv_mall_suggest_spu_list);
        if (!TextUtils.isEmpty(this.icon) && (this.icon.startsWith("http://") || this.icon.startsWith("https://"))) {
            icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(this.icon, icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        title.setText(this.title);
        if (TextUtils.isEmpty(target_url)) {
            more.setVisibility(View.GONE);
        } else {
            more.setVisibility(View.VISIBLE);
            // A new listener is created on each configure and replaces any listener left by an
            // earlier bind of the same recycled view.
            more.setOnClickListener(SpuMoreClickListener.create(this));
        }
        YmtCommonRecyclerAdapter adapter;
        // A null tag means this RecyclerView has never been set up; afterwards the tag holds its
        // adapter, so later binds skip the whole setup branch.
        Object tag = listView.getTag();
        if (tag == null) {
            ScrollSpeedLinearLayoutManger mLayoutManager = new ScrollSpeedLinearLayoutManger(mainView.getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mLayoutManager.setSpeedSlow();
            adapter = new YmtCommonRecyclerAdapter(mainView.getContext(), mLayoutManager);
            listView.setLayoutManager(mLayoutManager);
            listView.setAdapter(adapter);
            // The decoration is added only in this first-time branch, because RecyclerView keeps
            // every added decoration and adding one per bind would stack them.
            LeftSpaceItemDecoration itemDecoration = new LeftSpaceItemDecoration(mainView.getContext().getResources().getDimensionPixelSize(R.dimen.px_32));
            itemDecoration.setIncludeFirst(false);
            listView.addItemDecoration(itemDecoration);
            // Scroll to the end after 500 ms, then back to the start after 1000 ms
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable captures this entity, so it reads this entity's product when it
                    // fires, even if the view has been bound to another entity since.
                    listView.smoothScrollToPosition(product.size());
                }
            }, 500);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPosition(0);
                }
            }, 1000);
            // The tag is set only after the adapter is attached, and the next bind then takes the
            // else branch.
            listView.setTag(adapter);
        } else {
            adapter = (YmtCommonRecyclerAdapter) tag;
        }
        // Runs on both the first and the reused path, so a recycled view always shows this
        // entity's products.
        adapter.updateData(product);
    }

    /**
     * Called through the closure chain started by SpuMoreClickListener and passes this section's
     * target_url to PluginWorkHelper.jump.
     */
    static void jumpToTarget(MallSuggestSpuEntity entity, View view) {
        PluginWorkHelper.jump(entity.target_url);
    }

    /**
     * One card in the horizontal row, supplied through product; the private constructor blocks
     * plain construction outside MallSuggestSpuEntity.
     */
    static class SuggestItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
        String image;
        String name;
        String price;
        String target_url;
        String tag;

        private SuggestItemEntity() {
        }

        @Override
        public View onCreateView(Context context) {
            return View.inflate(context, R.layout.view_mall_suggest_spu_item, null);
        }

        @Override
        public void onConfigView(View mainView) {
            TextView name = (TextView) ViewHolderUtil.get(mainView, R.id.tv_mall_suggest_spu_item_name);
            TextView price = (TextView) ViewHolderUtil.get(mainView, R.id.tv_mall_suggest_spu_item_price);
            RoundCornerImageView image = (RoundCornerImageView) ViewHolderUtil.get(mainView, R.id.iv_mall_suggest_spu_item_image);
            ImageView tag = (ImageView) ViewHolderUtil.get(mainView, R.id.iv_mall_suggest_spu_item_tag);
            Resources resources = mainView.getResources();
            // Requests a version of the image scaled to a px_180 by px_180 box from PicUtil before
            // loading it.
            String url = PicUtil.PicUrl4Scale(this.image, resources.getDimensionPixelSize(R.dimen.px_180), resources.getDimensionPixelSize(R.dimen.px_180));
            ImageLoader.getInstance().displayImage(url, image);
            if (TextUtils.isEmpty(this.tag)) {
                // INVISIBLE rather than GONE keeps the badge's space reserved in the layout when
                // no tag image is given.
                tag.setVisibility(View.INVISIBLE);
            } else {
                tag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(this.tag, tag);
            }
            name.setText(this.name);
            price.setText(this.price);

            // A fresh listener per bind replaces the one from whatever card this recycled view
            // showed before.
            mainView.setOnClickListener(SuggestItemClickListener.create(this));
        }

        /**
         * Reached from SuggestItemClickListener's closure chain and passes this card's target_url
         * to PluginWorkHelper.jump.
         */
        static void jumpToTarget(SuggestItemEntity entity, View view) {
            PluginWorkHelper.jump(entity.target_url);
        }
    }
}
