/*
 * Shows a full-screen popup that lists recommended customers in a vertical RecyclerView, with an
 * optional HTML title and at most one action button. show() closes any instance of this class
 * still on screen. Then, on a live current Activity, it fills the views from a PopupResult and
 * displays the window, logging the exposure and telling MainPagePopupManager that a popup is
 * visible. The action button uses only the first entry of data.links, the close icon just
 * dismisses, and each tap is logged with a label. The static activePopup tracks the instance shown
 * last and is cleared on every dismissal.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class WechatApplyAddPopup extends PopupWindow {

    private TextView actionView;
    private TextView titleView;
    private ImageView closeView;
    private RecyclerView recyclerView;
    /**
     * Used for the list's layout manager and adapter and also for inflating each row.
     */
    private final Context context;
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static WechatApplyAddPopup activePopup;

    public WechatApplyAddPopup(Context context) {
        super(View.inflate(context, R.layout.pop_wechat_apply_layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        this.context = context;
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/WechatApplyAddPopup");
            e.printStackTrace();
        }
        initViews();
        setOnDismissListener(WechatApplyAddPopup::clearActivePopup);
    }

    /**
     * 初始化对象
     */
    private void initViews() {
        View rootView = getContentView();
        titleView = rootView.findViewById(R.id.tv_title);
        actionView = rootView.findViewById(R.id.btn_action);
        closeView = rootView.findViewById(R.id.iv_close);
        recyclerView = rootView.findViewById(R.id.rv_recycler_view);
    }

    private void handleLinkAction(CommonPopupEntity.PopPayloadLinkEntity link) {
        // Only action 2 navigates to target_url; any other value just closes the popup.
        if (link.action == 2) {
            PluginWorkHelper.jump(link.target_url);
        }
        // Runs in both cases, so a link tap always closes the popup.
        dismiss();
    }

    /**
     * Wraps the handling in NBS enter and exit calls and logs the tap with the link's text
     * followed by a fixed suffix as the label.
     */
    private void onLinkClick(CommonPopupEntity.PopPayloadLinkEntity link, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        handleLinkAction(link);
        StatServiceUtil.trackEventWithValidation("微信弹窗推荐用户", "function", link.text + "按钮");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        StatServiceUtil.trackEventWithValidation("微信弹窗推荐用户", "function", "关闭按钮");
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void clearActivePopup() {
        activePopup = null;
    }

    @Override
    public void dismiss() {
        // Closes the window, clears the static slot, then tells the main-page popup manager that
        // nothing is visible.
        super.dismiss();
        activePopup = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * 填充数据
     *
     * @param data 弹窗数据
     */
    public void fillData(PopupResult data) {
        // Null data leaves the popup unchanged, including any listeners and list from an earlier
        // call.
        if (data != null) {
            // 处理标题
            if (!TextUtils.isEmpty(data.title)) {
                titleView.setVisibility(View.VISIBLE);
                // The title is parsed as HTML, so tags in it style the text instead of showing
                // literally.
                titleView.setText(Html.fromHtml(data.title));
            } else {
                titleView.setVisibility(View.GONE);
            }

            // 处理链接
            if (!ListUtil.isEmpty(data.links)) {
                // Only the first link is used; any further links in the list are ignored.
                CommonPopupEntity.PopPayloadLinkEntity link = data.links.get(0);
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(link.text);
                // The lambda captures this link, so the button acts on the data from the latest
                // fillData call.
                actionView.setOnClickListener(view -> onLinkClick(link, view));
            } else {
                actionView.setVisibility(View.GONE);
            }

            // 关闭按钮
            closeView.setOnClickListener(this::onCloseClick);

            // 处理 RecyclerView
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            BaseRecyclerViewAdapter adapter = new MyAdapter(context, layoutManager);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // configViewHolder casts each item to PopupResult.CommendCustomerList, so the list
            // must hold that type.
            adapter.updateData(data.commendCustomerList);
        }
    }

    // 展示弹窗
    public WechatApplyAddPopup show(PopupResult data) {
        if (activePopup != null && activePopup.isShowing()) {
            // A visible earlier instance is closed first; its dismiss() clears activePopup before
            // this one claims it.
            activePopup.dismiss();
        }

        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();

        // Requires a current Activity that is focused and not destroyed; otherwise nothing is
        // shown, and this is returned anyway.
        if (currentActivity != null && currentActivity.getWindow().isActive() && !currentActivity.isDestroyed()) {
            fillData(data);
            showPopup(currentActivity);
        }
        return this;
    }

    /**
     * 显示弹窗
     *
     * @param activity 当前Activity
     */
    public void showPopup(Activity activity) {
        // The slot is claimed before showing; if showing throws, dismiss() clears it again and
        // reports the popup gone.
        activePopup = this;
        try {
            // The exposure is logged before the window is actually shown.
            ShowServiceUtil.trackEventWithFunction("微信弹窗推荐用户", "弹窗显示");
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/WechatApplyAddPopup");
            dismiss();
        }
    }

    /**
     * Binds one row per recommended customer, using the row layout inflated in initViewHolder.
     */
    class MyAdapter extends BaseRecyclerViewAdapter {

        public MyAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);

        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Unchecked cast: an item of any other type in the list throws ClassCastException
            // here.
            PopupResult.CommendCustomerList data = (PopupResult.CommendCustomerList) dataItemList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            if (data != null && viewHolder != null) {
                // Loads the portrait with the current Activity from BaseYMTApp rather than the
                // popup's stored context.
                ImageLoadManager.loadImage(BaseYMTApp.getInstance().getCurrentActivity(), data.portrait, viewHolder.portraitView);
                // Empty fields clear the view's text.
                if (viewHolder.nameView != null) {
                    viewHolder.nameView.setText(data.name);
                }
                if (viewHolder.actionView != null) {
                    viewHolder.actionView.setText(data.actionDesc);
                }
                if (viewHolder.mobileView != null) {
                    // Builds "province mobile": province "A" with mobile "1" shows "A 1", an empty
                    // province shows just the mobile, and a null mobile becomes "".
                    String showContent = data.mobile != null ? data.mobile : "";
                    if (!TextUtils.isEmpty(data.province)) {
                        showContent = data.province + " " + showContent;
                    }
                    viewHolder.mobileView.setText(showContent);
                }
                if (viewHolder.contentView != null) {
                    viewHolder.contentView.setText(data.content);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(WechatApplyAddPopup.this.context).inflate(R.layout.ymt_main_item_cl_tips_customer, parent, false);
            return new ViewHolder(itemView);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView portraitView;
            private final TextView nameView;
            private final TextView actionView;
            private final TextView mobileView;
            private final TextView contentView;

            /**
             * Each row view is looked up once here; configViewHolder still null-checks each view
             * that shows text.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                portraitView = itemView.findViewById(R.id.img_avatar);
                nameView = itemView.findViewById(R.id.tv_user_name);
                // actionDesc is shown in the view with id tv_time.
                actionView = itemView.findViewById(R.id.tv_time);
                mobileView = itemView.findViewById(R.id.tv_mobile);
                contentView = itemView.findViewById(R.id.tv_preferred_product);
            }
        }
    }
}
