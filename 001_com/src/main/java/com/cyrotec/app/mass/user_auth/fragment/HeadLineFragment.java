package com.cyrotec.app.mass.user_auth.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserCenterConstants;
import com.cyrotec.app.mass.user_auth.activity.HeadLineActivity;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.view.ChannelNewTadView;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.ChannelTadItem;
import com.cyrotec.app.plugin.common.fragment.DynamicSuperFragmentV2;
import com.cyrotec.app.plugin.common.view.AutofitTextView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Head line tab of HeadLineActivity: the channel tabs of the business-circle feed. The channel
 * list comes from dynamic_channel_v2 (FindItem.tab_list). Each channel's list is a
 * DynamicSuperFragmentV2 picked by load_type, as UserDynamicChannelActivity builds its tabs; the
 * channels marked is_fold are also offered in the "more" popup.
 */
public class HeadLineFragment extends YmtPluginFragment {

    private static final String SHOW_MORE_CHANNEL_KEY = "is_show_more_channel";
    private static final String DEFAULT_CHANNEL_KEY = "default_channel";
    private static final String PARAMETER_KEY = "parameter";

    private boolean showMoreChannel = true;
    @Nullable
    private String defaultChannel;
    @Nullable
    private String parameter;

    private View rootView;
    private HorizontalScrollView channelScrollView;
    private LinearLayout channelContainer;
    private TextView moreChannelButton;
    @Nullable
    private PopupWindow morePopup;
    @Nullable
    private Subscription hideMoreSubscription;

    private final List<ChannelTadItem> channels = new ArrayList<>();
    private final List<DynamicSuperFragmentV2> fragments = new ArrayList<>();
    private final List<ChannelNewTadView> channelViews = new ArrayList<>();
    private int currentIndex = -1;

    /**
     * defaultChannel is a source_name; without it the channel marked is_default opens first.
     * parameter is handed to every channel list, as the activity does for its other tabs.
     */
    public static Bundle getBundle(boolean showMoreChannel, @Nullable String defaultChannel, @Nullable String parameter) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_MORE_CHANNEL_KEY, showMoreChannel);
        bundle.putString(DEFAULT_CHANNEL_KEY, defaultChannel);
        bundle.putString(PARAMETER_KEY, parameter);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            showMoreChannel = arguments.getBoolean(SHOW_MORE_CHANNEL_KEY, true);
            defaultChannel = arguments.getString(DEFAULT_CHANNEL_KEY);
            parameter = arguments.getString(PARAMETER_KEY);
        }
        rootView = inflater.inflate(R.layout.fragment_head_line, container, false);
        channelScrollView = (HorizontalScrollView) rootView.findViewById(R.id.channel_scroll_view);
        channelContainer = (LinearLayout) rootView.findViewById(R.id.ll_tabs0);
        moreChannelButton = (TextView) rootView.findViewById(R.id.tv_more);
        moreChannelButton.setVisibility(showMoreChannel ? View.VISIBLE : View.GONE);
        moreChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMorePopup();
            }
        });
        // Scrolling a channel list inside HeadLineActivity asks for the popup to close.
        hideMoreSubscription = RxEvents.getInstance().asObservable(String.class, UserCenterConstants.actionHideMoreChannel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> dismissMorePopup(), e -> LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/HeadLineFragment"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchChannels();
    }

    @Override
    public void onDestroyView() {
        dismissMorePopup();
        if (hideMoreSubscription != null) {
            hideMoreSubscription.unsubscribe();
            hideMoreSubscription = null;
        }
        super.onDestroyView();
    }

    private void fetchChannels() {
        api.fetch(new UserInfoApi.DynamicChannelRequest(), new APICallback<UserInfoApi.DynamicChannelResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.DynamicChannelResponse response) {
                // Tabs are built once; a later response does not rebuild them.
                if (response == null || response.isStatusError() || response.result == null
                        || response.result.tab_list == null || !channels.isEmpty() || !isAdded()) {
                    return;
                }
                initChannels(response.result.tab_list);
            }
        });
    }

    private void initChannels(List<ChannelTadItem> tabList) {
        int selected = 0;
        for (ChannelTadItem item : tabList) {
            if (item == null || item.name == null || item.source_name == null) {
                continue;
            }
            DynamicSuperFragmentV2 fragment = createChannelFragment(item.load_type);
            if (fragment == null) {
                continue;
            }
            if (getActivity() instanceof HeadLineActivity) {
                // The channel lists share the activity's video and comment views, as the focus and
                // mine tabs do.
                fragment.setCv_image_video(((HeadLineActivity) getActivity()).getVideoView());
                fragment.setBc_comment_input(((HeadLineActivity) getActivity()).getCommentInputView());
            }
            fragment.setTag(item.source_name);
            fragment.setArguments(DynamicSuperFragmentV2.getBundle(item.source_name, parameter, item.url == null ? "" : item.url));
            fragment.setUserVisibleHint(false);
            getChildFragmentManager().beginTransaction().add(R.id.fl_dynamic_list, fragment, item.source_name).hide(fragment).commitNowAllowingStateLoss();

            final int index = channels.size();
            if (TextUtils.isEmpty(defaultChannel) ? item.is_default == 1 : item.source_name.equals(defaultChannel)) {
                selected = index;
            }
            ChannelNewTadView channelView = new ChannelNewTadView(getContext());
            channelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            channelView.setChannelTitle(item.name);
            channelView.setTag(item.source_name);
            channelView.isShowUnreadRed(item.has_new > 0);
            channelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatServiceUtil.trackEventWithValidation("business_channel_click", "function", channels.get(index).source_name);
                    selectChannel(index);
                }
            });
            channelContainer.addView(channelView);
            channels.add(item);
            fragments.add(fragment);
            channelViews.add(channelView);
        }
        if (!channels.isEmpty()) {
            selectChannel(selected);
        }
    }

    /**
     * load_type picks the list, as in UserDynamicChannelActivity: 0 list, 1 cached list, 3 new
     * cached list, 4 live list, anything else the merged list of the main plugin.
     */
    @Nullable
    private DynamicSuperFragmentV2 createChannelFragment(int loadType) {
        switch (loadType) {
            case 0:
                return new DynamicListFragment();
            case 1:
                return new DynamicDBCacheFragment();
            case 3:
                return new DynamicNewDBCacheFragment();
            case 4:
                return new DynamicListLiveFragment();
            default:
                return (DynamicSuperFragmentV2) PluginManager.getInstance().loadInstance("com.cyrotec.app.mass.ymt_main", "com.cyrotec.app.mass.ymt_main.fragment.DynamicListNewFragment");
        }
    }

    private void selectChannel(int index) {
        if (index < 0 || index >= fragments.size() || index == currentIndex || isDetached()) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            DynamicSuperFragmentV2 fragment = fragments.get(i);
            channelViews.get(i).isSelect(i == index);
            if (i == index) {
                getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
                fragment.setUserVisibleHint(true);
                channelViews.get(i).isShowUnreadRed(false);
                fragment.initPublishButton();
                fragment.initBuyHotButton();
                fragment.autoPlayVideo();
            } else if (i == currentIndex) {
                getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
                fragment.setUserVisibleHint(false);
            }
        }
        currentIndex = index;
        dismissMorePopup();
        final View tab = channelViews.get(index);
        // Centres the tab in the strip once it has been laid out.
        channelScrollView.post(new Runnable() {
            @Override
            public void run() {
                channelScrollView.scrollTo(tab.getLeft() - DisplayUtil.getScreenWidth() / 2 + tab.getWidth() / 2, 0);
            }
        });
    }

    private void toggleMorePopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
            return;
        }
        View flowView = LayoutInflater.from(getContext()).inflate(R.layout.layout_business_circle_channel_popup_flowlayout, null, false);
        FlowLayout flowLayout = (FlowLayout) flowView.findViewById(R.id.flow_layout);
        int margin = getResources().getDimensionPixelSize(R.dimen.px_23);
        int cellPadding = getResources().getDimensionPixelSize(R.dimen.px_16);
        // Five cells a row.
        int width = (DisplayUtil.getScreenWidth() - margin * 2 - cellPadding * 4) / 5;
        int height = getResources().getDimensionPixelSize(R.dimen.px_68);
        flowLayout.setHorizontalSpacing(cellPadding);
        for (int i = 0; i < channels.size(); i++) {
            ChannelTadItem item = channels.get(i);
            if (item.is_fold == 0) {
                continue;
            }
            final int index = i;
            AutofitTextView cell = new AutofitTextView(getContext());
            cell.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            cell.setTextColor(0xFF666666);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundResource(R.drawable.selector_channel_item);
            cell.setPadding(cellPadding, 0, cellPadding, 0);
            cell.setLines(1);
            cell.setText(item.name);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectChannel(index);
                    dismissMorePopup();
                }
            });
            flowLayout.addView(cell);
        }
        morePopup = new PopupWindow(flowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        morePopup.setOutsideTouchable(true);
        morePopup.showAsDropDown(channelScrollView);
    }

    public void dismissMorePopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    /**
     * The head line count from the feed menu: with new items the shown channel reloads, as the
     * focus tab does for its count.
     */
    public void updateRedCount(int count) {
        if (count > 0 && currentIndex >= 0 && currentIndex < fragments.size()) {
            fragments.get(currentIndex).refreshListForRedDot();
        }
    }

    public void initBuyHotButton() {
        if (currentIndex >= 0 && currentIndex < fragments.size()) {
            fragments.get(currentIndex).initBuyHotButton();
        }
    }
}
