/*
 * Builds a full-screen popup that lets the user choose which tags to renew and for which validity
 * period, then requests a payment link and opens it. The constructor inflates the layout, binds
 * the views and sets up two horizontal lists. setData fills those lists. show attaches the popup
 * to the current activity and subscribes it to the event bus. The tag list stores its selection in
 * each item's default_select flag, while the period list uses the shared selectedIndex;
 * onConfirmClick reads both to build the request. A static instance field tracks the shown popup,
 * so a new show or a payment-success event can dismiss it.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.RequestCallbackApi;
import com.cyrotec.app.plugin.common.entity.PublicPraiseEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.AssessTextSwitcherAnimation;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

@NBSInstrumented
public class AssessRenewalPopup extends PopupWindow {

    /**
     * 调用方自定义的关闭按钮点击事件
     */
    private View.OnClickListener clickListener;
    private AssessAdapter assessAdapter; // 口碑适配器
    private AgingAdapter agingAdapter; // 有效期适配
    private TextSwitcher praiseSwitcher; // 分享的文字切换
    private AssessTextSwitcherAnimation textSwitcherAnimation; // 动画相关
    private ArrayList<PublicPraiseEntity.Type> types; // 有效期的集合
    private View rootView; // 根视图
    private RelativeLayout maskLayout; // 蒙层
    private LinearLayout containerLayout; // 蒙层的内容
    private TextView titleText; // 标题

    /**
     * Passed along unchanged in the pay request built by requestPayShort.
     */
    private String source; // 是从哪来的
    private ImageView closeImage; // 关闭按钮
    private RecyclerView assessRecycler; // 口碑列表RV
    private RecyclerView agingRecycler; // 有效期RV
    private Button confirmButton; // 确认按钮
    private TextView footerText;

    /**
     * Index into types of the chosen period. -1 means no period is chosen, and onConfirmClick
     * sends nothing while it stays -1.
     */
    private int selectedIndex = -1; // 选中的有效期的位置索引
    /**
     * Both lists are emptied and refilled on every confirm click, so they only hold names from the
     * latest click.
     */
    private final ArrayList<String> recommendTags = new ArrayList<>(); // 选中的推荐口碑
    private final ArrayList<String> selectedTags = new ArrayList<>(); // 选中的其他口碑

    private final Context context;
    /**
     * Subscribes to the event bus once the popup is shown. Only dismiss() unbinds it.
     */
    private UnBinder unBinder;
    /**
     * Set by setData and sent with the pay request. It stays 0 if setData was never given data.
     */
    private long categoryId;
    /**
     * Holds the popup currently shown. show replaces it, and both dismiss and the dismiss listener
     * clear it, so at most one popup is tracked across all instances.
     */
    @Nullable
    private static AssessRenewalPopup instance;

    @NBSInstrumented
    class AssessAdapter extends BaseRecyclerViewAdapter {

        public AssessAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_assess_renewal, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PublicPraiseEntity.List item = (PublicPraiseEntity.List) dataItemList.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (item == null || viewHolder == null) return;

            // A selected tag shows its selected badge and an unselected tag shows its unselected
            // badge. A null badge yields an empty URL from getBadgeUrl.
            ImageLoadManager.loadImage(context, item.default_select == 1 ?
                    getBadgeUrl(item.selected_badge) : getBadgeUrl(item.unselected_badge), viewHolder.badgeImage);
            // An expired tag always shows the expiry strip, with its expire_time or a fixed
            // fallback label. A valid tag shows the strip only when expire_time is non-empty. Any
            // other status hides it.
            if ("expired".equals(item.tag_status)) {
                viewHolder.expireLayout.setVisibility(View.VISIBLE);
                viewHolder.expireText.setText(TextUtils.isEmpty(item.expire_time) ? "已过期" : item.expire_time);
                viewHolder.expireLayout.setBackgroundResource(R.drawable.bg_assess_renewal_expired);
            } else if ("valid".equals(item.tag_status)) {
                viewHolder.expireLayout.setVisibility(TextUtils.isEmpty(item.expire_time) ? View.GONE : View.VISIBLE);
                viewHolder.expireLayout.setBackgroundResource(R.drawable.bg_assess_renewal_status);
                if (!TextUtils.isEmpty(item.expire_time)) {
                    viewHolder.expireText.setText(item.expire_time);
                }
            } else {
                viewHolder.expireLayout.setVisibility(View.GONE);
            }
            viewHolder.checkImage.setVisibility(item.default_select == 1 ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setOnClickListener(v -> onTagClick(item, v));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView badgeImage;
            private ImageView checkImage;
            private LinearLayout expireLayout;
            private TextView expireText;

            public ViewHolder(View itemView) {
                super(itemView);
                badgeImage = (ImageView) itemView.findViewById(R.id.iv_badge);
                checkImage = (ImageView) itemView.findViewById(R.id.iv_check);
                expireLayout = (LinearLayout) itemView.findViewById(R.id.ll_expire);
                expireText = (TextView) itemView.findViewById(R.id.tv_expire);
            }
        }

        private void onTagClick(PublicPraiseEntity.List item, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Toggles the flag on the data item itself (1 becomes 0, any other value becomes 1),
            // so onConfirmClick later sees the change. notifyDataSetChanged then rebinds every row
            // to redraw the badge and check mark.
            item.default_select = item.default_select == 1 ? 0 : 1;
            StatServiceUtil.trackEventWithValidation("featureMouthExpire", "function", "选择标签");
            notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    class AgingAdapter extends BaseRecyclerViewAdapter {

        private final LinearLayout.LayoutParams itemLayoutParams;

        public AgingAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
            // -2 is WRAP_CONTENT for both width and height. Each bind makes its own copy of these
            // params, so one item's margin does not affect the others.
            this.itemLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_assess_aging, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PublicPraiseEntity.Type item = (PublicPraiseEntity.Type) dataItemList.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (item == null || viewHolder == null) return;
            // Only the first bound item flagged selected == 1 sets the index. Once it is set,
            // later binds do not change it; only a tap or new data from setData does.
            if (selectedIndex == -1) {
                selectedIndex = item.selected == 1 ? position : -1;
            }
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemLayoutParams);
            // The first item gets a wider leading margin (px_24) than every later item (px_16).
            layoutParams.setMarginStart(SizeUtil.px(position == 0 ? R.dimen.px_24 : R.dimen.px_16));
            viewHolder.itemContainer.setLayoutParams(layoutParams);
            // When type_name is empty, the text, background and colour are left as the reused view
            // already had them.
            if (!TextUtils.isEmpty(item.type_name)) {
                viewHolder.typeText.setText(item.type_name);
                // Only the item at selectedIndex gets the checked background and white text. Every
                // other item gets the plain background and dark text.
                viewHolder.typeText.setBackgroundResource(selectedIndex == position ?
                        R.drawable.assess_light_button_check_checked_bg : R.drawable.assess_light_button_check_bg);
                viewHolder.typeText.setTextColor(selectedIndex == position ?
                        AssessRenewalPopup.this.context.getResources().getColor(R.color.white)
                        : AssessRenewalPopup.this.context.getResources().getColor(R.color.black_252b48));
            }
            viewHolder.itemView.setOnClickListener(v -> onTypeClick(position, item, v));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView typeText;
            private LinearLayout itemContainer;

            public ViewHolder(View itemView) {
                super(itemView);
                typeText = (TextView) itemView.findViewById(R.id.tv_type);
                itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_item);
            }
        }

        private void onTypeClick(int position, PublicPraiseEntity.Type item, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Rebinding every item moves the highlight. For example, tapping position 2 while
            // position 0 was selected turns 0 plain and 2 checked.
            selectedIndex = position;
            StatServiceUtil.trackEventWithValidation("featureMouthExpire", "function", String.format("选择有效期%s", item.type_name));
            notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public AssessRenewalPopup(Context context, String source) {
        // The window spans the full screen width and height and starts unfocusable. setFocusable
        // below makes it take focus.
        super(View.inflate(context, R.layout.popup_assess_renewal, null), DisplayUtil.getScreenWidth(),
                DisplayUtil.getScreenHeight(), false);
        this.context = context;
        this.source = source;
        setFocusable(true);
        setClippingEnabled(true);
        // Sets PopupWindow's private mLayoutInScreen flag through reflection. If the field cannot
        // be found or set, the error is logged and construction continues.
        try {
            final Class<PopupWindow> windowClass = PopupWindow.class;
            final Field field = windowClass.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/AssessRenewalPopup");
            e.printStackTrace();
        }
        // bindViews must run first, because initAdapters uses the recycler views and button that
        // it looks up.
        bindViews();
        initAdapters();
    }

    private void requestPayShort(long category_id, String type_code, ArrayList<String> recommendTags, ArrayList<String> selectedTags) {
        API.fetchWithCallback(new RequestCallbackApi.getPayShortRequest(category_id, type_code, recommendTags, selectedTags, source),
                new APICallback<RequestCallbackApi.PayShortResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, RequestCallbackApi.PayShortResponse response) {
                        // A null response, an error status, missing data or an empty target_url
                        // all end without any action. Only a non-empty target_url leads to a jump.
                        if (response == null) return;
                        if (!response.isStatusError() && response.data != null) {
                            if (response.data != null && !TextUtils.isEmpty(response.data.target_url)) {
                                PluginWorkHelper.jump(response.data.target_url);
                            }
                        }
                    }

                }, "");
    }

    private void initAdapters() {
        // 口碑相关
        final LinearLayoutManager assessLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        assessAdapter = new AssessAdapter(context, assessLayoutManager);
        assessRecycler.setLayoutManager(assessLayoutManager);
        assessRecycler.setAdapter(assessAdapter);
        // 有效期相关
        final LinearLayoutManager agingLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        agingAdapter = new AgingAdapter(context, agingLayoutManager);
        agingRecycler.setLayoutManager(agingLayoutManager);
        agingRecycler.setAdapter(agingAdapter);
        // Clears the static instance whenever the window is dismissed. The dismiss override also
        // clears it.
        setOnDismissListener(AssessRenewalPopup::clearInstance);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        rootView = getContentView();
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        closeImage = (ImageView) rootView.findViewById(R.id.iv_close);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        praiseSwitcher = (TextSwitcher) rootView.findViewById(R.id.ts_praise);
        assessRecycler = (RecyclerView) rootView.findViewById(R.id.rv_assess);
        footerText = (TextView) rootView.findViewById(R.id.tv_footer);
        agingRecycler = (RecyclerView) rootView.findViewById(R.id.rv_aging);
        confirmButton = (Button) rootView.findViewById(R.id.bt_confirm);
        maskLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mask);
        // setFactory adds the switcher's child views, so it is called only while the switcher has
        // none.
        if (praiseSwitcher != null && praiseSwitcher.getChildCount() == 0) {
            praiseSwitcher.setFactory(this::createSwitcherView);
        }
    }

    /**
     * @param selectedBadge 勋章
     * @return 勋章的url
     */
    private String getBadgeUrl(PublicPraiseEntity.SelectedBadge selectedBadge) {
        return selectedBadge != null ? selectedBadge.encodedUrl : "";
    }

    private static void clearInstance() {
        instance = null;
    }

    private void onConfirmClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Clearing first means names from an earlier click never carry into this request.
        recommendTags.clear();
        selectedTags.clear();
        StatServiceUtil.trackEventWithValidation("featureMouthExpire", "function", "点击延长口碑时间按钮");
        // Nothing is requested unless periods are loaded and one is selected. selectedIndex comes
        // from a tap or from the first item bound with selected == 1.
        if (types != null && types.size() > 0) {
            if (selectedIndex != -1) {
                final PublicPraiseEntity.Type selectedType = types.get(selectedIndex);
                final ArrayList<PublicPraiseEntity.List> allTags =
                        (ArrayList<PublicPraiseEntity.List>) (ArrayList) assessAdapter.getData();
                for (PublicPraiseEntity.List item :
                        allTags) {
                    if (item.default_select == 1) {
                        if ("recommend".equals(item.tag_source)) {
                            recommendTags.add(item.tag_name);
                        } else {
                            selectedTags.add(item.tag_name);
                        }
                    }
                }
                requestPayShort(categoryId, selectedType.type_code, recommendTags, selectedTags);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Creates each of the switcher's text views: a single line, centred, dark text, ellipsized at
     * the end.
     */
    private View createSwitcherView() {
        final TextView textView = new TextView(context);
        textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_26));
        textView.setTextColor(context.getResources().getColor(R.color.black_252b48));
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation("featureMouthExpire", "function", "点击关闭按钮");
        // Goes through the overridden dismiss, so the event-bus subscription is released as well.
        // This handler is used only when no custom close listener was set.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 背景蒙层的点击事件
     * 拦截点击，什么也不干
     */
    private static void onMaskClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void dismiss() {
        // Unbinding before super.dismiss stops payment-success events from reaching a closed
        // popup. Setting the field to null lets the next show bind again.
        if (unBinder != null && !unBinder.isUnbind()) {
            //note:取消绑定
            unBinder.unbind();
        }
        unBinder = null;
        super.dismiss();
        instance = null;
    }

    /**
     * Runs on the main thread through the event binder. It dismisses whichever popup the static
     * instance holds, which after a show is the most recently shown one. A null map or a popup
     * that is not showing does nothing.
     */
    @Receive(tag = "pay_succ_notify_weex", thread = 1)
    public void onPaySuccResultPop(Map<String, Object> paySuccessData) {
        if (paySuccessData != null && instance != null && instance.isShowing()) {
            instance.dismiss();
        }
    }

    /**
     * 根据数据填充弹窗
     *
     * @return 弹窗
     */
    public AssessRenewalPopup setData(PublicPraiseEntity data) {
        // A null entity leaves the popup unchanged and still returns it for chaining.
        if (data == null) {
            return this;
        }
        categoryId = data.category_id;
        // An empty or missing title falls back to a fixed default text.
        titleText.setText(TextUtils.isEmpty(data.title) ? "老板，你的西瓜口碑马上失效！" : data.title);
        // 口碑列表
        if (assessAdapter != null && data.list != null && data.list.size() > 0) {
            assessAdapter.updateData(data.list);
        }
        // 有效期
        types = data.type;
        if (agingAdapter != null && types != null && !types.isEmpty()) {
            // Reset before updateData so that binding picks the new list's preselected period
            // instead of keeping the old index.
            selectedIndex = -1;
            agingAdapter.updateData(types);
        }
        if (praiseSwitcher != null && data.praise_titles != null && data.praise_titles.size() > 0) {
            // The first call with titles creates the title animation and calls create. Later calls
            // swap the texts on the existing animation and start it again.
            if (textSwitcherAnimation == null) {
                textSwitcherAnimation =
                        new AssessTextSwitcherAnimation(praiseSwitcher, data.praise_titles);
                textSwitcherAnimation.create();
            } else {
                textSwitcherAnimation.setTexts(data.praise_titles);
                textSwitcherAnimation.start();
            }
        }
        return this;
    }

    /**
     * 调用方自定义关闭按钮的点击事件，未设定时使用默认的关闭事件
     */
    public AssessRenewalPopup setOnClickListener(View.OnClickListener listener) {
        // Takes effect only at the next show, because that is where the close button's listener is
        // assigned.
        this.clickListener = listener;
        return this;
    }


    /**
     * 显示弹出框，先关闭已显示的弹窗，再显示并执行动画
     */
    public AssessRenewalPopup show() {
        // Dismissing the previous popup first also cancels its event subscription and clears
        // instance.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        Activity targetActivity = null;
        Activity topActivity = BaseYMTApp.getInstance().getCurrentActivity();
        // The popup is shown only if a current activity exists, its window is active, it is not
        // destroyed and the adapters exist. Otherwise show does nothing and still returns this.
        if(topActivity!=null){
            targetActivity = topActivity;
        }
        // 找到了展示的Activity且为存活状态
        if (targetActivity != null && targetActivity.getWindow().isActive()
                && !targetActivity.isDestroyed() && assessAdapter != null) {
            // 使用自定义的点击事件，或者使用自带的点击事件
            if (clickListener == null) {
                closeImage.setOnClickListener(this::onCloseClick);
            } else {
                closeImage.setOnClickListener(clickListener);
            }
            // The mask gets a click handler that only runs the hooks, so taps on the background
            // are consumed without closing the popup.
            maskLayout.setOnClickListener(AssessRenewalPopup::onMaskClick);
            // Set before showing so that a payment-success event or a later show can find and
            // dismiss this popup.
            instance = this;
            try {
                showAtLocation(targetActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                // Binding only when there is no live binder avoids a second subscription if show
                // is called again while bound.
                if (unBinder == null || unBinder.isUnbind()) {
                    unBinder = RxEvents.getInstance().binding(this);
                }
                update();
                // Plays the grad_to_black animation on the mask once the window is on screen.
                final Animation showAnim = AnimationUtils.loadAnimation(context,R.anim.grad_to_black);
                maskLayout.startAnimation(showAnim);
                StatServiceUtil.trackEventWithValidation("featureMouthExpire", "function", "续费弹窗显示");
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/AssessRenewalPopup");
            }
        }

        return this;
    }

}
