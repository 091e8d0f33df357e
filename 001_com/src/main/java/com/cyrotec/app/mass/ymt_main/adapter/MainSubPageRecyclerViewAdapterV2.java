/*
 * Renders MainPageStructEntity items in a RecyclerView and delegates type choice, view creation
 * and binding to MainPageViewHelperV2. Only the fragment manager is passed along with each entity.
 * When a manager is given, the constructor first swaps its mExecCommit field through reflection
 * for a FragmentManagerRunnable wrapping that manager.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.ymt_main.fragment.FragmentManagerRunnable;
import com.cyrotec.app.mass.ymt_main.fragment.MainPageViewHelperV2;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ReflectUtil;

public class MainSubPageRecyclerViewAdapterV2 extends BaseRecyclerViewAdapter {
    private final FragmentManager fragmentManager;
    public MainSubPageRecyclerViewAdapterV2(Context context, LinearLayoutManager linearLayoutManager, FragmentManager fragmentManager) {
        super(context, linearLayoutManager);
        this.fragmentManager = fragmentManager;
        // A null manager skips the field swap but still reaches bindView.
        if (fragmentManager != null) {
            hookFragmentManager(fragmentManager);
        }
    }

    // 替换 FragmentManager 的 mExecCommit
    private void hookFragmentManager(FragmentManager fragmentManager) {
        try {
            // Any reflection failure is logged and swallowed, so construction never fails because
            // of this step.
            ReflectUtil.writeField(fragmentManager, "mExecCommit", new FragmentManagerRunnable(fragmentManager));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/MainSubPageRecyclerViewAdapterV2");
            e.printStackTrace();
        }
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Entries in dataItemList must be MainPageStructEntity, or this cast throws.
        MainPageStructEntity entity = (MainPageStructEntity) dataItemList.get(position);
        MainPageViewHelperV2.bindView(entity, viewHolder.itemView, fragmentManager);
    }

    @Override
    public int getDataViewType(int position) {
        MainPageStructEntity entity = (MainPageStructEntity) dataItemList.get(position);
        return MainPageViewHelperV2.getViewType(entity);
    }


    @Override
    public int getDataViewTypeCount() {

        // A fixed count of data view types is reported to the base adapter.
        return 34;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // The helper creates the view from the type number alone, and bindView then fills it for
        // the entity at that position.
        View view = MainPageViewHelperV2.createView(viewType, parent.getContext());
        RecyclerView.ViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }


}
