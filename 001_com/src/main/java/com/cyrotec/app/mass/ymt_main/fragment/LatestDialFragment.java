/*
 * Shows the bound user's recent calls as a pull-to-refresh list with an "all" tab and a "missed"
 * tab, plus a banner with a red-dot badge whose content comes from the server. Loading runs from
 * loadRecentCalls to the paged API request, then to addCallRecords. addCallRecords fills the
 * shared callList, makes the adapter redraw on the UI thread, then runs checkOnlineStatus to mark
 * each record online or offline. The adapter's getView binds one record to each recycled row and
 * wires taps to the contact detail page and to the call-evaluation popup. Loading needs a bound
 * phone number; without one the fragment opens SMS verification and shows a login prompt instead.
 * An event-bus binding, made in initView or onStart and released in onStop, lets a
 * "refresh_call_record" event reload the first page.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.MyNewCall;
import com.cyrotec.app.mass.ymt_main.apiEntity.MyNewCallV2Entity;
import com.cyrotec.app.mass.ymt_main.apiEntity.RecentCallBannerEntity;
import com.cyrotec.app.mass.ymt_main.view.SimpleTabLayout;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.plugin.common.ui.popup.CallEvaluationPopUpBuild;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BorderTextView;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.main.ymtinternal.utils.TimeUtils;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Description:最近通话,未接电话合并列表
 */
@PageInfo(business = "jishi",owner = "李明",pageName = "首页-聊一聊-最近通话",pageSubtitle = "")
public class LatestDialFragment extends YmtPluginFragment {
    private PullToRefreshListView listView;
    private SimpleTabLayout tabLayout;
    /**
     * This is the layout's empty_view, which onResume turns into the login prompt; it is a
     * different view from the one createEmptyView gives to the list.
     */
    @Nullable
    private CommonEmptyView emptyView;
    private ImageView bannerIcon;
    private TextView bannerTitle;
    private RelativeLayout bannerLayout;
    private RedDot redDot;

    /**
     * Inflated once and reused each time the view is recreated; see onCreateView.
     */
    private View rootView;
    @Nullable
    private MyClinetListAdapter adapter;

    public static final int FILTER_ALL = 1;
    public static final int FILTER_MISSED = 2;
    private final String filterAll = "all";
    private final String filterMissed = "missed";
    /**
     * Server filter sent with every page request, either "all" or "missed"; the tab listener,
     * pull-to-refresh, onResume and the event handler all read it.
     */
    private String currentFilter = filterAll;

    /**
     * Start index of the next page: 0 on refresh, otherwise the number of records already loaded.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * Single backing list. makeData gives this same instance to the adapter, so the clear and
     * addAll in addCallRecords change what the adapter shows once it is notified.
     */
    public ArrayList<MyNewCallV2Entity> callList = new ArrayList();

    private int currentPage = 1;
    @Nullable
    private UnBinder eventBinder;

    public LatestDialFragment() {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips binding when initView has already bound during onCreateView, which runs before the
        // first onStart; after onStop has cleared the binder, this subscribes again.
        if (eventBinder == null) {
            eventBinder = RxEvents.getInstance().binding(LatestDialFragment.this);
        }
    }

    /**
     * Caches a row's child views in the row's tag, so getView looks them up only when the row is
     * first inflated.
     */
    private static class ViewHolder {
        @SuppressFieldNotInitialized
        FirstNameImageView avatar;
        FrameLayout ll_portrait;

        @SuppressFieldNotInitialized
        TextView name;
        @SuppressFieldNotInitialized
        TextView product;
        @SuppressFieldNotInitialized
        TextView time;
        @SuppressFieldNotInitialized
        TextView description;
        @SuppressFieldNotInitialized
        TextView callDesc;
        @SuppressFieldNotInitialized
        LinearLayout relationTags;
        @SuppressFieldNotInitialized
        View line;

        @SuppressFieldNotInitialized
        RelativeLayout tags;
        @SuppressFieldNotInitialized
        ImageView iconViewOne;
        @SuppressFieldNotInitialized
        ImageView iconViewTwo;
        @SuppressFieldNotInitialized
        RelativeLayout focusCategory;
        @SuppressFieldNotInitialized
        ImageView callIcon;
        @SuppressFieldNotInitialized
        ImageView yuanbaoIcon;

        LinearLayout callEvaluationLayout;
        TextView callDissatisfied;
        TextView callSatisfied;
    }

    /**
     * Reads records straight from the list it is given, which makeData sets to callList, so every
     * change to callList shows after notifyDataSetChanged.
     */
    private class MyClinetListAdapter extends BaseAdapter implements View.OnClickListener  {
        /**
         * Points to the holder of the row being bound; it only has meaning during a getView call.
         */
        @Nullable
        private ViewHolder holder;

        private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

        public List<MyNewCallV2Entity> items;

        public MyClinetListAdapter(List<MyNewCallV2Entity> items) {
            this.items = items;
        }

        /**
         * Joins the record type with its focus categories. For example, type "A" with categories
         * [x, y] gives "A | 关心: x,y", and with no type the result starts with " | ". Focus
         * categories must not be null; an empty list leaves just the type.
         */
        private String buildSubtitle(MyNewCallV2Entity item) {
            String subtitle = "";
            if (!TextUtils.isEmpty(item.getType())) {
                subtitle = item.getType();
            }
            if (!item.getFocus_category().isEmpty()) {
                String desc = "";
                for (int i = 0; i < item.getFocus_category().size(); i++) {
                    desc += item.getFocus_category().get(i);
                    if (i != item.getFocus_category().size() - 1) {
                        desc += ",";
                    }
                }
                subtitle += " | 关心: " + desc;
            }
            return subtitle;
        }

        /**
         * Only triggers a redraw. Rows come from the items list the adapter already holds, which
         * addCallRecords updates before calling this.
         */
        public void setItems(ArrayList<MyNewCallV2Entity> items) {
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyNewCallV2Entity callRecord = items.get(position);
            // A new row is inflated and its views are cached in a ViewHolder stored as the row's
            // tag; a recycled row reuses that holder.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_latest_dial, null);
                holder = new ViewHolder();
                holder.avatar = convertView.findViewById(R.id.item_call_list_avatar_iv);
                holder.ll_portrait = convertView.findViewById(R.id.ll_portrait);
                holder.name = convertView.findViewById(R.id.item_call_record_list_name_tv);
                holder.product = convertView.findViewById(R.id.item_call_record_list_product_tv);
                holder.time = convertView.findViewById(R.id.item_call_record_list_date_tv);
                holder.description = convertView.findViewById(R.id.item_call_list_description_tv);
                holder.callDesc = convertView.findViewById(R.id.item_call_desc);
                holder.relationTags = convertView.findViewById(R.id.ll_relation_tags);
                holder.line = convertView.findViewById(R.id.cv_cell_line);
                holder.tags = convertView.findViewById(R.id.rl_right);
                holder.iconViewOne = convertView.findViewById(R.id.item_call_list_info_ll_icon_one);
                holder.iconViewTwo = convertView.findViewById(R.id.item_call_list_info_ll_icon_two);
                holder.focusCategory = convertView.findViewById(R.id.rl_line_two_root);
                holder.callIcon = convertView.findViewById(R.id.iv_dial_shoot_icon);
                holder.yuanbaoIcon = convertView.findViewById(R.id.iv_yuanbao_level);
                holder.callEvaluationLayout = convertView.findViewById(R.id.ll_evaluation_layout);
                holder.callDissatisfied = convertView.findViewById(R.id.tv_evaluation_dissatisfied);
                holder.callSatisfied = convertView.findViewById(R.id.tv_evaluation_satisfied);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.avatar.setTag(callRecord);

            // The listener is replaced on every bind so it captures the record now shown in this
            // recycled row. Each accepted tap records the stat, but the contact detail page opens
            // only when the record has a customer id, with the whole record passed as URL-encoded
            // JSON.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    StatServiceUtil.trackEventWithValidation("new_call_list_others", "function", "to_evaluation_list");
                    if (callRecord.getCustomer_id() != null) {
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=contact_detail&customer_id=" + callRecord.getCustomer_id() + "&client=" + URLEncoder.encode(JSON.toJSONString(callRecord)));
                    }
                }
            });

            // Without an avatar URL the view draws from the client name instead.
            if (TextUtils.isEmpty(callRecord.getClient_avatar())) {
                holder.avatar.setFirstName(callRecord.getClient_name());
            } else {
                ImageLoadManager.loadAvatar(LatestDialFragment.this, callRecord.getClient_avatar(), holder.avatar);
            }

            // An empty name or scene clears the text, so a recycled row does not show another
            // record's values.
            if (!TextUtils.isEmpty(callRecord.getClient_name())) {
                holder.name.setText(callRecord.getClient_name());
            } else {
                holder.name.setText("");
            }
            if (!TextUtils.isEmpty(callRecord.getCall_sence())) {
                holder.product.setText(callRecord.getCall_sence());
            } else {
                holder.product.setText("");
            }

            // Status 1 shows "未接来电" (missed incoming call) and 4 shows "未接通" (not connected); any
            // other status clears the label, so a recycled row does not keep an old one.
            String callDescContent = "";
            int call_status = callRecord.getCall_status();
            switch (call_status) {
                case 1:
                    callDescContent = "未接来电";
                    break;
                case 4:
                    callDescContent = "未接通";
                    break;
                default:
                    callDescContent = "";
                    break;

            }
            holder.callDesc.setText(callDescContent);
            if (!TextUtils.isEmpty(callRecord.getCall_time())) {
                holder.time.setText(TimeUtils.getDatePart(callRecord.getCall_time()));
            } else {
                holder.time.setText("");
            }


            String dialTip = buildSubtitle(callRecord);

            // The second line is hidden when the subtitle is empty, that is, when there is no type
            // and no focus category.
            if (!TextUtils.isEmpty(dialTip)) {
                holder.focusCategory.setVisibility(View.VISIBLE);
                holder.description.setText(dialTip);
            } else {
                holder.focusCategory.setVisibility(View.GONE);
            }

            bindRelationTags(callRecord.getRelation_tag(), holder.tags, holder.relationTags, holder.iconViewOne, holder.iconViewTwo);
            // Hides the divider under the last row only. Every other row sets it visible again,
            // because a recycled row may have been the last one before.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // The null checks allow layouts without these views. When a view is present it is
            // shown or hidden on every bind, so a recycled row does not keep another record's
            // icon.
            if (holder.callIcon != null) {
                if (callRecord.getShoot_icon() != null && !TextUtils.isEmpty(callRecord.getShoot_icon())) {
                    holder.callIcon.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(getContext(), callRecord.getShoot_icon(), holder.callIcon);
                } else {
                    holder.callIcon.setVisibility(View.GONE);
                }
            }

            if (holder.yuanbaoIcon != null) {
                // Looks up the tag for the buyer grade. Grades 70 and 72 get the px_164 width and
                // the others px_126, all px_32 high with a px_8 left margin.
                YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(1, callRecord.getBuyer_grade());
                if (ymtTagEntity != null && ymtTagEntity.icon != null && !TextUtils.isEmpty(ymtTagEntity.icon)) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(callRecord.getBuyer_grade() == 72 || callRecord.getBuyer_grade() == 70 ? R.dimen.px_164 : R.dimen.px_126),
                            getResources().getDimensionPixelSize(R.dimen.px_32));
                    linearParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_8);
                    linearParams.gravity = Gravity.CENTER_VERTICAL;
                    holder.yuanbaoIcon.setLayoutParams(linearParams);
                    holder.yuanbaoIcon.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(getContext(), ymtTagEntity.icon, holder.yuanbaoIcon);
                } else {
                    holder.yuanbaoIcon.setVisibility(View.GONE);
                }
            }

            if (holder.callEvaluationLayout != null) {
                // The panel is shown only when review_button is 1.
                holder.callEvaluationLayout.setVisibility(callRecord.getReview_button() == 1 ? View.VISIBLE : View.GONE);

                if (holder.callEvaluationLayout.getVisibility() == View.VISIBLE) {
                    // The empty listener makes the panel clickable, so taps on it are handled
                    // there rather than opening the contact detail.
                    holder.callEvaluationLayout.setOnClickListener(v -> {});
                    // One popup builder is made per bind and shared by both buttons. Each button
                    // passes the record id, with first argument 0 from the dissatisfied button and
                    // 1 from the satisfied one.
                    CallEvaluationPopUpBuild callEvaluationPopUpBuild = new CallEvaluationPopUpBuild(mActivity);
                    if (holder.callDissatisfied != null)
                        holder.callDissatisfied.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }
                                StatServiceUtil.trackEventWithValidation("call_evaluation", "function", "通话记录-不满意");
                                callEvaluationPopUpBuild.show(0, callRecord.getId(), false, null, "");
                            }
                        });

                    if (holder.callSatisfied != null)
                        holder.callSatisfied.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }
                                StatServiceUtil.trackEventWithValidation("call_evaluation", "function", "通话记录-满意");

                                callEvaluationPopUpBuild.show(1, callRecord.getId(), false, null, "");
                            }
                        });
                }
            }


            return convertView;
        }




        @Override
        public void onClick(View v) {
            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                return;
            }
            MyNewCall entity = (MyNewCall) v.getTag();
            Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity() != null ? BaseYMTApp.getInstance().getCurrentActivity() : null;
            if (currentActivity == null) {
                currentActivity = getAttachActivity();
            }
            if (v.getId() == R.id.item_call_list_avatar_iv) {
                StatServiceUtil.trackEventWithValidation("new_call_list_others", "function", "to_user_card");
                if (entity != null) {
                    String source = getTag() == null ? "最近通话" : getTag();
                    final Long value = Long.parseLong(entity.customer_id == null ? "0" : entity.customer_id + "");
                    PluginWorkHelper.showUserCard(value, source);
                } else {
                    ToastUtil.show(BaseYMTApp.getInstance().
                            getString(
                                    R.string.to_user_card));
                }
            }
        }
    }


    /**
     * Rebuilds a row's tag chips, removing the old chips first because the row may be recycled.
     * relation_tag must not be null. With tags, the container and iconViewOne show and iconViewTwo
     * hides; with none, the reverse. Each chip after the first gets a px_10 left margin, so three
     * tags get margins 0, px_10 and px_10.
     */
    private void bindRelationTags(List<String> relation_tag, RelativeLayout relationTags, LinearLayout relationTagsLl, ImageView iconViewOne, ImageView iconViewTwo) {
        if (relationTagsLl != null) relationTagsLl.removeAllViews();
        if (!relation_tag.isEmpty()) {
            relationTags.setVisibility(View.VISIBLE);
            for (int i = 0; i < relation_tag.size(); i++) {
                String tag = relation_tag.get(i);
                BorderTextView author = new BorderTextView(getContext());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0)
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.px_10);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                author.setGravity(Gravity.CENTER);
                author.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_26));
                author.setText(tag);
                author.setLabelTextColor(getResources().getColor(R.color.item_above_list_yellow));
                author.setBorderColor(getResources().getColor(R.color.item_above_list_yellow_border_color));
                author.setBorderWidth((int) getResources().getDimension(R.dimen.px_1));
                author.setBorderRadius((int) getResources().getDimension(R.dimen.px_4));
                author.setPadding((int) getResources().getDimension(R.dimen.px_10), (int) getResources().getDimension(R.dimen.px_2), (int) getResources().getDimension(R.dimen.px_10), (int) getResources().getDimension(R.dimen.px_2));
                if (relationTagsLl != null) relationTagsLl.addView(author, layoutParams);
            }
            if (iconViewOne != null) iconViewOne.setVisibility(View.VISIBLE);
            if (iconViewTwo != null) iconViewTwo.setVisibility(View.GONE);
        } else {
            relationTags.setVisibility(View.GONE);
            if (iconViewOne != null) iconViewOne.setVisibility(View.GONE);
            if (iconViewTwo != null) iconViewTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from makeData, so the banner is fetched only when the view is first built. The banner
     * shows only if the result has a non-empty title, which is rendered as HTML. The icon and the
     * click-through are set only when their URLs are present, and a status error leaves the banner
     * as it was.
     */
    private void loadRecentCallBanner() {
        api.fetch(new UserInfoApi.RecentCallBannerRequest(), new APICallback<UserInfoApi.RecentCallBannerResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.RecentCallBannerResponse response) {
                if (!response.isStatusError()) {
                    RecentCallBannerEntity item = response.result;
                    if (item != null && !TextUtils.isEmpty(item.getTitle())) {
                        bannerLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.getButton()))
                            ImageLoadManager.loadImage(getContext(), item.getButton(), bannerIcon);
                        if (!TextUtils.isEmpty(item.getTitle())) {
                            bannerTitle.setText(Html.fromHtml(item.getTitle()));
                        }
                        if (!TextUtils.isEmpty(item.getTargetUrl())) {
                            bannerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                        return;
                                    }
                                    PluginWorkHelper.jump(item.getTargetUrl());
                                    // Clearing the count and storing the click time under the
                                    // customer id hides the dot now, and through the check below
                                    // keeps it hidden for seven days.
                                    if (item.getRedDot() > 0) {
                                        item.setRedDot(0);
                                        redDot.setVisibility(View.GONE);
                                        MMKV.defaultMMKV().putLong(UserInfoManager.getInstance().getCustomerId() + "call_phs_red_time", new Date().getTime());
                                    }
                                    StatServiceUtil.trackEventWithValidation("sub_dial_list", "function", "banner点击");
                                }
                            });
                        }
                        Long lastHasClickRedDotTime = MMKV.defaultMMKV().getLong(UserInfoManager.getInstance().getCustomerId() + "call_phs_red_time", 0L);
                        Long nowTime = new Date().getTime();

                        // 7*24*3600*1000 is 604,800,000 ms, seven days, which still fits in an
                        // int. For example, a click stored three days ago keeps the dot hidden
                        // even when the count is positive. With no stored click the default of 0
                        // makes the gap huge, so the dot shows.
                        if (item.getRedDot() > 0 && (nowTime - lastHasClickRedDotTime) > 7 * 24*3600*1000) {
                            redDot.setVisibility(View.VISIBLE);
                            redDot.init(RedDotStyle.NUMBER);
                            redDot.setNumber(item.getRedDot());
                        } else {
                            redDot.setVisibility(View.GONE);
                        }
                    } else {
                        bannerLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failedResponse(int resultCode, String content, Header[] headers) {
                super.failedResponse(resultCode, content, headers);
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    private String getFirstChar(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return "" + name.charAt(0);
    }

    private String getRelationTagText(MyNewCallV2Entity item) {
        String text = "";
        if (!item.getRelation_tag().isEmpty()) {
            for (int i = 0; i < item.getRelation_tag().size(); i++) {
                text += item.getRelation_tag().get(i);
                if (i != item.getRelation_tag().size() - 1) {
                    text += ",";
                }
            }
        }
        return text;
    }

    /**
     * 获取resource
     */
    private String getStringById(int resId) {
        return BaseYMTApp.getInstance().getString(resId);
    }

    /**
     * A refresh replaces callList and a load-more appends to it; for example, 20 loaded records
     * plus a page of 20 gives 40. The list is changed on the calling thread, then the redraw and
     * the online check are posted to the UI thread, so checkOnlineStatus sees the merged list.
     */
    public void addCallRecords(final boolean isRefresh, final List<MyNewCallV2Entity> list) {
        if (isRefresh) {
            callList.clear();
            callList.addAll(list);
        } else
            callList.addAll(list);
        getAttachActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null)
                    adapter.setItems((ArrayList<MyNewCallV2Entity>) list);
                checkOnlineStatus();
            }
        });
    }

    /**
     * Does nothing until a phone number is bound. Records without a customer id are skipped; every
     * other customer id must parse as a long, or parseLong throws NumberFormatException.
     */
    public void checkOnlineStatus() {
        if(!PhoneNumberManager.getInstance().isPhoneNumberBound()){
            return;
        }
        // Collects the ids for one request; when there are none, the method returns without
        // sending a request.
        ArrayList<Long> call_record_cids = new ArrayList<>();
        for (MyNewCallV2Entity item : callList) {
            if (item != null && item.getCustomer_id() != null) {
                call_record_cids.add(Long.parseLong(item.getCustomer_id()));
            }
        }
        if (call_record_cids.size() == 0) {
            return;
    }
        API.fetchWithCallback(new UserInfoApi.CheckUserOnlineRequest(call_record_cids), new APICallback<UserInfoApi.CheckUserOnlineResponse>() {
        @Override
        public void completedResponse(IAPIRequest iRequest, UserInfoApi.CheckUserOnlineResponse response) {
            if (!response.isStatusError()) {
                // Every record is reset on each response. Records missing from the result, or
                // without a customer id, become offline, and a null result marks all of them
                // offline.
                for (final MyNewCallV2Entity root : callList) {
                        if (response.result != null && root.getCustomer_id() != null && response.result.contains(Long.parseLong(root.getCustomer_id()))) {
                            root.setOnline(true);
                        } else {
                            root.setOnline(false);
                        }

                }
                if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
            }
        }

    }, ""
);
}

    /**
     * 最近通话列表获取方法
     */
    public void loadRecentCalls(final boolean isRefresh, String filter) {
        DialogHelper.showProgressDialogV3(BaseYMTApp.getInstance().getCurrentActivity());
        if (isRefresh) {
            offset = 0;
        } else {
            if (callList!=null) {
                offset = callList.size();
            }
        }

        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            DialogHelper.dismissProgressDialog();
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
            return;
        }
        api.fetch(new UserInfoApi.RecentConnectionV2Request(offset, pageSize, filter), new APICallback<UserInfoApi.RecentCallResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest iRequest, UserInfoApi.RecentCallResponse response) {
                        DialogHelper.dismissProgressDialog();
                        if (listView != null) listView.onRefreshComplete();
                        if (!response.isStatusError()) {
                            if (!isRefresh && response.result != null && response.result.size() < pageSize) {
                            }
                            if (response.result != null) {
                                addCallRecords(isRefresh, response.result);
                            }
                        }
                    }

                    @Override
                    public void failedResponse(int resultCode, String content, Header[] headers) {
                        super.failedResponse(resultCode, content, headers);
                        DialogHelper.dismissProgressDialog();
                        if (listView != null) listView.onRefreshComplete();
                    }
                }
        );
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built, and the adapter and banner are set up, only the first time. Later
        // calls return the cached view after detaching it from its old parent, since an Android
        // view can have only one parent.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_latest_dial, container, false);

            initView(rootView);

            makeData();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    public void initView(View v) {
        listView = (PullToRefreshListView) v.findViewById(R.id.client_list_view);
        emptyView = (CommonEmptyView) v.findViewById(R.id.empty_view);

        bannerIcon = (ImageView) v.findViewById(R.id.iv_icon);
        bannerTitle = (TextView) v.findViewById(R.id.tv_title);
        bannerLayout = (RelativeLayout) v.findViewById(R.id.rl_banner);
        redDot = (RedDot) v.findViewById(R.id.rd_reddot);

        tabLayout = (SimpleTabLayout) v.findViewById(R.id.stl_bind_recent_call_list);
        tabLayout.setOnTabChangeListener(new SimpleTabLayout.OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                // Index 0 selects all and any other index selects missed. A reload and a stat
                // happen only when the filter actually changes, and each reload starts from offset
                // 0, so tapping the current tab does nothing.
                switch (index) {
                    case 0:
                        if (!currentFilter.equals(filterAll)) {
                            currentFilter = filterAll;
                            loadRecentCalls(true, currentFilter);
                            StatServiceUtil.trackEventWithValidation("sub_dial_list", "function", "全部tab");
                        }
                        break;
                    default:
                        if (!currentFilter.equals(filterMissed)) {
                            currentFilter = filterMissed;
                            loadRecentCalls(true, currentFilter);
                            StatServiceUtil.trackEventWithValidation("sub_dial_list", "function", "未接电话tab");
                        }
                        break;
                }
            }
        });

        // Enables both pull directions: pulling down reloads page one and pulling up loads the
        // next page. Any failure while setting the mode is ignored.
        try {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } catch (Throwable ignored) {
        }
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                loadRecentCalls(true, currentFilter);
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                loadRecentCalls(false, currentFilter);
            }
    });
        // Binds the event bus here, before the first onStart, which then finds a binder and skips
        // binding.
        eventBinder = RxEvents.getInstance().binding(LatestDialFragment.this);
    }


    /**
     * Must run after initView, which sets listView. Attaches the adapter over callList and the
     * empty placeholder, then requests the banner; the list itself is loaded in onResume.
     */
    public void makeData() {
        adapter = new MyClinetListAdapter(callList);
        View emptyView = createEmptyView();
        if (emptyView != null) {
            listView.setEmptyView(emptyView);
        }
        listView.setAdapter(adapter);
        loadRecentCallBanner();
    }

    @Nullable
    private View createEmptyView() {
        Context context = getContext();
        if (context != null) {
            View emptyView = new CommonEmptyView.Builder(context)
                    .image(R.drawable.bg_empty_call_record)
                    .title("最近没有任何人联系")
                    .build();
            emptyView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_111), 0, 0);
            return emptyView;
        }
        return null;
    }

    /**
     * Runs each time the fragment comes back, so the list reloads from page one every time. When
     * unbound, it opens SMS verification, hides the list and turns the layout's empty view into a
     * login prompt. When bound, it shows the list, clears a positive unread_recent_calls count and
     * broadcasts the change, then reloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listView != null) {
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                listView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
                listView.setVisibility(View.GONE);
                if (emptyView != null) {
                    emptyView.setImage(R.drawable.bg_empty_latest_dial_un_login)
                            .setDesc("登录查看最近通话信息\n不要错过任何商机")
                            .setButton("去登录")
                            .setStyle(2)
                            .setOnButtonClickListener(this::goLogin);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                if (AppPreferences.getInstance().getBasePrefs().getInt("unread_recent_calls", 0) > 0) {
                    AppPreferences.getInstance().getBasePrefs().edit().putInt("unread_recent_calls", 0).apply();
                    YMTIntent intent = new YMTIntent("com.cyrotec.app.activity.RECEIVER");
                    BaseYMTApp.getInstance().sendBroadcast(intent);
                }
                loadRecentCalls(true, currentFilter);
            }
        }
    }


    private void goLogin(View v) {
        StatServiceUtil.trackEventFullCompat("new_call_go_login", "", "", null, null);
        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getAttachActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1215, success reloads the list and any other result finishes the host
        // activity.
        if (requestCode == 1215) {
            if (resultCode == Activity.RESULT_OK) {
                loadRecentCalls(true, currentFilter);
            } else {
                getAttachActivity().finish();
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (eventBinder != null) {
            eventBinder.unbind();
            eventBinder = null;
        }
    }

    /**
     * Called by the event binder for each "refresh_call_record" event; reloads page one with the
     * current filter.
     */
    @Receive(tag = "refresh_call_record")
    public void onCallRecordRefresh(Object obj) {
        LogUtil.logDevOnly("hahaha");
        loadRecentCalls(true, currentFilter);
    }
}
