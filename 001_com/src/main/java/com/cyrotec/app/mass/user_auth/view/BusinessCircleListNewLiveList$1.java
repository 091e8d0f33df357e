/*
 * RecyclerView adapter for the live list. It inflates an EditViewHolder for each row inside the
 * owning BusinessCircleListNewLiveList and binds the LiveInfoEntity at that position to the
 * holder's avatar. Each bind also attaches a new click listener that jumps to that entity's target
 * URL. Both getItemCount and the lookup in onBindViewHolder read the same items list, so its size
 * and order decide what each position shows.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.LiveInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

import java.util.List;

public class BusinessCircleListNewLiveList$1 extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw list whose elements are cast to LiveInfoEntity on bind. It is stored as passed in, so
     * later changes to it show up in getItemCount.
     */
    final List items;
    final BusinessCircleListNewLiveList liveList;

    BusinessCircleListNewLiveList$1(BusinessCircleListNewLiveList liveList, List list) {
        this.liveList = liveList;
        this.items = list;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 10688, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // The holder is created as an inner-class instance of liveList. The row layout is inflated
        // with attachToRoot false because RecyclerView attaches the row itself.
        return this.liveList.new EditViewHolder(LayoutInflater.from(this.liveList.getContext()).inflate(2131493306, parent, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10689, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            BusinessCircleListNewLiveList.EditViewHolder vh = (BusinessCircleListNewLiveList.EditViewHolder) holder;
            // Reset to the default avatar first, because a recycled holder may still show the
            // previous row's avatar.
            vh.avatarView.setImageResource(R.drawable.ic_user_follow_person_default);
            LiveInfoEntity entity = (LiveInfoEntity) this.items.get(position);
            // An avatar URL takes priority over the nickname. If both are empty, the default image
            // set above stays.
            if (!TextUtils.isEmpty(entity.avatar_url)) {
                ImageLoadManager.loadImage(this.liveList.getContext(), entity.avatar_url, vh.avatarView);
            } else if (!TextUtils.isEmpty(entity.nickname)) {
                vh.avatarView.setFirstName(entity.nickname);
            }
            // Each bind creates a new listener that captures this row's entity and replaces any
            // listener left from an earlier binding.
            vh.clickView.setOnClickListener(new BusinessCircleListNewLiveList$1$1(this, entity));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10690, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return this.items.size();
    }
}
