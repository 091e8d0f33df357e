/*
 * Renders main-page structure entities in a RecyclerView and hands all view work to
 * MainPageViewHelper. The helper picks each row's type, creates its view and binds the entity with
 * the source type, a recommend tag and the fragment manager. When a fragment manager is given, the
 * constructor first replaces its mExecCommit field through reflection with a
 * FragmentManagerRunnable wrapping the same manager.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.ymt_main.fragment.FragmentManagerRunnable;
import com.cyrotec.app.mass.ymt_main.fragment.MainPageViewHelper;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ReflectUtil;

public class MainSubPageRecyclerViewAdapter extends BaseRecyclerViewAdapter {
    private final FragmentManager fragmentManager;
    private int sourceType;
    private String recommendTag = "_recommend_list";
    public MainSubPageRecyclerViewAdapter(Context context, LinearLayoutManager linearLayoutManager, int sourceType, FragmentManager fragmentManager) {
        super(context, linearLayoutManager);
        this.sourceType = sourceType;
        this.fragmentManager = fragmentManager;

        // A null manager skips the field replacement but is still passed on to bindView.
        if (fragmentManager != null) {
            hookFragmentManager(fragmentManager);
        }
    }

    // 替换 FragmentManager 的 mExecCommit
    private void hookFragmentManager(FragmentManager fragmentManager) {
        // Any reflection failure is logged and swallowed, so the adapter still builds and the
        // manager keeps its own field.
        try {
            ReflectUtil.writeField(fragmentManager, "mExecCommit", new FragmentManagerRunnable(fragmentManager));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/MainSubPageRecyclerViewAdapter");
            e.printStackTrace();
        }
    }


    @Override
    public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every entry in dataItemList must be a MainPageDataPageStructEntity, or this cast throws.
        MainPageDataPageStructEntity entity = (MainPageDataPageStructEntity) dataItemList.get(position);
        MainPageViewHelper.bindView(entity, viewHolder.itemView, sourceType, recommendTag, fragmentManager);
    }

    @Override
    public int getDataViewType(int position) {
        MainPageDataPageStructEntity entity = (MainPageDataPageStructEntity) dataItemList.get(position);
        return MainPageViewHelper.getModelViewType(entity);
    }


    @Override
    public int getDataViewTypeCount() {

        // A fixed count of data view types is reported to the base adapter.
        return 34;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // The view class is chosen from the type number alone, so bindView later receives a view
        // created for that entity's type.
        View view = MainPageViewHelper.createView(viewType, parent.getContext());
        RecyclerView.ViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }


}
