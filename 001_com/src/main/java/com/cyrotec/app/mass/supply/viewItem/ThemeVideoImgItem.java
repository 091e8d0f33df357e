/*
 * Shows an entity's media list as a horizontally paged image carousel with a "current/total"
 * counter. initView inflates the layout and builds the ThemeLayoutManager and adapter.
 * initListener then hooks that manager's page listener, so the constructors must keep this order.
 * setData hands the entity's video list to the adapter and scrolls to the page index stored in the
 * entity. Each later page selection writes the new index back into the entity, updates the counter
 * and reports the index through ItemPositionCallback.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.listener.OnViewPagerListener;
import com.cyrotec.app.mass.supply.manager.ThemeLayoutManager;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class ThemeVideoImgItem extends LinearLayout {
    private MyAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView tv_index;
    private SupplyItemInSupplyListEntity mEntity;
    /**
     * Zero-based index of the selected page; the counter shows this value plus one.
     */
    private int currentPage = 0;
    /**
     * Same list as the bound entity's video field; it is null until setData runs.
     */
    private List<ImageUrlEntity> pages;
    private ThemeLayoutManager themeLayoutManager;
    /**
     * Set by setData and called on every page selection, so setData must run before the user can
     * swipe.
     */
    private ItemPositionCallback callback;


    public ThemeVideoImgItem(Context context) {
        super(context);
        initView();
        initListener();
    }

    public ThemeVideoImgItem(Context context, AttributeSet set) {
        super(context, set);
        initView();
        initListener();
    }

    /**
     * Needs themeLayoutManager from initView, which is why both constructors call initView first.
     */
    private void initListener() {
        themeLayoutManager.setPageListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean b, int position) {
                Log.e("ThemeVideoImgItem", "onPageRelease释放位置:" + position + " 下一页:" + b);
            }

            @Override
            public void onPageSelected(int position, boolean b) {
                Log.e("ThemeVideoImgItem", "onPageSelected释放位置:" + position + " 下一页:" + b);
                currentPage = position;
                callback.onCurrentPosition(position, pages.size());
                // The index is stored in the entity so that a later setData for the same entity,
                // such as when this view is rebound, scrolls back to this page.
                if (mEntity != null) {
                    mEntity.position = position;
                }
                // For example, selecting index 2 of 5 pages shows 3/5.
                tv_index.setText(((currentPage + 1) + "/" + pages.size()));

            }

        });
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_theme_pic_list, this);
        tv_index = (TextView) findViewById(R.id.tv_index);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_video);
        themeLayoutManager = new ThemeLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mAdapter = new MyAdapter(getContext(), themeLayoutManager);
        mRecyclerView.setLayoutManager(themeLayoutManager);
    }

    /**
     * Binds one entity. When its video list is null or empty, the adapter is not attached and the
     * counter keeps its previous text.
     */
    public void setData(SupplyItemInSupplyListEntity mEntity, ItemPositionCallback callback) {
        this.mEntity = mEntity;
        this.callback = callback;
        pages = mEntity.video;
        if (pages != null && pages.size() != 0) {
            mAdapter.updateData(pages);
            mRecyclerView.setAdapter(mAdapter);
            // Restores the page saved by onPageSelected, and the counter is set directly here
            // rather than waiting for a page callback.
            mRecyclerView.scrollToPosition(this.mEntity.position);
            tv_index.setText(((this.mEntity.position + 1) + "/" + pages.size()));
        }
    }


    /**
     * Fills each page with a preview image. Both the whole item and its fl_click area open the
     * bound entity's target_url.
     */
    class MyAdapter extends BaseRecyclerViewAdapter {


        public MyAdapter(Context context, LinearLayoutManager linearLayoutManager) {
            super(context, linearLayoutManager);
        }


        @Override
        public void configViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Entries are cast to ImageUrlEntity, which matches the list handed to updateData in
            // setData.
            ImageUrlEntity bean = (ImageUrlEntity) dataItemList.get(position);
            ViewHolder holder = (ViewHolder) viewHolder;
            if (bean != null && holder != null) {
                if (!TextUtils.isEmpty(bean.pre_url)) {
                    // The preview URL goes through PicUtil with 680 by 680 as the requested size.
                    // The default shape serves as both the placeholder and the error image.
                    String url = PicUtil.PicUrlParse(bean.pre_url, 680, 680);
                    ImageLoadManager.loadImage(ThemeVideoImgItem.this.getContext(), url, holder.iv_image, R.drawable.shape_image_default, R.drawable.shape_image_default);
                }

                LogUtil.logDevOnly(position + "--" + bean.pre_url);

                // The pause icon is only shown on the first page, when that entry has a v_url, and
                // hidden otherwise.
                if (position == 0) {//视频暂停按钮显示逻辑只在第一页显示
                    String v_url = bean.v_url;
                    if (v_url != null && !TextUtils.isEmpty(v_url)) {
                        holder.iv_pause.setVisibility(VISIBLE);
                    } else {
                        holder.iv_pause.setVisibility(GONE);
                    }
                } else {
                    holder.iv_pause.setVisibility(GONE);
                }
            }

            //整体点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped when XClickUtil reports a fast repeat, keyed on this
                    // listener's hashCode and the view.
                    if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/supply/viewItem/ThemeVideoImgItem$MyAdapter$1");
                        // target_url comes from the bound entity, not from the page, so every page
                        // opens the same link.
                        PluginWorkHelper.jump(mEntity.target_url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
            });

            // Same guarded jump as the whole-item listener, set on the fl_click child as well.
            holder.fl_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/supply/viewItem/ThemeVideoImgItem$MyAdapter$2");
                        PluginWorkHelper.jump(mEntity.target_url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
            });
        }

        @Override
        public ViewHolder initViewHolder(final ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached; RecyclerView
            // attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jimu, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_image;
            private ImageView iv_pause;
            private FrameLayout fl_click;
            private FrameLayout fl_video;


            public ViewHolder(View itemView) {
                super(itemView);
                fl_click = (FrameLayout) itemView.findViewById(R.id.fl_click);
                fl_video = (FrameLayout) itemView.findViewById(R.id.fl_video);
                iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
                iv_pause = (ImageView) itemView.findViewById(R.id.iv_pause);
            }
        }
    }

    /**
     * Receives the selected zero-based page and the total page count after each page selection.
     */
    public interface ItemPositionCallback {
        void onCurrentPosition(int position, int size);
    }

}
