/*
 * Shows a cancelable dialog anchored to the bottom of the screen. Its content is a three-column
 * grid of text cells, filled either from the child nodes of a page-structure entity or from a list
 * of sub-locations. The constructor inflates the content view and prepares a builder. show()
 * creates the dialog from that builder on the first call and reuses it afterwards, and dismiss()
 * closes that same instance. Both initData overloads pad the list with blank entries to a multiple
 * of three and record the cell count, which the inner adapter reads to give the last row extra
 * bottom margin. Tapping a filled cell either jumps to the node's action target or hands the
 * sub-location to the callback, then closes the dialog and records a statistics event.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.List;

/**
 * @describe 分类dialog(从底部上升)
 */
public class ClassificationDialog extends BaseDialog {
    private Context context;
    private RecyclerView recyclerView;
    private TextView titleView;
    @Nullable
    private ClassificationDialogAdapter adapter;
    @Nullable
    private LocationCallback locationCallback;
    @Nullable
    private DialogPlus dialog;
    private View contentView;
    private DialogPlus.Builder builder;

    /**
     * Cell count after padding, which the adapter reads to find the last row; both initData
     * overloads set it.
     */
    private int itemCount = 0;

    /**
     * Holds the number of location entries before padding. Cells at or past it are blank.
     */
    private int locationCount = 0;

    /**
     * Rejects a null context before inflating, since the inflater and the builder both use it; a
     * non-null title replaces the layout's title text.
     */
    public ClassificationDialog(Context context, String title) {
        super(context);
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_classification_dialog, null);
        initView(title);

        // Configured once here with a transparent background, bottom gravity and cancelable set;
        // the dialog itself is built only when show() is first called.
        builder = new DialogPlus.Builder(context)
                .setBackgroundColorResourceId(R.color.transparent)
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .setContentHolder(new DialogPlus.ViewHolder(contentView));
    }

    private void initView(final String title) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        titleView = (TextView) contentView.findViewById(R.id.title);
        if (title != null) {
            titleView.setText(title);
        }
        // The adapter starts with no data; cells appear only after one of the initData overloads
        // calls updateData.
        adapter = new ClassificationDialogAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Closes only the instance created by show(); before the first show() the dialog is null and
     * the call does nothing.
     */
    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Fills the grid from entity.nodes; a null entity or a null node list leaves the grid as it
     * was. Padding entries are appended to the given list (or to its first-20 view), so the
     * caller's list is changed.
     */
    public void initData(final MainPageStructEntity entity) {
        if (entity != null) {
            GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(manager);
            List<MainPageStructEntity> nodes = entity.nodes;
            if (adapter != null && nodes != null) {
                itemCount = nodes.size();

                //多出20个分页的,就截取掉
                if (itemCount > 20) {
                    nodes = nodes.subList(0, 20);
                    itemCount = nodes.size();
                }

                //当前item的个数除以3余2的时候,添加一个空的item进去.
                if (itemCount % 3 == 2) {
                    nodes.add(new MainPageStructEntity());

                } else if (itemCount % 3 == 1) {
                    //当前item的个数除以3余1的时候,添加两个空的item进去.
                    nodes.add(new MainPageStructEntity());
                    nodes.add(new MainPageStructEntity());
                }

                //更新完item数据后,更新item的个数
                itemCount = nodes.size();
                adapter.updateData(nodes);
            }
        }
    }

    @Override
    public void show() {
        // Closes the shared progress dialog before this one is shown.
        DialogHelper.dismissProgressDialog();
        if (dialog == null) {
            // The first call builds the dialog from the builder; later calls show the same
            // instance again, keeping its content view and adapter.
            dialog = builder.create().show();
        } else {
            dialog.show();
        }
    }

    /**
     * Receives the sub-location the user tapped; it is called before the dialog closes.
     */
    public interface LocationCallback {
        void checkItem(SubLocationEntity subLocationEntity);
    }

    /**
     * Fills the grid with sub-locations and stores the callback that tap handling uses.
     * locationCount keeps the real count before padding so blank cells can be told apart: 4
     * locations give locationCount 4 plus two padding entries, 6 cells in all. nodes must not be
     * null, and the list itself is extended.
     */
    public void initData(List<SubLocationEntity> nodes, LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        itemCount = nodes.size();
        locationCount = itemCount;
        if (itemCount % 3 == 2) {
            nodes.add(new SubLocationEntity());
        } else if (itemCount % 3 == 1) {
            nodes.add(new SubLocationEntity());
            nodes.add(new SubLocationEntity());
        }
        if (adapter != null) {
            adapter.updateData(nodes);
            itemCount = nodes.size();
        }
    }

    /**
     * Binds each grid cell to either a page node or a sub-location, chosen by the runtime type of
     * the item at that position.
     */
    @NBSInstrumented
    private class ClassificationDialogAdapter extends CommonRecyclerAdapter {
        public ClassificationDialogAdapter(Context context) {
            super(context);
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, final int position) {
            TextView titleView = (TextView) holder.getView(2131299958);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            // Last row: with 21 cells, positions 18 to 20 satisfy position >= 21 - 3 and get the
            // extra bottom margin. Other cells are reset to 0 because recycled holders keep their
            // earlier layout params.
            if (position >= ClassificationDialog.this.itemCount - 3) {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, ClassificationDialog.this.getContext().getResources().getDimensionPixelSize(R.dimen.px_64));
            } else {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);

            }
            titleView.setLayoutParams(layoutParams);
            if (getItem(position) instanceof MainPageStructEntity) {
                final MainPageStructEntity entity = (MainPageStructEntity) getItem(position);
                if (entity != null) {
                    final DisplayDescEntity displayDescEntity = entity.displayDesc;
                    // A node without displayDesc, such as padding, gets empty text and no
                    // listener, so a reused view keeps no old title or handler.
                    if (displayDescEntity != null) {
                        titleView.setText(displayDescEntity.title);
                        titleView.setOnClickListener(v -> onMainItemClick(entity, v));
                    } else {
                        titleView.setText(null);
                        titleView.setOnClickListener(null);
                    }
                }
            } else if (getItem(position) instanceof SubLocationEntity) {
                final SubLocationEntity subLocationEntity = (SubLocationEntity) getItem(position);
                // Positions at or past locationCount are padding and are cleared the same way,
                // even though a padding entry is non-null.
                if (subLocationEntity != null && position < locationCount) {
                    titleView.setText(subLocationEntity.name);
                    titleView.setOnClickListener(v -> onSubLocationClick(subLocationEntity, v));
                } else {
                    titleView.setText(null);
                    titleView.setOnClickListener(null);
                }
            }

        }

        @Override
        protected int getLayouId() {
            return R.layout.item_classification_dialog;
        }

        /**
         * Closes the dialog first, then jumps only if the node has an action target; the
         * statistics event is recorded either way.
         */
        private void onMainItemClick(final MainPageStructEntity entity, View v) {
            // The instrumentation enter and exit calls bracket the whole handler.
            NBSActionInstrumentation.onClickEventEnter(v);
            ClassificationDialog.this.dismiss();
            final String actionTarget = entity.actionTarget;
            if (actionTarget != null) {
                PluginWorkHelper.jump(actionTarget);
            }
            StatServiceUtil.trackEventWithValidation("square_project", "function", "选中分类");
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * The dialog stays open when no callback is set, but the statistics event is still
         * recorded.
         */
        private void onSubLocationClick(final SubLocationEntity entity, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (locationCallback != null && entity != null) {
                locationCallback.checkItem(entity);
                ClassificationDialog.this.dismiss();
            }
            StatServiceUtil.trackEventWithValidation("square_project", "function", "选中地址");
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
