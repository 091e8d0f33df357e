/*
 * Shows a full-screen popup window centred over the current activity, filled from a PopupResult
 * with a background image, an HTML title, one row per listed user and a single HTML action link. A
 * static field holds the popup being shown, so show will not open a second one while it is
 * showing. dismiss and the dismiss listener both clear that field. Callers use show, which records
 * a display event, binds the data and then calls showAt; showAt and dismiss report visibility
 * changes to MainPagePopupManager. The close image and the link both dismiss the popup, and only a
 * link with action 2 first records a click and jumps to its target URL.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 生意小灵通 - 销售入口 弹窗。 - 1
 */

@NBSInstrumented
public class BusinessPhsSalesBottomPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Shared by every instance of this class: set in showAt, reset by dismiss or the dismiss
     * listener, and read by show to block a second popup.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static BusinessPhsSalesBottomPopup instance;
    private TextView titleView;
    private LinearLayout userContainer;
    private TextView linkView;
    private RelativeLayout backgroundLayout;
    private Context context;
    private ImageView closeButton;

    public BusinessPhsSalesBottomPopup(Context context) {
        // The window fills the parent in both directions and is not focusable, because the last
        // argument is false.
        super(View.inflate(context, R.layout.ugc_popup_view_biz_phs_sales, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        // Sets PopupWindow's private mLayoutInScreen flag to true by reflection; if the field is
        // missing or inaccessible, the error is logged and the popup is still built without the
        // flag.
        try {
            Field fLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            fLayoutInScreen.setAccessible(true);
            fLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BusinessPhsSalesBottomPopup");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BusinessPhsSalesBottomPopup");
            e.printStackTrace();
        }
        this.context = context;
        initViews();
        // Clears the static instance whenever the window reports dismissal, in addition to the
        // reset inside the overridden dismiss.
        setOnDismissListener(BusinessPhsSalesBottomPopup::clearInstance);
    }

    /**
     * Builds one row per user. The heading is fixed text, and the second line joins location, name
     * and mobile with single spaces. For example, "A", "B", "1" gives "A B 1". A null field is
     * left empty.
     */
    private View createUserView(PopupResult.BusinessPhsItemEntity user) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ugc_view_popup_item, null);
        CircleImageView avatarView = itemView.findViewById(R.id.img_avatar);
        TextView nameView = itemView.findViewById(R.id.tv_name);
        TextView addressView = itemView.findViewById(R.id.tv_address);
        TextView msgView = itemView.findViewById(R.id.tv_msg);

        ImageLoadManager.loadImage(context, user.avatar, avatarView);
        nameView.setText("视频来访");
        addressView.setText((user.location != null ? user.location : "") + " " + (user.name != null ? user.name : "") + " " + (user.mobile != null ? user.mobile : ""));
        // The message is set as plain text, while the title and link text go through
        // Html.fromHtml.
        msgView.setText(user.text);

        return itemView;
    }

    private void initViews() {
        View contentView = getContentView();
        backgroundLayout = contentView.findViewById(R.id.rel_bg);
        userContainer = contentView.findViewById(R.id.linear_users);
        titleView = contentView.findViewById(R.id.tv_title);
        linkView = contentView.findViewById(R.id.tv_link);
        closeButton = contentView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
    }

    /**
     * 设置背景图片
     */
    private void setBackgroundImage(Drawable drawable) {
        backgroundLayout.setBackground(drawable);
    }

    private static void clearInstance() {
        instance = null;
    }

    /**
     * 绑定数据
     */
    public void bindData(PopupResult data) {
        // Null data leaves every view as inflated. Each empty field below also skips its view, so
        // values from the layout or an earlier bind stay.
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.bgPic)) {
            // The background arrives later through the callback and is loaded with the application
            // context, not the activity.
            ImageLoadManager.loadDrawable(BaseYMTApp.getInstance(), data.bgPic, this::setBackgroundImage);
        }
        if (!TextUtils.isEmpty(data.title)) {
            titleView.setText(Html.fromHtml(data.title));
        }
        if (!ListUtil.isEmpty(data.users)) {
            // Old rows are removed only when a non-empty list arrives, so an empty list keeps the
            // rows from an earlier bind.
            userContainer.removeAllViews();
            for (PopupResult.BusinessPhsItemEntity user : data.users) {
                View userView = createUserView(user);
                userContainer.addView(userView);
            }
        }
        // Only the first link is used, and only when its text is non-empty; otherwise no link
        // listener is set in this call.
        if (!ListUtil.isEmpty(data.links) && !TextUtils.isEmpty(data.links.get(0).text)) {
            CommonPopupEntity.PopPayloadLinkEntity link = data.links.get(0);
            linkView.setText(Html.fromHtml(link.text));
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hashCode() here belongs to this anonymous listener, so its double-click
                    // throttle is keyed apart from the close button's.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/BusinessPhsSalesBottomPopup$1");
                    // Action 2 records the click with the link text and jumps to target_url before
                    // closing; any other action value only closes the popup.
                    if (link.action == 2) {
                        StatServiceUtil.trackEventWithValidation("生意小灵通售卖入口优化_弹窗1", "function", link.text + "_点击");
                        PluginWorkHelper.jump(link.target_url);
                        BusinessPhsSalesBottomPopup.this.dismiss();
                    } else {
                        BusinessPhsSalesBottomPopup.this.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }


    public BusinessPhsSalesBottomPopup show(PopupResult data) {
        // Checks the shared instance, not this object: while any popup of this class is showing,
        // nothing is bound and this is returned unchanged.
        if (instance != null && instance.isShowing()) {
            return this;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // No window opens when there is no current activity, or its window is inactive, or it is
        // destroyed.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }
        // The display event is recorded before binding, so it is logged even if showAt then fails
        // and dismisses.
        ShowServiceUtil.trackEventWithFunction("生意小灵通售卖入口优化_弹窗1", "显示");
        bindData(data);
        showAt(activity);
        return this;
    }


    /**
     * 居中显示
     */
    public void showAt(Activity activity) {
        // instance is set before the window opens; if opening throws, dismiss resets it and
        // reports the popup as hidden again.
        instance = this;
        try {
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BusinessPhsSalesBottomPopup");
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Here hashCode() is the popup's own, one throttle key for every view routed to this
        // listener.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/BusinessPhsSalesBottomPopup");
        if (view.getId() == R.id.img_close) {
            dismiss();
            StatServiceUtil.trackEventChecked("生意小灵通售卖入口优化_弹窗1", "function", "关闭_点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
