/*
 * Adapts a list of LiveInfoEntity to a RecyclerView of avatars. onCreateViewHolder inflates
 * item_rv_lives_avatar into a LiveNewListView.EditViewHolder. onBindViewHolder fills the avatar
 * and attaches a LiveNewListView$1$1 click listener for that entity. getItemCount reports the list
 * size. Each method first lets PatchProxy supply a result.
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

public class LiveNewListView$1 extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveNewListView listView;
    /**
     * The list is stored as given and read on each call, and its elements are cast to
     * LiveInfoEntity when bound.
     */
    final List list;

    LiveNewListView$1(LiveNewListView listView, List list) {
        this.listView = listView;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 10933, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // EditViewHolder is an inner class of LiveNewListView, hence listView.new. attachToRoot is
        // false because the RecyclerView adds the row itself.
        return this.listView.new EditViewHolder(LayoutInflater.from(this.listView.getContext()).inflate(R.layout.item_rv_lives_avatar, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 10934, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LiveNewListView.EditViewHolder myViewHolder = (LiveNewListView.EditViewHolder) viewHolder;
        // The default drawable is set first because holders are recycled. Without it, a row with
        // neither URL nor nickname would keep the avatar of a row bound earlier.
        myViewHolder.avatarView.setImageResource(R.drawable.ic_avatar_livedxq);
        LiveInfoEntity liveInfoEntity = (LiveInfoEntity) this.list.get(i);
        // avatar_url wins. If it is empty, setFirstName uses the nickname. If both are empty, the
        // default drawable stays.
        if (!TextUtils.isEmpty(liveInfoEntity.avatar_url)) {
            ImageLoadManager.loadImage(this.listView.getContext(), liveInfoEntity.avatar_url, myViewHolder.avatarView);
        } else if (!TextUtils.isEmpty(liveInfoEntity.nickname)) {
            myViewHolder.avatarView.setFirstName(liveInfoEntity.nickname);
        }
        // A fresh listener replaces any one left on a recycled row, so taps follow the entity now
        // bound.
        myViewHolder.rootView.setOnClickListener(new LiveNewListView$1$1(this, liveInfoEntity));
    }

    @Override
    public int getItemCount() {
        // A patched count comes back boxed and is unboxed on return.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10935, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return this.list.size();
    }
}
