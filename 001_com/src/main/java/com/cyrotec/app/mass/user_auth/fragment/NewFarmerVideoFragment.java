/*
 * Shows one short video entry with its author, caption, location and counters for claps, comments
 * and shares, and turns taps into play/pause, claps, follows, shares and comment requests.
 * onCreateView reads the arguments into videoUrl, posterUrl and entity only on its first run, then
 * initView finds the views and embeds a child player fragment, and bindEntity fills those views
 * from entity. bindEntity writes straight to the views, so initView must run before it. Claps are
 * counted locally as a burst and sent as one request by ScrollRunable 300 ms after the last clap.
 * Share and follow refreshes are deferred through flags: sharePending is consumed in onResume and
 * followCheckPending in bindEntity.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.NewFramerListEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.media.video.player.AbsPlayerFragment;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.DoubleCLick;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.RelativeOnTouchView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.stat.ymtinternal.listener.OnFragmentVisibilityChangedListener;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.http.Header;

import rx.Subscription;

/**
 * Clicks on its own views go through onClick, but the clap area uses ClupClick instead, so the
 * XClickUtil fast-click filter in onClick does not apply to claps.
 */
@NBSInstrumented
@PageID("sub_mvp_detail")
@PageName("mvp详情组件")
public class NewFarmerVideoFragment extends YmtPluginFragment implements View.OnClickListener {

    /**
     * The player fragment is placed inside this view by initView, and this view also receives
     * gestureListener, so taps on the video drive play/pause and double-tap claps.
     */
    private RelativeOnTouchView gestureView;
    @Nullable
    private View rootView;

    /**
     * These keys are for initData only; the "index" argument is read separately, as a string.
     */
    private String videoUrlKey = "v_url";
    private String posterUrlKey = "p_url";
    private String detailKey = "detail";

    @Nullable
    private String videoUrl;
    @Nullable
    private String posterUrl;

    @Nullable
    private NewFramerListEntity entity;
    /**
     * Both are copied from entity in bindEntity; momentId is also set in initData and is the id
     * sent with every clap request.
     */
    public long customerId;
    public long momentId;

    private ImageView clapIcon;

    private TextView contentView; //标题
    private TextView clapCountView; //赞数量
    private TextView commentCountView; //评论数量
    private TextView shareCountView; //分享数量
    private TextView clapHintView; //点击时次数提示
    private TextView distanceView; //距离或地区显示
    private TextView nameView; //用户姓名
    private FirstNameImageView avatarView; //头像

    private LinearLayout commentLayout;
    private LinearLayout clapLayout;
    private LinearLayout cardLayout;
    private LinearLayout shareLayout;
    private LinearLayout infoLayout;
    private LinearLayout distanceLayout;
    private ImageView vTagView;
    private ImageView niurenTagView;
    private ImageView followIcon; //关注按钮
    private GifView clapGif; //点赞的gif展示
    private RelativeLayout userLayout;

    @Nullable
    public AbsPlayerFragment playerFragment;

    @Nullable
    private Subscription subscription;

    /**
     * This is parsed from the string argument "index" and stays -1 when that argument is missing
     * or not a number.
     */
    private int index = -1;
    /**
     * clapNum is the displayed total and includes the current burst, while localClapCount counts
     * only the claps in the current burst and is reset to 0 by ScrollRunable.
     */
    public long clapNum = 0; //有效点赞次数
    public long localClapCount = 0;
    /**
     * These are the claps already counted against the limit of 100. The value starts at
     * entity.clap_count and is replaced by the server's clap_total after each burst is sent,
     * unless that value is negative.
     */
    private long clapTotal = 0;
    @Nullable
    public QuickBuyEntity buyEntity;
    private static final String ACTION_SHOW_COMMENT = "action_show_comment_nerfarmer"; //评论按钮点击;
    /**
     * Each clap cancels and reposts the flush, so this delay is measured from the last clap of a
     * burst.
     */
    private static final int SCROLL_DELAY_MS = 300;
    /**
     * This limits the "max 100" toast to once per burst; ScrollRunable sets it back to true.
     */
    private boolean canShowClapLimitToast = true;
    /**
     * This holds the flush currently posted on clapIcon, so that the next clap can remove it
     * before posting a new one.
     */
    @Nullable
    private Runnable pendingScroll = null;
    /**
     * It is set by onDoubleTapEvent and cleared by onSingleTapUp or by the flush; while it is
     * true, every press down on the video counts as one clap.
     */
    private boolean doubleTapping = false;
    private boolean sharePending = false;        //是否需要分享+1
    private boolean followCheckPending = false; //是否需要检测关注
    /**
     * It is localClapCount + 1 from the last clap attempt and stays above 0 until the flush resets
     * it, which keeps single taps from toggling playback during a burst.
     */
    private long tempClapCount = 0;

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            if (doubleTapping) {
                onClapClick();
            }
            return super.onDown(event);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            doubleTapping = true;
            return true;
        }

        //直接返回true，拦截全部的滑动事件
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        //单击时切换播放/暂停
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // If a clap burst is still pending, a confirmed single tap is ignored, so a tap at the
            // end of a burst does not pause the video.
            if (tempClapCount <= 0) {
                onClickPlay();
                StatServiceUtil.trackEventWithValidation("new_agriculture_video", "function", "播放暂停点击");
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            doubleTapping = false;
            return super.onSingleTapUp(e);
        }
    };

    /**
     * A bound phone number is required, otherwise the user is sent to SMS verification; following
     * oneself is refused, and the follow jump is made only when entity.collect is 0. The icon is
     * not changed here; onCollectSuccess updates it when it receives the matching customer id. The
     * stat event is tracked only when neither early return is taken.
     */
    private void onFollowClick() {
        if (entity != null) {
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                return;
            }
            if (UserInfoManager.getInstance().getCustomerId() == entity.customer_id) {
                ToastUtil.show("不能关注自己！");
                return;
            }
            if (entity.collect == 0) {
                PluginWorkHelper.jump(entity.add_focus);
            }
        }

        StatServiceUtil.trackEventWithValidation("new_agriculture_video", "function", "点击关注");
    }

    /**
     * It swaps the static clap icon for the animated one; ScrollRunable swaps them back when the
     * burst ends.
     */
    private void showClapGif() {
        clapIcon.setVisibility(View.GONE);
        clapGif.setVisibility(View.VISIBLE);
        clapGif.setGifResource(R.drawable.zanjpg);
    }

    /**
     * followIcon is made visible, and the image shows whether the author is already followed.
     */
    private void collectView(boolean isFollow) {
        followIcon.setVisibility(View.VISIBLE);
        followIcon.setImageResource(isFollow ? R.drawable.dialog_collect_pressed : R.drawable.ic_collect);
    }

    /**
     * It is called only on the first onCreateView, while rootView is still null, so a reused view
     * keeps the values read then.
     */
    private void initData() {
        Bundle bd = getArguments();
        if (bd != null) {
            videoUrl = bd.getString(videoUrlKey);
            posterUrl = bd.getString(posterUrlKey);
            entity = (NewFramerListEntity) bd.getSerializable(detailKey);
            if (entity != null) {
                momentId = entity.id;
            }

            try {
                // Integer.parseInt throws on a null or non-numeric string, and the catch below
                // turns that case into -1.
                index = Integer.parseInt(bd.getString("index"));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerVideoFragment");
                index = -1;
            }

        }
    }

    /**
     * It is called from onCreateView and again from onResume after a share, so it rewrites every
     * view from entity and also resets the clap icon. It depends on initView having run, and a
     * null entity leaves all views unchanged.
     */
    public void bindEntity(@Nullable NewFramerListEntity entity) {
        if (entity == null) return;
        customerId = entity.customer_id;
        momentId = entity.id;
        infoLayout.setVisibility(View.VISIBLE);
        StringBuffer stringBuffer = new StringBuffer();
        // Only a non-empty caption makes the caption view visible; it is shown with one trailing
        // space.
        if (!TextUtils.isEmpty(entity.content)) {
            stringBuffer.append(entity.content + " ");
        }

        if (TextUtils.isEmpty(stringBuffer.toString())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(stringBuffer.toString());
        }
        contentView.setOnClickListener(this);

        // A distance from 0 up to, but not including, 100 is shown as a number plus "km", for
        // example 12 becomes "12km". Otherwise the location text is used, and the layout is hidden
        // when there is none.
        if (entity.distance < 100 && entity.distance >= 0) {
            distanceLayout.setVisibility(View.VISIBLE);
            distanceView.setText(entity.distance + "km");
        } else {
            if (!TextUtils.isEmpty(entity.location)) {
                distanceLayout.setVisibility(View.VISIBLE);
                // The first two characters "中国" are cut off, so "中国山东" is shown as "山东". The cut
                // is written back into entity, so later binds see the shorter text and do not cut
                // again.
                if (entity.location != null && entity.location.startsWith("中国")) {
                    entity.location = entity.location.substring(2);
                }
                distanceView.setText(Html.fromHtml(entity.location));
            } else {
                distanceLayout.setVisibility(View.GONE);
            }
        }
        // This resets the clap limit base from entity on every bind, including a rebind after a
        // share.
        clapTotal = entity.clap_count;
        clapIcon.setVisibility(View.VISIBLE);
        clapGif.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(entity.v_tag_url)) {
            vTagView.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(NewFarmerVideoFragment.this, entity.v_tag_url, vTagView);
        } else {
            vTagView.setVisibility(View.GONE);
        }
        if (entity.niuren_tag_url != null && !TextUtils.isEmpty(entity.niuren_tag_url.url)) {
            niurenTagView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) niurenTagView.getLayoutParams();
            // The server sends the tag size as numbers, which are mapped to dimension names by
            // reflection, for example height 30 is looked up as px_30. If either name has no
            // matching dimension, getResource returns 0 and the tag is hidden.
            int heightResId = getResource("px_" + entity.niuren_tag_url.height);
            int widthResId = getResource("px_" + entity.niuren_tag_url.width);
            if (heightResId != 0 && widthResId != 0) {
                int height = NewFarmerVideoFragment.this.getResources().getDimensionPixelSize(heightResId);
                int width = NewFarmerVideoFragment.this.getResources().getDimensionPixelSize(widthResId);
                params.height = height;
                params.width = width;
                niurenTagView.setLayoutParams(params);
                ImageLoadManager.loadImageSkipMemory(getContext(), entity.niuren_tag_url.url, niurenTagView, 0, 0, width, height);
            } else {
                niurenTagView.setVisibility(View.GONE);
            }
        } else {
            niurenTagView.setVisibility(View.GONE);
        }

        if (entity.clap_count == 0) {
            clapIcon.setImageResource(R.drawable.zan_small);
        } else {
            clapIcon.setImageResource(R.drawable.douguo_black);
        }
        followIcon.setOnClickListener(this);

        if (!TextUtils.isEmpty(entity.avatar_url)) {
            ImageLoadManager.loadAvatar(NewFarmerVideoFragment.this, entity.avatar_url, avatarView);
        } else {
            if (!TextUtils.isEmpty(entity.nick_name)) {
                avatarView.setFirstName(entity.nick_name);
            }
        }
        avatarView.setOnClickListener(this);
        if (!TextUtils.isEmpty(entity.nick_name)) {
            // Names longer than four characters are cut to the first four plus "...".
            if (entity.nick_name.length() > 4) {
                nameView.setText(entity.nick_name.substring(0, 4) + "...");
            } else {
                nameView.setText(entity.nick_name);
            }
        }

        // The follow icon is shown only when the author is not followed and is not the signed-in
        // user; this is the same rule that checkFollow applies.
        if (entity.collect == 0 && UserInfoManager.getInstance().getCustomerId() != entity.customer_id) {
            collectView(false);
        } else {
            followIcon.setVisibility(View.GONE);
        }
        nameView.setOnClickListener(this);

        clapNum = entity.clap_num;
        // Counts above 9999 are shown in units of 万 with one decimal, so 12345 becomes "1.2万" and
        // 10000 becomes "1.0万". A count of zero shows the plain label instead.
        DecimalFormat df = new DecimalFormat("#.0");
        if (entity.clap_num == 0) {
            clapCountView.setText("鼓掌");
        } else {
            clapCountView.setText(entity.clap_num > 9999 ? df.format(new BigDecimal(entity.clap_num / 10000.00)) + "万" : entity.clap_num + "");
        }

        if (entity.comment_num > 0) {
            commentCountView.setText(entity.comment_num > 9999 ? df.format(new BigDecimal(entity.comment_num / 10000.00)) + "万" : entity.comment_num + "");
        } else {
            commentCountView.setText("评论");
        }

        if (entity.share_num > 0) {
            shareCountView.setText(entity.share_num > 9999 ? df.format(new BigDecimal(entity.share_num / 10000.00)) + "万" : entity.share_num + "");
        } else {
            shareCountView.setText("分享");
        }

        // followCheckPending is set by checkFollowFlag and is consumed here, so the server check
        // runs once after the entity has been bound.
        if (followCheckPending) {
            followCheckPending = false;
            checkFollow();
        }
    }


    /**
     * The given count is written into the comment counter view in the same 万 format, for example
     * 25000 becomes "2.5万". Nothing is written before initView has set the view.
     */
    public void updateClapCount(long clapCount) {
        if (commentCountView != null) {
            NumberFormat numberFormat = new DecimalFormat("#.0");
            commentCountView.setText(clapCount > 9999 ? new BigDecimal(numberFormat.format(clapCount / 10000.00f)) + "万" : clapCount + "");
        }
    }

    /**
     * The customer and moment ids are joined into "cid=...&moment_id=...", URL-encoded as a single
     * param and passed to the share action. sharePending then makes the next onResume add one
     * share. If encoding fails, a toast is shown and sharePending stays false. The first stat
     * event fires even when entity is null.
     */
    public void share() {
        StatServiceUtil.trackEventWithValidation("video_channel", "function", "share");
        if (entity == null) return;
        String src = "cid=" + entity.customer_id + "&moment_id=" + entity.id;
        try {
            String param = URLEncoder.encode(src, "utf-8");
            PluginWorkHelper.jump("ymtaction://share?share_type=66&share_style=1" +
                    "&icon_url=" + URLEncoder.encode("http://img.example/misc/5ed5f3d2b8277368a20fa50702ee0258.png", "utf-8") +
                    "&param=" + param);
            sharePending = true;
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerVideoFragment");
            ToastUtil.show("分享失败");
        }
        StatServiceUtil.trackEventWithValidation("new_agriculture_video", "function", "分享点击");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * It acts only when cid equals the entity's customer id written as a string. It marks the
     * author as followed and shows the pressed icon, then hides the icon after 200 ms.
     */
    public void onCollectSuccess(String cid) {
        if (entity != null && cid.equals(String.valueOf(entity.customer_id))) {
            entity.collect = 1;
            collectView(true);

            followIcon.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (followIcon != null) {
                        followIcon.setVisibility(View.GONE); //关注延时隐藏
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 200);
        }
    }

    /**
     * Any exception from the base registration is logged and swallowed instead of propagating to
     * the caller.
     */
    @Override
    public void addOnVisibilityChangedListener(OnFragmentVisibilityChangedListener listener) {
        try {
            super.addOnVisibilityChangedListener(listener);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerVideoFragment");
            e.printStackTrace();
        }
    }

    /**
     * The server is queried only when a phone number is bound. A follow value of 1 or 3 counts as
     * followed and every other value as not followed. It runs whenever the page becomes visible
     * and after a bind when the check was flagged.
     */
    public void checkFollow() {
        if (entity == null) return;
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            API.fetchInPage(new UserInfoApi.CheckCollectSupplyShopRequest(entity.customer_id, null), new APICallback<UserInfoApi.CheckCollectSupplyShopResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.CheckCollectSupplyShopResponse response) {
                    // The response arrives later, so entity is checked again here before it is
                    // used.
                    if (response.result != null && entity != null) {
                        if (response.result.follow == 3 || response.result.follow == 1) {
                            entity.collect = 1;
                        } else {
                            entity.collect = 0;
                        }
                        if ((entity.collect == 0 && UserInfoManager.getInstance().getCustomerId() != entity.customer_id)) {
                            collectView(false);
                        } else {
                            if (followIcon != null) {
                                followIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void failedResponse(int statusCode, String errorCode, Header[] headers) {
                    super.failedResponse(statusCode, errorCode, headers);
                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        }
    }

    /**
     * The check is deferred until the next bindEntity, which runs it and clears the flag.
     */
    public void checkFollowFlag() {
        followCheckPending = true;
    }

    /**
     * It returns 0 when there is no player, that is before initView or after onDestroy;
     * getPlayDuration below behaves the same way.
     */
    public int getPlayCurrentPosition() {
        if (playerFragment != null) {
            return playerFragment.getCurrentPosition();
        }
        return 0;
    }

    public int getPlayDuration() {
        if (playerFragment != null) {
            return playerFragment.getDuration();
        }
        return 0;
    }

    /**
     * The dimension id is read from the static field of R.dimen with that name; getInt ignores its
     * argument for a static field. An unknown name returns 0, which bindEntity treats as "no
     * size".
     */
    public int getResource(String name) {
        try {
            Field f = R.dimen.class.getField(name);
            return f.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerVideoFragment");
            return 0;

        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerVideoFragment");
            return 0;
        }
    }

    /**
     * Every call creates a new player fragment and replaces the contents of relative_v_zan with
     * it, so when rootView is reused the earlier player is swapped out. The player is given this
     * page's current visibility hint.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView(View rootView) {
        gestureView = rootView.findViewById(R.id.relative_v_zan);

        gestureView.setOnGestureListener(gestureListener);


        clapIcon = rootView.findViewById(R.id.fl_icon);
        contentView = rootView.findViewById(R.id.text_farmer_publish);
        distanceView = rootView.findViewById(R.id.distance);

        clapHintView = rootView.findViewById(R.id.zan_hint);
        infoLayout = rootView.findViewById(R.id.info_layout);
        commentCountView = rootView.findViewById(R.id.comment_count);
        clapCountView = rootView.findViewById(R.id.clap_count);
        clapLayout = rootView.findViewById(R.id.zan_layout);
        clapLayout.setOnClickListener(new ClupClick());
        clapGif = rootView.findViewById(R.id.clap_gif_view);
        commentLayout = rootView.findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(NewFarmerVideoFragment.this);
        cardLayout = rootView.findViewById(R.id.card_layout);
        cardLayout.setOnClickListener(this);
        shareCountView = rootView.findViewById(R.id.share_count);
        shareLayout = rootView.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(NewFarmerVideoFragment.this);
        userLayout = rootView.findViewById(R.id.uinfo_layout);
        userLayout.setOnClickListener(NewFarmerVideoFragment.this);
        distanceLayout = this.rootView.findViewById(R.id.distance_layout);
        vTagView = this.rootView.findViewById(R.id.iv_vtag);
        niurenTagView = this.rootView.findViewById(R.id.iv_niuren_tag);
        followIcon = this.rootView.findViewById(R.id.has_focus);
        playerFragment = AbsPlayerFragment.VideoFragmentFactor.createVideoFragment();
        playerFragment.setArguments(AbsPlayerFragment.getBundle(videoUrl, posterUrl));
        getChildFragmentManager().beginTransaction().replace(R.id.relative_v_zan, playerFragment).commit();
        playerFragment.setIcon(R.drawable.pausea);
        playerFragment.setUserVisibleHint(getUserVisibleHint());

        avatarView = rootView.findViewById(R.id.iv_icon);
        nameView = rootView.findViewById(R.id.tv_name);
    }

    /**
     * Repeated fast clicks are dropped, using this fragment's hashCode as the key. The caption and
     * the comment button both post ACTION_SHOW_COMMENT with the host activity's simple class name.
     * The card, the avatar and the name all open the user card.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerVideoFragment");
        switch (v.getId()) {
            case R.id.text_farmer_publish:
            case R.id.comment_layout:
                if (getActivity() != null) {
                    RxEvents.getInstance().post(ACTION_SHOW_COMMENT, getActivity().getClass().getSimpleName());
                }
                StatServiceUtil.trackEventWithValidation("new_agriculture_video", "function", "点击评论按钮");
                break;
            case R.id.share_layout:
                share();
                break;
            case R.id.card_layout:
            case R.id.iv_icon:
            case R.id.tv_name:
                openUserCard();
                break;
            case R.id.has_focus:
                onFollowClick();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onClickPlay() {
        if (playerFragment == null) {
            return;
        }
        playerFragment.onClickPlay();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * rootView is kept across view recreation, and a reused view is first removed from its old
     * parent because a view can have only one parent. initView and bindEntity still run on every
     * call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mvp_detail_fragment_layout, container, false);
            initData();
        } else {
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeView(rootView);
            }
        }
        initView(rootView);
        bindEntity(entity);
        View result = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (playerFragment == null) return;
            // The child manager has already destroyed the player, so removal is committed only
            // while it still runs. Failures are only logged.
            if (!getChildFragmentManager().isDestroyed()) {
                getChildFragmentManager().beginTransaction().remove(playerFragment).commitNowAllowingStateLoss();
            }
            // With these cleared, the position and duration getters return 0 and
            // setUserVisibleHint no longer reaches a player.
            playerFragment = null;
            rootView = null;
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerVideoFragment");
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // The first resume after share() adds one to share_num and rebinds so the new count is
        // shown.
        if (sharePending && entity != null) {
            sharePending = false;
            entity.share_num++;
            bindEntity(entity);
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * Each call cancels the pending flush and posts a new one, so a burst is sent as a single
     * request 300 ms after its last clap. For example, with clapTotal 97 and localClapCount 2,
     * tempClapCount 3 is not above 100 - 97 = 3, so the clap is accepted; the next attempt gives
     * 4, which is above 3, so it is rejected.
     */
    public void onClapClick() {
        tempClapCount = localClapCount + 1;
        if (pendingScroll != null) {
            clapIcon.removeCallbacks(pendingScroll);
            pendingScroll = null;
        }

        if (tempClapCount > 100 - clapTotal) {
            if (canShowClapLimitToast) {
                canShowClapLimitToast = false;
                ToastUtil.show("最多鼓掌100次");
            }
            // A rejected clap still reposts the flush with the current burst count, so claps
            // already accepted are sent; if none were accepted, that count is 0.
            pendingScroll = new ScrollRunable(localClapCount);
            clapIcon.postDelayed(pendingScroll, SCROLL_DELAY_MS);
            return;
        }
        // clapNum grows only locally here; it is shown on the counter once the request succeeds.
        clapNum++;
        localClapCount++;

        showClapGif();

        pendingScroll = new ScrollRunable(localClapCount);
        clapIcon.postDelayed(pendingScroll, SCROLL_DELAY_MS);

        // The hint shows how many claps are in the current burst, not the total.
        clapHintView.setVisibility(View.VISIBLE);
        clapHintView.setText(String.valueOf(localClapCount));
        StatServiceUtil.trackEventWithValidation("new_agriculture_video", "function", "鼓掌点击");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initView there is no player yet, and initView later copies the stored hint to it.
        // Becoming visible also refreshes the follow state.
        if (playerFragment == null) return;
        playerFragment.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            checkFollow();
        }
    }

    /* default_tab = dynamic 跳转到动态页
     */
    public void openUserCard() {
        // The parameter is added with "&", so usercard_url is expected to already contain a query
        // string.
        if (entity != null) {
            PluginWorkHelper.jump(entity.usercard_url + "&default_tab=dynamic");
        }
        StatServiceUtil.trackEventWithValidation("new_agriculture_video", "function", "去用户名片");
    }

    /**
     * It ends a clap burst: it resets the burst state and the icon, then sends the count captured
     * when it was posted. A later clap does not change that count, because the runnable is
     * replaced rather than updated.
     */
    @NBSInstrumented
    public class ScrollRunable implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        private long count;

        public ScrollRunable(long count) {
            this.count = count;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);

            canShowClapLimitToast = true;

            doubleTapping = false;
            tempClapCount = 0;
            localClapCount = 0;
            clapGif.setVisibility(View.GONE);
            clapIcon.setVisibility(View.VISIBLE);
            clapIcon.setImageResource(R.drawable.douguo_black);
            clapHintView.setVisibility(View.GONE);
            clapHintView.setText("");
            // count is 0 when the first clap of a burst was already over the limit, and then no
            // request is made.
            if (count > 0) {
                api.fetch(new com.cyrotec.app.mass.user_auth.api.UserInfoApi.MomentClapRequest(momentId, count), new APICallback<com.cyrotec.app.mass.user_auth.api.UserInfoApi.AddCommentResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, com.cyrotec.app.mass.user_auth.api.UserInfoApi.AddCommentResponse response) {
                        if (request instanceof com.cyrotec.app.mass.user_auth.api.UserInfoApi.MomentClapRequest && response != null) {
                            DialogHelper.dismissProgressDialog();
                            if (!response.isStatusError()) {
                                // A negative clap_total leaves the previous limit base unchanged;
                                // on success, the counter shows clapNum, which already includes
                                // the burst.
                                clapTotal = response.clap_total < 0 ? clapTotal : response.clap_total;
                                clapCountView.setText(String.valueOf(clapNum));
                            }
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String errorCode, Header[] headers) {
                        // On failure only the progress dialog is dismissed; clapTotal and the
                        // counter text keep their earlier values.
                        DialogHelper.dismissProgressDialog();
                    }
                });
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * Used only for the clap button: each click is one clap, handled by onClapClick.
     */
    @NBSInstrumented
    public class ClupClick implements View.OnClickListener {
        @DoubleCLick
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerVideoFragment$ClupClick");
            onClapClick();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
