/*
 * Shows a full-screen dialog for one live room with two tabs: a ranking grid fetched in one
 * request, and a history list loaded page by page as the user scrolls. showForRoom stores the room
 * id before the first show, and onCreate then builds the views and opens the ranking tab, so every
 * request carries that id. Switching tabs through the radio group fetches that tab's data again.
 * The history tab restarts at offset zero and later pages append to historyList, with pageOffset,
 * hasMore, loading and historyRequestId shared between the scroll listener and the response
 * callbacks. Status errors or an empty ranking close the dialog, while network failures only show
 * a toast.
 */
package com.cyrotec.app.mass.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.GiftHistoryEntity;
import com.cyrotec.app.mass.live.apiEntity.GiftStatEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GiftCarPopUp extends AlertDialog {
    //排行榜
    private RecyclerView statRecyclerView;

    //排行榜历史
    private RecyclerView historyRecyclerView;

    private View loadingView;

    private View statLayout;

    private TextView totalScoreText;

    private TextView totalUserCountText;

    private View bottomBar;
    private RadioGroup tabGroup;
    private RadioButton statTab;
    private RadioButton historyTab;

    /**
     * Holds every history page received since the tab was last opened; the adapter is handed this
     * same list after each append.
     */
    List<GiftHistoryEntity> historyList = new ArrayList<>();

    /**
     * Replaced as a whole by each ranking response rather than appended to.
     */
    List<GiftStatEntity> statList = new ArrayList<>();

    /**
     * Tab id last acted on; the radio listener compares against it so a repeated event for the
     * same tab does not trigger a second fetch.
     */
    private int checkedTabId = R.id.rb_rank;//默认选中排行榜

    /**
     * Number of history entries asked for per request.
     */
    private int pageSize = 20;

    /**
     * Offset sent with the next history request; set to the number of entries held after each
     * non-empty page, e.g. 20 after the first full page, and reset to 0 when the history tab is
     * opened.
     */
    private int pageOffset = 0;

    /**
     * False until a history page comes back non-empty, and false again after an empty page; both
     * scroll callbacks skip paging while it is false.
     */
    private boolean hasMore;

    /**
     * True from the start of loadHistory until its current response or failure arrives, so the
     * scroll listener does not issue overlapping page requests.
     */
    private boolean loading;

    /**
     * Incremented by each loadHistory call; callbacks compare their captured id with it and drop
     * responses from any earlier request.
     */
    private int historyRequestId;

    private int lastVisiblePosition;//当前显示的最后一个item的位置

    /**
     * Field initializers run after super(context), so getContext() here already returns the
     * dialog's context; each layout manager is shared with the adapter built from it.
     */
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

    /**
     * Two columns; SpaceItemDecoration relies on this when it treats even positions as the left
     * column.
     */
    private GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

    private RankHistoryAdapter historyAdapter = new RankHistoryAdapter(getContext(), linearLayoutManager);

    private RankStatAdapter statAdapter = new RankStatAdapter(getContext(), gridLayoutManager);

    /**
     * Zero until showForRoom sets it; both request types send it.
     */
    private long roomId;

    /**
     * When true, the idle-scroll check returns before any paging.
     */
    private boolean scrollLocked;

    /**
     * The back button and taps outside the window both cancel the dialog.
     */
    public GiftCarPopUp(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the dialog window fill the screen in both directions before the content view is
        // set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(2131755570);
        setContentView(2131493697);
        // initViews ends by opening the ranking tab, so the first ranking request is sent from
        // here, using the room id already stored by showForRoom.
        initViews();
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Looks up the views, wires the close button, tab switching and history paging, attaches both
     * adapters, then opens the ranking tab; it must run after setContentView because every lookup
     * reads that layout.
     */
    private void initViews() {
        statRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_stat);
        historyRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_rank_list);
        loadingView = findViewById(R.id.talent_rank_loading);
        statLayout = findViewById(R.id.ll_stat_content);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here is the anonymous listener's own, since the call sits inside that
                // class; a repeat tap that comes too quickly is dropped.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/GiftCarPopUp$2");
                // Goes through the overridden dismiss below, so the dialog only closes while its
                // host is an attached Activity.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/GiftCarPopUp$3");
                //避免点击空区域时消失
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        statLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/GiftCarPopUp$4");
                //防止穿透
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        totalScoreText = (TextView) findViewById(R.id.tv_total_score);
        totalUserCountText = (TextView) findViewById(R.id.tv_total_user_count);

        bottomBar = findViewById(R.id.ll_rank_list_bottom);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab_group);
        statTab = (RadioButton) findViewById(R.id.rb_rank);
        historyTab = (RadioButton) findViewById(R.id.rb_history);

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ignores a check event for the tab already shown; without this, each such event
                // would fetch the data again.
                if (checkedTabId == checkedId) {
                    return;
                }
                checkedTabId = checkedId;
                // Any id other than the ranking tab opens history.
                if (checkedId == R.id.rb_rank) {
                    showStatTab();
                } else {
                    showHistoryTab();
                }
            }
        });
        statRecyclerView.setLayoutManager(gridLayoutManager);
        // Spacing of one px_1 dimension between grid cells; see SpaceItemDecoration.
        statRecyclerView.addItemDecoration(new SpaceItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.px_1)));
        statRecyclerView.setAdapter(statAdapter);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        historyRecyclerView.setLayoutManager(linearLayoutManager);
        historyRecyclerView.setAdapter(historyAdapter);

        historyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollLocked) {
                    return;
                }
                // Paging is only checked once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore) {//滚到底部
                    // Loads the next page when the last item reported by the adapter is on screen;
                    // with 21 items and lastVisiblePosition 20, 20 + 1 == 21 triggers a load. A
                    // count of 1 or 0 never pages.
                    if (historyAdapter.getItemCount() > 1 && lastVisiblePosition + 1 == historyAdapter.getItemCount()) {
                        if (loading) {
                            return;
                        }
                        loadHistory();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so the idle check above can compare it with the item
                // count.
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                // Shows the adapter's footer while moving toward the end with more to fetch and no
                // request running; the next history response turns it off again.
                if (dy > 0) {// 向下滚动
                    if (!hasMore) {
                        return;
                    }
                    if (loading) {
                        return;
                    }
                    historyAdapter.setFooterViewEnabled(true);
                }
            }
        });
        //第一次进来显示排行榜
        showStatTab();
    }

    @Override
    public void dismiss() {
        // Requires the dialog's context to be a ContextWrapper; the dialog closes only when its
        // base context is an Activity and the decor view is attached, otherwise the call does
        // nothing.
        Context context = ((ContextWrapper) getContext()).getBaseContext();
        if (context instanceof Activity && getWindow() != null
                && getWindow().getDecorView() != null
                && getWindow().getDecorView().isAttachedToWindow()) {
            super.dismiss();
        }
    }


    /**
     * Opens the history tab from the first page: pageOffset 0 makes the next response replace
     * historyList instead of appending to it.
     */
    private void showHistoryTab() {
        showLoading();
        statLayout.setVisibility(View.GONE);
        historyRecyclerView.setVisibility(View.VISIBLE);
        pageOffset = 0;
        loadHistory();
    }

    /**
     * Fetches the ranking for the current room; this tab has no paging and shows the whole list
     * from one response.
     */
    private void showStatTab() {
        showLoading();
        statLayout.setVisibility(View.VISIBLE);
        historyRecyclerView.setVisibility(View.GONE);
        API.fetchInView(new LiveApi.GiftStatListRequest(roomId), new APICallback<LiveApi.GiftStatListResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, LiveApi.GiftStatListResponse response) {
                hideLoading();
                if (!response.isStatusError()) {
                    statList = response.info_list;
                    if (response.statistics_info != null) {
                        // Totals are only updated when the response includes them; otherwise the
                        // old text stays.
                        totalScoreText.setText(response.statistics_info.total_score + "");
                        totalUserCountText.setText(response.statistics_info.total_user_count + "");
                    }

                    // An empty ranking is handled like an outage: the toast is shown and the
                    // dialog closes.
                    if (statList.size() < 1) {
                        ToastUtil.show("服务暂不可用,请稍后重试");
                        dismiss();
                    } else {
                        statAdapter.updateData(statList);
                    }
                } else {
                    dismiss();
                }
            }

            @Override
            public void failedResponse(int statusCode, String responseString, Header[] headers) {
                super.failedResponse(statusCode, responseString, headers);
                ToastUtil.show("服务暂不可用,请稍后重试");
                hideLoading();
            }
        }, getWindow().getDecorView());
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Requests pageSize entries from pageOffset for the current room; it is called by the history
     * tab opener and by the idle-scroll check, which skips the call while loading is set.
     */
    private void loadHistory() {
        loading = true;
        // Captured per call; e.g. opening history (id 3) while page id 2 is pending means id 2's
        // callback returns early and only id 3 updates the list.
        final int requestId = ++historyRequestId;
        API.fetchInView(new LiveApi.GiftHistoryListRequest(pageOffset, pageSize, roomId), new APICallback<LiveApi.GiftHistoryListResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, LiveApi.GiftHistoryListResponse response) {
                if (requestId != historyRequestId) {
                    return;
                }
                hideLoading();
                loading = false;
                // The footer is hidden on every current response, whatever its content.
                historyAdapter.setFooterViewEnabled(false);
                if (!response.isStatusError()) {
                    // An empty page only marks the end; the list and pageOffset keep their last
                    // values.
                    if (response.info_list.size() < 1) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        // The first page after opening the tab replaces the old entries.
                        if (pageOffset == 0) {
                            historyList.clear();
                        }
                        historyList.addAll(response.info_list);
                        // The next offset equals the number of entries held, e.g. 20 and then 40
                        // after two full pages.
                        pageOffset = historyList.size();
                        historyAdapter.updateData(historyList);
                    }
                } else {
                    dismiss();
                }
            }

            @Override
            public void failedResponse(int statusCode, String responseString, Header[] headers) {
                // The base handler runs even for a stale request, before the id check.
                super.failedResponse(statusCode, responseString, headers);
                if (requestId != historyRequestId) {
                    return;
                }
                // Clearing loading lets the next idle scroll retry the same page, because
                // pageOffset is unchanged.
                loading = false;
                ToastUtil.show("服务暂不可用,请稍后重试");
                hideLoading();
            }
        }, getWindow().getDecorView());
    }

    /**
     * Turns null into an empty string, so Html.fromHtml and the loaders below never receive null.
     */
    private String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Row views for one history entry, looked up once when the holder is created.
     */
    private class LiveHistoryHolder extends RecyclerView.ViewHolder {

        public FirstNameImageView avatarImage;

        public TextView dateText;

        public TextView nameText;

        public TextView scoreContentText;

        public LiveHistoryHolder(View itemView) {
            super(itemView);
            avatarImage = (FirstNameImageView) itemView.findViewById(R.id.iv_user_avatar);
            dateText = (TextView) itemView.findViewById(R.id.tv_datetime);
            nameText = (TextView) itemView.findViewById(R.id.tv_user_nickname);
            scoreContentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Cell views for one ranking entry, looked up once when the holder is created.
     */
    private class LiveStatHolder extends RecyclerView.ViewHolder {

        public TextView totalScoreText; //合计人气

        public TextView scoreText; //人气

        public TextView rankText;

        public TextView contentText; //描述

        public ImageView rankIcon;

        public LiveStatHolder(View itemView) {
            super(itemView);
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank_pic);
            scoreText = (TextView) itemView.findViewById(R.id.tv_triangle_des);
            totalScoreText = (TextView) itemView.findViewById(R.id.tv_current_point);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            contentText = (TextView) itemView.findViewById(R.id.tv_score_des);
        }
    }

    /**
     * Adds spacing below every grid cell, and to the left of right-column cells only, which holds
     * for two columns with one span per item.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {//为每个item设置边距大小，不直接调用view的setpadding,setmargin
            outRect.left = spacing;
            outRect.bottom = spacing;
            // Even positions are the left column: position 0 gets left 0 and position 1 gets left
            // spacing, and both get bottom spacing.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {//偶数
                outRect.left = 0;
            }
        }
    }

    /**
     * Binds GiftStatEntity items into fixed-height grid cells; the base adapter's dataItemList
     * must hold only GiftStatEntity, or the cast in configViewHolder fails.
     */
    private class RankStatAdapter extends BaseRecyclerViewAdapter {
        public RankStatAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
            GiftStatEntity giftStatEntity = (GiftStatEntity) dataItemList.get(position);
            LiveStatHolder h = (LiveStatHolder) holder;
            h.scoreText.setText(giftStatEntity.score + "人气");
            // The rank text is hidden for every cell.
            h.rankText.setVisibility(View.GONE);
            h.totalScoreText.setText("合计人气：" + giftStatEntity.total_score);
            // score_content is parsed as HTML, so markup in it is rendered as styled text.
            h.contentText.setText(Html.fromHtml(nullToEmpty(giftStatEntity.score_content)));
            ImageLoadManager.loadImage(GiftCarPopUp.this.getContext(), giftStatEntity.pic, h.rankIcon);
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(context).inflate(2131493351, null);
            // Every cell gets the px_302 height, so grid rows are the same height whatever the
            // text length.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GiftCarPopUp.this.getContext().getResources().getDimensionPixelSize(R.dimen.px_302)));
            return new GiftCarPopUp.LiveStatHolder(convertView);
        }
    }

    /**
     * Binds GiftHistoryEntity items into wrap-content rows; each text field is parsed as HTML.
     */
    private class RankHistoryAdapter extends BaseRecyclerViewAdapter {
        public RankHistoryAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
            GiftHistoryEntity history = (GiftHistoryEntity) dataItemList.get(position);
            LiveHistoryHolder h = (LiveHistoryHolder) holder;
            h.nameText.setText(Html.fromHtml(nullToEmpty(history.username)));
            h.dateText.setText(Html.fromHtml(nullToEmpty(history.date_time)));
            h.scoreContentText.setText(Html.fromHtml(nullToEmpty(history.score_content)));
            ImageLoadManager.loadAvatar(GiftCarPopUp.this.getContext(), nullToEmpty(history.avatar_url), h.avatarImage);
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(context).inflate(2131493349, null);
            // Layout params are set by hand because the row is inflated with no parent, which
            // leaves it without any.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new GiftCarPopUp.LiveHistoryHolder(convertView);
        }
    }


    /**
     * Stores the room id before calling show, because the first show runs onCreate, which at once
     * requests the ranking with that id. A later call on a dialog already created only updates the
     * id used by later requests.
     */
    public void showForRoom(long roomId) {
        this.roomId = roomId;
        super.show();
    }
}
