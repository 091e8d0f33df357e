/*
 * Binds a topic card in a feed: an image, a round portrait, HTML text shortened in the middle to
 * two lines, optional tag and date lines, and a like counter. Tapping the counter toggles the like
 * locally at once, updating entity.is_praise, entity.praise_num and the counter's text and icon,
 * then sends an add or cancel request. Users without a bound phone number are sent to SMS
 * verification instead. Tapping the card opens the target URL and stores the topic id with
 * needRefreshPraise. A later change to VISIBLE of a RelativeLayout ancestor then fetches the
 * topic's like state and redraws the counter.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

/**
 * 价格行情产区V2 feed view
 */
@NBSInstrumented
public class HangQingTopicNewFeedView extends LinearLayout {
    /**
     * The topic whose like state onVisibilityChanged fetches, set by the most recent card click.
     */
    private long topicId;
    public View contentView;
    public RelativeLayout clickLayout;
    public AdvertFrameLayout advertFrame;
    private ImageView picImage;
    private CircleImageView portraitImage;
    private TextView mainText;
    private TextView tagTitleText;
    private TextView dateText;
    private TextView praiseText;
    /**
     * Set by a card click and never cleared in this class, so once set, every qualifying
     * visibility change triggers a fetch.
     */
    private boolean needRefreshPraise = false;

    public HangQingTopicNewFeedView(Context context) {
        super(context);
        initView();
    }

    public HangQingTopicNewFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_mainpage_newfeedview_tab, this);
        clickLayout = (RelativeLayout) findViewById(R.id.layout_click);
        advertFrame = (AdvertFrameLayout) findViewById(R.id.frame_advert);
        picImage = (ImageView) findViewById(R.id.iv_pic);
        portraitImage = (CircleImageView) findViewById(R.id.iv_portrait);
        mainText = (TextView) findViewById(R.id.iv_text);
        tagTitleText = (TextView) findViewById(R.id.iv_type_tag);
        dateText = (TextView) findViewById(R.id.tv_reason);
        praiseText = (TextView) findViewById(R.id.tv_praise);
    }

    @SuppressLint("SetTextI18n")
    public void setUpView(final SupplyItemInSupplyListEntity entity, final View.OnClickListener onClickListener) {
        // A null entity returns before any widget changes, leaving the previous binding on screen.
        if (entity == null) {
            return;
        }
        /**数据错误容错 此处捕获异常**/
        try {
            /**广告探针**/
            advertFrame.setData(entity, 1002);
            final String targetUrl = entity.target_url;
            // target_url is read at bind time and handed to the click handler together with the
            // entity and listener.
            clickLayout.setOnClickListener(v -> onCardClick(targetUrl, entity, onClickListener, v));
            /**图片**/
            if (!TextUtils.isEmpty(entity.img_url)) {
                // This only loads; an empty URL resets nothing, so a reused view keeps an earlier
                // card's picture. The portrait below follows the same rule.
                ImageLoadManager.loadImage(getContext(), entity.img_url, picImage);
            }
            /**头像**/
            if (!TextUtils.isEmpty(entity.tag_portrait)) {
                ImageLoadManager.loadImage(getContext(), entity.tag_portrait, portraitImage);
            }
            /**文本**/
            if (!TextUtils.isEmpty(entity.text_main)) {
                final Spanned content = Html.fromHtml(entity.text_main);
                // Deferred until after layout, because the shortening reads the TextView's width.
                mainText.post(() -> setEllipsizedMainText(content));
            } else {
                mainText.setText(null);
                // Cleared now and again through the queue, so the second clear runs after any
                // shortening task an earlier binding posted.
                mainText.post(() -> mainText.setText(null));
            }
            /**标签**/
            if (!TextUtils.isEmpty(entity.tag_title)) {
                tagTitleText.setText(Html.fromHtml(entity.tag_title));
                tagTitleText.setVisibility(VISIBLE);
            } else {
                tagTitleText.setVisibility(GONE);
            }
            /**日期**/
            if (!TextUtils.isEmpty(entity.tag_date)) {
                dateText.setText(Html.fromHtml(entity.tag_date));
                dateText.setVisibility(VISIBLE);
            } else {
                dateText.setVisibility(GONE);
            }

            // A count of zero or less shows an empty label next to the icon instead of "0".
            if (entity.praise_num > 0) {
                praiseText.setText(String.valueOf(entity.praise_num));
            } else {
                praiseText.setText("");
            }
            if (entity.is_praise) {
                praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_topic_card_praised, 0, 0, 0);
            } else {
                praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_topic_card_praise, 0, 0, 0);
            }
            /**点赞**/
            praiseText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside this anonymous listener, hashCode() is the listener's own, so each
                    // setUpView call creates a new debounce key. The early return comes before
                    // onClickEventEnter, so no exit call is needed.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v,
                            "com/cyrotec/app/mass/ymt_main/view/HangQingTopicNewFeedView$1");
                    if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        if (entity.is_praise) {
                            entity.is_praise = false;
                            // The count is lowered before being written back. For example, 1
                            // becomes 0 and the label is cleared, while 5 becomes 4 and shows "4".
                            int number = (int) (entity.praise_num - 1);
                            if (number < 1) {
                                praiseText.setText("");
                            } else {
                                praiseText.setText("" + number);
                            }
                            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_topic_card_praise, 0, 0, 0);
                            // The entity is changed in place, so the next tap, and any rebind from
                            // the same entity, start from the new state.
                            entity.praise_num = number;
                            // The request goes out after the local change. sendPraise ignores the
                            // answer, so the counter is not rolled back if the call fails.
                            sendPraise(entity.topic_id, "cancel");
                        } else {
                            entity.is_praise = true;
                            entity.praise_num = entity.praise_num + 1;
                            praiseText.setText("" + entity.praise_num);
                            sendPraise(entity.topic_id, "add");
                            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_topic_card_praised, 0, 0, 0);
                        }
                        // Logged after the toggle, so the event label ends with the new is_praise
                        // value.
                        StatServiceUtil.trackEventWithValidation("买家feed_价格行情产区V2", "function", "卡片点赞_" + entity.is_praise);
                    } else {
                        // Without a bound phone number the entity and counter stay as they were.
                        // The user goes to SMS verification, tagged with this card as the login
                        // source.
                        PhoneNumberManagerHelp.getInstance().setLoginWay("首页行情卡片v2");
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getAppContext());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/HangQingTopicNewFeedView");
            e.printStackTrace();
        }
    }

    /**
     * Besides opening the URL and logging the event, this stores the topic id and sets
     * needRefreshPraise so the counter refreshes when the view is shown again. The caller's
     * listener runs only when is_add_view is false.
     */
    private void onCardClick(String targetUrl, SupplyItemInSupplyListEntity entity, View.OnClickListener onClickListener, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(targetUrl);
        needRefreshPraise = true;
        topicId = entity.topic_id;
        StatServiceUtil.trackEventWithValidation("买家feed_价格行情产区V2", "function", "卡片点击");
        if (onClickListener != null && !entity.is_add_view) {
            onClickListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 只处理2行
     */
    private void setEllipsizedMainText(Spanned content) {
        setEllipsizedText(mainText, content, 2);
    }


    /**
     * 超出 maxNumLines 行宽度时中间折叠
     */
    private void setEllipsizedText(TextView textView, CharSequence content, int maxNumLines) {
        // Two lines of width are summed into one budget. For example, a 250 px view gives 500 px
        // for the whole string.
        int maxWidth = textView.getWidth() * maxNumLines;
        final String ELLIPSIS = "...";
        if (maxWidth > 0 && !TextUtils.isEmpty(content)) {
            // For a 7-character string mid is 4, so the first pass keeps indices 0 to 2 and 4 to 6
            // and drops index 3.
            final int mid = (content.length() / 2) + 1;
            Paint textPaint = textView.getPaint();
            float textWidth = textPaint.measureText(content.toString());
            if (textWidth <= maxWidth) {// 字符串宽度 小于控件宽度，不需要特殊处理
                textView.setText(content);
            } else {
                float ellipsisWidth = textPaint.measureText(ELLIPSIS);
                int offset = 0;
                int start = mid - offset - 1;
                int end = mid + offset;
                // A bare ellipsis stays as the result when the loop finds no cut that fits.
                SpannableStringBuilder builder = new SpannableStringBuilder(ELLIPSIS);
                while (start >= 0 && end < content.length()) {
                    CharSequence startText = content.subSequence(0, start);
                    CharSequence endText = content.subSequence(end, content.length());
                    float textsWidth = textPaint.measureText(startText.toString())
                            + ellipsisWidth
                            + textPaint.measureText(endText.toString());
                    // The measured width already holds one ellipsis and the limit removes a
                    // second, leaving one ellipsis width of room below maxWidth.
                    if (textsWidth <= maxWidth - ellipsisWidth) {
                        builder.clear();
                        builder.append(startText).append(ELLIPSIS).append(endText);
                        break;
                    }
                    // Each step removes one more character from each side of the middle. The loop
                    // ends when start drops below 0 or end reaches the length.
                    offset++;
                    start = mid - offset - 1;
                    end = mid + offset;
                }
                textView.setText(builder);
            }
        } else {
            // A zero width, before layout, or empty content sets the text unchanged.
            textView.setText(content);
        }
    }

    /**
     * 点赞接口
     */
    private void sendPraise(long topic_id, String action) {
        // Fire-and-forget: the success callback does nothing and failures go to the base
        // APICallback handling. The page from getCurrentPage is passed with the request.
        API.fetchInPage(new MainPageApi.MainPageBuyerCardPraiseRequest(topic_id, "feed", action), new APICallback<MainPageApi.MainPageBuyerCardPraiseResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest,
                                          MainPageApi.MainPageBuyerCardPraiseResponse result) {
            }

            @Override
            public void failedResponse(int statusCode, String content,
                                       Header[] header) {
                super.failedResponse(statusCode, content, header);
            }

        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 点击卡片后再次可见时刷新点赞状态
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs only after a card click, on a change to VISIBLE, and only when the view whose
        // visibility changed is a RelativeLayout. That view is this view or one of its ancestors.
        if (visibility == View.VISIBLE && needRefreshPraise && changedView instanceof RelativeLayout) {
            API.fetchInPage(new MainPageApi.getMainPageBuyerCardIsPraiseRequest(topicId), new APICallback<MainPageApi.getMainPageBuyerCardIsPraiseResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest,
                                              MainPageApi.getMainPageBuyerCardIsPraiseResponse result) {
                    // A null result leaves the counter untouched. The fetched count and state
                    // update only the counter, not the bound entity, so the next tap toggles from
                    // the entity's stored values.
                    if (result.result != null) {
                        // Uses the same rule as binding: counts below 1 show an empty label.
                        praiseText.setText(result.result.praise_num < 1 ? "" : "" + result.result.praise_num);
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(result.result.is_praise ? R.drawable.ic_icon_topic_card_praised : R.drawable.ic_icon_topic_card_praise, 0, 0, 0);
                    }
                }

                @Override
                public void failedResponse(int statusCode, String content,
                                           Header[] header) {
                    super.failedResponse(statusCode, content, header);
                }

            }, BaseYMTApp.getInstance().getCurrentPage());
        }
    }
}
