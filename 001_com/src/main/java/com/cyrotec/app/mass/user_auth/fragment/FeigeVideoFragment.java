/*
 * Shows one supply video page. The fragment's arguments supply the video and cover URLs, title,
 * description, product name, supply ids and creation time; these are drawn into the layout and
 * handed to a child player fragment. onCreateView inflates the layout once, keeps it in rootView
 * and reads the arguments only on that first inflation. initView then looks up the views and calls
 * refreshViews to fill them and mount the player. Agent data arrives later through
 * bindRecommendAgent, which stores the agent id used by the dial and agent-detail clicks. Play and
 * visibility calls are passed to the player while it exists, and onDestroy removes it from the
 * child fragment manager.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.cyrotec.app.mass.user_auth.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.RecmdAgentEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.media.video.player.AbsPlayerFragment;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.util.YMTToastUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.stat.ymtinternal.listener.OnFragmentVisibilityChangedListener;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.SimpleDateFormat;
import java.util.Date;

@NBSInstrumented
@PageInfo(owner = "王小明", pageName = "内容-货源播放组件", business = "feige", pageSubtitle = "")
@PageName("组件|货源播放")
@PageID("video_fragment")
public class FeigeVideoFragment extends YmtPluginFragment implements View.OnClickListener {
    /**
     * Source tag passed to call400 when the agent is dialed.
     */
    public static final String VIDEO_DETAIL_KEY = "ymtfg_video_detail";
    public static final String DEFAULT_USER_NAME = "飞鸽用户";
    /**
     * Argument keys read by initData; a caller puts values under these names into the fragment's
     * arguments.
     */
    public static final String KEY_VIDEO_URL = "v_url";
    public static final String KEY_PIC_URL = "p_url";
    public static final String KEY_VIDEO_TITLE = "video_title";
    public static final String KEY_VIDEO_DESC = "video_desc";
    public static final String KEY_RECOMMEND_USER = "video_recommend_user";
    public static final String KEY_AGENT_COUNT = "agent_count";
    public static final String KEY_HIDE_AGENT = "hide_agent";
    public static final String KEY_SHOW_DELETE = "show_delete";
    public static final String KEY_PRODUCT_NAME = "product_name";
    public static final String KEY_PT_ID = "pt_id";
    public static final String KEY_PS_ID = "ps_id";
    public static final String KEY_CREATED_DATE = "created_date";
    /**
     * Kept across onCreateView calls so the layout is inflated and the arguments are read only
     * once; cleared in onDestroy.
     */
    @Nullable
    private View rootView;

    private ImageView backButton;
    private CommonRoundImageView portraitView;
    private View emptyAgentView;
    private RelativeLayout agentLayout;
    private ImageView productIconView;
    private TextView userNameView;
    /**
     * Child player created by refreshViews. It is null before that and after onDestroy, so every
     * method that uses it checks for null first.
     */
    @Nullable
    private AbsPlayerFragment playerFragment;

    private TextView titleView;
    private TextView descView;
    private TextView shootTimeView;
    private TextView introView;
    private TextView productNameView;
    private TextView agentListView;

    /**
     * Pixel size of the round portrait, read from px_40 in initView.
     */
    private int portraitSize;

    @Nullable
    private String videoUrl;
    @Nullable
    private String picUrl;
    private String videoTitle;
    private String videoDesc;
    /**
     * Set only by bindRecommendAgent, so it stays null until an agent with a customer_id is bound.
     */
    private String agentId; //经纪人uid
    /**
     * Zero means absent: initData defaults it to 0, and dialAgent places no call while it is 0.
     */
    private int psId;//供应信息psid
    private String ptId;//供应信息ptid
    private String productName;//供应信息品名
    private boolean hideAgent;
    private boolean showDelete;
    /**
     * Holds seconds since the epoch as text; refreshViews parses it to int and formats it through
     * formatTime.
     */
    private String createdDate;//供应信息创建时间

    /**
     * Set to the host activity at the start of onCreateView; initView and bindRecommendAgent read
     * resources and load images through it.
     */
    private Context context;

    /**
     * Looks up the views by id, routes their clicks to onClick, then fills them through
     * refreshViews. Needs context to be set first, because portraitSize is read from it. A null
     * view does nothing.
     */
    private void initView(View view) {
        if (view == null) return;
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);

        emptyAgentView = view.findViewById(R.id.empty_agent_view);
        userNameView = view.findViewById(R.id.tv_user_name);
        introView = view.findViewById(R.id.tv_agent_intro);
        agentListView = view.findViewById(R.id.tv_agent_recommend);
        shootTimeView = view.findViewById(R.id.tv_shoot_time);
        agentListView.setOnClickListener(this);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down_dark_24dp);
        // The arrow icon is px_24 square with its bounds shifted 3 px down; setCompoundDrawables
        // uses these bounds exactly as given.
        drawable.setBounds(0, 3, (int) getResources().getDimension(R.dimen.px_24), (int) getResources().getDimension(R.dimen.px_24) + 3);
        agentListView.setCompoundDrawables(null, null, drawable, null);

        agentLayout = view.findViewById(R.id.rl_agent_intro);
        portraitView = view.findViewById(R.id.iv_agent_portrait);
        agentLayout.setOnClickListener(this);
        view.findViewById(R.id.tv_dial).setOnClickListener(this);
        backButton = view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        productNameView = view.findViewById(R.id.tv_product_name);
        productIconView = view.findViewById(R.id.iv_product_icon);

        portraitSize = context.getResources().getDimensionPixelSize(R.dimen.px_40);

        // refreshViews writes to the views directly, so every lookup above must come first.
        refreshViews();
    }

    /**
     * 经纪人打电话
     */
    private void dialAgent() {
        // When the phone-number helper sends the user to SMS verification instead, dialing stops
        // here.
        if (PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getAttachActivity())) {
            return;
        }
        try {
            // The current customer id is turned into a string to compare with agentId; a match
            // means the user is the agent.
            if (("" + UserInfoManager.getInstance().getCustomerId()).equals(agentId)) {
                //不能给自己打电话
                YMTToastUtil.showToast(context, "不能给自己打电话");
            } else {
                // Needs a bound agent and a nonzero psId, or nothing happens. Long.parseLong
                // throws on a non-numeric agentId, and the catch below handles that.
                if (getActivity() != null && agentId != null && psId != 0) {
                    CallTransferManager.getInstance().call400(getActivity(), VIDEO_DETAIL_KEY, psId + "", Long.parseLong(agentId));
                }
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/FeigeVideoFragment");
            e.printStackTrace();
            // On any failure, a progress dialog that may be showing is closed.
            DialogHelper.dismissProgressDialog();
        }
    }


    /**
     * Takes seconds since the epoch, multiplies by 1000 for Date, and formats in the default time
     * zone as year.month.day hour:minute. For example, 0 gives 1970.01.01 00:00 when that zone is
     * UTC. Returns an empty string if formatting throws.
     */
    public static String formatTime(long createDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            return sdf.format(new Date(createDate * 1000L));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/FeigeVideoFragment");
        }
        return "";
    }

    @Override
    public void addOnVisibilityChangedListener(OnFragmentVisibilityChangedListener listener) {
        // Exceptions from the superclass registration are logged and swallowed, so they never
        // reach the caller.
        try {
            super.addOnVisibilityChangedListener(listener);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/FeigeVideoFragment");
            e.printStackTrace();
        }
    }

    /**
     * Copies the arguments into fields. Without arguments the fields keep their prior values, so
     * videoUrl stays null and refreshViews returns at once. A missing psId reads as 0 and missing
     * flags read as false.
     */
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoUrl = bundle.getString(KEY_VIDEO_URL);
            picUrl = bundle.getString(KEY_PIC_URL);
            videoTitle = bundle.getString(KEY_VIDEO_TITLE);
            videoDesc = bundle.getString(KEY_VIDEO_DESC);
            psId = bundle.getInt(KEY_PS_ID, 0);
            ptId = bundle.getString(KEY_PT_ID);
            hideAgent = bundle.getBoolean(KEY_HIDE_AGENT, false);
            showDelete = bundle.getBoolean(KEY_SHOW_DELETE, false);
            productName = bundle.getString(KEY_PRODUCT_NAME);
            createdDate = bundle.getString(KEY_CREATED_DATE);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks on the same view are dropped before the click instrumentation
        // starts, so every enter call is paired with an exit.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/FeigeVideoFragment");
        int id = v.getId();
        if (id == R.id.tv_dial) {
            dialAgent();
        } else if (id == R.id.rl_agent_intro) {
            // Opens agent detail with psId and the agentId set by bindRecommendAgent.
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=feige_agent_detail" + "&ps_id=" + psId + "&agent_id=" + agentId);
        } else if (id == R.id.tv_agent_recommend) {
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=feige_agent_list" + "&ps_id=" + psId);
        } else if (id == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Passes the call to the player; does nothing before refreshViews creates it or after
     * onDestroy.
     */
    public void onClickPlay() {
        if (playerFragment == null) {
            return;
        }
        playerFragment.onClickPlay();
    }

    @Override
    @Nullable
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Must be set before initView, which reads dimensions from it.
        context = getActivity();
        // The first call inflates the layout and reads the arguments; later calls reuse the saved
        // view.
        if (rootView == null && inflater != null) {
            rootView = inflater.inflate(R.layout.fragment_video_detail, container, false);
            initData();
        } else {
            // A reused view that is still attached to its old container is detached first, because
            // a view that has a parent can't be added to another.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        // Runs on every call, so the views are looked up again and refreshViews builds a fresh
        // player that replaces the one in video_container.
        initView(rootView);
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (playerFragment == null) {
                return;
            }
            // Removal is skipped once the child manager is destroyed. commitNowAllowingStateLoss
            // removes the player at once, even after state has been saved.
            if (!getChildFragmentManager().isDestroyed()) {
                getChildFragmentManager().beginTransaction().remove(playerFragment).commitNowAllowingStateLoss();
            }
            playerFragment = null;

            // With rootView cleared, a later onCreateView inflates the layout again instead of
            // reusing it.
            rootView = null;
            backButton = null;
            titleView = null;
            descView = null;
            userNameView = null;
            introView = null;
            agentListView = null;
            agentLayout = null;
            portraitView = null;
            emptyAgentView = null;
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/FeigeVideoFragment");
            Log.e("VideoFragment", "onDestroy error : " + e.getMessage());
        }

    }

    /**
     * Passes the call to the player only while one exists.
     */
    public void onPlay() {
        if (playerFragment == null) {
            return;
        }
        playerFragment.onPlay();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * Fills the views from the argument fields and mounts a new player; nothing happens without
     * videoUrl. initView must have assigned the views first.
     */
    public void refreshViews() {
        if (videoUrl == null) {
            return;
        }

        // This only switches to the empty agent state. When hideAgent is false, visibility is left
        // for bindRecommendAgent to set.
        if (hideAgent) {
            agentLayout.setVisibility(View.GONE);
            emptyAgentView.setVisibility(View.VISIBLE);
        }

        titleView.setText(videoTitle == null ? "" : videoTitle);

        if (!TextUtils.isEmpty(videoDesc)) {
            descView.setText(videoDesc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        // The player gets the video and cover URLs as arguments and goes into video_container
        // through replace, so a repeated call swaps out the old player. It also starts with this
        // fragment's current visibility hint.
        playerFragment = AbsPlayerFragment.VideoFragmentFactor.createVideoFragment();
        playerFragment.setArguments(AbsPlayerFragment.getBundle(videoUrl, picUrl));
        getChildFragmentManager().beginTransaction().replace(R.id.video_container, playerFragment).commit();
        playerFragment.setUserVisibleHint(getUserVisibleHint());

        if (!TextUtils.isEmpty(productName)) {
            productIconView.setVisibility(View.VISIBLE);
            productNameView.setVisibility(View.VISIBLE);
            productNameView.setText(productName);
        } else {
            productIconView.setVisibility(View.GONE);
            productNameView.setVisibility(View.GONE);
        }

        try {
            // createdDate is parsed as int seconds. A non-numeric or out-of-range value throws
            // NumberFormatException, and the catch then hides the label.
            if (!TextUtils.isEmpty(createdDate) && !TextUtils.isEmpty(formatTime(Integer.parseInt(createdDate)))) {
                shootTimeView.setText("拍摄时间：" + formatTime(Integer.parseInt(createdDate)));
                shootTimeView.setVisibility(View.VISIBLE);
            } else {
                shootTimeView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/FeigeVideoFragment");
            shootTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the player exists, only this fragment records the hint; refreshViews passes it on
        // when it creates the player.
        if (playerFragment == null) {
            return;
        }
        playerFragment.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shows either the agent card or the empty state from the recommend result. It must run after
     * initView, because it writes to views directly. It also sets agentId, which dialing and the
     * agent-detail link use.
     */
    public void bindRecommendAgent(RecmdAgentEntity entity) {
        if (null == entity) {
            agentLayout.setVisibility(View.GONE);
            emptyAgentView.setVisibility(View.VISIBLE);
            return;
        }

        RecmdAgentEntity.RecmdUser agent = entity.recommend_user;
        int agent_count = entity.agent_count;

        // An agent without a customer_id counts as none, and agentId then keeps its previous
        // value.
        if (agent == null || TextUtils.isEmpty(agent.customer_id)) {
            //未获取到负责经纪人，隐藏联系人和拨打按钮
            agentLayout.setVisibility(View.GONE);
            emptyAgentView.setVisibility(View.VISIBLE);
            return;
        }

        agentLayout.setVisibility(View.VISIBLE);
        emptyAgentView.setVisibility(View.GONE);

        userNameView.setText(TextUtils.isEmpty(agent.user_name) ? DEFAULT_USER_NAME : agent.user_name);

        introView.setText(agent.introduction);
        this.agentId = agent.customer_id;
        // The portrait URL is scaled to px_80 and loaded with the default portrait as both
        // placeholder and error image; without a URL, the default is set directly.
        if (!TextUtils.isEmpty(agent.user_portrait)) {
            portraitView.setRoundCircle(portraitSize, portraitSize, CommonRoundImageView.Type.TYPE_ALL);
            ImageLoadManager.loadImage(context,
                    PicUtil.PicUrl4Scale(agent.user_portrait,
                            getResources().getDimensionPixelSize(R.dimen.px_80),
                            getResources().getDimensionPixelSize(R.dimen.px_80)),
                    portraitView,
                    com.cyrotec.app.plugin.common.R.drawable.default_user_portrait,
                    com.cyrotec.app.plugin.common.R.drawable.default_user_portrait);
        } else {
            portraitView.setImageResource(com.cyrotec.app.plugin.common.R.drawable.default_user_portrait);
        }

        // The agent-list link shows only when there is more than one agent: a count of 1 hides it,
        // and 2 shows it.
        if (agent_count <= 1) {
            agentListView.setVisibility(View.GONE);
        } else {
            agentListView.setVisibility(View.VISIBLE);
        }
    }
}
