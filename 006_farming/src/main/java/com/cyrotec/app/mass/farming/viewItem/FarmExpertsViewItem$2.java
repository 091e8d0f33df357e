/*
 * Supplies the expert grid with one cell for each entry in the owning item's farming_expert.expert
 * list, and reuses cell views through a ViewHolder kept in each view's tag. getCount reads the
 * size of that list each time it is called, so the grid follows the current list. getView inflates
 * or reuses a cell, loads the avatar and the name, and attaches a new click listener for that
 * expert. It shows a tag icon only when the tag resolves in YmtTagsConfigManager.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.mass.farming.entity.FarmExpertEntity;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;

class FarmExpertsViewItem$2 extends BaseAdapter {
    final FarmExpertsViewItem viewItem;

    /**
     * This one holder field is overwritten on every getView call, so it is valid only during that
     * call.
     */
    private ViewHolder holder;

    FarmExpertsViewItem$2(FarmExpertsViewItem farmExpertsViewItem) {
        this.viewItem = farmExpertsViewItem;
    }

    public int getCount() {
        // Only the inner list is checked for null; farming_expert itself must be non-null. For
        // example, a list of 5 gives 5 cells and a null list gives 0.
        return this.viewItem.farming_expert.expert == null ? 0 : this.viewItem.farming_expert.expert.size();
    }

    public Object getItem(int i) {
        // There is no bounds check; the grid asks only for positions below getCount.
        return this.viewItem.farming_expert.expert.get(i);
    }

    public long getItemId(int i) {
        // Every item returns id 0, so ids do not tell cells apart.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        FarmExpertEntity farmExpertEntity = (FarmExpertEntity) getItem(i);
        if (view == null) {
            // This uses the owning item's context, which its onCreateView sets, so cells can only
            // be built after that method has run.
            view = View.inflate(this.viewItem.context, R.layout.grid_item_expert, null);
            this.holder = new ViewHolder();
            this.holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            this.holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.holder.iv_head_title = (ImageView) view.findViewById(R.id.iv_head_title);
            view.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) view.getTag();
        }
        ImageLoadManager.loadAvatar(this.viewItem.context, farmExpertEntity.portrait, this.holder.iv_icon);
        this.holder.tv_name.setText(farmExpertEntity.name);
        view.setOnClickListener(new FarmExpertsViewItem$2$1(this, farmExpertEntity));
        // The icon is hidden first so a reused cell does not keep the tag icon of an earlier
        // expert.
        this.holder.iv_head_title.setVisibility(View.GONE);
        if (farmExpertEntity.tag != null) {
            // The tag icon shows and loads only when the config manager finds the tag's group and
            // type ids.
            YmtTagEntity ymtTagById = YmtTagsConfigManager.getInstance().getYmtTagById(farmExpertEntity.tag.group_id, farmExpertEntity.tag.type_id);
            if (ymtTagById != null) {
                this.holder.iv_head_title.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(view.getContext(), ymtTagById.icon, this.holder.iv_head_title);
            }
        }
        return view;
    }

    /**
     * Caches the three views of a cell so that findViewById runs only when a cell is first
     * inflated.
     */
    class ViewHolder {
        //名环icon;
        public ImageView iv_head_title;
        //headicon;
        public ImageView iv_icon;
        //下标;
        public TextView tv_name;

        ViewHolder() {
        }
    }
}
