package com.cyrotec.app.mass.ymt_main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.FindNodeEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.RedDotProfile;
import com.cyrotec.app.mass.ymt_main.manager.FindChannelManager;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindow;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindowManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * 发现页面
 */

@PageInfo(pageName = "首页-首页tab-发现v2", owner = "王小明", business = "jishi", pageSubtitle = "")
@NBSInstrumented
public class FindFragmentV2 extends YmtPluginFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private FindV2Adapter adapter;

    /**
     * The adapter is created here, before makeData, so the adapter null check in
     * setUserVisibleHint passes on the first load.
     */
    public void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.discover_list);

        adapter = new FindV2Adapter(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Forces one load when the view is first created, whatever visibility the container reports.
     */
    public void makeData() {
        setUserVisibleHint(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is reused, so initView and the first load run only once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_find_v2, container, false);
            initView(rootView);
            makeData();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(FindFragmentV2.this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(FindFragmentV2.this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(FindFragmentV2.this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FindFragmentV2.this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//真正显示的时候，才刷新数据
            // Calls made before onCreateView have no adapter yet and load nothing. Every later
            // change to visible reloads the channels.
            if (adapter != null) {
                try {
                    loadFindChannels();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/FindFragmentV2");
                }
            }
        }
    }

    private class FindV2Adapter extends CommonRecyclerAdapter {

        public FindV2Adapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayouId() {
            return R.layout.viewholder_find_v2;
        }

        /**
         * Holders are recycled, so each branch sets the visibility of every view it uses.
         */
        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            FindNodeEntity findNodeEntity = (FindNodeEntity) getItem(position);

            LinearLayout findViewGroup = (LinearLayout) holder.getView(R.id.discover_listitem);
            ImageView findIcon = (ImageView) holder.getView(R.id.iv_msg_icon);
            TextView findTitle = (TextView) holder.getView(R.id.msg_title);
            TextView findSubTitle = (TextView) holder.getView(R.id.desc);
            TextView userName = (TextView) holder.getView(R.id.user_name);
            TextView userTextContent = (TextView) holder.getView(R.id.user_text);

            RedDot numberRedDot = (RedDot) holder.getView(R.id.red_dot);
            RedDot newRedDot = (RedDot) holder.getView(R.id.new_red_dot);
            RedDot redNoAvatarDot = (RedDot) holder.getView(R.id.red_no_header_dot);
            CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.user_avatar);

            // Unread count above zero shows a numbered dot; otherwise the number dot is hidden.
            if (findNodeEntity.structuredDesc != null) {
                //是否有未读
                if (findNodeEntity.structuredDesc.red_dot_unread > 0) {
                    numberRedDot.setVisibility(View.VISIBLE);
                    numberRedDot.init(RedDotStyle.NUMBER);
                    numberRedDot.setNumber((int) findNodeEntity.structuredDesc.red_dot_unread);
                } else {
                    numberRedDot.setVisibility(View.GONE);
                }
                //是否显示个人信息
                RedDotProfile profile = findNodeEntity.structuredDesc.red_dot_profile;//个人信息
                // A non-empty avatar shows the avatar with its own dot. Otherwise a non-empty
                // title shows the title with an UNREAD dot. With neither, both are hidden.
                if (profile != null && profile.exist == 1) {
                    //是否显示头像
                    if (profile == null || profile.user_avatar == null || TextUtils.isEmpty(profile.user_avatar)) {
                        if (profile == null || profile.title == null || TextUtils.isEmpty(profile.title)) {
                            //全部隐藏
                            circleImageView.setVisibility(View.GONE);
                            redNoAvatarDot.setVisibility(View.GONE);

                            userName.setVisibility(View.GONE);
                            newRedDot.setVisibility(View.GONE);
                        } else {
                            //显示 title
                            circleImageView.setVisibility(View.GONE);

                            redNoAvatarDot.setVisibility(View.GONE);
                            newRedDot.setVisibility(View.VISIBLE);
                            newRedDot.init(RedDotStyle.UNREAD);

                            userName.setVisibility(View.VISIBLE);
                            userName.setText(profile.title);

                        }
                    } else {
                        //显示头像
                        circleImageView.setVisibility(View.VISIBLE);
                        redNoAvatarDot.setVisibility(View.VISIBLE);
                        redNoAvatarDot.init(RedDotStyle.UNREAD);

                        userName.setVisibility(View.GONE);
                        newRedDot.setVisibility(View.GONE);

                        // The prefixed URL is written back into the entity, so later binds of the
                        // same item see it start with "http" and leave it as is.
                        if (!profile.user_avatar.startsWith("http")) {
                            profile.user_avatar = "http://img.example/" + profile.user_avatar;
                        }
                        ImageLoadManager.loadImage(FindFragmentV2.this.getContext(), profile.user_avatar, circleImageView);
                    }
                    //显示个人信息-消息
                    if (profile != null
                            && !TextUtils.isEmpty(profile.content)) {
                        userTextContent.setVisibility(View.VISIBLE);
                        userTextContent.setText(profile.content);
                    } else {
                        userTextContent.setVisibility(View.GONE);
                    }
                } else {
                    //全部隐藏
                    circleImageView.setVisibility(View.GONE);
                    redNoAvatarDot.setVisibility(View.GONE);

                    userName.setVisibility(View.GONE);
                    userTextContent.setVisibility(View.GONE);
                    newRedDot.setVisibility(View.GONE);
                }
            }


            ImageLoadManager.loadImage(FindFragmentV2.this.getContext(), findNodeEntity.extra1, findIcon);

            findTitle.setText(findNodeEntity.dictValue);
            findSubTitle.setText(findNodeEntity.description);
            findViewGroup.setOnClickListener(new FindCallback(findNodeEntity));
        }

    }

    @NBSInstrumented
    private class FindCallback implements View.OnClickListener {

        private FindNodeEntity node;

        public FindCallback(FindNodeEntity entity) {
            this.node = entity;
        }

        @Override
        public void onClick(View v) {
            // Repeated taps are throttled per listener instance, keyed by its hash code.
            if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;

            // The profile title, or an empty string when there is none, is passed to the target
            // page as "content".
            StringBuilder tag = new StringBuilder();
            if (node != null) {

                if (node.structuredDesc != null
                        && node.structuredDesc.red_dot_profile != null
                        && node.structuredDesc.red_dot_profile.title != null) {
                    tag.append(node.structuredDesc.red_dot_profile.title);
                }
                // Without extra2 the tap does nothing beyond the throttle check.
                if (node != null && node.extra2 != null) {
                    if (node.dictValue != null) {
                        // The login source is recorded only while no phone number is bound.
                        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            PhoneNumberManagerHelp.getInstance().setLoginWay("发现" + node.dictValue + "登录");
                        }
                        StatServiceUtil.trackEvent("find", "function", node.dictValue);
                    }
                    // For "page" the target becomes "page?content=Title". For "page?id=1" it
                    // becomes "page?id=1&content=Title".
                    String connectChar = node.extra2.contains("?") ? "&content=" : "?content=";
                    PluginWorkHelper.jump(node.extra2 + connectChar + tag);
                }

            }

        }
    }

    /**
     * Used as the cover's end listener, it jumps only when the cover was actually shown.
     */
    private static void jumpIfShown(boolean isShown, String url) {
        if (isShown) {
            PluginWorkHelper.jump(url);
        }
    }


    private void loadFindChannels() {
        FindChannelManager.getInstance().requestFind(this::showPopupCover);
    }

    private void showPopupCover(List<FindNodeEntity> data) {
        // A null or empty result keeps the list's previous data.
        if (data != null && !ListUtil.isEmpty(data)) {
            adapter.updateData(data);
        }

        // The cover is attempted on every load, even with no channel data, but only while attached
        // to an activity. It shows once, keyed by the NewMainPageFragmentV3 page name.
        if (getActivity() != null) {
            PopupCoverWindow popupCoverWindow = new PopupCoverWindow(getActivity());
            PopupCoverWindowManager.getInstance().setPopupCoverWindow(popupCoverWindow.setBuild(
                    new PopupCoverWindow.CoverBuild(FindChannelManager.getInstance().getCoverList()).
                            setOnlyShowOnce(true).setPadding(StatusBarUtil.getStatusBarHeight(getActivity())).setPageKey(NewMainPageFragmentV3.class.getSimpleName()))
                    .setBackgroundColor(0xB3000000)
                    .setOnCoverShowEndListener(FindFragmentV2::jumpIfShown)).show();
        }
    }
}
