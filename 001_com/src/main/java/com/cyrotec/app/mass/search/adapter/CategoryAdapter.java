/*
 * Binds category Product items to rows showing an icon and a name, and forwards row taps to the
 * OnCategorySelectListener given through setListener. With no listener set, taps are ignored.
 */
package com.cyrotec.app.mass.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.search.fragment.CategoryFragment;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CategoryAdapter extends BaseRecyclerViewAdapter<CategoryAdapter.ViewHolder> {

    @Nullable
    CategoryFragment.OnCategorySelectListener listener;

    public CategoryAdapter(Context context, LinearLayoutManager llm) {
        super(context, llm);
    }

    @Override
    public void configViewHolder(ViewHolder holder, int position) {
        final Product product = (Product) getItem(position);
        // The default icon is set before loading, so a recycled row does not keep the previous
        // item's image while the new one loads.
        holder.iconView.setImageResource(R.drawable.home_ic_default_products);
        // The image loads with the app's current activity as its context, not the adapter's
        // context.
        ImageLoadManager.loadImage(BaseYMTApp.getInstance().getCurrentActivity(), product.icon, holder.iconView);
        holder.titleView.setText(product.getName());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps, keyed by this click listener's hashCode, are dropped
                    // before the instrumentation enter hook, so they are never recorded.
                    if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/search/adapter/CategoryAdapter$1");
                    if (null != listener) {
                        // The item is read again at click time, using the position captured when
                        // the row was bound.
                        listener.onCategorySelect((Product) getItem(position));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        );
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final ImageView iconView;
        private View rootView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    @Override
    public ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout parameters on its XML root are not
        // applied.
        return new ViewHolder(View.inflate(context, R.layout.layout_category, null));
    }

    public void setListener(CategoryFragment.OnCategorySelectListener selectListener) {
        this.listener = selectListener;
    }
}
