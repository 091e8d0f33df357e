/*
 * Renders a suggestion section: a title row above a horizontally scrolling list of
 * SuggestItemEntity cards. The title row has an icon, shown only for http or https URLs, and an
 * optional "more" link. On the first bind of a fresh RecyclerView, setup adds a slowed horizontal
 * linear manager, the adapter and a spacing decoration. It also schedules a scroll out and back,
 * then stores the adapter in the view's tag. Later binds reuse that adapter and only push the new
 * product list. Each card loads its image through PicUtil using a dimension resource for its size,
 * and opens its own target_url on tap.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ad.adapter.LeftSpaceItemDecoration;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ScrollSpeedLinearLayoutManger;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;

import java.util.List;

public class MallSuggestSpuEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    String title;
    String icon;//"http://***.png"
    String target_url;
    /**
     * Cards for the horizontal list; read again by the delayed scroll below.
     */
    List<SuggestItemEntity> product;

    @Override
    public View onCreateView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1500, new Class[]{Context.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return View.inflate(context, R.layout.item_mall_suggest_spu, null);
    }

    @Override
    public void onConfigView(View convertView) {
        if (PatchProxy.proxy(new Object[]{convertView}, this, changeQuickRedirect, false, 1501, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView iv_title = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_title);
        TextView tv_title = (TextView) ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView tv_more = (TextView) ViewHolderUtil.get(convertView, R.id.tv_more);
        RecyclerView rec_suggest_spu = (RecyclerView) ViewHolderUtil.get(convertView, R.id.rec_suggest_spu);

        // The icon must be a full http or https URL; for example a relative path such as
        // "img/a.png" or an empty value hides the icon.
        if (TextUtils.isEmpty(icon) || (!icon.startsWith("http://") && !icon.startsWith("https://"))) {
            iv_title.setVisibility(View.GONE);
        } else {
            iv_title.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, iv_title);
        }

        tv_title.setText(title);
        // The more link appears only with a target; its tap passes this entity's target_url to
        // PluginWorkHelper.jump.
        if (TextUtils.isEmpty(target_url)) {
            tv_more.setVisibility(View.GONE);
        } else {
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (PatchProxy.proxy(new Object[]{view}, MallSuggestSpuEntity.this, changeQuickRedirect, false, 1504, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PluginWorkHelper.jump(target_url);
                }
            });
        }
        YmtCommonRecyclerAdapter adapter = null;
        // A null tag marks a RecyclerView not yet configured, so everything in this branch runs
        // once per RecyclerView.
        if (rec_suggest_spu.getTag() == null) {
            // Despite the variable name this is a linear manager set to horizontal, with
            // setSpeedSlow applied before the hint scroll runs.
            ScrollSpeedLinearLayoutManger gridLayoutManager = new ScrollSpeedLinearLayoutManger(convertView.getContext());
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gridLayoutManager.setSpeedSlow();
            adapter = new YmtCommonRecyclerAdapter(convertView.getContext(), gridLayoutManager);
            rec_suggest_spu.setLayoutManager(gridLayoutManager);
            rec_suggest_spu.setAdapter(adapter);
            // The spacing comes from px_32 and is added only in this branch, because
            // addItemDecoration appends and repeated binds would otherwise add one decoration each
            // time.
            LeftSpaceItemDecoration leftSpaceItemDecoration = new LeftSpaceItemDecoration(convertView.getContext().getResources().getDimensionPixelSize(R.dimen.px_32));
            leftSpaceItemDecoration.setIncludeEdges(false);
            rec_suggest_spu.addItemDecoration(leftSpaceItemDecoration);

            // Scroll to the end and back to hint that the list scrolls horizontally
            rec_suggest_spu.postDelayed(new Runnable() {
                // Runs 500 ms after setup and reads this entity's product list at that moment to
                // choose the end position.
                public void run() {
                    if (PatchProxy.proxy(new Object[]{rec_suggest_spu}, MallSuggestSpuEntity.this, changeQuickRedirect, false, 1503, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    rec_suggest_spu.smoothScrollToPosition(product.size());
                }
            }, 500);

            // At 1000 ms the list returns to position 0, finishing the out-and-back scroll; both
            // runs happen only on a RecyclerView's first bind.
            rec_suggest_spu.postDelayed(new Runnable() {
                public void run() {
                    if (PatchProxy.proxy(new Object[]{rec_suggest_spu}, null, changeQuickRedirect, true, 1502, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    rec_suggest_spu.smoothScrollToPosition(0);
                }
            }, 1000);
            // The tag is stored only after setup, so any later bind of this view takes the else
            // branch.
            rec_suggest_spu.setTag(adapter);
        } else {
            adapter = (YmtCommonRecyclerAdapter) rec_suggest_spu.getTag();
        }
        // Pushes this entity's cards into the adapter whether it was just built or reused.
        adapter.updateData(product);
    }

    /**
     * One suggestion card with a scaled image, an optional tag image, a name and a price.
     */
    private static class SuggestItemEntity implements YmtCommonRecyclerAdapter.IViewItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        String name;
        String price;
        String target_url;
        String image;
        String tag;

        @Override
        public View onCreateView(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1505, new Class[]{Context.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            return View.inflate(context, R.layout.item_mall_suggest_spu_item, null);
        }

        @Override
        public void onConfigView(View convertView) {
            if (PatchProxy.proxy(new Object[]{convertView}, this, changeQuickRedirect, false, 1506, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            TextView tv_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_name);
            TextView tv_price = (TextView) ViewHolderUtil.get(convertView, R.id.tv_price);
            RoundCornerImageView iv_image = (RoundCornerImageView) ViewHolderUtil.get(convertView, R.id.iv_image);
            ImageView iv_tag = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_tag);
            // The px_180 dimension is passed as both width and height to PicUtil.PicUrl4Scale, and
            // the returned URL, not the raw image field, is what gets loaded.
            int width = convertView.getResources().getDimensionPixelSize(R.dimen.px_180);
            String picUrl = PicUtil.PicUrl4Scale(image, width, width);

            ImageLoader.getInstance().displayImage(picUrl, iv_image);

            // With no tag, INVISIBLE keeps the tag's space so cards line up.
            if (TextUtils.isEmpty(tag)) {
                iv_tag.setVisibility(View.INVISIBLE);
            } else {
                iv_tag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tag, iv_tag);
            }

            // Set without checks; a null name or price shows as empty text.
            tv_name.setText(name);
            tv_price.setText(price);


            // Replaced on every bind, so a recycled card always opens the link of its current
            // item.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (PatchProxy.proxy(new Object[]{view}, SuggestItemEntity.this, changeQuickRedirect, false, 1507, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PluginWorkHelper.jump(target_url);
                }
            });
        }
    }
}
