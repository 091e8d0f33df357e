/*
 * Fills each item_spec row by handing its Specification, the callback and the fixed specId to the
 * row's SpecChildView. Rows are marked not recyclable, so one row view is not rebound to another
 * specification.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.interfaces.ISpecCallBack;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.view.SpecChildView;

public class SpecAdapter extends CommonRecyclerAdapter {
    private ISpecCallBack callBack;

    private final int specId;

    public SpecAdapter(Context context, ISpecCallBack callBack, int specId) {
        super(context);
        this.callBack = callBack;
        this.specId = specId;
    }

    @Override
    protected int getLayouId() {
        return R.layout.item_spec;
    }

    @Override
    protected void getItemView(RecyclerViewHolderUtil holder, int position) {
        Specification spec = (Specification) getItem(position);
        holder.setIsRecyclable(false);
        // A null item leaves the row unbound.
        if (null != spec) {
            SpecChildView childView = (SpecChildView) holder.getView(R.id.sv_spec);
            childView.initData(spec, callBack, specId);
        }
    }
}
