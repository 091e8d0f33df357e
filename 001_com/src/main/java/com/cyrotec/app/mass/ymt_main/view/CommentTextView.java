/*
 * Renders one comment reply as text of at most two lines, with clickable user names and, when the
 * text is longer, a trailing "全文" link that expands it. setReply builds the spanned text and,
 * after measuring it with a StaticLayout, cuts it to fit. The three ClickableSpan fields created
 * in init handle taps on the names and on the expand link. onTouchEvent splits touches between
 * those spans, which it tints while pressed, and the blank area, where it reports taps and long
 * presses to the BlankClickListener. setReply must run before any name tap, since the name spans
 * read the reply field.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CommentTextView extends TextView {

    /**
     * Always this view; init assigns it so the inner spans and runnables can refer to the widget.
     */
    private TextView contentView;
    private Context context;
    private BlankClickListener blankClickListener;
    /**
     * Collapsed line limit, used both for setMaxLines in init and for the truncation measure in
     * setReply.
     */
    private int maxLines = 2;
    /**
     * Entity last passed to setReply; the name spans read its customer ids and the reply callback
     * receives it.
     */
    BusinessCircleCommentEntity reply;
    private ClickableSpan fromUserSpan;
    private ClickableSpan toUserSpan;
    private ClickableSpan expandSpan;
    /**
     * Full, untruncated text with the name spans, kept so the expand span can swap it in.
     */
    SpannableStringBuilder spannableText;
    /**
     * Range of the span currently tinted while pressed; -1 in both fields means none is tinted.
     */
    private int highlightStart = -1;
    private int highlightEnd = -1;
    /**
     * Ticks left before a blank-area press counts as long; see the runnable below and the
     * ACTION_DOWN branch.
     */
    int longPressCountdown;
    Handler handler = new Handler();

    // Counts down every 100 ms; reaching -1 without movement counts as a long press
    private Runnable longPressRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            longPressCountdown--;
            // Set to 5 on ACTION_DOWN and first run at once, the counter reaches -1 on the sixth
            // run, about 500 ms after the press. The listener is skipped if the finger has moved.
            if (longPressCountdown == -1) {
                if (blankClickListener != null && !hasMoved) {
                    blankClickListener.onLongClick(contentView);
                }
            } else {
                handler.postDelayed(this, 100);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    private float downX, downY;
    /**
     * Set once the pointer drifts more than 1.5 px from the down point; it suppresses both the
     * long press and the reply tap.
     */
    boolean hasMoved = false;

    /**
     * Lays the text out at the given width with the view's paint. Returns the offset of the last
     * character that fits in maxLines lines, or -1 if the whole text fits. For example, with
     * maxLines 2 and the third line starting at offset 40, the result is 39.
     */
    private int computeTruncateIndex(
            TextView textView, String text, int textViewWidth, int maxLines) {
        TextPaint textPaint = textView.getPaint();
        StaticLayout staticLayout = new StaticLayout(text, textPaint, textViewWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int lineCount = staticLayout.getLineCount();
        if (lineCount > maxLines) {
            return staticLayout.getLineStart(maxLines) - 1;
        } else {
            return -1;
        }
    }

    public CommentTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Shared by all constructors. Sets the collapsed line limit and padding, installs
     * LinkMovementMethod so the ClickableSpans receive taps, and creates the three spans. The
     * transparent highlight color hides the selection tint on a tapped link; onTouchEvent draws
     * its own press highlight instead.
     */
    private void init() {
        contentView = this;
        contentView.setMaxLines(maxLines);
        contentView.setHighlightColor(getResources().getColor(R.color.transparent));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_4), 0,
                getResources().getDimensionPixelSize(R.dimen.px_4));
        // Opens the card of the commenter; both name spans draw in the same color with no
        // underline.
        fromUserSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Repeated taps in quick succession are dropped before anything is logged or
                // opened.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), widget)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(widget);
                LocalLog.log(widget, "com/cyrotec/app/mass/ymt_main/view/CommentTextView$1");
                PluginWorkHelper.showUserCard(CommentTextView.this.reply.from_customer_id, BaseYMTApp.getInstance().getPageName(), "", CommentTextView.this.reply.oStag);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_0aaeff));
            }
        };
        // Same as the commenter span, but opens the card of the user being replied to.
        toUserSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), widget)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(widget);
                LocalLog.log(widget, "com/cyrotec/app/mass/ymt_main/view/CommentTextView$2");
                PluginWorkHelper.showUserCard(CommentTextView.this.reply.to_customer_id, BaseYMTApp.getInstance().getPageName(), "", CommentTextView.this.reply.oStag);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_0aaeff));
            }
        };
        expandSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), widget)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(widget);
                LocalLog.log(widget, "com/cyrotec/app/mass/ymt_main/view/CommentTextView$3");
                // Lifts the line limit first, then after a 100 ms delay replaces the truncated
                // text with the full spannableText from the last setReply call.
                contentView.setMaxLines(Integer.MAX_VALUE);
                handler.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        contentView.setText(spannableText);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 100);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_0aaeff));
            }
        };
        // Long presses are reported through the countdown in onTouchEvent rather than through
        // TextView's own long-click handling.
        setLongClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first so LinkMovementMethod still dispatches span clicks. Its result
        // is returned only when the text is empty or not spannable, or when a blank-area event
        // does not return early.
        boolean consume = super.onTouchEvent(event);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            hasMoved = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(downX - event.getX());
            float dy = Math.abs(downY - event.getY());
            if (dx > 1.5f || dy > 1.5f) {
                hasMoved = true;
            }
        }

        // Converts the touch point from view coordinates into layout coordinates, removing padding
        // and adding scroll, so the character offset under the finger can be found.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();
        x += getScrollX();
        y += getScrollY();
        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        CharSequence text = getText();
        if (!TextUtils.isEmpty(text)) {
            if (text instanceof Spannable) {
                Spannable buffer = (Spannable) text;
                ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
                // No span under the finger, so the touch belongs to the blank area.
                if (spans.length == 0) {
                    if (highlightStart >= 0 && highlightEnd >= highlightStart) {
                        // A BackgroundColorSpan with color 0 paints over the earlier tint,
                        // clearing a span highlight left from a press that slid off the link.
                        buffer.setSpan(new BackgroundColorSpan(0), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        highlightStart = -1;
                        highlightEnd = -1;
                    }
                    if (action == MotionEvent.ACTION_DOWN) {
                        setBackgroundColor(getResources().getColor(R.color.bg_ee0c7));
                        // Returning true claims the gesture so later MOVE and UP events arrive
                        // here. The whole view is tinted and the long-press countdown starts.
                        longPressCountdown = 5;
                        handler.post(longPressRunnable);
                        return true;
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        setBackgroundColor(0);
                        // The countdown sits at -1 only after a long press has fired, so a release
                        // after that gives no reply tap. Otherwise the pending ticks are cancelled
                        // and, for an UP without movement, the reply listener fires; CANCEL only
                        // clears the state.
                        if (longPressCountdown > -1) {
                            longPressCountdown = 10;
                            handler.removeCallbacks(longPressRunnable);
                            if (blankClickListener != null && !hasMoved && action == MotionEvent.ACTION_UP) {
                                blankClickListener.onReplyClick(this, reply);
                            }
                        }
                    } else if (action == MotionEvent.ACTION_MOVE && hasMoved) {
                        setBackgroundColor(0);
                    }
                    // Drops any selection LinkMovementMethod left in the text.
                    Selection.removeSelection((Spannable) text);
                } else {
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Tints only the first span found at the offset, over its exact character
                        // range, until UP or CANCEL.
                        highlightStart = buffer.getSpanStart(spans[0]);
                        highlightEnd = buffer.getSpanEnd(spans[0]);
                        if (highlightStart >= 0 && highlightEnd >= highlightStart) {
                            buffer.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.bg_ee0c7)), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        setBackgroundColor(0);
                        handler.removeCallbacks(longPressRunnable);
                        if (highlightStart >= 0 && highlightEnd >= highlightStart) {
                            buffer.setSpan(new BackgroundColorSpan(0), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            highlightStart = -1;
                            highlightEnd = -1;
                        }
                    }
                    // Span touches are always consumed here; the click itself comes from the
                    // movement method in the super call.
                    return true;
                }
            }
        }
        return consume;
    }

    /**
     * Receives touches on the text outside the name and expand links.
     */
    public interface BlankClickListener {
        void onLongClick(View view);

        void onReplyClick(View view, BusinessCircleCommentEntity entity);
    }

    public void setListener(BlankClickListener blankClickListener) {
        this.blankClickListener = blankClickListener;
    }

    /**
     * Builds the text "name：content", or "from回复to：content" when the entity has a target user, and
     * tags the view with the entity. A null entity or null name hides the view. The width falls
     * back to 768 px while the view is still unmeasured.
     */
    public void setReply(BusinessCircleCommentEntity entity) {
        if (entity == null || entity.from_customer_name == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.reply = entity;
        setText("");
        setTag(entity);
        String fromExpandText;
        String fromCommentUserName = entity.from_customer_name;
        int contentViewMaxWidth = contentView.getMeasuredWidth();
        if (contentViewMaxWidth == 0) {
            contentViewMaxWidth = 768;
        }
        if (entity.to_customer_id == 0 || TextUtils.isEmpty(entity.to_customer_name)) {
            fromExpandText = fromCommentUserName + "：" + entity.content;
            if (TextUtils.isEmpty(fromCommentUserName)) {
                // An empty name leaves the view visible with its text cleared.
                return;
            }
            // The text begins with the name, so start0 is 0.
            int start0 = fromExpandText.indexOf(fromCommentUserName);
            int end0 = start0 + fromCommentUserName.length();
            spannableText = new SpannableStringBuilder(fromExpandText);
            spannableText.setSpan(fromUserSpan, start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int truncateIndex = computeTruncateIndex(contentView, fromExpandText, contentViewMaxWidth, maxLines);
            if (truncateIndex > 0) {
                // Backs off 5 characters, the length of "...全文", so the shortened text keeps the
                // cut length. For example, a cut index of 39 becomes 34, and 34 characters plus
                // the suffix give 39.
                truncateIndex = truncateIndex - 5;
                String extText = fromExpandText.substring(0, truncateIndex) + "...全文";
                SpannableStringBuilder builder = new SpannableStringBuilder(extText);
                builder.setSpan(fromUserSpan, start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The expand span covers only the last two characters, "全文".
                builder.setSpan(expandSpan, extText.length() - 2, extText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                append(builder);
            } else {
                append(spannableText);
            }
        } else {
            String toCommentUserName = entity.to_customer_name;
            fromExpandText = fromCommentUserName + "回复" + toCommentUserName + "：" + entity.content;
            if (TextUtils.isEmpty(fromCommentUserName) || TextUtils.isEmpty(toCommentUserName)) {
                return;
            }
            int start0 = fromExpandText.indexOf(fromCommentUserName);
            int end0 = start0 + fromCommentUserName.length();
            // The second name starts right after the 2-character joining word "回复".
            int start1 = end0 + "回复".length();
            int end1 = start1 + toCommentUserName.length();
            spannableText = new SpannableStringBuilder(fromExpandText);
            spannableText.setSpan(fromUserSpan, start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableText.setSpan(toUserSpan, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int truncateIndex = computeTruncateIndex(contentView, fromExpandText, contentViewMaxWidth, maxLines);
            if (truncateIndex > 0) {
                truncateIndex = truncateIndex - 5;
                String extText = fromExpandText.substring(0, truncateIndex) + "...全文";
                SpannableStringBuilder builder = new SpannableStringBuilder(extText);
                builder.setSpan(fromUserSpan, start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(toUserSpan, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(expandSpan, extText.length() - 2, extText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                append(builder);
            } else {
                append(spannableText);
            }
        }

    }
}
