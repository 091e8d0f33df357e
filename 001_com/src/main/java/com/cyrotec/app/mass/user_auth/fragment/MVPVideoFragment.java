/*
 * Shows one video post on a full-screen page. A child player fragment plays the video, and overlay
 * views show the author, text, tag, location, live link, counts and a scrolling strip of recent
 * comments. onCreateView reads the arguments through initData once, then runs initView to find
 * views and attach a new player, then bindData to fill those views from the post entity. bindData
 * relies on initView having run first. Clicks go through onClick, and the praise and
 * comment-paging calls update shared fields such as praiseCount, praiseState and loadOffset from
 * their api callbacks.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.VideoMVPActivity;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.entity.MarketCreateOrderResultEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.ScrollViewEntity;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.media.video.player.AbsPlayerFragment;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AutoScrollView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.SocialSharePop;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.ymtinternal.listener.OnFragmentVisibilityChangedListener;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * MVP中嵌套视频播放组件容器
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "内容-mvp详情组件", pageSubtitle = "")
public class MVPVideoFragment extends YmtPluginFragment implements View.OnClickListener{

    /**
     * Argument keys read by initData: the video URL, the play URL and the serialized post entity.
     * The last one is the event name posted on the bus when the comment area is tapped.
     */
    private String videoUrlKey = "v_url";
    private String playUrlKey = "p_url";
    private String detailKey = "detail";
    private String commentAction = "action_show_comment";
    /**
     * Created anew by every initView call and set to null in onDestroy, so each caller checks it
     * for null before use.
     */
    @Nullable
    public AbsPlayerFragment playerFragment;
    TextView contentText;

    RelativeLayout playerContainer;
    ImageView praiseIcon;
    public ImageView shopMarkerIcon;
    public TextView shopLevelText;
    private ImageView praiseHintIcon;
    private TextView commentCountText;
    private TextView praiseCountText;
    private LinearLayout commentLayout;
    private LinearLayout praiseLayout;
    private LinearLayout commentEntryLayout;
    private TextView shareCountText;
    private LinearLayout shareLayout;
    private TextView tagText;
    private TextView locationText;
    private ImageView backButton;
    private Button chatButton;
    RelativeLayout headerLayout;
    RelativeLayout footerLayout;
    RelativeLayout coverLayout;
    LinearLayout infoLayout;
    /**
     * Copied from the entity in bindData; nothing shown here reads these two again.
     */
    int buyout;
    int buyState;
    @Nullable
    String customerId;
    private TextView nickNameText;
    private TextView subtitleText;
    private FirstNameImageView avatarView;
    @Nullable
    private GifView liveGifView;
    private AutoScrollView tipScrollView;
    private ImageView liveIconView;

    /**
     * Paging state for the comment strip. The offset starts at 0 and grows by pageSize after each
     * page is loaded.
     */
    int loadOffset = 0;
    int pageSize = 10;

    @Nullable
    private String videoUrl;
    @Nullable
    private String playUrl;
    @Nullable
    private TreasureListEntity dynamicEntity;

    /**
     * Set while a praise request is in flight, so a second tap does not send a duplicate request.
     * The praise callbacks clear it.
     */
    private boolean praising;
    private int commentCount;
    private int praiseCount;
    /**
     * Set to 0 when not yet praised and 1 once praised. It comes from the entity and becomes 1
     * after a successful praise.
     */
    private int praiseState;
    @Nullable
    public String dynamicId;
    @Nullable
    public QuickBuyEntity quickBuyEntity;
    /**
     * Position of this video in the host list. It stays -1 when the "index" argument is missing or
     * not numeric, and then the host activity is not told about praise changes.
     */
    int videoIndex = -1;
    /**
     * Set to 0 when no "tag_id" argument is given; Bundle.getInt returns 0 for a missing key.
     * bindData then shows the entity's own first tag instead of tagName.
     */
    private int tagId = 0;
    private String tagName = "";

    /**
     * The inflated layout is cached here, so recreating the view reuses it. onDestroy clears it so
     * the next creation inflates afresh.
     */
    @Nullable
    private View rootView;
    public long dynamicIdLong;
    public long customerIdLong;
    /**
     * Guards createOrder against sending a second order while one is pending.
     */
    public boolean buying;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The arguments are read only on the first inflation. Reusing the cached view skips
        // initData, so earlier field values stay in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mvp_video_layout, container, false);
            initData();
        } else {
            // A View can have only one parent. The cached root must be removed from its old
            // container before it is returned to be attached again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // These run on every creation, so each reuse finds the views again, attaches a new player
        // fragment and binds the entity again.
        initView(rootView);
        bindData(dynamicEntity);
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    private void initData() {
        Bundle extraData = getArguments();
        if (extraData != null) {
            // Bundle.getString returns null for a missing key, so videoUrl, playUrl and tagName
            // can be null when the caller leaves them out.
            videoUrl = extraData.getString(videoUrlKey);
            playUrl = extraData.getString(playUrlKey);
            tagId = extraData.getInt("tag_id");
            tagName = extraData.getString("tag_name");
            dynamicEntity = (TreasureListEntity) extraData.getSerializable(detailKey);
            if (dynamicEntity != null) {
                dynamicId = dynamicEntity.getDynamicId();
                // The post id must be a numeric string. Long.parseLong throws
                // NumberFormatException otherwise, and initData does not catch it here.
                dynamicIdLong = Long.parseLong(dynamicId);
            }
            try {
                // The index arrives as a string. Integer.parseInt(null) and non-numeric text both
                // throw, which lands in the catch and leaves -1.
                videoIndex = Integer.parseInt(extraData.getString("index"));
            } catch (Exception ex) {
                LocalLog.log(ex, "com/cyrotec/app/mass/user_auth/fragment/MVPVideoFragment");
                videoIndex = -1;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {

        // First guard drops a repeat tap on the same view. Some cases below add a second 500 ms
        // guard before their action.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/fragment/MVPVideoFragment");
        // Ids without a case here, such as the player container and the cover layout, reach only
        // the instrumentation calls around this switch.
        switch (view.getId()) {
            case R.id.fdv_avatar:
            case R.id.tv_nickname:
            case R.id.layout_comment_input:
                if(!OnSingleClickListenerUtil.isQuickDoubleClick(500)){
                    showCustomerCard();
                }
                break;
            case R.id.button_chat:
                if(!OnSingleClickListenerUtil.isQuickDoubleClick(500)){
                    if(dynamicEntity!=null){
                        // Opens the native chat page using the author's id from bindData. The
                        // nickname is URL-encoded so spaces or '&' cannot break the query string.
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/native_chat?peer_uid="+customerId+"&peer_type=0&peer_name="+Uri.encode(dynamicEntity.nick_name));
                    }
                }
                break;
            case R.id.img_back:
                // The host activity is given a chance to hand back its result before the activity
                // finishes.
                if(getActivity() instanceof VideoMVPActivity){
                    ((VideoMVPActivity)getActivity()).returnResult();
                }
                if(getActivity()!=null){
                    getActivity().finish();
                }
                break;
            case R.id.layout_praise:
                if(!OnSingleClickListenerUtil.isQuickDoubleClick(500)){
                    praise();
                }
                break;
            case R.id.tv_content:
            case R.id.layout_comment:
                // Posts an empty payload under commentAction. Whoever subscribes on the bus opens
                // the comment view; this fragment does not.
                RxEvents.getInstance().post(commentAction, "");
                break;
            case R.id.layout_share:
                if(!OnSingleClickListenerUtil.isQuickDoubleClick(500)){
                    showSharePop(shareLayout);
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 马上抢购，创建订单
     */
    private void createOrder() {
        // The progress dialog is shown before the guards below. Only the two api callbacks dismiss
        // it.
        DialogHelper.showProgressDialog(getAttachActivity());
        if (buying) {
            return;
        }
        if (quickBuyEntity == null) {
            return;
        }
        // Set before the request is sent. Both the success and failure callbacks clear it, so one
        // order can be in flight at a time.
        buying = true;
        StatServiceUtil.trackEventWithValidation("video_channel", "function", "buy_call");
        if (dynamicId == null) {
            return;
        }
        // The order is built from the quick-buy entity's product, price and pay fields, plus the
        // post id as the source.
        api.fetch(new MarketApi.MarketCreateOrderRequest(quickBuyEntity.spu_id, quickBuyEntity.sku_id, quickBuyEntity.promotion_id, quickBuyEntity.price, quickBuyEntity.pay_type, dynamicId), new APICallback<MarketApi.MarketCreateOrderResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MarketApi.MarketCreateOrderResponse response) {
                DialogHelper.dismissProgressDialog();
                buying = false;
                if (!response.isStatusError()) {
                    MarketCreateOrderResultEntity entity = response.result;
                    // The pay page is opened only when every field it needs is present. If any is
                    // null, the success response is dropped silently.
                    if (entity != null && entity.order_id != null && quickBuyEntity != null && quickBuyEntity.desc != null && entity.merchant_id != null && entity.trans_category != null) {
                        PluginWorkHelper.goOrderPay(entity.order_id, entity.price, quickBuyEntity.desc, "抢先联系持宝人", entity.trans_category, entity.merchant_id, "", quickBuyEntity.pay_type, "service_store");
                    }
                }
            }

            @Override
            public void failedResponse(int code, String msg, Header[] headers) {
                super.failedResponse(code, msg, headers);
                buying = false;
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("下单服务暂不可用，请稍后再试");
            }
        });
    }


    /**
     * 加载评论列表
     */
    private void loadMoreComments() {
        loadComments(true);
    }

    /**
     * 加载评论列表
     */
    private void loadComments(boolean isReadMore) {
        // A fresh load restarts at offset 0. A read-more request keeps the offset advanced by the
        // last response.
        if (!isReadMore) {
            loadOffset = 0;
        }
        api.fetch(new UserInfoApi.BusinessCirlceDynamicListRequest(dynamicIdLong, loadOffset, pageSize, "desc"), new APICallback<UserInfoApi.BusinessCircleDynamicListResponse>() {


            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleDynamicListResponse response) {
                if (request instanceof UserInfoApi.BusinessCirlceDynamicListRequest) {
                    if (response == null) {
                        return;
                    }
                    List<ScrollViewEntity> commentEntityList = new ArrayList<>();
                    // An empty page, not a null one, tells the strip to stop asking for more
                    // pages.
                    if(response.getResult()!=null&&response.getResult().size()<=0){
                        tipScrollView.canncelLoadReadMore();
                    }
                    if(response.getResult()!=null){
                        for(BusinessCircleCommentEntity entity:response.getResult()){
                            ScrollViewEntity commentEntity = new ScrollViewEntity();
                            String fromNicName = entity.from_customer_name == null ? "" : entity.from_customer_name;
                            String content = entity.content==null?"":entity.content;
                            // Each tip is kept short. The name is cut to 6 characters plus "...",
                            // and the content gets the room left out of 15 characters. For
                            // example, the name "abcdefgh" becomes "abcdef..." (9 characters), so
                            // the content is cut to 15 − 9 = 6 characters plus "...".
                            if(fromNicName!=null&&fromNicName.length()>6){
                                fromNicName = entity.from_customer_name.substring(0,6)+"...";
                            }
                            if(content!=null&&content.length()>15-fromNicName.length()){
                                content = entity.content.substring(0,15-fromNicName.length())+"...";
                            }
                            // The tip is an HTML fragment that colors the commenter's name with
                            // the color the server sends for that entry.
                            commentEntity.tip = "<font color='"+entity.color+"'>"+fromNicName+"</font>"+" "+ content;
                            commentEntityList.add(commentEntity);
                        }
                    }
                    // A fresh load replaces the strip's list, while a read-more call adds to it.
                    if (!isReadMore) {
                        tipScrollView.setTipList(commentEntityList);
                    } else {
                        tipScrollView.updateList(commentEntityList);
                    }
                    // The offset moves by the full page size even when fewer items came back. With
                    // pageSize 10, offsets go 0, 10, 20 and so on.
                    loadOffset += pageSize;
                }
            }
        });

    }


    /**
     * 更新评论数量
     *
     * @param commentCount
     */
    public void setCommentCount(int commentCount) {
        // The count is stored even before the views exist; the text view is updated only once
        // initView has found it.
        this.commentCount = commentCount;
        if (commentCountText != null) {
            commentCountText.setText(String.valueOf(commentCount));
        }
    }

    /**
     * 点赞
     */
    public void praise() {
        // When already praised, or while a request is pending, no request is sent. The selected
        // icon and the hint are shown again, and the hint hides after 1000 ms.
        if (praiseState == 1 || praising) {
            praiseIcon.setImageResource(R.drawable.icon_praise_sel);
            praiseHintIcon.setVisibility( View.VISIBLE);
            praiseHintIcon.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    praiseHintIcon.setVisibility( View.GONE);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            },1000);
            return;
        }

        StatServiceUtil.trackEventWithValidation("video_channel", "function", "do_praise");
        // The flag and the dialog are set before the request. The failure callback resets both,
        // and the success callback dismisses the dialog first.
        praising = true;
        DialogHelper.showProgressDialog(getAttachActivity());
        // Adds a praise from this author's id to this post's id, using type 0 and the "video"
        // source.
        api.fetch(new com.cyrotec.app.plugin.common.api.UserInfoApi.BusinessCircleAddPraiseRequest(customerIdLong, dynamicIdLong, 0, "video"), new APICallback<com.cyrotec.app.plugin.common.api.UserInfoApi.BusinessCircleAddPraiseResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, com.cyrotec.app.plugin.common.api.UserInfoApi.BusinessCircleAddPraiseResponse response) {
                DialogHelper.dismissProgressDialog();
                if (request instanceof com.cyrotec.app.plugin.common.api.UserInfoApi.BusinessCircleAddPraiseRequest) {
                    if (response == null) {
                        return;
                    }
                    if (!response.isStatusError()) {
                        praiseIcon.setImageResource(R.drawable.icon_praise_sel);
                        praiseHintIcon.setVisibility( View.VISIBLE);
                        praiseHintIcon.postDelayed(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                praiseHintIcon.setVisibility( View.GONE);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        },1000);
                        // On success, local state, the passed-in entity and the count text are all
                        // updated, so a later rebind of the same entity shows the praised state.
                        praiseState = 1;
                        praiseCount++;
                        if (dynamicEntity != null) {
                            dynamicEntity.is_praise = 1;
                            dynamicEntity.support = praiseCount;
                        }

                        DecimalFormat df = new DecimalFormat("#.0");
                        // Counts over 9999 are shown in units of ten thousand with one decimal.
                        // For example, 12345 / 10000 = 1.2345, which formats as "1.2万", while 9999
                        // is shown as "9999".
                        praiseCountText.setText(praiseCount > 9999 ? df.format((float) praiseCount / 10000) + "万" : (praiseCount + ""));
                        // The host list is told about the new count only when this fragment knows
                        // its position.
                        if (getActivity() instanceof VideoMVPActivity && videoIndex!=-1) {
                            ((VideoMVPActivity) getActivity()).updatePraise(videoIndex, praiseCount, praiseState);
                        }
                    }
                    // Cleared here for both success and status-error responses. A null response
                    // returns before reaching this line.
                    praising = false;
                }
            }

            @Override
            public void failedResponse(int code, String msg, Header[] headers) {
                super.failedResponse(code, msg, headers);
                praising = false;
                DialogHelper.dismissProgressDialog();
            }
        });
    }


    public void showCustomerCard() {
        // The card is opened only when the post has an author id, which must be a numeric string
        // for Long.parseLong.
        if (dynamicEntity != null && dynamicEntity.customer_id != null) {
            PluginWorkHelper.showUserCard(Long.parseLong(dynamicEntity.customer_id), BaseYMTApp.getInstance().getPageName(), dynamicEntity.getDynamicId(), "");
        }
    }

    /**
     * 绑定动态数据到界面
     */
    public void bindData(@Nullable TreasureListEntity entity) {
        // A null entity, for example when the "detail" argument was missing, leaves every view in
        // its layout default.
        if(entity == null){
            return;
        }

        if (entity.customer_id != null) {
            customerIdLong = Long.parseLong(entity.customer_id);
        }

        // The post id must be numeric. parseLong throws on any other string, including null.
        dynamicIdLong = Long.parseLong(entity.getDynamicId());
        dynamicId = entity.getDynamicId();

        infoLayout.setVisibility( View.VISIBLE);
        buyout = entity.is_buyout;
        buyState = entity.is_buy;
        customerId = entity.customer_id;
        praiseState = entity.is_praise;

        StringBuffer stringBuffer = new StringBuffer();
        // Content text is shown with a trailing space when present. Otherwise the view is hidden,
        // but it keeps its click listener.
        if (!TextUtils.isEmpty(entity.content)) {
            stringBuffer.append(entity.content + " ");
        }
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            contentText.setVisibility( View.GONE);
        } else {
            contentText.setVisibility( View.VISIBLE);
            contentText.setText(stringBuffer.toString());
        }
        contentText.setOnClickListener(this);


        if (entity.tag_list != null && entity.tag_list.size() > 0) {
            tagText.setVisibility( View.VISIBLE);
            // This local name shadows the tagName field. With no tag_id argument (tagId 0) the
            // entity's first tag is shown; otherwise the tag name passed in is shown.
            String tagName = tagId==0 ? (entity.tag_list.get(0).tag):this.tagName;
            tagText.setText("# " + tagName);
        } else {
            tagText.setVisibility( View.GONE);
        }

        // The live GIF gets its resource and its jump only when the post has a live link.
        // Otherwise it keeps whatever the layout gave it.
        if (entity.live_info != null && !TextUtils.isEmpty(entity.live_info.target_url)) {

            if (liveGifView != null) {
                liveGifView.setGifResource(2131623992);
                liveGifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/MVPVideoFragment$1");
                        // The entity is captured by the listener and checked again on each tap,
                        // because its live info can change after binding.
                        if(entity.live_info!=null){
                            PluginWorkHelper.jump(entity.live_info.target_url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        if (TextUtils.isEmpty(entity.location)) {
            locationText.setVisibility( View.GONE);
        } else {
            locationText.setVisibility( View.VISIBLE);
            locationText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_8));
            locationText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_item_location, 0, 0, 0);
            // The location is parsed as HTML, so markup in it is rendered and not shown as text.
            locationText.setText(Html.fromHtml(entity.location));
        }

        // Each bind reloads the first comment page and sets the strip to request later pages
        // through loadMoreComments.
        loadComments(false);
        tipScrollView.setLoadMoreCallback(() -> loadMoreComments());

        // Any nonzero praise state shows the selected icon.
        if (praiseState == 0) {
            praiseIcon.setImageResource(R.drawable.icon_praise_unsel);
        } else {
            praiseIcon.setImageResource(R.drawable.icon_praise_sel);
        }

        // An avatar URL takes priority. Without one, the first name is drawn from the nickname;
        // with neither, the view keeps its current image.
        if (!TextUtils.isEmpty(entity.avatar_url)) {
            ImageLoadManager.loadAvatar(this, entity.avatar_url, avatarView);
        } else if (!TextUtils.isEmpty(entity.nick_name)) {
            avatarView.setFirstName(entity.nick_name);
        }
        avatarView.setOnClickListener(this);

        if (!TextUtils.isEmpty(entity.nick_name)) {
            // Nicknames longer than 6 characters are cut to 6 plus "...". The same limit is used
            // for commenter names in the strip.
            if(entity.nick_name.length()>6){
                nickNameText.setText(entity.nick_name.substring(0,6)+"...");
            }else{
                nickNameText.setText(entity.nick_name);
            }

        }
        nickNameText.setOnClickListener(this);

        List<Integer> tagIds = entity.shop_marker_tags;
        if (tagIds != null && tagIds.size() > 0) {
            // Only the first marker id is looked up, in the tag config under group 19. If it is
            // not found, or there is no context, the icon is hidden.
            YmtTagEntity shopIcon = YmtTagsConfigManager.getInstance().getYmtTagById(19, tagIds.get(0));
            if (shopIcon != null && getContext() != null) {
                shopMarkerIcon.setVisibility( View.VISIBLE);
                ImageLoadManager.loadImage(getContext(), shopIcon.icon, shopMarkerIcon);
            } else {
                shopMarkerIcon.setVisibility( View.GONE);
            }
        } else {
            shopMarkerIcon.setVisibility( View.GONE);
        }

        // A level of 0 or more is shown with the "级" suffix, and a negative level shows nothing.
        if (entity.shop_level >= 0) {
            shopLevelText.setText(entity.shop_level + "级");
        } else {
            shopLevelText.setText("");
        }
        praiseCount = entity.support;
        commentCount = entity.comment_num;


        final DecimalFormat df = new DecimalFormat("#.0");
        // Same ten-thousand formatting as in praise. For example, 25000 is shown as "2.5万".
        praiseCountText.setText(praiseCount > 9999 ? df.format((float) praiseCount / 10000) + "万" : (praiseCount + ""));
        commentCountText.setText(commentCount + "");
        shareCountText.setText(entity.share_num + "");

        // The live icon is shown only when the post has a live icon URL, and tapping it opens the
        // target URL when one is present.
        if (entity.live_info != null && !TextUtils.isEmpty(entity.live_info.live_icon)) {
            ImageLoadManager.loadImage(getAttachActivity(), entity.live_info.live_icon, liveIconView);
            liveIconView.setVisibility( View.VISIBLE);
            liveIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/MVPVideoFragment$2");
                    OnSingleClickListenerUtil.isQuickDoubleClick(500);
                    if (entity.live_info != null && entity.live_info.target_url != null) {
                        PluginWorkHelper.jump(entity.live_info.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // INVISIBLE keeps the icon's space in the layout, so nearby views do not shift when
            // there is no live info.
            liveIconView.setVisibility( View.INVISIBLE);
        }

    }

    @Override
    public void addOnVisibilityChangedListener(OnFragmentVisibilityChangedListener onVisibilityChangedListener) {
        // Any exception from the parent's registration is logged and swallowed, so adding the
        // listener never fails the caller.
        try {
            super.addOnVisibilityChangedListener(onVisibilityChangedListener);
        } catch (Exception ex) {
            LocalLog.log(ex, "com/cyrotec/app/mass/user_auth/fragment/MVPVideoFragment");
            ex.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * 获取播放进度
     */
    public int getPlayProgress() {
        // Returns 0 when the player has not been created yet or was released in onDestroy.
        if (playerFragment != null) {
            return playerFragment.getPlayProgress();
        }
        return 0;
    }


    /**
     * 初始化界面
     *
     */
    public void initView(View rootView) {

        playerContainer = (RelativeLayout) rootView.findViewById(R.id.layout_video_play);
        praiseIcon = (ImageView) rootView.findViewById(R.id.image_view_praise);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        tagText = (TextView) rootView.findViewById(R.id.tv_tag);
        liveGifView = (GifView) rootView.findViewById(R.id.image_view_live_gif);
        tipScrollView = (AutoScrollView) rootView.findViewById(R.id.tip_scroll_view);
        locationText = (TextView) rootView.findViewById(R.id.tv_location);
        subtitleText = (TextView) rootView.findViewById(R.id.tv_subtitle);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.layout_header);
        footerLayout = (RelativeLayout) rootView.findViewById(R.id.layout_footer);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.layout_user_info);
        playerContainer.setOnClickListener(this);
        praiseHintIcon = (ImageView) rootView.findViewById(R.id.img_praise_effect);
        praiseHintIcon.setVisibility( View.GONE);
        commentCountText = (TextView) rootView.findViewById(R.id.tv_comment_count);
        praiseCountText = (TextView) rootView.findViewById(R.id.tv_praise_count);
        praiseLayout = (LinearLayout) rootView.findViewById(R.id.layout_praise);
        praiseLayout.setOnClickListener(this);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.layout_comment);
        commentLayout.setOnClickListener(this);
        commentEntryLayout = (LinearLayout) rootView.findViewById(R.id.layout_comment_input);
        shopMarkerIcon = (ImageView) rootView.findViewById(R.id.image_view_to_price_shop);
        shopLevelText = rootView.findViewById(R.id.tv_to_price_shop_level);
        commentEntryLayout.setOnClickListener(this);
        shareCountText = (TextView) rootView.findViewById(R.id.tv_share_count);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.layout_share);
        chatButton = (Button) rootView.findViewById(R.id.button_chat);
        backButton = (ImageView) rootView.findViewById(R.id.img_back);
        chatButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.layout_cover);
        coverLayout.setOnClickListener(this);

        // A new player fragment is created on every call and replaces whatever sits in the video
        // container. Its URLs come from the arguments read by initData.
        playerFragment = AbsPlayerFragment.VideoFragmentFactor.createVideoFragment();
        Bundle bundle = AbsPlayerFragment.getBundle(videoUrl, playUrl);
        playerFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.layout_video_play, playerFragment).commit();
        // The player may be created after the visibility hint was already set on this fragment, so
        // the current hint is copied over.
        playerFragment.setUserVisibleHint(getUserVisibleHint());
        avatarView = (FirstNameImageView) rootView.findViewById(R.id.fdv_avatar);
        nickNameText = (TextView) rootView.findViewById(R.id.tv_nickname);
        liveIconView = (ImageView) rootView.findViewById(R.id.image_view_live_flag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before initView has made the player. In that case only this fragment
        // records it, and initView copies it to the player later.
        super.setUserVisibleHint(isVisibleToUser);
        if (playerFragment == null) {
            return;
        }
        playerFragment.setUserVisibleHint(isVisibleToUser);
    }

    public void onClickPlay() {
        // Both play calls are passed to the player and ignored while it does not exist.
        if (playerFragment == null) {
            return;
        }
        playerFragment.onClickPlay();
    }

    public void onPlay() {
        if (playerFragment == null) {
            return;
        }
        playerFragment.onPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (playerFragment == null) {
                return;
            }
            // The child manager has already destroyed the player; it is detached only while that
            // manager still runs, and the cached root view is dropped so a later onCreateView
            // inflates a fresh layout.
            if (!getChildFragmentManager().isDestroyed()) {
                getChildFragmentManager().beginTransaction().remove(playerFragment).commitNowAllowingStateLoss();
            }
            playerFragment = null;
            rootView = null;
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/MVPVideoFragment");
        }
        // The GIF view reference is dropped too, so any later use of it is skipped by its null
        // checks.
        if (liveGifView != null) {
            liveGifView = null;
        }
    }

    public void showSharePop(View view) {

        StatServiceUtil.trackEventWithValidation("video_channel", "function", "share");
        // Sharing needs an attached activity to host the popup. Without one, only the stat event
        // is recorded.
        if (getAttachActivity() != null) {
            // Share type 31 carries the post id as "id=<dynamicId>"; a null id is put in the text
            // as "null".
            ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder().setShare_type(31)
                    .setArg("id=" + dynamicId).setActivity(getAttachActivity())
                    .setTitle("我刚刚在好农市发了一个的小视频，快来看看!");
            new SocialSharePop(shareBuilder).show(view);
        }
    }

}
