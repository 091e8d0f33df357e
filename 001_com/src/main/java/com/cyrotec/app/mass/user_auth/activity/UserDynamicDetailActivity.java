/*
 * Shows one user dynamic (a post) in detail, with its comment list underneath, for the id passed
 * in the launching intent. onCreate parses that id, builds the list with a header view via
 * initView, requests the first comment page and registers a local receiver for comment deletions.
 * Each onResume refetches the detail, which binds the header, the follow state and the comment
 * input. Comments arrive 20 per request into commentList, which the adapter shares. The comment
 * count lives as an Integer tag on commentCountText: local adds raise it and delete broadcasts
 * lower it. The author's own view gets a delete menu, while other users get follow/remark, chat
 * and call buttons.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.adapter.DynamicDetailCommenListAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.linstener.onAddCommenSuccessLinstener;
import com.cyrotec.app.mass.user_auth.linstener.onAddPraiseSuccessLinstener;
import com.cyrotec.app.mass.user_auth.linstener.onCommentOnClickLinstener;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleCommentInputView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleForwardView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListDynamicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListPublishView;
import com.cyrotec.app.mass.user_auth.view.DynamicTagView;
import com.cyrotec.app.mass.user_auth.view.DynamicThreeButton;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BusCircleUserTypeTagView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.SocialSharePop;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "内容-用户动态详情页面", pageSubtitle = "")
@Router(path = {"dynamic_detail", "hasMore"})
public class UserDynamicDetailActivity extends UserAuthActivity implements View.OnLayoutChangeListener, View.OnClickListener {

    // Intent extra key for the dynamic id, read as a string in onCreate and onNewIntent; it must
    // parse as a long or the activity finishes.
    public static String EXTRA_DYNAMIC_ID = "dynamic_id";
    // Optional boolean extra; when true the comment input is opened once, after the first detail
    // load succeeds.
    public static String EXTRA_SHOW_INPUT = "show_input";
    // Source tag passed to the IM page when a chat is started from this screen.
    private static final String SERVICE_SOURCE = "SERVICE_SOURCE_USER_DYNAMIC";
    //备注结果返回
    private static final int REQUEST_REMARK = 10;
    // Backing list shared with commentAdapter. Adapter row i sits at ListView position i + 1
    // because headerView occupies position 0.
    private ArrayList<BusinessCircleCommentEntity> commentList;
    private ListView commentListView;
    private DynamicTagView dynamicTagView;
    private DynamicDetailCommenListAdapter commentAdapter;
    private BusinessCircleCommentInputView commentInput;
    private View headerView;
    private View loadMoreFooter;
    private View footerDivider;
    private View maskView;
    private ImageView deleteIcon;
    private TextView deletedHint;
    private ImageView cardButton;
    private PopupWindow popupWindow;
    private View popupContentView;
    private FirstNameImageView firstNameAvatar;      // 用户头像
    private TextView nameText, subtitleText;
    private TextView timeLocationText;
    private TextView commentCountText;//评论数量
    private BusinessCircleListDynamicView listDynamicView;//详情
    private BusinessCircleListPublishView listPublishView;//发布
    private BusinessCircleForwardView forwardView;//转发视图
    private TextView viewCountText;//浏览次数
    private TextView supportText;//点赞次数
    private TitleBar titleBar;
    private TextView popupDeleteText;
    //标识
    private String addContactAction = "add_contact_sucess";
    //标识
    private String deleteDynamicAction = "delete_user_dynamic";
    //删除评论
    private String deleteCommentAction = "delete_user_dynamic_comment";
    // Author of the dynamic, taken from the detail response; passed to every comment input so the
    // server knows whose post is being commented.
    private long dynamicOwnerId;
    private String dynamicId;
    private long dynamicIdValue;
    // Target of a top-level comment. loadDynamicDetail sets it to the same author id as
    // dynamicOwnerId.
    private long currentCustomerId;
    @Nullable
    private String nickName;
    private DynamicThreeButton threeButton;
    private boolean collected;
    private boolean canCall;
    @Nullable
    private String customerId;
    // Offset of the next comment page. It is reset to 0 on a fresh load and advanced by pageSize
    // after each full page.
    private int commentOffset;           //留言起始索引
    private boolean showInputOnLoad = false;
    // Page size for comment requests. A page shorter than this marks the end of the list.
    private int pageSize = 20;
    // True while more comment pages may exist. It gates scroll-triggered loading and whether a
    // newly posted comment is appended locally.
    private boolean hasMore = true;
    //是否正在加载
    private boolean loadingComments = false;
    // Screen height in pixels, captured in initView; one third of it becomes keyboardThreshold.
    private int screenHeight = 0;
    private int keyboardThreshold = 0;
    private BusCircleUserTypeTagView userTypeTagView;
    private UserTypeViewV5 userTypeView;
    private View emptyFooterView;
    // Position one past the last visible ListView row, updated on every scroll and compared in
    // onScrollStateChanged.
    private int lastVisibleIndex;
    //标题
    @Nullable
    private String title;
    //摘要
    @Nullable
    private String summary;
    //媒体链接
    @Nullable
    private String mediaUrls;
    // Forward flags from the detail response, passed through unchanged to the top-level comment
    // input.
    private int isForward;
    private int forwardDefault;
    private int supportCount;
    @Nullable
    private Subscription subscription;//添加通讯录结果回调
    private int scrollY = 0;
    // Video preview URLs followed by image URLs of the dynamic, appended in bindDynamicDetail.
    private List<String> mediaUrlList = new ArrayList<>();
    // Whether the owner may see the delete icon. It defaults to true and can be switched off with
    // the boolean extra named by deleteOptionKey.
    private boolean showDeleteOptionDefault = true;//默认是展示删除按钮的
    private String deleteOptionKey = "is_can_delete";

    // Asks the server to update the dynamic (id, 0) and, on a non-error status, switches the
    // screen to its deleted state. It then broadcasts deleteDynamicAction with the dynamic and
    // author ids so other local screens can react.
    private void deleteDynamic() {
        showProgressDialog();
        api.fetch(new UserInfoApi.BusinessCircleUpdateDynamicRequest(dynamicIdValue, 0), new APICallback<UserInfoApi.BusinessCircleUpdateDynamicResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleUpdateDynamicResponse response) {
                if (request instanceof UserInfoApi.BusinessCircleUpdateDynamicRequest
                        && response != null) {
                    // The progress dialog is dismissed only on this matching, non-null response
                    // path.
                    dismissProgressDialog();
                    if (!response.isStatusError()) {
                        // Hides the share button, input, list and mask and shows the deleted hint,
                        // the same layout loadDynamicDetail uses for an already deleted dynamic.
                        titleBar.getActionButton().setVisibility(View.GONE);
                        deletedHint.setVisibility(View.VISIBLE);
                        commentInput.setVisibility(View.GONE);
                        commentListView.setVisibility(View.GONE);
                        maskView.setVisibility(View.GONE);
                        Intent intent = new YMTIntent(deleteDynamicAction);
                        intent.putExtra("dynamic_id", String.valueOf(dynamicIdValue));
                        intent.putExtra("customer_id", customerId);
                        LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(intent);
                    }

                }
            }
        });

    }

    // Opens an IM conversation with the author under SERVICE_SOURCE. When checkLogin() returns
    // true the method stops without opening chat.
    private void startChat(long targetUserId) {
        if (this.checkLogin()) {
            return;
        }

        PluginWorkHelper.goIM(targetUserId, nickName, SERVICE_SOURCE);
    }

    // Toggles between two actions on the first button. If the author is not yet followed it tracks
    // the event, shows progress and starts addFollow. Otherwise it opens the remark/group page for
    // the author with the given remark and expects a result with REQUEST_REMARK. customerId must
    // already be set by bindDynamicDetail, or Long.parseLong throws.
    private void followOrRemark(String remark) {
        if (!collected) {
            StatServiceUtil.trackEvent("dynamic_add_focus","","");
            showProgressDialog();
            addFollow();
        } else {
            StatServiceUtil.trackEvent("dynamic_remark","","");
            //备注，如果已经添加关注才能备注
            PluginWorkHelper.goRemarkAndGroupPageForResult(getActivity(),Long.parseLong(customerId), remark, false, REQUEST_REMARK);
        }
    }

    private void onFollowOrRemarkClick() {
        if (this.checkLogin()) {
            return;
        }
        followOrRemark(nickName);
    }

    // Builds a launch intent that carries only the dynamic id, so the input is not auto-opened and
    // the delete option keeps its default.
    public static Intent createIntent(String dynamicId) {
        Intent intent = YmtPluginActivity.newIntent(UserDynamicDetailActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
        return intent;
    }

    // A collect value of 1 means the author is followed; any other value means not followed. The
    // first button is redrawn to match.
    private void updateCollectState(UserInfoApi.BusinessCircleDynamicDetailResponse response) {
        this.collected = response.collect == 1;
        updateFollowButton();
    }

    // Fills the header from the detail response. It picks one of three body views by style,
    // decides who sees the delete icon and the three buttons, merges the user tag lists, and
    // stores title, summary, nickname and media URLs for sharing and chat.
    private void bindDynamicDetail(final UserInfoApi.BusinessCircleDynamicDetailResponse response) {
        canCall = (response.can_call == 1);

        // The id from the intent overrides the one in the response, so the views receive the id
        // this screen was opened with.
        if (!TextUtils.isEmpty(dynamicId)) {
            response.dynamic_id = dynamicId;
        }

        // With no avatar URL the avatar view shows the nickname's first character; otherwise the
        // image is loaded.
        if (TextUtils.isEmpty(response.avatar_url)) {
            firstNameAvatar.setFirstName(response.nick_name);
        } else {
            ImageLoadManager.loadAvatar(getActivity(), response.avatar_url, firstNameAvatar);
        }
        // Style "card" uses the publish view, "forward" uses the forward view, and any other style
        // falls back to the plain dynamic view. Each branch hides the other two.
        if (!TextUtils.isEmpty(response.style) && "card".equals(response.style)) {
            listPublishView.setUpView(response, getMyStag());
            listPublishView.setVisibility(View.VISIBLE);
            listDynamicView.setVisibility(View.GONE);
            forwardView.setVisibility(View.GONE);
            // The jump area only gets a click handler when a target URL exists, so cards without a
            // URL stay inert.
            if (!TextUtils.isEmpty(response.target_url)) {
                listPublishView.jumpView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rapid repeated taps on the same view are dropped before any tracking or
                        // navigation.
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity$9");
                        try {

                            //投放广告点击上报
                            if (response.track > 0) {
                                // Ads (track > 0) report the click before the generic click event
                                // is tracked and the target URL is opened. Any exception is logged
                                // so the tap cannot crash the page.
                                AdvertTrackUtil.getInstance().sendTrack(response.ad_id, 2, response.attr);
                            }
                            StatServiceUtil.trackEventFullCompat("circle_click_dest","","","",response.target_url);
                            PluginWorkHelper.jump(response.target_url, "");
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity$9");
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } else if ("forward".equals(response.style)) {
            listPublishView.setVisibility(View.GONE);
            listDynamicView.setVisibility(View.GONE);
            forwardView.setVisibility(View.VISIBLE);
            forwardView.setUpView(response);
        } else {
            listDynamicView.setUpView(response, "");
            listPublishView.setVisibility(View.GONE);
            listDynamicView.setVisibility(View.VISIBLE);
            forwardView.setVisibility(View.GONE);
        }
        // The delete icon starts hidden and is shown only for the author, and only if
        // showDeleteOptionDefault allows it.
        deleteIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(response.customer_id)) {
            customerId = response.customer_id;
            // The ids are compared as strings because the logged-in id is numeric and the response
            // id is a string.
            if (!String.valueOf(UserInfoManager.getInstance().getCustomerId()).equals(response.customer_id)) {
                threeButton.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.GONE);
            } else {
                if (showDeleteOptionDefault) {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
                threeButton.setVisibility(View.GONE);
            }
            // This check runs after the ownership branch. A virtual dynamic hides threeButton, and a
            // non-virtual one shows it only to users other than the owner.
            if (response.is_virtual == 1) {
                threeButton.setVisibility(View.GONE);
            } else {
                threeButton.setVisibility(String.valueOf(UserInfoManager.getInstance().getCustomerId()).equals(response.customer_id) ? View.GONE : View.VISIBLE);
                // The card and name click handlers are installed only for non-virtual dynamics.
                // Both open the author's user card with the current page name and this dynamic's
                // id.
                cardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity$10");
                        PluginWorkHelper.showUserCard(Long.parseLong(response.customer_id), BaseYMTApp.getInstance().getPageName(), String.valueOf(dynamicIdValue));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity$11");
                        PluginWorkHelper.showUserCard(Long.parseLong(response.customer_id), BaseYMTApp.getInstance().getPageName(), String.valueOf(dynamicIdValue));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

        }
        // Gives the adapter the author's id, parsed from the response.
        if (!TextUtils.isEmpty(response.customer_id) && commentAdapter != null) {
            commentAdapter.setCurrentUserId(Long.parseLong(response.customer_id));
        }

        // 展示动态广告标签
        ArrayList<Integer> dynamic_ad_tags = response.dynamic_ad_tags;
        if (dynamic_ad_tags != null && dynamic_ad_tags.size() > 0) {
            dynamicTagView.setVisibility(View.VISIBLE);
            dynamicTagView.setInfo(response.dynamic_ad_tags);
        } else {
            dynamicTagView.setVisibility(View.GONE);
        }
        // Joins time and location with one space, for example time "10:30" and location "Beijing"
        // give "10:30 Beijing".
        StringBuilder timeLocation = new StringBuilder();
        if (!TextUtils.isEmpty(response.time)) {
            timeLocation.append(response.time);
        }
        if (!TextUtils.isEmpty(response.location)) {
            timeLocation.append(" ").append(response.location);
        }
        timeLocationText.setText(timeLocation.toString());
        subtitleText.setVisibility(View.GONE);
        nameText.setText(response.nick_name);
        nickName = response.nick_name;

        // 展示用户标签
        userTypeTagView.setVisibility(View.GONE);
        userTypeView.setVisibility(View.GONE);
        // Merges three tag lists into one, marking each entry with a group id: certificate tags
        // get 1, medal tags get 2 and news tags get 15. Order is kept: all group 1 tags, then
        // group 2, then group 15.
        ArrayList<TagGroupTypeId> tagList = new ArrayList<>();
        if (response.user_cert_tags != null && response.user_cert_tags.size() > 0) {
            for (int i = 0; i < response.user_cert_tags.size(); i++) {
                TagGroupTypeId tagItem = new TagGroupTypeId();
                tagItem.group_id = 1;
                tagItem.type_id = response.user_cert_tags.get(i);
                tagList.add(tagItem);
            }
        }
        if (response.user_medal_tags != null && response.user_medal_tags.size() > 0) {
            for (int i = 0; i < response.user_medal_tags.size(); i++) {
                TagGroupTypeId tagItem = new TagGroupTypeId();
                tagItem.group_id = 2;
                tagItem.type_id = response.user_medal_tags.get(i);
                tagList.add(tagItem);
            }
        }
        if (response.user_news_tags != null && response.user_news_tags.size() > 0) {
            for (int i = 0; i < response.user_news_tags.size(); i++) {
                TagGroupTypeId tagItem = new TagGroupTypeId();
                tagItem.group_id = 15;
                tagItem.type_id = response.user_news_tags.get(i);
                tagList.add(tagItem);
            }
        }

        if (tagList.size() > 0) {
            userTypeTagView.setInfo(tagList);
            userTypeTagView.setVisibility(View.VISIBLE);
        } else {
            userTypeTagView.setVisibility(View.GONE);
        }

        // Only the first privilege tag is displayed. With no privilege tags the view stays hidden
        // from the reset above.
        if (response.user_privilege_tags != null && response.user_privilege_tags.size() > 0) {
            userTypeView.setInfo(String.valueOf(response.user_privilege_tags.get(0)), 5, 0l);
            userTypeView.setVisibility(View.VISIBLE);
        }

        // A check_time of 0 hides the view count; any other value is shown as "N次浏览".
        if (response.check_time != 0) {
            viewCountText.setText(response.check_time + "次浏览");
            viewCountText.setVisibility(View.VISIBLE);
        } else {
            viewCountText.setVisibility(View.GONE);
        }
        // supportCount keeps the server's like count. The praise callbacks show supportCount + 1
        // without changing this field.
        supportCount = response.support;
        supportText.setText(supportCount + "赞");
        title = response.title;
        if (!TextUtils.isEmpty(response.content)) {
            // The share summary is the first 50 characters of the content. For example, 120
            // characters give characters 0 to 49, and 30 characters are kept whole. Empty content
            // leaves any earlier summary unchanged.
            summary = response.content.length() > 50 ? response.content.substring(0, 50) : response.content;
        }
        // Video preview URLs are appended first and image URLs after them, giving one combined
        // media list.
        if (response.video != null) {
            final List<VideoPicPreviewEntity> video = response.video;
            for (VideoPicPreviewEntity videoPicPreviewEntity : video) {
                mediaUrlList.add(videoPicPreviewEntity.getPre_url());
            }
        }
        if (response.img != null) {
            //combine video and img media url
            List<String> images = response.img;
            mediaUrlList.addAll(images);
        }
    }

    // Shows (or just prepares, when visibility is false) the input for a top-level comment on the
    // dynamic. It targets currentCustomerId with parent comment id 0 and passes the forward flags.
    // The three listeners handle comment added, like added, and input tapped.
    private void showCommentInput(boolean visibility, int isForward, int forwardDefault) {
        commentInput.setHint("在这里写评论...请勿发广告哦");
        commentInput.showWithInfo("", dynamicIdValue, currentCustomerId, dynamicOwnerId, 0, visibility, isForward, forwardDefault, new onAddCommenSuccessLinstener() {
            @Override
            public void onCommentAdded(String content, long commentId) {
                // A new comment is appended locally only when every page is already loaded.
                // Otherwise it would appear out of order and arrive later with paging.
                if (!hasMore) {
                    BusinessCircleCommentEntity entity = new BusinessCircleCommentEntity();
                    entity.id = commentId;
                    entity.from_customer_id = UserInfoManager.getInstance().getCustomerId();
                    entity.content = content;
                    entity.to_customer_name = "";
                    entity.from_customer_name = UserInfoManager.getInstance().getNickname();
                    entity.msg_time = "刚刚";
                    entity.avatar_url = UserInfoManager.getInstance().getUserName();
                    commentList.add(entity);
                    commentAdapter.notifyDataSetChanged();
                    if (null != listDynamicView && listDynamicView.getVisibility() == View.VISIBLE) {
                        // The plain dynamic view keeps its own counter, so it is bumped only when
                        // that view is the one on screen.
                        listDynamicView.setAdapterCommentNum(listDynamicView.getAdapterCommentNum() + 1);
                    }
                    ToastUtil.show("评论提交成功");
                    if (null != commentCountText && commentCountText.getTag() != null) {
                        // The tag holds the current count. For example, tag 3 becomes 4, and the
                        // text reads "共4条评论".
                        int commonCountTemp = (int) commentCountText.getTag() + 1;
                        commentCountText.setText("共" + commonCountTemp + "条评论");
                        commentCountText.setTag(commonCountTemp);
                    }

                }
            }

        }, new onAddPraiseSuccessLinstener() {
            /**
             * 添加点赞成功监听
             *
             * @param b ：是否点赞成功
             */
            @Override
            public void addPraiseStatus(boolean b) {
                if (supportText != null && b) {
                    // Shows the server count plus one only when the like succeeded.
                    supportText.setText(supportCount + 1 + "赞");
                }
            }
        }, new onCommentOnClickLinstener() {
            /**
             * 点击回调
             */
            @Override
            public void onClick() {
                hideImm();
                // Position 1 is the first comment row after the header. The jump happens only when
                // the adapter has more than one row.
                if (commentListView != null && commentAdapter != null && commentAdapter.getCount() > 1) {
                    commentListView.setSelection(1);
                }
            }

            /**
             * 显示软件盘
             */
            @Override
            public void showSoftInput() {

            }
        });
    }

    // Builds the delete popup once. The popup is focusable, its dismissal hides the dim mask, and
    // its delete entry asks for confirmation before deleteDynamic runs.
    private void initDeleteMenu() {
        popupContentView = getLayoutInflater().inflate(R.layout.ymtpermission_dynamic_delete_menu, null, false);
        popupDeleteText = (TextView) popupContentView.findViewById(R.id.tv_delete);
        popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.Animation_AppCompat_DropDownUp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }

        });
        // Any touch on the popup content dismisses it. Returning false leaves the touch
        // unconsumed.
        popupContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        popupDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity$18");
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The confirm button dismisses the dialog and then calls deleteDynamic; cancel
                // only dismisses.
                PopupViewManager.getInstance().showConfirmDialog(UserDynamicDetailActivity.this.getActivity(), "确定删除吗？", "删除动态同时删除所有评论", false, getString(R.string.ymtpermission_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteDynamic();
                    }
                }, UserDynamicDetailActivity.this.getString(com.cyrotec.app.plugin.common.R.string.ymtpplugin_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    // Sets the first button's icon and label to "added" when the author is followed and to "add"
    // otherwise.
    private void updateFollowButton() {
        if (collected) {
            threeButton.getButton_1().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ymtpermission_dynamic_three_button_collect_ok, 0, 0, 0);
            threeButton.getButton_1().setText(R.string.ymtpermission_added_en);
        } else {
            threeButton.getButton_1().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ymtpermission_dynamic_three_button_collect_add, 0, 0, 0);
            threeButton.getButton_1().setText(R.string.ymtpermission_add_en);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showDeleteMenu() {
        int x = getResources().getDimensionPixelSize(R.dimen.px_150);
        int y = getResources().getDimensionPixelSize(R.dimen.px_20);
        int[] location = new int[2];
        deleteIcon.getLocationOnScreen(location);

        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(deleteIcon, Gravity.NO_GRAVITY, location[0] - x, location[1] - y);
            if (maskView.getVisibility() == View.GONE) {
                maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showHintDialog3(String message) {
        DialogHelper.showHintDialog(getActivity(),
                getString(R.string.ymtpplugin_gift_hint), message);
    }

    // Wires the title bar, the list with its header and footers, the adapter, the
    // scroll/touch/item listeners and the delete popup. It must run before any load, because both
    // load callbacks write to these views.
    private void initView() {

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("动态详情");
        titleBar.getActionButton().setText("分享");
        titleBar.getActionButton().setVisibility(View.VISIBLE);
        titleBar.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity$1");
                // Sharing waits until the detail has loaded a non-empty title.
                if (!TextUtils.isEmpty(title)) {
                    shareDynamic(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        maskView = findViewById(R.id.mask);
        deletedHint = (TextView) findViewById(R.id.tv_deleted_hint);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
        // Layout changes of the root layout drive onLayoutChange, which detects the keyboard
        // closing.
        layout.addOnLayoutChangeListener(this);

        commentInput = (BusinessCircleCommentInputView) findViewById(R.id.input_view);

        commentListView = (ListView) findViewById(R.id.comment_list_view);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ymtpermission_user_dynamic_detail_header, null);
        firstNameAvatar = (FirstNameImageView) headerView.findViewById(R.id.first_name_image);
        cardButton = (ImageView) headerView.findViewById(R.id.operate_card);
        nameText = (TextView) headerView.findViewById(R.id.register_name_text);
        subtitleText = (TextView) headerView.findViewById(R.id.subtitle_tv);
        timeLocationText = (TextView) headerView.findViewById(R.id.time_location_text);
        commentCountText = (TextView) headerView.findViewById(R.id.comment_count_text);
        commentCountText.setText("0评论");
        // The tag starts at 0 so the increments and decrements elsewhere always find an Integer.
        commentCountText.setTag(0);
        dynamicTagView = (DynamicTagView) headerView.findViewById(R.id.dynamic_tag_view);
        viewCountText = (TextView) headerView.findViewById(R.id.view_count_text);
        supportText = (TextView) headerView.findViewById(R.id.arrows_text);
        listDynamicView = (BusinessCircleListDynamicView) headerView.findViewById(R.id.list_dynamic_view);
        listPublishView = (BusinessCircleListPublishView) headerView.findViewById(R.id.list_dynamic_publish_view);
        forwardView = (BusinessCircleForwardView) headerView.findViewById(R.id.list_dynamic_forward_view);
        userTypeTagView = (BusCircleUserTypeTagView) headerView.findViewById(R.id.user_type_tag_layout);
        userTypeView = (UserTypeViewV5) headerView.findViewById(R.id.user_tag_layout);

        deleteIcon = (ImageView) headerView.findViewById(R.id.delete_icon);
        // Taps on the delete icon go to this activity's onClick.
        deleteIcon.setOnClickListener(this);

        footerDivider = headerView.findViewById(R.id.header_divider);

        emptyFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.ymtpermission_empty_footer_layout_v6, null);
        TextView emptyLabelText = (TextView) emptyFooterView.findViewById(R.id.content);
        // Html.fromHtml turns the <br> into a line break in the empty-list hint.
        emptyLabelText.setText(Html.fromHtml("欢迎说两句，要跟楼主发言相关哦<br>请勿发广告评论，多次违规会封禁账号"));

        emptyFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        threeButton = (DynamicThreeButton) headerView.findViewById(R.id.three_buttons);
        // Button positions: 0 is follow/remark, 1 is chat with the author and 2 is calling the
        // author. Positions 1 and 2 rely on customerId having been set by a loaded detail.
        threeButton.setOnButtonItemClickListener(new DynamicThreeButton.IOnButtonItemClick() {
            @Override
            public void onButtonItemClick(int position, Button button, DynamicThreeButton dynamicThreeButton) {
                switch (position) {
                    case 0:
                        onFollowOrRemarkClick();
                        break;
                    case 1:
                        StatServiceUtil.trackEvent("dynamic_chat","","");
                        startChat(Long.parseLong(customerId));
                        break;
                    case 2:
                        StatServiceUtil.trackEvent("dynamic_phone","","");
                        callCustomerService();
                        break;
                }
            }
        });
        loadMoreFooter = LayoutInflater.from(getActivity()).inflate(R.layout.ymtpermission_comment_load_more_layout, null);
        loadMoreFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The header and footer are added before setAdapter, as ListView requires for headers on
        // older Android versions.
        commentListView.addHeaderView(headerView);
        commentListView.addFooterView(loadMoreFooter);
        commentList = new ArrayList<>();
        int isReplyCommentBtn = UserAuthPrefrences.getInstance().getBusinessCircleIsReplyCommentBtn();
        // The adapter shares commentList, so the list is changed in place and notifyDataSetChanged
        // refreshes it.
        commentAdapter = new DynamicDetailCommenListAdapter(this, commentList, String.valueOf(dynamicIdValue),isReplyCommentBtn);
        commentAdapter.setInputView(commentInput);
        commentListView.setFastScrollEnabled(false);
        commentListView.setVerticalScrollBarEnabled(false);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    //滚动到底部自动加载更多
                    if (commentAdapter.getCount() > 0 && lastVisibleIndex >= commentAdapter.getCount() + 1 && hasMore) {
                        loadComments(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                scrollY = firstVisibleItem;
            }
        });
        // Any touch on the list hides the keyboard. Returning false lets the list still scroll and
        // receive clicks.
        commentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideImm();
                return false;
            }
        });

        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 动态详情-添加点击事件
                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, i);
                // Clicks on the header (position 0) become -1 and clicks on a footer become count
                // or higher, so both are ignored.
                i = i - 1;//去除HeaderView
                if (i < 0 || i >= commentAdapter.getCount()) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                StatServiceUtil.trackEvent("comment_click","function","click");
                if (commentInput != null) {
                    final BusinessCircleCommentEntity clicked = commentList.get(i);
                    //不能给自己留言
                    if (UserInfoManager.getInstance().getCustomerId() == clicked.from_customer_id) {
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    // Opens a reply to the clicked comment. The target is its author, the parent
                    // id is the clicked comment's id, and both forward flags are 0.
                    commentInput.showWithInfo(clicked.from_customer_name, dynamicIdValue, clicked.from_customer_id, dynamicOwnerId, clicked.id, true, 0,0, new onAddCommenSuccessLinstener() {

                        @Override
                        public void onCommentAdded(String comment, long commentId) {
                            // As with top-level comments, the reply is appended locally only when
                            // all pages are loaded. It is recorded as addressed to the clicked
                            // comment's author.
                            if (!hasMore) {
                                BusinessCircleCommentEntity entity = new BusinessCircleCommentEntity();
                                //将评论id数据传递
                                entity.id = commentId;
                                entity.content = comment;
                                entity.to_customer_name = clicked.from_customer_name;
                                entity.to_customer_id = clicked.from_customer_id;
                                entity.from_customer_name = UserInfoManager.getInstance().getNickname();
                                entity.from_customer_id = UserInfoManager.getInstance().getCustomerId();
                                entity.msg_time = "刚刚";
                                entity.avatar_url = UserInfoManager.getInstance().getUserName();
                                commentList.add(entity);
                                commentAdapter.notifyDataSetChanged();
                                if (null != listDynamicView && listDynamicView.getVisibility() == View.VISIBLE) {
                                    listDynamicView.setAdapterCommentNum(listDynamicView.getAdapterCommentNum() + 1);
                                }
                                if (null != commentCountText && commentCountText.getTag() != null) {
                                    int commonCountTemp = (int) commentCountText.getTag() + 1;
                                    commentCountText.setText("共" + commonCountTemp + "条评论");
                                    commentCountText.setTag(commonCountTemp);
                                }
                            }
                            ToastUtil.show("评论提交成功");
                            // After a reply, the input goes back to hidden top-level mode, so the
                            // next comment targets the dynamic again.
                            showCommentInput(false, isForward,forwardDefault);
                        }
                    }, new onAddPraiseSuccessLinstener() {
                        /**
                         * 添加点赞成功监听
                         *
                         * @param b ：是否点赞成功
                         */
                        @Override
                        public void addPraiseStatus(boolean b) {
                            if (supportText != null && b) {
                                supportText.setText(supportCount + 1 + "赞");
                            }
                        }
                    }, new onCommentOnClickLinstener() {
                        /**
                         * 点击回调
                         */
                        @Override
                        public void onClick() {
                            hideImm();
                            if (commentListView != null && commentAdapter != null && commentAdapter.getCount() > 1) {
                                commentListView.setSelection(1);
                            }
                        }

                        /**
                         * 显示软件盘
                         */
                        @Override
                        public void showSoftInput() {

                        }
                    });
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // The keyboard threshold is one third of the screen height. For example, a 1920 px screen
        // gives 640 px.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = screenHeight / 3;

        initDeleteMenu();
    }

    // Follows the author by adding them to the phone book. The callback first unsubscribes the
    // stored subscription, records the result in collected, then on the UI thread dismisses
    // progress, shows a toast, broadcasts addContactAction on success and redraws the button.
    private void addFollow() {
        SimpleEventCallback callback = new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(final Boolean success) {
                if (UserDynamicDetailActivity.this.subscription != null && !UserDynamicDetailActivity.this.subscription.isUnsubscribed()) {
                    try {
                        UserDynamicDetailActivity.this.subscription.unsubscribe();
                        UserDynamicDetailActivity.this.subscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity$6");
                    }
                }
                collected = success;
                runOnUiThread(() -> handleResult(success));
            }

            private void handleResult(boolean success) {
                UserDynamicDetailActivity.this.dismissProgressDialog();
                if (success) {
                    ToastUtil.show("已加关注");
                    Intent intent = new YMTIntent(addContactAction);
                    intent.putExtra("customer_id", customerId);
                    LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(intent);
                } else {
                    ToastUtil.show("关注失败");
                }
                collected = success;
                updateFollowButton();
            }
        };

        // customerId must be set, or parseLong throws before any request is made.
        subscription = PluginWorkHelper.addInPhoneBook(Long.parseLong(customerId), String.valueOf(dynamicIdValue), "", callback, "");
    }

    // Applies one comment page. An empty, failed or null response swaps the load-more footer for
    // the empty footer and ends paging. Otherwise it updates the totals, appends the rows, and
    // decides from the page size whether more pages exist.
    private void showCommentList(UserInfoApi.BusinessCircleDynamicListResponse response, boolean isLoadMore) {

        commentCountText.setVisibility(View.VISIBLE);
        if (response == null || response.isStatusError() || response.getResult() == null || response.getResult().size() <= 0) {
            if (loadMoreFooter != null) {
                loadMoreFooter.setVisibility(View.GONE);
            }
            emptyFooterView.setVisibility(View.VISIBLE);
            commentListView.removeFooterView(loadMoreFooter);
            commentListView.addFooterView(emptyFooterView);
            hasMore = false;
        } else {
            if (commentInput != null) {
                // A non-zero total updates the input, the header tag and text, and the dynamic
                // view counter. A total of 0 resets the header to "0评论" with tag 0.
                commentInput.setCommentAmount(response.total);
            }
            if (commentCountText != null) {
                if (response.total != 0) {
                    commentCountText.setText(response.total + "评论");
                    commentCountText.setTag(response.total);
                    if (listDynamicView != null) {
                        listDynamicView.setAdapterCommentNum(response.total);
                    }
                } else {
                    commentCountText.setText("0评论");
                    commentCountText.setTag(0);
                }
            }

            int commentCount = response.getResult().size();
            commentList.addAll(response.getResult());

            // 1 获取有限数量对象
            // 2 移除加载更多视图
            // 3 添加空白布局
            if (commentCount < pageSize) {
                if (loadMoreFooter != null) {
                    loadMoreFooter.setVisibility(View.GONE);
                    emptyFooterView.setVisibility(View.VISIBLE);
                    commentListView.removeFooterView(loadMoreFooter);
                    commentListView.addFooterView(emptyFooterView);
                }
                hasMore = false;
            } else if (!isLoadMore) {
                // 更新偏移
                commentOffset = commentOffset + pageSize;
            }

            // If the list is still empty after appending, the empty footer replaces the load-more
            // footer.
            if (commentList.size() == 0) {
                loadMoreFooter.setVisibility(View.GONE);
                commentListView.removeFooterView(loadMoreFooter);
                emptyFooterView.setVisibility(View.VISIBLE);
                commentListView.addFooterView(emptyFooterView);
            }

            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    // Calls the author through the call transfer service only when the detail allowed calls
    // (can_call == 1); otherwise a hint dialog explains why not. Any throwable, including a bad
    // customerId, is logged and the progress dialog is dismissed.
    private void callCustomerService() {
        try {
            if (canCall) {
                CallTransferManager.getInstance().call400(getActivity(), "dynamic_detail_call", customerId, Long.parseLong(customerId));
            } else {
                showHintDialog3(getString(R.string.ymtpplugin_cant_call_for_now));
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity");
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    // Fetches one comment page. A network type of 0 shows the no-connection toast and returns. A
    // request already in flight makes later calls return at once. With isLoadMore false the offset
    // and hasMore are reset first, and the list is cleared only when the response arrives, so the
    // old rows stay visible meanwhile.
    public void loadComments(final boolean isLoadMore) {
        if (NetUtil.getNetworkType(this) == 0) {
            loadingComments = false;
            ToastUtil.show("当前无网络链接请检查");
            return;
        }
        if (loadingComments)
            return;

        if (!isLoadMore) {
            commentOffset = 0;
            hasMore = true;
        }
        // The flag is cleared in both callbacks, so a failed request does not block later loads.
        loadingComments = true;
        // 请求网络
        api.fetch(new UserInfoApi.BusinessCirlceDynamicListRequest(dynamicIdValue, commentOffset, pageSize), new APICallback<UserInfoApi.BusinessCircleDynamicListResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleDynamicListResponse response) {

                if (request instanceof UserInfoApi.BusinessCirlceDynamicListRequest && response != null) {
                    // 非加载更多时清除已有数据
                    if (!isLoadMore)
                        commentList.clear();

                    showCommentList(response, false);
                }
                loadingComments = false;
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                loadingComments = false;
            }
        });
    }

    @Nullable
    private BroadcastReceiver commentReceiver;

    // Listens on the app-wide local broadcast manager for comment deletions. Each one lowers the
    // header count by one and never below 0. For example, tag 1 becomes 0, while tag 0 stays 0.
    public void registerCommentReceiver() {
        commentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (deleteCommentAction.equals(intent.getAction())) {
                    if (null != commentCountText && commentCountText.getTag() != null) {
                        int commentCountTemp = (int) commentCountText.getTag();
                        if (commentCountTemp > 0) {
                            commentCountTemp = commentCountTemp - 1;
                            commentCountText.setText("共" + commentCountTemp + "条评论");
                            commentCountText.setTag(commentCountTemp);
                        }
                    }

                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(deleteCommentAction);
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(commentReceiver, intentFilter);
    }


    // Fetches the dynamic detail. On success it updates the follow state, binds the header,
    // records the author id and forward flags, and prepares the top-level comment input. An error
    // status is shown as the deleted state.
    public void loadDynamicDetail() {
        api.fetch(new UserInfoApi.BusinessCircleDynamicDetailRequest(dynamicIdValue), new APICallback<UserInfoApi.BusinessCircleDynamicDetailResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleDynamicDetailResponse response) {

                if (request instanceof UserInfoApi.BusinessCircleDynamicDetailRequest && response != null) {
                    if (!response.isStatusError()) {
                        updateCollectState(response);
                        bindDynamicDetail(response);
                        // Both ids come from the same field, so a missing or non-numeric
                        // customer_id throws here.
                        currentCustomerId = Long.parseLong(response.customer_id);
                        dynamicOwnerId = Long.parseLong(response.customer_id);
                        isForward = response.is_forward;
                        forwardDefault = response.forward_default;
                        if (commentInput != null) {
                            showCommentInput(showInputOnLoad, isForward,forwardDefault);
                            // The auto-open request is consumed once, so later resumes reload the
                            // detail without reopening the input.
                            showInputOnLoad = false;
                        }

                    } else {//已被删除
                        deletedHint.setVisibility(View.VISIBLE);
                        commentInput.setVisibility(View.GONE);
                        commentListView.setVisibility(View.GONE);
                        maskView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * @param v 分享按钮点击
     */
    public void shareDynamic(View v) {
        // Shares with share type 31, passing "id=" plus the string id, and the stored title and
        // summary. It does nothing until a title has loaded.
        StatServiceUtil.trackEvent("share_dynamic_article","","");
        if (!TextUtils.isEmpty(title)) {
            ShareManager.ShareBuilder sb = new ShareManager.ShareBuilder().setShare_type(31).setArg("id="+dynamicId).setActivity(this).setTitle(title).setSummary(summary);

            SocialSharePop ssp = new SocialSharePop(sb);
            ssp.show(v);
        }

    }


    /**
     * 监听触摸
     *
     * @param ev 触摸事件
     * @return bool
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch event is reported to the gesture instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onBackPressed() {
        // Back records the event and closes the page directly.
        StatServiceUtil.trackEvent("comment_detail_back","function","click");
        finish();
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity");
        // Only the delete icon is routed here; it opens the delete popup.
        if (v.getId() == R.id.delete_icon) {
            StatServiceUtil.trackEvent("dynamic_delete","","");
            showDeleteMenu();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymtpermission_ac_user_dynamic_detail);

        // Reads the id, the auto-open flag and the delete-option flag. Only the id is re-read when
        // the activity is reused in onNewIntent.
        dynamicId = getIntent().getStringExtra(EXTRA_DYNAMIC_ID);
        showInputOnLoad = getIntent().getBooleanExtra(EXTRA_SHOW_INPUT, false);
        showDeleteOptionDefault = getIntent().getBooleanExtra(deleteOptionKey, true);

        // A missing id or one that does not parse as a long closes the activity before any view is
        // built.
        if (TextUtils.isEmpty(dynamicId)) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        try {
            dynamicIdValue = Long.parseLong(dynamicId);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity");
            e.printStackTrace();
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // Views come first because the comment callback writes to them. loadComments(true) neither
        // resets nor clears, relying on the initial offset of 0 and hasMore of true. The detail
        // itself loads in onResume.
        initView();
        loadComments(true);
        registerCommentReceiver();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // A follow request still pending is unsubscribed so its callback cannot touch the
        // destroyed activity. The comment receiver is then removed from the same manager it was
        // registered on.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            try {
                this.subscription.unsubscribe();
                this.subscription = null;
            } catch (Throwable e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity");
            }
        }
        super.onDestroy();
        if (commentReceiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(commentReceiver);
        }
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 软键盘收起后重置评论输入框
        if ((oldBottom == 0 || bottom == 0 || oldBottom - bottom > keyboardThreshold) || oldBottom == 0 || bottom == 0 || bottom - oldBottom <= keyboardThreshold) {

        } else {
            if (TextUtils.isEmpty(commentInput.getEditTextContent())) {
                showCommentInput(false, isForward,forwardDefault);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses this instance for another dynamic: it replaces the intent and the id, brings back
        // the load-more footer if the empty footer had replaced it, then reloads comments from
        // offset 0.
        dynamicId = getIntent().getStringExtra(EXTRA_DYNAMIC_ID);

        if (TextUtils.isEmpty(dynamicId)) {
            finish();
            return;
        }

        try {
            dynamicIdValue = Long.parseLong(dynamicId);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicDetailActivity");
            e.printStackTrace();
            finish();
        }

        if (!hasMore && commentListView != null && emptyFooterView != null) {
            if (loadMoreFooter != null) {
                loadMoreFooter.setVisibility(View.VISIBLE);
                emptyFooterView.setVisibility(View.GONE);
                commentListView.removeFooterView(emptyFooterView);
                commentListView.addFooterView(loadMoreFooter);
            }
        }
        loadComments(false);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // The detail is refetched on every resume, so follow state and counts changed on other
        // pages are picked up. The adapter is refreshed to redraw the rows.
        loadDynamicDetail();
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is reported to the action instrumentation before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
