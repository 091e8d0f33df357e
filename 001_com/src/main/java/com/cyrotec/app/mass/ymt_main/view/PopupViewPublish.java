/*
 * A full-screen dialog that shows publish entries in a three-column grid. Tapping an entry opens
 * its target URL and closes the dialog. The constructor starts the API fetch before onCreate
 * builds the adapter. Both the fetch callback and the adapter use the same publishItems list, and
 * the callback notifies the adapter only if it already exists, so the grid ends up with the data
 * whichever finishes first. The close button passes the click to the supplied listener, or
 * dismisses the dialog when there is none.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.PublishEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/***
 * 发布弹窗
 *
 */
public class PopupViewPublish extends BaseDialog {

    private RecyclerView publishRecycler;
    /**
     * Shared by the fetch callback, which refills it in place, and by the adapter, which reads it.
     */
    private List<PublishEntity> publishItems = new ArrayList<>();
    @Nullable
    private PublishGridAdapter publishAdapter;
    @Nullable
    private YMTGridLayoutManager layoutManager;
    private PageEventActivity activity;
    private DialogInterface.OnClickListener itemClickListener;
    private ImageView closeView;

    /**
     * activity must be assigned before fetchPublishItems, because the fetch gets its API instance
     * from it. The listener is stored afterwards, since the fetch callback never uses it.
     */
    public PopupViewPublish(PageEventActivity context, DialogInterface.OnClickListener listener) {
        super(context, R.style.Transparent_Dialog_Activity);
        activity = context;
        fetchPublishItems();
        itemClickListener = listener;
    }

    /**
     * Always returns null. The entries arrive later through the callback, which fills
     * publishItems.
     */
    @Nullable
    public List<PublishEntity> fetchPublishItems() {
        APIFactory.getApiInstance(activity).fetchOverCache(new UserInfoApi.PublishCenterRequest(), new APICallback<UserInfoApi.PublishCenterResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.PublishCenterResponse s) {
                // On a status error the list keeps whatever it held, which may be nothing, so the
                // grid can stay empty.
                if (!s.isStatusError()) {
                    // Clearing before adding makes each response replace the entries rather than
                    // append to them.
                    publishItems.clear();
                    publishItems.addAll(s.conf_list);
                    // The adapter is null until onCreate runs. A response that arrives earlier is
                    // still shown, because onCreate builds the adapter over this same list.
                    if(null != publishAdapter){
                        publishAdapter.updateData(publishItems);
                    }
                }
            }
        });

        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        // The window's current attributes are copied first, so only gravity and size change when
        // they are written back.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        //强制非全屏显示
        window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Only the close button or an item tap closes the dialog.
        setCanceledOnTouchOutside(false);

        publishRecycler = (RecyclerView) findViewById(R.id.mRecyclerViewPublish);
        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/PopupViewPublish$1");
                // When a listener is given it gets this dialog and the close view's id, and the
                // dialog does not dismiss itself, so the listener must do that.
                if (itemClickListener != null) {
                    itemClickListener.onClick(PopupViewPublish.this, v.getId());
                } else {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        publishAdapter = new PublishGridAdapter(activity, publishItems);
        publishRecycler.setAdapter(publishAdapter);
        layoutManager = new YMTGridLayoutManager(activity, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        publishRecycler.setLayoutManager(layoutManager);
        // Triggers a full rebind with whatever the fetch has put into the shared list so far.
        publishAdapter.updateData(publishItems);
    }

    @NBSInstrumented
    private class PublishGridAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<PublishEntity> items;

        public PublishGridAdapter(Context context, List<PublishEntity> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * For one position, loads the icon, sets the title and adds a click handler that opens the
         * item's target URL.
         */
        public void bindItem(PublishGridViewHolder helper, int position) {
            final PublishEntity item = items.get(position);
            ImageLoadManager.loadImage(getContext(), item.icon_url, helper.iconView);
            helper.titleView.setText(item.title);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/PopupViewPublish$PublishGridAdapter$1");
                    PluginWorkHelper.jump(item.target_url);
                    // The dialog closes right after the jump, whatever the jump leads to.
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public PublishGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the layout attributes on the item's root are not applied, and
            // RecyclerView gives the item default layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_my_order_grid, null);
            return new PublishGridViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            bindItem((PublishGridViewHolder) holder, position);
        }
        public void updateData(List<PublishEntity> items){
            // Keeps the list reference it is given; from this dialog that is always publishItems
            // itself, and every row is redrawn.
            this.items = items;
            notifyDataSetChanged();
        }

    }

    private class PublishGridViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public PublishGridViewHolder(View rootView) {
            super(rootView);
            iconView = (ImageView) rootView.findViewById(R.id.img_icon);
            // Finds the title view by a numeric id.
            titleView = (TextView) rootView.findViewById(2131301161);
        }

    }
}
