/*
 * Drives the seller home page: it loads a page structure of typed nodes from two API requests,
 * merges them, caches the result in preferences and feeds it to a RecyclerView adapter. Alongside
 * that it manages a header bar that fades in with scrolling, a consultant float button with a
 * countdown, and pointer tips. Each time setUserVisibleHint reports the fragment visible, it
 * replays the cached structure (at most once per instance) and posts itself as a Runnable whose
 * run() fetches fresh data; both paths end in onDataGetted. Bus events, bound in onCreate or
 * onCreateView and released in onDestroyView, deliver tips, the publish source, empty-title and
 * scroll requests, while one shared CommonTips instance and the last rendered resultList tie the
 * tip logic together.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.adapter.SellerMainPageAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.SellerHeaderParentTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerDailyTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerHeaderDisplay;
import com.cyrotec.app.mass.ymt_main.entity.TipsLocation;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.util.SellerInfoUtil;
import com.cyrotec.app.mass.ymt_main.util.StatusbarColorUtils;
import com.cyrotec.app.mass.ymt_main.view.UserIdeChangeView;
import com.cyrotec.app.mass.ymt_main.viewItem.DailyTaskViewItemV2;
import com.cyrotec.app.mass.ymt_main.viewItem.HeaderViewItem;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.adapter.rvLayoutManager.StickyHeadersLinearLayoutManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindowManager;
import com.cyrotec.app.plugin.common.ui.tips.CommonTips;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 卖家首页fragment
 */
@PageInfo(business = "jishi", owner = "张三", pageName = "首页-卖家首页频道V3", pageSubtitle = "")
@NBSInstrumented
public class SellerMainPageFragmentV3 extends YmtPluginFragment implements Runnable, DailyTaskViewItemV2.ScrollBack {
    /**
     * Customer id seen at the last visible call; 0 means none recorded yet, and a change between
     * two ids scrolls to the top and shows the bone view again in setUserVisibleHint.
     */
    private long oldCustomerId;

    //滚动偏移量
    float mScrollYOffset = 0;
    public final static String SELLER_DATA_AREA_REFRESH = "seller_data_area_refresh";
    public final static String SELLER_DATA_AREA_PUBLISH = "seller_data_area_publish";
    public final static String KEY_NEW_SELLER_FIRST_ENTER = "key_new_seller_first_enter";
    /**
     * Same string the event binder subscribes to for receivePublishRes, and also the prefix of the
     * per-customer preference key that stores the publish source.
     */
    public final static String KEY_PUBLISH_SUPPLY = "key_publish_supply";
    /**
     * Tip sources compared in disPlayTips: title-button tips are stamped even when not shown,
     * task-area and title tips are stamped when shown, and publish-button tips are never stamped
     * and are the only ones that stay open while scrolling.
     */
    public final static String SOURCE_TITLE_BTN = "source_title_btn";
    public final static String SOURCE_TASK_AREA_ITEM = "source_task_area_item";
    public final static String SOURCE_PUBLISH_BTN = "source_publish_btn";

    private UserIdeChangeView user_ide_view;

    private ImageView bone;
    ViewGroup mRootView;
    private SellerMainPageAdapter adapter;

    CommonTips commonTips;

    @Nullable
    private RecyclerView sellerRecyclerView;
    private boolean show_publish;

    private String pre_page;

    @Nullable
    private String jumpIm;
    private ImageView iv_seller_im;

    /**
     * Offset given to sticky headers in initView; 0 keeps them flush with the top of the list.
     */
    public final static int TRANSLATION_Y = 0;

    /**
     * Login state at the last network load (1 phone bound, 0 not); starting at -1 makes the first
     * network load always count as a change and scroll to the top.
     */
    private int updateStatus = -1;
    /**
     * Cleared by the first cached render in onDataGetted, so the cached structure is replayed at
     * most once per fragment instance.
     */
    private boolean hasNeedCache = true;

    /**
     * When true the scroll listener drives ll_seller_header's alpha; only a new_seller_header node
     * in updateTitle sets it.
     */
    private boolean newHeaderViewScrollAlpha = false;

    /**
     * Bus subscriptions created in onCreate, recreated in onCreateView if already unbound, and
     * released in onDestroyView.
     */
    private UnBinder binding;
    HeaderViewItem headerViewItem;
    private View view_header, ll_seller_header;
    /**
     * Top inset for the header area, computed once in initView and reused by every resize.
     */
    private int statusHeight = 0;

    StickyHeadersLinearLayoutManager layoutManager;

    /**
     * 卖家发布置顶资源 每次进入首页都检查
     */
    private void getData() {
        // Both requests run and zip waits for one item from each; because getResponse turns a
        // failure into a null item, one failed request still lets the pair combine instead of
        // ending the stream.
        Observable.zip(getResponse(new MainPageApi.SellerMainPageRequest(pre_page)), getResponse(new MainPageApi.NewSellerMainPageRequest(pre_page)), (responseOld, responseNew) -> {
            return mergeResponse(responseOld, responseNew);
        }).observeOn(AndroidSchedulers.mainThread()).filter(sellerMainPageResponse -> sellerMainPageResponse != null).subscribe(sellerMainPageResponse -> {
            MainPagePopupManager.getInstance().requestSellerHomePage();
            onDataGetted(sellerMainPageResponse, false);
        });
    }

    private void getCacheData() {
        // Once a cached render has happened this flag is false and later visible calls skip the
        // cache.
        if (hasNeedCache) {
            try {
                // Reads the JSON string that onDataGetted stores under the same key, parses it on
                // the io scheduler and renders it on the main thread as local data.
                RxPrefrences.create("com.cyrotec.app.prefs").getString("seller_main_page_struct", "").observeOn(Schedulers.io()).map(s -> {
                    return SellerInfoUtil.getInstance().parseSellerMainPage(s);
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    onDataGetted(response, true);
                }, e -> {
                    // Parse or render errors are only logged; the page then relies on the network
                    // result.
                    Log.e("sellerv3", "RX解析缓存文件失败");
                });
            } catch (Exception e) {
                // Catches failures thrown while the chain is being set up, as opposed to errors
                // delivered through it.
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SellerMainPageFragmentV3");
                Log.e("sellerv3", "接口走缓存文件失败");
            }
        }
    }

    /**
     * Turns any request error into a single null item, so callers must accept a null response,
     * which getData's zip and mergeResponse do.
     */
    private <T extends YmtResponse> Observable<T> getResponse(YmtRequest<T> moduleRequest) {
        return rxAPI.fetch(moduleRequest).doOnError(throwable -> {
        }).onErrorReturn(new Func1<Throwable, T>() {
            @Override
            public T call(Throwable throwable) {
                return null;
            }
        });
    }

    private void initView(View view) {
        mRootView = (ViewGroup) view;
        bone = view.findViewById(R.id.bone);
        sellerRecyclerView = view.findViewById(R.id.seller_recyclerView);
        // The same layout manager is handed to the adapter and read by the scroll listener and
        // onScrollTag.
        layoutManager = new StickyHeadersLinearLayoutManager<SellerMainPageAdapter>(getContext());
        layoutManager.setStickyHeaderTranslationY(TRANSLATION_Y);
        // With no item animator, updateData swaps content without change animations.
        sellerRecyclerView.setItemAnimator(null);
        sellerRecyclerView.setHasFixedSize(true);
        sellerRecyclerView.setLayoutManager(layoutManager);
        adapter = new SellerMainPageAdapter(getContext(), layoutManager, this);
        sellerRecyclerView.setNestedScrollingEnabled(false);
        sellerRecyclerView.setAdapter(adapter);
        //点击联系小管家
        iv_seller_im = view.findViewById(R.id.iv_seller_im);
        rl_float_count_down = view.findViewById(R.id.rl_float_count_down);
        // Taps on the float container go through go2IM, which does nothing until showFloatButton
        // has stored a non-empty url.
        rl_float_count_down.setOnClickListener(v -> {
            go2IM();
        });
        tv_count_down = view.findViewById(R.id.tv_count_down);
        user_ide_view = view.findViewById(R.id.user_ide_view);

        headerViewItem = view.findViewById(R.id.headerViewItem);

        // Top inset: status bar height but at least px_44, plus px_6; e.g. with a 60 px bar and
        // px_44, px_6 at 44 and 6 px, the result is 66 px.
        statusHeight = Math.max(StatusBarUtil.getStatusBarHeight(getContext()), getResources().getDimensionPixelSize(R.dimen.px_44)) + getResources().getDimensionPixelSize(R.dimen.px_6);

        headerViewItem.setPaddingTop(statusHeight);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) user_ide_view.getLayoutParams();
        // The identity-switch view sits px_10 below the header's top inset.
        layoutParams.topMargin = statusHeight + getResources().getDimensionPixelSize(R.dimen.px_10);
        user_ide_view.setLayoutParams(layoutParams);

        // Initial header height is statusHeight + px_144; updateTitle and setPageInfo later resize
        // it to + px_80 or + px_120 depending on the header node.
        headerViewItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight + getResources().getDimensionPixelSize(R.dimen.px_144)));
        view_header = view.findViewById(R.id.view_header);
        ll_seller_header = view.findViewById(R.id.ll_seller_header);
        // Attached last because the listener reads layoutManager, statusHeight and
        // ll_seller_header, all set above.
        handlerTitleView();
    }

    /**
     * 新老接口，老接口为主，新接口数据会覆盖老接口数据
     */
    private MainPageApi.SellerMainPageResponse mergeResponse(MainPageApi.SellerMainPageResponse responseOld, MainPageApi.NewSellerMainPageResponse responseNew) {
        // Merging happens only when both responses exist and the old one has nodes; otherwise the
        // old response is returned unchanged, possibly null.
        if (responseOld != null && !ListUtil.isEmpty(responseOld.result) && responseNew != null) {
            // The parsed map is keyed by node type, one node per type.
            HashMap<String, Node> data = SellerInfoUtil.getInstance().parseNodes(responseNew.data);
            if (data != null && data.size() > 0) {
                int delHeaderIndex = -1;
                boolean sellerHeaderItemTemplate = false;
                // For each new node type, the first old node of that type is replaced in place, so
                // the old order is kept; new types with no old counterpart are not added.
                for (String type : data.keySet()) {
                    if (!TextUtils.isEmpty(type)) {
                        // Once set, this flag stays true for every key handled afterwards.
                        if ("new_seller_header".equals(type)) {
                            sellerHeaderItemTemplate = true;
                        }
                        for (int i = 0; i < responseOld.result.size(); i++) {
                            Node node = responseOld.result.get(i);
                            // While the flag is set, a seller_header node seen before the break is
                            // recorded for removal. Example: old [seller_header, daily_task], new
                            // {new_seller_header}: index 0 is recorded, no old node has the new
                            // type, and the result is [daily_task].
                            if ("seller_header".equals(node.getType()) && sellerHeaderItemTemplate) {
                                delHeaderIndex = i;
                            }
                            if (type.equals(node.getType())) {
                                responseOld.result.set(i, data.get(type));
                                break;
                            }
                        }
                    }
                }
                // Removal waits until the loops end so the indices used by set() are not shifted
                // during the scan.
                if (delHeaderIndex != -1) {
                    responseOld.result.remove(delHeaderIndex);
                }
            }
        }

        return responseOld;
    }

    private void handlerTitleView() {
        if (sellerRecyclerView != null) {
            sellerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    mScrollYOffset = layoutManager.getScrollY();
                    // At the very top the offset is forced to 0 whatever the layout manager
                    // reports.
                    if (!recyclerView.canScrollVertically(-1)) {
                        mScrollYOffset = 0;
                    }
                    if (newHeaderViewScrollAlpha) {
                        // Fading starts after statusHeight + px_124 of scroll and alpha grows by 1
                        // per px_100 beyond it; e.g. with those at 150 and 100 px, an offset of
                        // 200 gives alpha 0.5.
                        int firstHeight = statusHeight + getResources().getDimensionPixelSize(R.dimen.px_124);
                        if (mScrollYOffset > firstHeight) {
                            int allHeight = getResources().getDimensionPixelSize(R.dimen.px_100);
                            float alpha = (mScrollYOffset - firstHeight) / allHeight;
                            ll_seller_header.setAlpha(alpha);
                            if (alpha > 0) {
                                ll_seller_header.setVisibility(View.VISIBLE);
                            } else {
                                ll_seller_header.setVisibility(View.GONE);
                            }
                        } else {
                            // Below the threshold the bar stays VISIBLE but fully transparent.
                            ll_seller_header.setVisibility(View.VISIBLE);
                            ll_seller_header.setAlpha(0);
                        }
                    }

                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // Posts the first visible position as 1-based, e.g. index 0 is posted as 1.
                    RxEvents.getInstance().post("seller_first_position", firstVisibleItemPosition + 1);
                    if (commonTips != null && mRootView != null) {
                        // Any tip except one from the publish button closes on scroll;
                        // onScrollStateChanged and scrollLisitener apply the same rule.
                        if (!commonTips.getSource().equals(SOURCE_PUBLISH_BTN)) {
                            commonTips.dismiss();
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (commonTips != null && mRootView != null) {
                        if (!commonTips.getSource().equals(SOURCE_PUBLISH_BTN)) {
                            commonTips.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Renders either cached (isLocalData true) or network data; only network data is stored,
     * tracked for login changes and used for the float button, identity tip and unread counts.
     */
    private void onDataGetted(MainPageApi.SellerMainPageResponse response, boolean isLocalData) {
        if (!isLocalData) {
            // Stored under the key getCacheData reads, so the cache holds the last network
            // structure.
            RxPrefrences.create("com.cyrotec.app.prefs").put("seller_main_page_struct", JsonHelper.toJson(response));
            if (getActivity() instanceof SellerMainActivity) {
                // The mask list is shown only when this fragment's activity is the foreground
                // activity.
                if (BaseYMTApp.getInstance().getCurrentActivity() == getActivity()) {
                    ((SellerMainActivity) getActivity()).showMaskList(response.getMask_img());
                }
            }

        } else {
            // A cached render turns off further cache loads for this instance.
            hasNeedCache = false;
        }

        if (commonTips != null && mRootView != null) {
            commonTips.dismiss();
        }
        // Kept so checkAreaPopup can inspect the nodes that were last rendered.
        resultList = response.result;
        // With an empty node list nothing is rendered and the bone view stays visible.
        if (!ListUtil.isEmpty(resultList)) {
            if (getActivity() != null && getActivity().getWindow() != null) {
                // Content is laid out under the status bar, which is why the header is padded by
                // statusHeight.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            if (adapter != null && resultList != null) {
                // Both adapter flags are set before the new list is passed in; updateTitle also
                // reshapes the header views and reports whether a new_seller_header node is
                // present.
                adapter.setDailyTaskFlag(isLocalData);
                adapter.setDataHomeFlag(updateTitle(resultList, isLocalData));
                adapter.updateData(resultList);
            }

            if (bone != null) {
                bone.setVisibility(View.GONE);
            }

            // A cached replay never touches login tracking, the float button, the identity tip or
            // unread counts.
            if (!isLocalData) {
                int current_status;
                boolean isLogin = PhoneNumberManager.getInstance().isPhoneNumberBound();
                if (isLogin) {
                    current_status = 1;
                } else {
                    current_status = 0;
                }
                // If login state changed since the last network load, jump to the top and reset
                // the offset so the header fade restarts; with no children there is nothing to
                // scroll.
                if (sellerRecyclerView != null && updateStatus != current_status) {
                    if (sellerRecyclerView.getChildCount() > 0) {
                        sellerRecyclerView.scrollToPosition(0);
                        mScrollYOffset = 0;
                    }
                }
                updateStatus = current_status;

                showFloatButton(response);

                showUserIdeTips(); //判断是否需要显示
                // Pushes the seller and consultant counts from the response into the
                // unread-message manager.
                UnreadMessageManager.getInstance().setMerchantUnread(response.getSellerCountNum(), response.getConsultorNum(), response.getConsultorLossCountNum());

                Looper.myQueue().addIdleHandler(() -> {
                    return false;
                });
            }

        }
    }

    /**
     * 显示浮动按钮
     *
     * @param response
     */
    private void showFloatButton(MainPageApi.SellerMainPageResponse response) {
        // The float container is shown only when both the url and the image are non-empty;
        // otherwise it is hidden and jumpIm is left as it was.
        if (response.consultant != null && response.consultant.getUrl() != null && !TextUtils.isEmpty(response.consultant.getUrl())
                && response.consultant.getImg() != null && !TextUtils.isEmpty(response.consultant.getImg())) {
            rl_float_count_down.setVisibility(View.VISIBLE);
            jumpIm = response.consultant.getUrl();
            ImageLoadManager.loadImage(getContext(), response.consultant.getImg(), iv_seller_im);
        } else {
            rl_float_count_down.setVisibility(View.GONE);
        }

        // The countdown is in seconds and runs only for positive values; otherwise the text is
        // hidden.
        if (response.consultant != null && response.consultant.getRefresh_count_down() > 0) {
            tv_count_down.setVisibility(View.VISIBLE);
            long refresh_count_down = response.consultant.getRefresh_count_down();
            tv_count_down.setText(getTime(refresh_count_down));
            //更新倒计时
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Seconds are converted to milliseconds with one tick per second; onFinish hides the
            // whole float container, not just the text.
            countDownTimer = new CountDownTimer(refresh_count_down * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tv_count_down.setText(getTime(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    rl_float_count_down.setVisibility(View.GONE);
                }
            }.start();
        } else {
            tv_count_down.setVisibility(View.GONE);
        }
    }

    private void showPopAdvert() {
        PopupViewManager.getInstance().requestAdvertPop("seller_page_ad", getAttachActivity());
    }

    private CountDownTimer countDownTimer;

    private TextView tv_count_down;

    /**
     * Formats seconds as hh:mm:ss with two-digit padding; hours do not wrap, e.g. 3725 gives
     * 01:02:05 and 360000 gives 100:00:00.
     */
    private String getTime(long split) {
        StringBuilder hms = new StringBuilder();
        long hh = split / 3600;
        hms.append(hh < 10 ? "0" + hh : hh).append(":");
        long mm = split % 3600 / 60;
        hms.append(mm < 10 ? "0" + mm : mm).append(":");
        long ss = split % 60;
        hms.append(ss < 10 ? "0" + ss : ss);
        return hms.toString();
    }

    private void go2IM() {
        if (null != jumpIm && !TextUtils.isEmpty(jumpIm))
            PluginWorkHelper.jump(jumpIm);
    }

    /**
     * 联动任务背景色和标题颜色变化 返回是否是最新的新版头部信息
     */
    private boolean updateTitle(List<Node> resultList, boolean isLocalData) {

        // True if any node in the list is a new_seller_header.
        boolean newHeaderShow = false;
        // Nodes are handled in list order, so when several header nodes exist the last one decides
        // the final header state.
        for (Node node : resultList) {
            BaseDisplay baseDisplay = node.getDisplayDesc();
            if (baseDisplay == null) {
                continue;
            }
            if (baseDisplay != null && baseDisplay.getType() != null &&
                    baseDisplay.getType().equals("seller_header") && node.getDisplayDesc() instanceof SellerHeaderDisplay) {
                // A seller_header node fills and shows the regular header and keeps the top bar
                // opaque without scroll fading.
                setPageInfo((SellerHeaderDisplay) node.getDisplayDesc(), isLocalData);
                if (ll_seller_header != null) {
                    ll_seller_header.setAlpha(1.0f);
                    newHeaderViewScrollAlpha = false;
                }
            } else if (baseDisplay != null && baseDisplay.getType() != null &&
                    baseDisplay.getType().equals("login_guide")) {
                // A login guide replaces the header with the empty title view and makes the top
                // bar transparent.
                setEmptyTitle("");
                if (ll_seller_header != null) {
                    ll_seller_header.setAlpha(0.0f);
                    newHeaderViewScrollAlpha = false;
                }
            } else if (baseDisplay != null && baseDisplay.getType() != null &&
                    baseDisplay.getType().equals("new_seller_header")) {
                newHeaderShow = true;
                if (ll_seller_header != null) {
                    ll_seller_header.setAlpha(0.0f);
                    newHeaderViewScrollAlpha = true;
                    // The nav colour is applied only when the display is a SellerHeaderParentTask;
                    // an empty colour means white.
                    if (baseDisplay instanceof SellerHeaderParentTask) {
                        SellerHeaderParentTask sellerHeaderParentTask = (SellerHeaderParentTask) baseDisplay;
                        if (sellerHeaderParentTask.getNavBackgroundColor() != null && !TextUtils.isEmpty(sellerHeaderParentTask.getNavBackgroundColor())) {
                            try {
                                ll_seller_header.setBackgroundColor(Color.parseColor(sellerHeaderParentTask.getNavBackgroundColor()));
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SellerMainPageFragmentV3");
                                e.printStackTrace();
                            }
                        } else {
                            ll_seller_header.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                }
                if (headerViewItem != null) {
                    headerViewItem.hide();
                    // The new header uses a shorter area of statusHeight + px_80, with the empty
                    // title view hidden.
                    headerViewItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight + getResources().getDimensionPixelSize(R.dimen.px_80)));
                    if (view_header != null) {
                        view_header.setVisibility(View.GONE);
                    }
                    headerViewItem.setVisibility(View.VISIBLE);
                }
            }
        }
        return newHeaderShow;
    }

    @Override
    public Context getContext() {
        // Falls back to the application context once the fragment is detached, so late async
        // callbacks that call getContext() do not get null.
        if (super.getContext() == null) {
            return BaseYMTApp.getInstance();
        } else {
            return super.getContext();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Receive(tag = "scrollTag")
    public void onScrollTag(Integer index) {
        // Puts the item at index flush with the top of the list.
        layoutManager.scrollToPositionWithOffset(index, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Subscribing here lets bus events reach the fragment before its view exists.
        super.onCreate(savedInstanceState);
        // RXBus 注册
        binding = RxEvents.getInstance().binding(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seller_main_page_v3, container, false);
        // onDestroyView unbinds, so a view recreated for the same instance rebinds here; the check
        // avoids a second set of subscriptions while onCreate's binding is still live.
        if (binding == null || binding.isUnbind()) {
            binding = RxEvents.getInstance().binding(this);
        }
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() != null) {
            // Each time the fragment is shown again, the status bar icons are switched back from
            // dark.
            StatusbarColorUtils.setStatusBarDarkIcon(getActivity(), false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped so the destroyed view hierarchy is not held by this
        // fragment.
        bone = null;
        if (commonTips != null) {
            commonTips.removeAll();
        }
        if (mRootView != null) {
            mRootView = null;
        }
        headerViewItem = null;
        sellerRecyclerView = null;
        view_header = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Unbinding here pairs with the rebinding check in onCreateView.
        if (binding != null && !binding.isUnbind()) {
            binding.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 保存发布供应回传的来源页
     */
    @Receive(tag = KEY_PUBLISH_SUPPLY, thread = 1)
    public void receivePublishRes(String source) {
        // The source is saved per customer and becomes pre_page, which getData passes to both page
        // requests on the next fetch.
        YmtPluginPrefrences.getInstance().save(KEY_PUBLISH_SUPPLY + UserInfoManager.getInstance().getCustomerId(), source);
        this.pre_page = source;
    }

    /**
     * 接收展示tips的消息
     */
    @Receive(tag = "action_display_tips", thread = 1)
    public void receiveTips(TipsLocation tipsLocation) {
        // Task-area tips appear only once "user_change_to_seller" holds a non-zero time, which
        // disPlayTips writes for the identity tip from showUserIdeTips, and only for a positive x.
        Observable<Long> observable = RxPrefrences.create(getContext()).getLong("user_change_to_seller", 0);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
            if (t != 0) {
                if (tipsLocation != null && tipsLocation.x > 0) {
                    disPlayTips(tipsLocation, SOURCE_TASK_AREA_ITEM);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The popup manager's readiness follows this fragment's visibility.
        MainPagePopupManager.getInstance().setReady(isVisibleToUser);
        if (isVisibleToUser) {
            long customerId = UserInfoManager.getInstance().getCustomerId();
            // With no id recorded, a differing id (e.g. first login) scrolls to the top and is
            // then recorded.
            if (oldCustomerId == 0) {
                if (customerId != oldCustomerId) { //游客主体切换
                    if (sellerRecyclerView != null) {
                        sellerRecyclerView.scrollToPosition(0);
                    }
                }
                oldCustomerId = customerId;
            } else if (oldCustomerId != customerId) { //主体切换
                if (sellerRecyclerView != null) {
                    sellerRecyclerView.scrollToPosition(0);
                }
                // The bone view covers the old customer's content until onDataGetted hides it.
                if (bone != null) {
                    bone.setVisibility(View.VISIBLE);
                }
                oldCustomerId = customerId;
            }
            // The cache call only acts before the first cached render; the network fetch is posted
            // with no delay, so run() calls getData after this method returns.
            getCacheData();
            new Handler().postDelayed(this, 0);
        } else {
            if (commonTips != null && mRootView != null) {
                commonTips.dismiss();
            }
            if (countDownTimer != null) {
                // The cancelled timer is only replaced when a later network load reaches
                // showFloatButton.
                countDownTimer.cancel();
            }
            PopupCoverWindowManager.getInstance().dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 是否存在弹窗弹起  避免浮窗干扰
     *
     * @return 是否存在弹窗
     */
    private boolean checkAreaPopup() {
        // Used purely as a mutable flag for the result.
        AtomicBoolean needShowAreaTask = new AtomicBoolean(false);
        if (resultList != null) {
            for (Node node : resultList) {
                if (node == null || node.getDisplayDesc() == null) {
                    continue;
                }
                BaseDisplay displayDesc = node.getDisplayDesc();
                // Sub-nodes of a seller_daily_task node are cast to SellerDailyTask unchecked, so
                // every child must carry that display type.
                if ("seller_daily_task".equals(displayDesc.getType())) {
                    List<Node> subNode = node.getNodes();
                    for (Node task : subNode) {
                        SellerDailyTask sellerDailyTask = (SellerDailyTask) task.getDisplayDesc();
                        String guide_content = sellerDailyTask.getGuide_content();
                        if (guide_content != null && !TextUtils.isEmpty(guide_content)) {
                            if (getContext() != null) {
                                SharedPreferences sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
                                // Last show time is stored per task under url + title + guide text
                                // in SharedPreferences named after the package; 0 means never
                                // shown.
                                Long lastShowTime = sharedPreferences.getLong(sellerDailyTask.getUrl() + sellerDailyTask.getTitle() + sellerDailyTask.getGuide_content(), 0);
                                // A task is due if never shown or if TimeUtil.checkNaturalSecond
                                // returns true for its stored time and guide interval; the break
                                // ends only the inner loop, and the result cannot go back to
                                // false.
                                if (TimeUtil.checkNaturalSecond(lastShowTime, sellerDailyTask.getGuide_interval()) || lastShowTime == 0) {
                                    needShowAreaTask.set(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return needShowAreaTask.get();
    }

    /**
     * 显示内部tips提示
     *
     * @param tipsLocation 提示信息
     * @param source       触发来源
     */
    public void disPlayTips(TipsLocation tipsLocation, String source) {
        // When this fragment's activity is not the one BaseYMTApp.getInstance().getCurrentActivity() returns, nothing is
        // shown. A title-button tip is still recorded as shown, so it is not offered again.
        if (BaseYMTApp.getInstance().getCurrentActivity() != getActivity()) {
            if (source.equals(SOURCE_TITLE_BTN)) {
                RxPrefrences.create(getContext()).put(tipsLocation.key, System.currentTimeMillis());
            }
        } else {
            // Task-area tips: one CommonTips is created lazily and reused, and a request is
            // ignored while a tip is already showing.
            if (source.equals(SOURCE_TASK_AREA_ITEM)) {
                if (tipsLocation != null && tipsLocation.tips != null && !TextUtils.isEmpty(tipsLocation.tips)) {
                    if (commonTips == null) {
                        commonTips = new CommonTips(getContext());
                    }
                    if (commonTips.isDisplay()) {
                        return;
                    }
                    commonTips.setSource(source);
                    if (mRootView != null) {
                        commonTips.displayTips(mRootView, tipsLocation.x, tipsLocation.y, tipsLocation.tips, tipsLocation.is_up);
                    }
                    // The show time is stamped even when mRootView is null and nothing was drawn.
                    RxPrefrences.create(getContext()).put(tipsLocation.key, System.currentTimeMillis());
                }
            } else if (source.equals(SOURCE_PUBLISH_BTN)) {
                // A publish-button tip yields to any task guide that is due, and it is never
                // stamped, so it can be shown on every request.
                if (checkAreaPopup()) {
                    return;
                }
                if (tipsLocation != null && tipsLocation.tips != null && !TextUtils.isEmpty(tipsLocation.tips)) {
                    if (commonTips == null) {
                        commonTips = new CommonTips(getContext());
                    }
                    if (commonTips.isDisplay()) {
                        return;
                    }
                    commonTips.setSource(source);
                    if (mRootView != null) {
                        commonTips.displayTips(mRootView, tipsLocation.x, tipsLocation.y, tipsLocation.tips, tipsLocation.is_up);
                    }
                }
            } else {
                // Any other source, such as the title-button tip from showUserIdeTips, is shown
                // and stamped like a task-area tip.
                if (tipsLocation != null && tipsLocation.tips != null && !TextUtils.isEmpty(tipsLocation.tips)) {
                    if (commonTips == null) {
                        commonTips = new CommonTips(getContext());
                    }
                    if (commonTips.isDisplay()) {
                        return;
                    }
                    commonTips.setSource(source);
                    if (mRootView != null) {
                        commonTips.displayTips(mRootView, tipsLocation.x, tipsLocation.y, tipsLocation.tips, tipsLocation.is_up);
                    }
                    RxPrefrences.create(getContext()).put(tipsLocation.key, System.currentTimeMillis());
                }
            }
        }

    }

    @Override
    public void run() {
        // Called through the Handler post in setUserVisibleHint.
        getData();
    }

    @Override
    public void scrollLisitener() {
        if (commonTips != null && mRootView != null) {
            if (!commonTips.getSource().equals(SOURCE_PUBLISH_BTN)) {
                commonTips.dismiss();
            }
        }
    }

    /**
     * Float consultant container, shown or hidden by showFloatButton and hidden when the countdown
     * ends.
     */
    private RelativeLayout rl_float_count_down;

    /**
     * Last node list passed to onDataGetted; null until the first render.
     */
    @Nullable
    private List<Node> resultList;

    private void doCompleteTask() {

    }

    public void setPageInfo(SellerHeaderDisplay sellerHeaderDisplay, boolean isLocal) {
        if (headerViewItem != null) {
            // Fills the regular header, sizes it to statusHeight + px_120 and hides the empty
            // title view.
            headerViewItem.initData(sellerHeaderDisplay, isLocal);
            headerViewItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight + getResources().getDimensionPixelSize(R.dimen.px_120)));
            headerViewItem.show();
            if (view_header != null) {
                view_header.setVisibility(View.GONE);
            }
            headerViewItem.setVisibility(View.VISIBLE);
        }
    }

    @Receive(tag = "action_display_title_empty_headers", thread = 1)
    public void setEmptyTitle(Object emptyObj) {
        // Sized from the raw status bar height + px_96 rather than statusHeight, and hides the
        // regular header.
        if (view_header != null && getContext() != null) {
            view_header.setVisibility(View.VISIBLE);
            view_header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getContext()) + getResources().getDimensionPixelSize(R.dimen.px_96)));
            if (headerViewItem != null) {
                headerViewItem.setVisibility(View.GONE);
            }
        }
    }

    public void showUserIdeTips() {
        if (user_ide_view != null) {
            // Posting defers the work to a later main-thread message, after the current one
            // returns, before the view's size and position are read.
            user_ide_view.post(() -> {
                Observable<Long> observable = RxPrefrences.create(getContext()).getLong("user_change_to_seller", 0);
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
                    // The identity tip is offered only while no time is stored under
                    // "user_change_to_seller".
                    if (t == 0) {
                        TipsLocation tipsLocation = new TipsLocation();
                        tipsLocation.tips = "点这里可以回到买家版";


                        int[] location = new int[2];
                        user_ide_view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                        user_ide_view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标

                        // If either screen coordinate is 0, the view's global visible rect is used
                        // instead.
                        if (location[0] == 0 || location[1] == 0) {
                            Rect rect = new Rect();
                            user_ide_view.getGlobalVisibleRect(rect);
                            location[0] = rect.left;
                            location[1] = rect.top;
                        }

                        // The tip points up from the bottom centre; e.g. a view at (600, 120) with
                        // size 80 by 40 gives x 640 and y 160.
                        tipsLocation.x = location[0] + (user_ide_view.getWidth() / 2);
                        tipsLocation.y = location[1] + user_ide_view.getHeight();
                        tipsLocation.is_up = true;
                        tipsLocation.key = "user_change_to_seller";
                        // Only a positive x is passed on, so an unplaced view shows nothing and
                        // nothing is stamped.
                        if (tipsLocation.x > 0) {
                            disPlayTips(tipsLocation, SOURCE_TITLE_BTN);
                        }
                    }
                });
            });
        }
    }
}
