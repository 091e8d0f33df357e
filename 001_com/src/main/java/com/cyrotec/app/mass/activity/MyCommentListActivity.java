/*
 * Shows a paged list of trade evaluations in one of three modes, chosen by a string intent extra:
 * evaluations a seller has received, a buyer's pending evaluations, or a buyer's finished ones.
 * onCreate picks the mode, adds a summary header and builds the filter or sort tab strip, then
 * initCommentList fetches the first page, fills the summary and creates the adapter. Later tab
 * clicks go through changeFilterOrOrder, which refetches from offset zero, and a pull-up gesture
 * calls loadMoreComments, which appends the page that starts at the current list size. These paths
 * share the comments list and the comment_type, order_by and buyerCommentStatus fields, and
 * getRequest turns those fields into a buyer or seller request. The nested adapter draws each row
 * according to comment_type and supplies a sticky header that re-inflates the tab strip.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.purchase.activity.BidDetail4BuyerActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.EvaluationApi;
import com.cyrotec.app.mass.apiEntityV5.CommentListItemEntity;
import com.cyrotec.app.mass.apiEntityV5.UncommentInfoPayloadEntity;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.TradingEvaluationManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.PullToRefreshListViewPinnedHeader;
import com.cyrotec.app.mass.view.StickyListHeadersAdapter;
import com.cyrotec.app.mass.view.StickyListHeadersListView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;

@PageName("查看我的评价列表|我的评价、我收到的评价页面")
public class MyCommentListActivity extends YMTActivity {
    /**
     * Values of comment_type. The seller layout, seller request and seller adapter branch are also
     * used for any value other than 2 or 3, including the 0 left when the extra is missing.
     */
    public static final int COMMENT_TYPE_SELLER = 1;
    public static final int COMMENT_TYPE_BUYER_TODO = 2;
    public static final int COMMENT_TYPE_BUYER_DONE = 3;
    /**
     * Values sent as filterStatus in buyer requests. They are numbered the opposite way to the
     * buyer comment types (pending is 2 here but the pending comment type is also 2 while done is
     * 1 here and 3 there), so the two sets must not be interchanged.
     */
    public static final int FILTER_STATUS_TODO = 2;
    public static final int FILTER_STATUS_DONE = 1;
    /**
     * Number of items asked for in every request; offsets count items, so after two full pages the
     * next pull-up asks for offset 20.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Intent extra keys. The comment type travels as a String and onCreate parses it with
     * Integer.parseInt, so callers must put a string, not an int.
     */
    public static final String EXTRA_COMMENT_TYPE = "comment_type";
    public static final String EXTRA_UNCOMMENT_PAYLOAD = "uncomment_payload";
    public static final String EXTRA_UNCOMMENT_MSG_ID = "uncomment_msg_id";
    /**
     * 按评论时间降序
     */
    private static final int ORDER_BY_TIME_DESC = 1;
    /**
     * 按评论时间升序
     */
    private static final int ORDER_BY_TIME_ACS = 2;
    /**
     * 按评论分数降序
     */
    private static final int ORDER_BY_SCORE_DESC = 3;
    /**
     * 按评论分数升序
     */
    private static final int ORDER_BY_SCORE_ACS = 4;
    PullToRefreshListViewPinnedHeader lv_my_comment_list;
    MyCommentListAdapter adapter;
    /**
     * Current seller sort order. It starts at time descending, the same order initCommentList
     * requests, and the seller tab listeners move it through the four ORDER_BY values. It is also
     * sent in buyer requests, where the tabs never change it.
     */
    int order_by = ORDER_BY_TIME_DESC;
    /**
     * Buyer filter sent with each buyer request; onCreate and the buyer tab clicks keep it in step
     * with comment_type (2 gives FILTER_STATUS_TODO, 3 gives FILTER_STATUS_DONE). It stays 0 for
     * sellers, and getRequest does not send it then.
     */
    int buyerCommentStatus;
    /**
     * Pending count taken from each buyer response. The badge only reads it when
     * initFilterTabs4Buyer runs, so a strip built in onCreate, before any response, always hides
     * the badge.
     */
    int numBuyerToComment;
    //for seller
    TextView tv_order_by_time;
    TextView tv_order_by_score;
    ImageView iv_under_1;
    ImageView iv_under_2;
    ImageView iv_arrow_time;
    ImageView iv_arrow_score;
    //for buyer
    private View ll_filter_evaluate_todo;
    private View ll_filter_evaluate_done;
    private TextView tv_filter_evaluate_todo;
    private TextView tv_filter_evaluate_done;
    private TextView tv_num_comment_todo;
    private TextView tv_to_evaluate_desc;
    private TextView tv_credit_seller_tips;
    private TextView tv_credit_detail_seller;
    private TextView tv_credit_detail_buyer;
    private View ll_order_by_time;
    private View ll_order_by_score;
    /**
     * Loaded in initOrderTabs4Seller with fill-after enabled, so an arrow keeps its rotated pose
     * after the animation ends. rotate_anti_clock_wise may briefly carry a one-shot listener that
     * resets the other arrow.
     */
    AnimationSet rotate_clock_wise;
    AnimationSet rotate_anti_clock_wise;
    /**
     * Buyer tab strip added as a plain list header while the buyer list is empty. It is non-null
     * exactly while that header is believed attached; getBuyerListViewHeaderIfEmpty creates it
     * lazily and the response handlers clear it when rows arrive.
     */
    View buyerListViewHeader;
    int comment_type;//评论列表的类型,1卖家，2买家待评论，3买家已评论
    /**
     * Backing list for the adapter. It is created only in initCommentList's success callback;
     * until then it is null, and changeFilterOrOrder, loadMoreComments and the adapter all
     * dereference it.
     */
    ArrayList<CommentListItemEntity> comments;
    /**
     * Summary view inflated in onCreate for the current role; fillSellerTitle and fillBuyerTitle
     * look up their text views inside it.
     */
    private View header;
    private RelativeLayout rl_buyer_no_comment;
    private TextView tv_buyer_no_comment_hint;
    private TextView tv_buyer_no_comment_jump;
    /**
     * Five header stars, lit by fillSellerTitle. They are found with the activity's findViewById,
     * so they must be in the attached view tree when that method runs.
     */
    private ImageView ratingStar_1;
    private ImageView ratingStar_2;
    private ImageView ratingStar_3;
    private ImageView ratingStar_4;
    private ImageView ratingStar_5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment_list);
        PhoneNumberManager.getInstance().goes2SmsVerification("",this);
        lv_my_comment_list = (PullToRefreshListViewPinnedHeader) findViewById(R.id.lv_my_comment_list);

        // Only the pull-up gesture is enabled, which is why onPullDownToRefresh is left empty;
        // refreshing from the top is done by the tab clicks instead.
        lv_my_comment_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_my_comment_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyListHeadersListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
                //nothing
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
                // Both callbacks of loadMoreComments call onRefreshComplete, which stops the pull
                // indicator whether the request succeeds or fails.
                loadMoreComments();
            }
        });

        // An absent or empty extra skips parsing and leaves comment_type at 0, which every switch
        // in this class treats as the seller mode.
        String comment_type_str = getIntent().getStringExtra(EXTRA_COMMENT_TYPE);
        if(!TextUtils.isEmpty(comment_type_str)) {
            try {
                comment_type = Integer.parseInt(comment_type_str);
            } catch (NumberFormatException e) {
                // finish() only asks for the activity to close; the rest of onCreate still runs,
                // with comment_type still 0, so the seller path is built.
                ToastUtil.show("comment_type参数错误");
                finish();
            }
        }
        // The two buyer branches differ only in the filter status they start from; both use the
        // buyer summary, the my_comment title and the buyer tab strip.
        if (comment_type==COMMENT_TYPE_BUYER_TODO) {


            // Pending list: comment type 2 maps to filter status 2.
            buyerCommentStatus = FILTER_STATUS_TODO;

            header = getLayoutInflater().inflate(R.layout.viewstub_comment_list_sum_buyer, null);
            // The summary is added as a header of the inner sticky-header list view, ahead of the
            // sticky tab strip supplied by the adapter.
            lv_my_comment_list.getRefreshableView().addParallaxedHeaderView(header);
            setTitleText(YMTApp.getApp().getMutableString(R.string.my_comment));
            View viewStub = getLayoutInflater().inflate(R.layout.view_comment_filter_for_buyer, null);
            // Binds the activity's tab fields to this strip. Every later inflation of a strip (the
            // adapter's getHeaderView or the empty-list header) rebinds them, so the fields point
            // at the most recently inflated strip.
            initFilterTabs4Buyer(viewStub);

        } else if (comment_type==COMMENT_TYPE_BUYER_DONE) {

            // Finished list: comment type 3 maps to filter status 1.
            buyerCommentStatus = FILTER_STATUS_DONE;

            header = getLayoutInflater().inflate(R.layout.viewstub_comment_list_sum_buyer, null);
            lv_my_comment_list.getRefreshableView().addParallaxedHeaderView(header);
            setTitleText(YMTApp.getApp().getMutableString(R.string.my_comment));
            View viewStub = getLayoutInflater().inflate(R.layout.view_comment_filter_for_buyer, null);
            initFilterTabs4Buyer(viewStub);

        } else {

            //seller
            header = getLayoutInflater().inflate(R.layout.viewstub_comment_list_sum_seller, null);
            lv_my_comment_list.getRefreshableView().addParallaxedHeaderView(header);
            setTitleText(YMTApp.getApp().getMutableString(R.string.my_receiving_comment));
            View viewStub = getLayoutInflater().inflate(R.layout.view_comment_filter_for_seller, null);
            // Draws the sort arrows from order_by, which is still time descending at this point.
            initOrderTabs4Seller(viewStub);

        }
        // Must follow the header setup, because the success callback fills the summary views
        // inside header and then creates comments and the adapter.
        initCommentList();
        // Uses comment_type as settled above, so a pending-evaluation payload is only handled in
        // the buyer pending mode.
        showEvaluateDialogIfAny();
    }

    /**
     * Binds one buyer tab strip: sets the pending badge, hides the empty-state block, applies the
     * tab styling for buyerCommentStatus and attaches the tab listeners. Badge example: 7 shows
     * "7", 120 shows "99+", 0 hides the badge.
     */
    private void initFilterTabs4Buyer(View view) {
        ll_filter_evaluate_todo = view.findViewById(R.id.ll_filter_evaluate_todo);
        ll_filter_evaluate_done = view.findViewById(R.id.ll_filter_evaluate_done);
        tv_filter_evaluate_todo = (TextView) view.findViewById(R.id.tv_filter_evaluate_todo);
        tv_filter_evaluate_done = (TextView) view.findViewById(R.id.tv_filter_evaluate_done);
        tv_num_comment_todo = (TextView) view.findViewById(R.id.tv_num_comment_todo);
        tv_to_evaluate_desc = (TextView) view.findViewById(R.id.tv_to_evaluate_desc);
        iv_under_1 = (ImageView) view.findViewById(R.id.iv_under_1);
        iv_under_2 = (ImageView) view.findViewById(R.id.iv_under_2);
        if(numBuyerToComment > 0) {
            tv_num_comment_todo.setVisibility(View.VISIBLE);
            tv_num_comment_todo.setText(numBuyerToComment > 99 ? "99+" : "" + numBuyerToComment);
        } else {
            tv_num_comment_todo.setVisibility(View.GONE);
        }
        rl_buyer_no_comment = (RelativeLayout) view.findViewById(R.id.rl_buyer_no_comment);
        // Hidden here first; showFilterTab4Buyer then shows it again if the list is null or empty.
        rl_buyer_no_comment.setVisibility(View.GONE);
        tv_buyer_no_comment_hint = (TextView) view.findViewById(R.id.tv_buyer_no_comment_hint);
        tv_buyer_no_comment_jump = (TextView) view.findViewById(R.id.tv_buyer_no_comment_jump);
        showFilterTab4Buyer(buyerCommentStatus);
        // Pending tab. It acts only when the done list is showing, so tapping the active tab
        // neither restyles nor refetches. It switches comment_type as well as the filter, so
        // getRequest and the adapter's row layout follow the new tab.
        ll_filter_evaluate_todo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("my_evaluations", "click", "buyer_todo_list", "", "");
                if (MyCommentListActivity.this.comment_type == COMMENT_TYPE_BUYER_DONE) {
                    MyCommentListActivity.this.comment_type = COMMENT_TYPE_BUYER_TODO;
                    MyCommentListActivity.this.buyerCommentStatus = FILTER_STATUS_TODO;
                    showFilterTab4Buyer(FILTER_STATUS_TODO);
                    changeFilterOrOrder();
                }
            }
        });

        // Done tab, the mirror of the pending tab: it acts only when the pending list is showing
        // and switches to comment type 3 and filter status 1.
        ll_filter_evaluate_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("my_evaluations", "click", "buyer_done_list", "", "");
                if (MyCommentListActivity.this.comment_type == COMMENT_TYPE_BUYER_TODO) {
                    MyCommentListActivity.this.comment_type = COMMENT_TYPE_BUYER_DONE;
                    MyCommentListActivity.this.buyerCommentStatus = FILTER_STATUS_DONE;
                    showFilterTab4Buyer(FILTER_STATUS_DONE);
                    changeFilterOrOrder();
                }
            }
        });
    }

    /**
     * Colours the active tab, moves the underline and swaps the badge background. When comments is
     * null (before the first response) or empty, it also shows the empty-state block, with a hint
     * chosen by the filter and an underlined link to the supply list.
     */
    final void showFilterTab4Buyer(int filterStatus) {
        if (filterStatus == FILTER_STATUS_TODO) {
            tv_filter_evaluate_todo.setTextColor(getResources().getColor(R.color.cgn));
            tv_filter_evaluate_done.setTextColor(getResources().getColor(R.color.color_666666));

            iv_under_1.setVisibility(View.VISIBLE);
            iv_under_2.setVisibility(View.INVISIBLE);

            tv_to_evaluate_desc.setVisibility(View.VISIBLE);
            // The badge background is grey on the pending tab and green on the done tab.
            tv_num_comment_todo.setBackgroundResource(R.drawable.bg_circle_grey_solid_small);
        } else {
            tv_filter_evaluate_todo.setTextColor(getResources().getColor(R.color.color_666666));
            tv_filter_evaluate_done.setTextColor(getResources().getColor(R.color.cgn));

            iv_under_1.setVisibility(View.INVISIBLE);
            iv_under_2.setVisibility(View.VISIBLE);

            tv_to_evaluate_desc.setVisibility(View.GONE);
            tv_num_comment_todo.setBackgroundResource(R.drawable.bg_circle_green_solid_small);
        }

        if (comments == null || comments.size() == 0) {
            rl_buyer_no_comment.setVisibility(View.VISIBLE);
            tv_buyer_no_comment_hint.setText(filterStatus == FILTER_STATUS_TODO ? R.string.buyer_to_comment_list_no_data : R.string.buyer_commented_list_no_data);
            // In the empty state the description is shown for both tabs, overriding the GONE set
            // just above for the done tab.
            tv_to_evaluate_desc.setVisibility(View.VISIBLE);
            // Paint.setFlags replaces every paint flag rather than adding one, so anti-aliasing is
            // switched back on in the next step.
            tv_buyer_no_comment_jump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_buyer_no_comment_jump.getPaint().setAntiAlias(true);
            tv_buyer_no_comment_jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    startActivity(SupplyListWithCategoryViewActivityV5.getIntent2Me(MyCommentListActivity.this));
                }
            });
        } else {
            rl_buyer_no_comment.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one seller sort strip. It loads the two 180-degree arrow animations, draws the
     * selected tab and arrow directions from order_by, and attaches the two tab listeners that
     * move order_by through its four values and refetch.
     */
    private void initOrderTabs4Seller(View view) {
        ll_order_by_time = view.findViewById(R.id.ll_order_by_time);
        ll_order_by_score = view.findViewById(R.id.ll_order_by_score);

        tv_order_by_time = (TextView) view.findViewById(R.id.tv_order_by_time);
        tv_order_by_score = (TextView) view.findViewById(R.id.tv_order_by_score);

        iv_under_1 = (ImageView) view.findViewById(R.id.iv_under_1);
        iv_under_2 = (ImageView) view.findViewById(R.id.iv_under_2);

        iv_arrow_time = (ImageView) view.findViewById(R.id.iv_arrow_time);
        iv_arrow_score = (ImageView) view.findViewById(R.id.iv_arrow_score);

        // The cast requires these animation resources to have a set as their root element.
        rotate_clock_wise = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.rotate_180_clockwise);
        rotate_clock_wise.setFillEnabled(true);
        rotate_clock_wise.setFillAfter(true);

        rotate_anti_clock_wise = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.rotate_180_anti_clockwise);
        rotate_anti_clock_wise.setFillEnabled(true);
        rotate_anti_clock_wise.setFillAfter(true);

        // A 0 to -180 degree turn about the view's centre with no duration set, so it takes effect
        // at once. Descending order is drawn as the up arrow turned upside down; ascending shows
        // it unturned.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);

        // Time descending: the time tab is highlighted, its arrow is the green up arrow flipped to
        // point down, and the score arrow shows the unselected down image.
        if (order_by == ORDER_BY_TIME_DESC) {
            iv_under_1.setVisibility(View.VISIBLE);
            iv_under_2.setVisibility(View.GONE);

            tv_order_by_score.setTextColor(getResources().getColor(R.color.color_666666));
            tv_order_by_time.setTextColor(getResources().getColor(R.color.cgn));

            iv_arrow_time.setImageResource(R.drawable.arrow_up_green);
            iv_arrow_time.startAnimation(rotateAnimation);

            iv_arrow_score.setImageResource(R.drawable.arrow_unselected_down);
        } else if(order_by == ORDER_BY_TIME_ACS) {
            iv_under_1.setVisibility(View.VISIBLE);
            iv_under_2.setVisibility(View.GONE);

            tv_order_by_score.setTextColor(getResources().getColor(R.color.color_666666));
            tv_order_by_time.setTextColor(getResources().getColor(R.color.cgn));

            iv_arrow_time.setImageResource(R.drawable.arrow_up_green);

            iv_arrow_score.setImageResource(R.drawable.arrow_unselected_down);
        } else if(order_by == ORDER_BY_SCORE_DESC) {
            iv_under_1.setVisibility(View.GONE);
            iv_under_2.setVisibility(View.VISIBLE);

            tv_order_by_score.setTextColor(getResources().getColor(R.color.cgn));
            tv_order_by_time.setTextColor(getResources().getColor(R.color.color_666666));

            iv_arrow_score.setImageResource(R.drawable.arrow_up_green);
            iv_arrow_score.startAnimation(rotateAnimation);

            iv_arrow_time.setImageResource(R.drawable.arrow_unselected_down);
        } else if(order_by == ORDER_BY_SCORE_ACS) {
            iv_under_1.setVisibility(View.GONE);
            iv_under_2.setVisibility(View.VISIBLE);

            tv_order_by_score.setTextColor(getResources().getColor(R.color.cgn));
            tv_order_by_time.setTextColor(getResources().getColor(R.color.color_666666));

            iv_arrow_score.setImageResource(R.drawable.arrow_up_green);

            iv_arrow_time.setImageResource(R.drawable.arrow_unselected_down);
        }

        // Time tab: on time descending or ascending it flips direction and animates the arrow half
        // a turn. From either score order it moves the highlight to time, resets the score arrow
        // and lands on time descending. Every click refetches the first page, even a repeated
        // toggle.
        ll_order_by_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("my_evaluations", "click", "seller_order_by_time", "", "");
                if(order_by == ORDER_BY_TIME_DESC) {
                    order_by = ORDER_BY_TIME_ACS;
                    iv_arrow_time.startAnimation(rotate_clock_wise);
                } else if(order_by == ORDER_BY_TIME_ACS) {
                    order_by = ORDER_BY_TIME_DESC;
                    iv_arrow_time.startAnimation(rotate_anti_clock_wise);
                } else if(order_by == ORDER_BY_SCORE_DESC || order_by == ORDER_BY_SCORE_ACS) {

                    tv_order_by_time.setTextColor(getResources().getColor(R.color.cgn));
                    tv_order_by_score.setTextColor(getResources().getColor(R.color.color_666666));

                    iv_under_1.setVisibility(View.VISIBLE);
                    iv_under_2.setVisibility(View.GONE);

                    // Score descending had its arrow flipped instantly, so clearing the animation
                    // and setting the unselected image is enough. Score ascending is animated back
                    // down first, and the image is swapped when that animation ends.
                    if(order_by == ORDER_BY_SCORE_DESC) {
                        iv_arrow_score.setImageResource(R.drawable.arrow_unselected_down);
                        iv_arrow_score.clearAnimation();
                    } else {
                        //现在分数排序是升序
                        rotate_anti_clock_wise.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                iv_arrow_score.setImageResource(R.drawable.arrow_unselected_down);
                                iv_arrow_score.clearAnimation();
                                rotate_anti_clock_wise.setAnimationListener(null);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        iv_arrow_score.startAnimation(rotate_anti_clock_wise);
                    }

                    // Clears any earlier rotation, then flips the selected up arrow so it points
                    // down to match the descending order set below.
                    iv_arrow_time.clearAnimation();
                    iv_arrow_time.setImageResource(R.drawable.arrow_selected_up);
                    iv_arrow_time.startAnimation(rotateAnimation);
                    // Switching from score always starts at time descending; for example SCORE_ACS
                    // becomes TIME_DESC, never TIME_ACS.
                    order_by = ORDER_BY_TIME_DESC;
                }
                changeFilterOrOrder();
            }
        });
        // Score tab, the mirror of the time tab: it toggles between the two score orders, or moves
        // over from either time order to score descending, and then refetches.
        ll_order_by_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("my_evaluations", "click", "seller_order_by_score", "", "");
                if(order_by == ORDER_BY_SCORE_DESC) {
                    order_by = ORDER_BY_SCORE_ACS;
                    iv_arrow_score.startAnimation(rotate_clock_wise);
                } else if(order_by == ORDER_BY_SCORE_ACS) {
                    order_by = ORDER_BY_SCORE_DESC;
                    iv_arrow_score.startAnimation(rotate_anti_clock_wise);
                } else if(order_by == ORDER_BY_TIME_DESC || order_by == ORDER_BY_TIME_ACS) {
                    tv_order_by_time.setTextColor(getResources().getColor(R.color.color_666666));
                    tv_order_by_score.setTextColor(getResources().getColor(R.color.cgn));

                    iv_under_2.setVisibility(View.VISIBLE);
                    iv_under_1.setVisibility(View.GONE);

                    // Time descending was drawn with an instant flip, so it is reset straight
                    // away; time ascending is animated back first and reset by the one-shot
                    // listener.
                    if(order_by == ORDER_BY_TIME_DESC) {
                        //现在时间排序是降序
                        iv_arrow_time.setImageResource(R.drawable.arrow_unselected_down);
                        iv_arrow_time.clearAnimation();
                    } else {
                        rotate_anti_clock_wise.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                iv_arrow_time.setImageResource(R.drawable.arrow_unselected_down);
                                iv_arrow_time.clearAnimation();
                                rotate_anti_clock_wise.setAnimationListener(null);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        iv_arrow_time.startAnimation(rotate_anti_clock_wise);
                    }
                    iv_arrow_score.clearAnimation();
                    iv_arrow_score.setImageResource(R.drawable.arrow_selected_up);
                    iv_arrow_score.startAnimation(rotateAnimation);
                    // Switching from time always starts at score descending.
                    order_by = ORDER_BY_SCORE_DESC;
                }
                changeFilterOrOrder();
            }
        });
    }

    /**
     * Refetches the first page with the current order and filter, and replaces the list when the
     * reply arrives. For buyers the list is cleared at once, so rows from the old tab vanish while
     * loading; for sellers the old rows stay until a reply carries a list. Requires
     * initCommentList to have succeeded, since comments and adapter are used directly.
     */
    public void changeFilterOrOrder() {
        showProgressDialog();
        if (comment_type==COMMENT_TYPE_BUYER_TODO || comment_type==COMMENT_TYPE_BUYER_DONE) {
            comments.clear();
            adapter.notifyDataSetChanged();
        }
        API.fetch(getRequest(0, order_by,buyerCommentStatus), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                MyCommentListActivity.this.dismissProgressDialog();
                if (comment_type==COMMENT_TYPE_BUYER_TODO || comment_type==COMMENT_TYPE_BUYER_DONE) {
                    //for buyer
                    EvaluationApi.BuyerCommentListResponse buyerResponse = (EvaluationApi.BuyerCommentListResponse) response;

                    // Stores the new pending count; the badge is only redrawn when a tab strip is
                    // next inflated.
                    numBuyerToComment=buyerResponse.cnt_seller_to_comment;

                    if (buyerResponse.comments != null) {
                        comments.clear();
                        comments.addAll(buyerResponse.comments);
                        adapter.notifyDataSetChanged();
                        if (comments.size() == 0) {
                            // The null check keeps the empty-state strip from being added twice;
                            // getBuyerListViewHeaderIfEmpty inflates it and stores it in
                            // buyerListViewHeader.
                            if (buyerListViewHeader == null) {
                                lv_my_comment_list.getRefreshableView().addHeaderView(getBuyerListViewHeaderIfEmpty());
                            }
                        } else {
                            if (comments.size() > 0 && buyerListViewHeader != null) {
                                // buyerListViewHeader is non-null here, so the getter returns the
                                // attached view itself for removal; clearing the field means the
                                // next empty result inflates a fresh strip.
                                lv_my_comment_list.getRefreshableView().removeHeaderView(getBuyerListViewHeaderIfEmpty());
                                buyerListViewHeader = null;
                            }
                        }
                    } else {
                        // No list in the reply: the rows were already cleared before the request,
                        // so the empty-state strip is shown.
                        if (buyerListViewHeader == null) {
                            lv_my_comment_list.getRefreshableView().addHeaderView(getBuyerListViewHeaderIfEmpty());
                        }
                    }
                } else {
                    //for seller
                    EvaluationApi.SellerCommentListResponse sellerResponse = (EvaluationApi.SellerCommentListResponse) response;
                    // A reply without a list leaves the previous seller rows in place.
                    if (sellerResponse.comments != null) {
                        comments.clear();
                        comments.addAll(sellerResponse.comments);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                // On failure only the progress dialog is dismissed; a buyer list stays cleared and
                // a seller list keeps its old rows.
                super.failedResponse(statusCode, content, headers);
                MyCommentListActivity.this.dismissProgressDialog();
            }
        });
    }

    /**
     * Appends the next page after the current last row. Example: with 10 rows the request asks for
     * offset 10 with size 10, and whatever the reply holds is appended. An empty page appends
     * nothing, so further pulls keep asking for the same offset.
     */
    final void loadMoreComments() {
        showProgressDialog();
        API.fetch(getRequest(comments.size(), order_by,buyerCommentStatus), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                MyCommentListActivity.this.dismissProgressDialog();
                lv_my_comment_list.onRefreshComplete();
                if (comment_type==COMMENT_TYPE_BUYER_TODO || comment_type==COMMENT_TYPE_BUYER_DONE) {
                    //for buyer
                    EvaluationApi.BuyerCommentListResponse buyerResponse = (EvaluationApi.BuyerCommentListResponse) response;
                    // Unlike changeFilterOrOrder, this path does not touch the empty-state header.
                    numBuyerToComment=buyerResponse.cnt_seller_to_comment;
                    if (buyerResponse.comments != null) {
                        comments.addAll(buyerResponse.comments);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    //for seller
                    EvaluationApi.SellerCommentListResponse sellerResponse = (EvaluationApi.SellerCommentListResponse) response;
                    if (sellerResponse.comments != null) {
                        comments.addAll(sellerResponse.comments);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                MyCommentListActivity.this.dismissProgressDialog();
                lv_my_comment_list.onRefreshComplete();
            }
        });
    }

    /**
     * First load. It always asks for time descending, which matches order_by's starting value, and
     * offset 0. On success it fills the summary, builds comments and creates the one adapter the
     * other load paths reuse; on failure both stay null.
     */
    private void initCommentList() {
        showProgressDialog();
        API.fetch(getRequest(0, ORDER_BY_TIME_DESC,buyerCommentStatus), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                MyCommentListActivity.this.dismissProgressDialog();
                if (comment_type==COMMENT_TYPE_BUYER_TODO || comment_type==COMMENT_TYPE_BUYER_DONE) {
                    //for buyer
                    EvaluationApi.BuyerCommentListResponse buyerResponse = (EvaluationApi.BuyerCommentListResponse) response;
                    // A status error closes the screen, but finish() does not return, so the rows
                    // and adapter below are still set up.
                    if (!buyerResponse.isStatusError()) {
                        fillBuyerTitle(buyerResponse);
                    } else {
                        finish();
                    }
                    numBuyerToComment=buyerResponse.cnt_seller_to_comment;
                    // A new list is created here; later loads clear and refill this same instance,
                    // which is the one the adapter reads.
                    comments = new ArrayList<CommentListItemEntity>();
                    if (buyerResponse.comments != null) {
                        comments.addAll(buyerResponse.comments);
                    }
                    // Same empty-state header rule as in changeFilterOrOrder: add the buyer strip
                    // once when there are no rows, remove it and clear the field when rows exist.
                    if(comments.size() == 0) {
                        if(buyerListViewHeader == null) {
                            lv_my_comment_list.getRefreshableView().addHeaderView(getBuyerListViewHeaderIfEmpty());
                        }
                    } else {
                        if(comments.size() > 0 && buyerListViewHeader != null) {
                            lv_my_comment_list.getRefreshableView().removeHeaderView(getBuyerListViewHeaderIfEmpty());
                            buyerListViewHeader = null;
                        }
                    }
                } else {
                    //for seller
                    EvaluationApi.SellerCommentListResponse sellerResponse = (EvaluationApi.SellerCommentListResponse) response;
                    if (!sellerResponse.isStatusError()) {
                        fillSellerTitle(sellerResponse);
                    } else {
                        finish();
                    }
                    comments = new ArrayList<CommentListItemEntity>();
                    if (sellerResponse.comments != null) {
                        comments.addAll(sellerResponse.comments);
                    }
                }
                // The only place the adapter is created; changeFilterOrOrder and loadMoreComments
                // call notifyDataSetChanged on it.
                adapter = new MyCommentListAdapter();
                lv_my_comment_list.setAdapter(adapter);
                // Lets rows draw beneath the pinned tab strip instead of starting below it.
                lv_my_comment_list.getRefreshableView().setDrawingListUnderStickyHeader(true);

                // Rows handle clicks on their own inner views, so the list-level item click does
                // nothing.
                lv_my_comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //nothing
                    }
                });
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                MyCommentListActivity.this.dismissProgressDialog();
                // The list is left without an adapter and comments stays null, so only the header
                // and tabs remain.
                ToastUtil.show("请求数据失败");
            }
        });
    }

    /**
     * Returns the buyer tab strip used as a list header when the buyer list is empty, inflating
     * and binding it on the first call after the field was cleared. Binding it also repoints the
     * activity's tab fields at this copy.
     */
    final View getBuyerListViewHeaderIfEmpty() {
        if(buyerListViewHeader == null) {
            buyerListViewHeader = getLayoutInflater().inflate(R.layout.view_comment_filter_for_buyer, null, false);
            initFilterTabs4Buyer(buyerListViewHeader);
        }
        return buyerListViewHeader;
    }

    /**
     * 带有待评价数据时，延迟交给评价管理器处理
     */
    private void showEvaluateDialogIfAny() {
        final String msgId = getIntent().getStringExtra(MyCommentListActivity.EXTRA_UNCOMMENT_MSG_ID);
        final String payload = getIntent().getStringExtra(MyCommentListActivity.EXTRA_UNCOMMENT_PAYLOAD);
        // Only the buyer pending mode with a non-empty payload hands it on; msgId may be null. The
        // call is posted on the list view to run on the UI thread 1000 ms later.
        if(!TextUtils.isEmpty(payload) && comment_type==MyCommentListActivity.COMMENT_TYPE_BUYER_TODO) {
            lv_my_comment_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TradingEvaluationManager.getInstance().sendEvaluatePush(payload, msgId);
                }
            }, 1000);
        }
    }

    /**
     * Builds the request from the current mode. Example: comment type 3, offset 20, time
     * descending and filter 1 give a buyer request (20, 10, 1, 1). A seller request is built for
     * every other type and carries no filter.
     */
    private YmtRequest getRequest(int offset, int orderType,int filterStatus) {
        if (comment_type==COMMENT_TYPE_BUYER_TODO || comment_type==COMMENT_TYPE_BUYER_DONE) {
            return new EvaluationApi.BuyerCommentListRequest(offset, PAGE_SIZE, orderType,filterStatus);
        } else {
            return new EvaluationApi.SellerCommentListRequest(offset, PAGE_SIZE, orderType);
        }
    }

    /**
     * Fills the seller summary: an underlined tips link that opens a web page, an HTML text built
     * from the reviewed count and average score, a footer added to the list, and five stars.
     * Called once, from initCommentList's success path, so the footer is added once.
     */
    final void fillSellerTitle(EvaluationApi.SellerCommentListResponse sellerResponse) {
        tv_credit_seller_tips = (TextView) header.findViewById(R.id.tv_credit_seller_tips);
        tv_credit_seller_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_credit_seller_tips.getPaint().setAntiAlias(true);
        tv_credit_seller_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("my_evaluations", "click", "seller_tips", "", "");
                startActivity(WebviewInformationActivity.getIntent2Me(MyCommentListActivity.this,"http://news.example/jczx/63_1.html?no_head=1"));
            }
        });
        tv_credit_detail_seller = (TextView) header.findViewById(R.id.tv_credit_detail_seller);
        // The string resource takes the commented count and the average score as format arguments,
        // and Html.fromHtml renders any markup it contains.
        tv_credit_detail_seller.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.comment_detail_content_seller, sellerResponse.cnt_commented, sellerResponse.average_score)));
        //add footer
        lv_my_comment_list.getRefreshableView().addFooterView(getLayoutInflater().inflate(R.layout.view_comment_list_footer, null));

        //设置分数
        ratingStar_1 = (ImageView) findViewById(R.id.iv_ratting_1);
        ratingStar_2 = (ImageView) findViewById(R.id.iv_ratting_2);
        ratingStar_3 = (ImageView) findViewById(R.id.iv_ratting_3);
        ratingStar_4 = (ImageView) findViewById(R.id.iv_ratting_4);
        ratingStar_5 = (ImageView) findViewById(R.id.iv_ratting_5);
        // show_star5 n lights the first n stars green and greys the rest; for example 3 gives
        // stars 1 to 3 green and 4 to 5 grey. Any value outside 1 to 5, such as 0 or 6, greys all
        // five.
        if(sellerResponse.show_star5 == 5){
            ratingStar_1.setImageResource(R.drawable.assessment_star_green);
            ratingStar_2.setImageResource(R.drawable.assessment_star_green);
            ratingStar_3.setImageResource(R.drawable.assessment_star_green);
            ratingStar_4.setImageResource(R.drawable.assessment_star_green);
            ratingStar_5.setImageResource(R.drawable.assessment_star_green);
        }else if(sellerResponse.show_star5 == 4){
            ratingStar_1.setImageResource(R.drawable.assessment_star_green);
            ratingStar_2.setImageResource(R.drawable.assessment_star_green);
            ratingStar_3.setImageResource(R.drawable.assessment_star_green);
            ratingStar_4.setImageResource(R.drawable.assessment_star_green);
            ratingStar_5.setImageResource(R.drawable.assessment_star_grey);
        }else if(sellerResponse.show_star5 == 3){
            ratingStar_1.setImageResource(R.drawable.assessment_star_green);
            ratingStar_2.setImageResource(R.drawable.assessment_star_green);
            ratingStar_3.setImageResource(R.drawable.assessment_star_green);
            ratingStar_4.setImageResource(R.drawable.assessment_star_grey);
            ratingStar_5.setImageResource(R.drawable.assessment_star_grey);
        }else  if(sellerResponse.show_star5 == 2){
            ratingStar_1.setImageResource(R.drawable.assessment_star_green);
            ratingStar_2.setImageResource(R.drawable.assessment_star_green);
            ratingStar_3.setImageResource(R.drawable.assessment_star_grey);
            ratingStar_4.setImageResource(R.drawable.assessment_star_grey);
            ratingStar_5.setImageResource(R.drawable.assessment_star_grey);
        }else if(sellerResponse.show_star5 == 1){
            ratingStar_1.setImageResource(R.drawable.assessment_star_green);
            ratingStar_2.setImageResource(R.drawable.assessment_star_grey);
            ratingStar_3.setImageResource(R.drawable.assessment_star_grey);
            ratingStar_4.setImageResource(R.drawable.assessment_star_grey);
            ratingStar_5.setImageResource(R.drawable.assessment_star_grey);
        }else {
            ratingStar_1.setImageResource(R.drawable.assessment_star_grey);
            ratingStar_2.setImageResource(R.drawable.assessment_star_grey);
            ratingStar_3.setImageResource(R.drawable.assessment_star_grey);
            ratingStar_4.setImageResource(R.drawable.assessment_star_grey);
            ratingStar_5.setImageResource(R.drawable.assessment_star_grey);
        }
    }

    /**
     * Fills the buyer summary text from the count of sellers who commented and the credits value,
     * rendered as HTML.
     */
    final void fillBuyerTitle(EvaluationApi.BuyerCommentListResponse buyerResponse) {
        tv_credit_detail_buyer = (TextView) header.findViewById(R.id.tv_credit_detail_buyer);
        tv_credit_detail_buyer.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.comment_detail_content_buyer, buyerResponse.cnt_seller_commented, buyerResponse.credits)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode,resultCode,data);
        // Closes this screen when the result for request code 1215 comes back with result code 0,
        // which is Activity.RESULT_CANCELED.
        if (requestCode==1215&&resultCode==0){
            finish();
        }
    }

    /**
     * Adapter over the activity's comments list. Every row reports header id 0, so the whole list
     * forms one section whose sticky header is the tab strip for the current role.
     */
    public class MyCommentListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        /**
         * Holder for both buyer layouts; each bind sets which of the basic, commented and
         * uncommented sections are visible.
         */
        private class ViewHolderBuyer {
            public TextView name;
            public TextView location;
            public TextView product;
            public TextView price;
            public TextView commentType;
            public TextView commentTime;
            public TextView commentContent;
            public ImageView stars;
            public RelativeLayout basicInfoSection;//基本信息区
            public RelativeLayout commentedDetailSection;//已评价详情区
            public RelativeLayout uncommentedSection;//未评价区：最近通话时间/订单号 添加评价按钮
            public TextView lastCallTimeOrOrderId;
            public Button addedEvaluateButton;
        }
        private class ViewHolderSeller {
            public TextView title;
            public TextView product;
            public TextView price;
            public TextView commentType;
            public TextView appealButton;
            public TextView commentTime;
            public TextView commentContent;
            public ImageView stars;
        }
        /**
         * The last appeal confirmation dialog shown.
         */
        AlertDialog appealDialog;

        @Override
        public int getCount() {
            // Requires comments to be non-null, which holds once the adapter has been set in
            // initCommentList.
            return comments.size();
        }

        @Override
        public CommentListItemEntity getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CommentListItemEntity item = getItem(position);
            switch (comment_type) {
                // Seller rows are also used for any unknown comment_type.
                case COMMENT_TYPE_SELLER:
                default:
                    final ViewHolderSeller holderSeller;
                    if (convertView == null) {
                        holderSeller = new ViewHolderSeller();
                        convertView = getLayoutInflater().inflate(R.layout.list_item_comment_seller, null);
                        holderSeller.appealButton = (TextView) convertView.findViewById(R.id.tv_argue);
                        holderSeller.product = (TextView) convertView.findViewById(R.id.tv_product);
                        holderSeller.price = (TextView) convertView.findViewById(R.id.tv_price);
                        holderSeller.commentType = (TextView) convertView.findViewById(R.id.tv_comment_type);
                        holderSeller.commentTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
                        holderSeller.commentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
                        holderSeller.title = (TextView) convertView.findViewById(R.id.tv_comment_seller_title);
                        holderSeller.stars = (ImageView) convertView.findViewById(R.id.iv_stars);
                        convertView.setTag(holderSeller);
                    } else {
                        holderSeller = (ViewHolderSeller) convertView.getTag();
                    }
                    // Rows with empty comment text hide the text view instead of leaving a blank
                    // gap.
                    if(TextUtils.isEmpty(item.comment_detail.content)) {
                        holderSeller.commentContent.setVisibility(View.GONE);
                    } else {
                        holderSeller.commentContent.setVisibility(View.VISIBLE);
                        holderSeller.commentContent.setText(item.comment_detail.content);
                    }
                    holderSeller.commentTime.setText(item.comment_detail.created_time);

                    if(!TextUtils.isEmpty(item.purchase_info.purchase_product)) {
                        holderSeller.product.setVisibility(View.VISIBLE);
                        holderSeller.product.setText(item.purchase_info.purchase_product);
                    } else {
                        holderSeller.product.setVisibility(View.GONE);
                    }

                    // Maps the score to the star strip image; any value outside 1 to 5 falls back
                    // to the one-star image, unlike the summary header, which greys every star.
                    switch (item.comment_detail.show_star5) {
                        case 1:
                            holderSeller.stars.setImageResource(R.drawable.assessment_level1);
                            break;
                        case 2:
                            holderSeller.stars.setImageResource(R.drawable.assessment_level2);
                            break;
                        case 3:
                            holderSeller.stars.setImageResource(R.drawable.assessment_level3);
                            break;
                        case 4:
                            holderSeller.stars.setImageResource(R.drawable.assessment_level4);
                            break;
                        case 5:
                            holderSeller.stars.setImageResource(R.drawable.assessment_level5);
                            break;
                        default:
                            holderSeller.stars.setImageResource(R.drawable.assessment_level1);
                            break;
                    }
                    // Only the "dingdan" type gets the order-evaluation label; every other type
                    // gets the phone-evaluation label.
                    if ("dingdan".equals(item.comment_detail.type)) {
                        holderSeller.commentType.setText("订单评价");
                    } else {
                        holderSeller.commentType.setText("电话评价");
                    }
                    // Price and unit text, or an empty string when there is no bid price.
                    holderSeller.price.setText(TextUtils.isEmpty(item.bid_info.bid_price) ? "" : item.bid_info.bid_price + StringUtil.getUnitText(item.bid_info.bid_price_unit));
                    holderSeller.title.setText(item.comment_detail.title);
                    // Three cases. A score below 4 that is not yet appealed (status other than 2)
                    // shows the appeal label, status 2 shows the appealed label, and anything else
                    // hides the button. For example score 3 with status 0 offers an appeal, score
                    // 5 with status 2 shows appealed, and score 5 with status 0 shows nothing.
                    if (item.comment_detail.show_star5 < 4 && item.comment_detail.status != 2) {
                        holderSeller.appealButton.setVisibility(View.VISIBLE);
                        holderSeller.appealButton.setText(YMTApp.getApp().getMutableString(R.string.to_apeal));
                    }else if(item.comment_detail.status == 2) {
                        holderSeller.appealButton.setVisibility(View.VISIBLE);
                        holderSeller.appealButton.setText(YMTApp.getApp().getMutableString(R.string.apealed));
                    }else {
                        holderSeller.appealButton.setVisibility(View.GONE);
                    }

                    holderSeller.appealButton.setOnClickListener(new View.OnClickListener() {//申诉
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            StatServiceUtil.trackEventV5("my_evaluations", "click", "seller_appeal", "", "");
                            // A row already at status 2 sends no request; the click is only
                            // tracked.
                            if (item.comment_detail.status != 2) {
                                showProgressDialog();
                                API.fetch(new EvaluationApi.SellerApealCommentRequest(item.comment_detail.id), new APICallback() {
                                    @Override
                                    public void completedResponse(IAPIRequest request, IAPIResponse response) {
                                        MyCommentListActivity.this.dismissProgressDialog();
                                        EvaluationApi.SellerApealCommentResponse applyResponse = (EvaluationApi.SellerApealCommentResponse) response;
                                        if (!applyResponse.isStatusError()) {
                                            // Marks the local item as appealed so the next bind
                                            // shows the appealed label; the list is redrawn when
                                            // the dialog's OK button is pressed.
                                            item.comment_detail.status = 2;
                                            appealDialog = new AlertDialog.Builder(MyCommentListActivity.this)
                                                    .setMessage(R.string.apeal_comment_hint)
                                                    .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            MyCommentListAdapter.this.notifyDataSetChanged();
                                                        }
                                                    })
                                            .create();
                                            appealDialog.show();

                                        }
                                    }

                                    @Override
                                    public void failedResponse(int statusCode, String content, Header[] headers) {
                                        super.failedResponse(statusCode, content, headers);
                                        MyCommentListActivity.this.dismissProgressDialog();
                                    }
                                });
                            }
                        }
                    });
                    break;
                // Pending buyer rows: basic seller info, product and price, plus the footer with
                // an order number or last call time and an add-evaluation button.
                case COMMENT_TYPE_BUYER_TODO:
                    final ViewHolderBuyer holderBuyer;
                    if (convertView == null) {
                        holderBuyer = new ViewHolderBuyer();
                        convertView = getLayoutInflater().inflate(R.layout.list_item_comment_buyer, null);
                        holderBuyer.location = (TextView) convertView.findViewById(R.id.tv_location);
                        holderBuyer.product = (TextView) convertView.findViewById(R.id.tv_product);
                        holderBuyer.price = (TextView) convertView.findViewById(R.id.tv_price);
                        holderBuyer.commentType = (TextView) convertView.findViewById(R.id.tv_comment_type);
                        holderBuyer.commentTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
                        holderBuyer.commentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
                        holderBuyer.name = (TextView) convertView.findViewById(R.id.tv_name);
                        holderBuyer.stars = (ImageView) convertView.findViewById(R.id.iv_stars);
                        holderBuyer.basicInfoSection = (RelativeLayout) convertView.findViewById(R.id.rl_comment_basic_info_section);
                        holderBuyer.commentedDetailSection = (RelativeLayout) convertView.findViewById(R.id.rl_commented_detail_info_section);
                        holderBuyer.uncommentedSection = (RelativeLayout) convertView.findViewById(R.id.rl_uncommented_info_section);
                        holderBuyer.lastCallTimeOrOrderId = (TextView) convertView.findViewById(R.id.tv_last_call_time_or_order_id);
                        holderBuyer.addedEvaluateButton = (Button) convertView.findViewById(R.id.btn_added_evaluate);
                        convertView.setTag(holderBuyer);
                    } else {
                        holderBuyer = (ViewHolderBuyer) convertView.getTag();
                    }
                    // Section visibility is reset on every bind because recycled views may have
                    // been bound as done rows or as rows without uncomment_info.
                    holderBuyer.commentedDetailSection.setVisibility(View.GONE);
                    holderBuyer.uncommentedSection.setVisibility(View.VISIBLE);
                    holderBuyer.addedEvaluateButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.seller_info.seller_location)) {
                        holderBuyer.location.setVisibility(View.VISIBLE);
                        holderBuyer.location.setText(item.seller_info.seller_location);
                    } else {
                        holderBuyer.location.setVisibility(View.GONE);
                    }
                    holderBuyer.name.setText(item.seller_info.seller_name);
                    // Rows without `uncomment_info` return here, with product, price, footer
                    // and click listeners cleared.
                    if (item.uncomment_info == null) {
                        holderBuyer.product.setVisibility(View.GONE);
                        holderBuyer.price.setVisibility(View.GONE);
                        holderBuyer.uncommentedSection.setVisibility(View.GONE);
                        holderBuyer.basicInfoSection.setOnClickListener(null);
                        holderBuyer.addedEvaluateButton.setOnClickListener(null);
                        return convertView;
                    }
                    if(TextUtils.isEmpty(item.purchase_info.purchase_product)) {
                        holderBuyer.product.setVisibility(View.GONE);
                    } else {
                        holderBuyer.product.setVisibility(View.VISIBLE);
                        holderBuyer.product.setText(item.purchase_info.purchase_product);
                    }
                    if(TextUtils.isEmpty(item.bid_info.bid_price)) {
                        holderBuyer.price.setVisibility(View.GONE);
                    } else {
                        holderBuyer.price.setVisibility(View.VISIBLE);
                        holderBuyer.price.setText(item.bid_info.bid_price + StringUtil.getUnitText(item.bid_info.bid_price_unit));
                    }
                    // Opens a detail page chosen by uncomment_info.type: order details for
                    // "dingdan", bid details for "caigou_baojia", supply details for "gongying",
                    // and otherwise the seller's shop page through the page jump manager. An
                    // exception from that last lookup leaves intent null, and then nothing is
                    // started.
                    holderBuyer.basicInfoSection.setOnClickListener(new View.OnClickListener() {//跳转到对应详情页
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            StatServiceUtil.trackEventV5("my_evaluations", "type_buyer_todo", item.uncomment_info.type, "", "" + item.uncomment_info.related_id);
                            Intent intent = null;
                            if ("dingdan".equals(item.uncomment_info.type)) {
                                intent = TradingOrderDetailsActivity.getIntent2Me(MyCommentListActivity.this, "" + item.uncomment_info.related_id, "1");
                            } else if ("caigou_baojia".equals(item.uncomment_info.type)) {
                                //求购报价详情
                                intent = BidDetail4BuyerActivity.getIntent2Me(MyCommentListActivity.this,"" + item.uncomment_info.related_id);
                            } else if("gongying".equals(item.uncomment_info.type)){
                                //说明是供应详情，跳转到供应详情
                                intent = SupplyDetailActivityV5.getIntent2Me(MyCommentListActivity.this,""+item.uncomment_info.related_id);
                            }else {
                                try {
                                    intent = NativePageJumpManager.getInstance().getTargetIntent(MyCommentListActivity.this, YMTApp.getApp().getMutableString(R.string.jump_supply_shop) + item.seller_info.seller_customer_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    });
                    //底部的订单号/最近通话时间
                    if ("dingdan".equals(item.uncomment_info.type)) {
                        // Order rows show the related id as the order number; every other type
                        // shows the last call time.
                        holderBuyer.lastCallTimeOrOrderId.setText("订单号：" + item.uncomment_info.related_id);
                    } else {
                        holderBuyer.lastCallTimeOrOrderId.setText("最近通话时间：" + item.uncomment_info.last_call_time);
                    }
                    // Serialises the row's payload to JSON with Gson and hands it to the
                    // evaluation manager with no message id; a row without a payload does nothing.
                    holderBuyer.addedEvaluateButton.setOnClickListener(new View.OnClickListener() {//添加评价
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            StatServiceUtil.trackEventV5("my_evaluations", "show_adding_dialog", item.uncomment_info.type, "", "" + item.uncomment_info.related_id);
                            UncommentInfoPayloadEntity payload = item.uncomment_info.payload;
                            if (payload != null) {
                                TradingEvaluationManager.getInstance().sendEvaluatePush(new Gson().toJson(payload), null);
                            }
                        }
                    });
                    break;
                // Finished buyer rows: basic seller info plus the commented section with type
                // label, stars, time and text.
                case COMMENT_TYPE_BUYER_DONE:
                    final ViewHolderBuyer holderBuyer2;
                    if (convertView == null) {
                        holderBuyer2 = new ViewHolderBuyer();
                        convertView = getLayoutInflater().inflate(R.layout.list_item_comment_buyer, null);
                        holderBuyer2.location = (TextView) convertView.findViewById(R.id.tv_location);
                        holderBuyer2.product = (TextView) convertView.findViewById(R.id.tv_product);
                        holderBuyer2.price = (TextView) convertView.findViewById(R.id.tv_price);
                        holderBuyer2.commentType = (TextView) convertView.findViewById(R.id.tv_comment_type);
                        holderBuyer2.commentTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
                        holderBuyer2.commentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
                        holderBuyer2.name = (TextView) convertView.findViewById(R.id.tv_name);
                        holderBuyer2.stars = (ImageView) convertView.findViewById(R.id.iv_stars);
                        holderBuyer2.basicInfoSection = (RelativeLayout) convertView.findViewById(R.id.rl_comment_basic_info_section);
                        holderBuyer2.commentedDetailSection = (RelativeLayout) convertView.findViewById(R.id.rl_commented_detail_info_section);
                        holderBuyer2.uncommentedSection = (RelativeLayout) convertView.findViewById(R.id.rl_uncommented_info_section);
                        holderBuyer2.lastCallTimeOrOrderId = (TextView) convertView.findViewById(R.id.tv_last_call_time_or_order_id);
                        holderBuyer2.addedEvaluateButton = (Button) convertView.findViewById(R.id.btn_added_evaluate);
                        convertView.setTag(holderBuyer2);
                    } else {
                        holderBuyer2 = (ViewHolderBuyer) convertView.getTag();
                    }
                    // Reset on every bind so a recycled pending row loses its footer and button.
                    holderBuyer2.commentedDetailSection.setVisibility(View.VISIBLE);
                    holderBuyer2.uncommentedSection.setVisibility(View.GONE);
                    holderBuyer2.addedEvaluateButton.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item.seller_info.seller_location)) {
                        holderBuyer2.location.setVisibility(View.VISIBLE);
                        holderBuyer2.location.setText(item.seller_info.seller_location);
                    } else {
                        holderBuyer2.location.setVisibility(View.GONE);
                    }
                    holderBuyer2.name.setText(item.seller_info.seller_name);
                    // Done rows without `comment_detail` return here, with product, price, score
                    // and click setup cleared.
                    if (item.comment_detail == null) {
                        holderBuyer2.product.setVisibility(View.GONE);
                        holderBuyer2.price.setVisibility(View.GONE);
                        holderBuyer2.commentedDetailSection.setVisibility(View.GONE);
                        holderBuyer2.basicInfoSection.setOnClickListener(null);
                        return convertView;
                    }
                    if(TextUtils.isEmpty(item.purchase_info.purchase_product)) {
                        holderBuyer2.product.setVisibility(View.GONE);
                    } else {
                        holderBuyer2.product.setVisibility(View.VISIBLE);
                        holderBuyer2.product.setText(item.purchase_info.purchase_product);
                    }

                    if(TextUtils.isEmpty(item.bid_info.bid_price)) {
                        holderBuyer2.price.setVisibility(View.GONE);
                    } else {
                        holderBuyer2.price.setVisibility(View.VISIBLE);
                        holderBuyer2.price.setText(item.bid_info.bid_price + StringUtil.getUnitText(item.bid_info.bid_price_unit));
                    }
                    // Same type label rule as the seller rows: only "dingdan" gets the
                    // order-evaluation label.
                    if ("dingdan".equals(item.comment_detail.type)) {
                        holderBuyer2.commentType.setText("订单评价");
                    } else {
                        holderBuyer2.commentType.setText("电话评价");
                    }
                    // Same score-to-image mapping as the seller rows, with out-of-range scores
                    // shown as one star.
                    switch (item.comment_detail.show_star5) {
                        case 1:
                            holderBuyer2.stars.setImageResource(R.drawable.assessment_level1);
                            break;
                        case 2:
                            holderBuyer2.stars.setImageResource(R.drawable.assessment_level2);
                            break;
                        case 3:
                            holderBuyer2.stars.setImageResource(R.drawable.assessment_level3);
                            break;
                        case 4:
                            holderBuyer2.stars.setImageResource(R.drawable.assessment_level4);
                            break;
                        case 5:
                            holderBuyer2.stars.setImageResource(R.drawable.assessment_level5);
                            break;
                        default:
                            holderBuyer2.stars.setImageResource(R.drawable.assessment_level1);
                            break;
                    }
                    holderBuyer2.commentTime.setText(item.comment_detail.created_time);
                    if(TextUtils.isEmpty(item.comment_detail.content)) {
                        holderBuyer2.commentContent.setVisibility(View.GONE);
                    } else {
                        holderBuyer2.commentContent.setVisibility(View.VISIBLE);
                        holderBuyer2.commentContent.setText(item.comment_detail.content);
                    }
                    // Same detail-page routing as the pending rows, but keyed on comment_detail's
                    // type and related id.
                    holderBuyer2.basicInfoSection.setOnClickListener(new View.OnClickListener() {//跳转到对应详情页
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            StatServiceUtil.trackEventV5("my_evaluations", "type_buyer_done", item.comment_detail.type, "", "" + item.comment_detail.related_id);
                            Intent intent = null;
                            if ("dingdan".equals(item.comment_detail.type)) {
                                intent = TradingOrderDetailsActivity.getIntent2Me(MyCommentListActivity.this, "" + item.comment_detail.related_id, "1");
                            } else if ("caigou_baojia".equals(item.comment_detail.type)) {
                                //求购报价详情
                                intent = BidDetail4BuyerActivity.getIntent2Me(MyCommentListActivity.this,"" + item.comment_detail.related_id);
                            }else if("gongying".equals(item.comment_detail.type)){
                                //说明是供应详情，跳转到供应详情
                                intent = SupplyDetailActivityV5.getIntent2Me(MyCommentListActivity.this,""+item.comment_detail.related_id);
                            }else {
                                try {
                                    intent = NativePageJumpManager.getInstance().getTargetIntent(MyCommentListActivity.this, YMTApp.getApp().getMutableString(R.string.jump_supply_shop) + item.seller_info.seller_customer_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    });
                    break;
            }
            return convertView;
        }

        /**
         * Inflates a fresh strip on every call and ignores convertView. Binding it rebinds the
         * activity's tab fields and listeners, so the seller arrows are redrawn from order_by and
         * the buyer badge from numBuyerToComment as they stand at that moment.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (comment_type==COMMENT_TYPE_BUYER_TODO || comment_type==COMMENT_TYPE_BUYER_DONE) {
                //for buyer
                convertView = getLayoutInflater().inflate(R.layout.view_comment_filter_for_buyer, parent, false);
                initFilterTabs4Buyer(convertView);
            } else {
                //for seller
                convertView = getLayoutInflater().inflate(R.layout.view_comment_filter_for_seller, parent, false);
                initOrderTabs4Seller(convertView);
            }
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // A single header id puts all rows under one pinned tab strip.
            return 0;
        }
    }

    /**
     * Picks the list from the stored user type: type 2 opens the buyer pending list ("2"), and
     * every other type opens the seller list ("1").
     */
    public static Intent getIntent2Me(Context context) {
        Intent intent = new Intent(context, MyCommentListActivity.class);
        if(UserInfoManager.getInstance().getUserType() == 2) {
            intent.putExtra(MyCommentListActivity.EXTRA_COMMENT_TYPE, "2");
        } else {
            intent.putExtra(MyCommentListActivity.EXTRA_COMMENT_TYPE, "1");
        }
        return intent;
    }

    public  static Intent getIntent2Me(Context context,String commentType,String payload,String msgId) {
        Intent intent= new Intent(context, MyCommentListActivity.class);
        // User type 1 always gets the seller list, and the payload and message id are dropped; any
        // other type gets the given comment type together with the payload and message id, which
        // showEvaluateDialogIfAny reads.
        if(UserInfoManager.getInstance().getUserType() == 1){
            // As a string, as the other callers store it (onCreate reads a string).
            intent.putExtra(EXTRA_COMMENT_TYPE,"1");
        }else {
            intent.putExtra(EXTRA_COMMENT_TYPE,commentType);
            intent.putExtra(EXTRA_UNCOMMENT_PAYLOAD,payload);
            intent.putExtra(EXTRA_UNCOMMENT_MSG_ID,msgId);
        }
        return intent;
    }
}
