/*
 * Shows an order's progress as a row of step markers under a collapsible header, in which a large
 * title block (title, HTML content, icon, triangle) and a compact one-line title trade places by
 * height, alpha and scale. setInfo fills the row from the entity's flow info, with one equal-width
 * item per state, and marks the item at the current index; that item's layout listener keeps the
 * compact title and the big block's triangle centered over it. open, close, pulldown and bounce
 * all drive one fraction, where 1 shows the big block at its recorded full height and 0 shows only
 * the compact title, and they share the state field. pulldown and bounce divide by bigTitleHeight,
 * so they rely on a layout pass having recorded it first.
 */
package com.cyrotec.app.mass.order.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.mass.order.entity.OrderDetailFlowEntity;
import com.cyrotec.app.mass.util.DisplayUtil;

public class OrderDetailFlowView extends LinearLayout {
    /**
     * Both header blocks are resized through their LinearLayout params, so they must sit directly
     * inside a LinearLayout.
     */
    LinearLayout bigTitleLayout, smallTitleLayout;
    private LinearLayout smallStatusContainer;
    private TextView bigTitleText;
    private TextView contentText;
    private TextView smallTitleText;
    private ImageView smallTriangle;
    ImageView bigTriangle;
    ImageView iconView;
    float bigTitleMaxWidth;
    /**
     * Full height of the big title block, used as 100% for every height fraction; the layout
     * listener only ever raises it.
     */
    float bigTitleHeight;
    private float smallTitleWidth;
    /**
     * Compact title height at fraction 0, measured when the current step item is built.
     */
    float smallTitleHeight;

    private static final int STATE_CLOSED = 1;
    private static final int STATE_OPEN = 2;
    private static final int STATE_ANIMATING = 3;

    OrderDetailEntity orderDetail;
    private ImageView currentSpot;
    /**
     * Starts open, so the first toggle closes. STATE_ANIMATING covers both running animations and
     * a drag left partway, and toggle ignores it.
     */
    int state = STATE_OPEN;

    public OrderDetailFlowView(Context context) {
        super(context);
        // Both constructors run the same setup, so the view behaves the same whether built in code
        // or inflated from XML.
        initViews();
    }

    public OrderDetailFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout as children of this view and caches its parts. It then starts tracking
     * the big block's size and makes a tap anywhere on the view toggle the header.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_flow, this);
        smallStatusContainer = (LinearLayout) findViewById(R.id.ll_small_status_container);
        bigTitleText = (TextView) findViewById(R.id.tv_big_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        bigTitleLayout = (LinearLayout) findViewById(R.id.ll_big_title);
        smallTitleText = (TextView) findViewById(R.id.tv_small_title);
        this.smallTriangle = (ImageView) findViewById(R.id.iv_triangle_small);
        this.bigTriangle = (ImageView) findViewById(R.id.iv_triangle_big);
        this.iconView = (ImageView) findViewById(R.id.iv_icon);
        smallTitleLayout = (LinearLayout) findViewById(R.id.ll_small_title);
        // 获得bigTitle最大宽度
        bigTitleLayout.getViewTreeObserver()
                      .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                          @Override
                          public void onGlobalLayout() {
                              // Height only grows: a taller measurement replaces it, otherwise
                              // only the width is widened. While the animations shrink the block,
                              // smaller measurements such as 120 then 60 leave bigTitleHeight at
                              // 120, so it stays the full-open height.
                              if (bigTitleLayout.getMeasuredHeight() > bigTitleHeight) {
                                  bigTitleHeight = bigTitleLayout.getMeasuredHeight();
                              } else {
                                  if (bigTitleMaxWidth < bigTitleLayout.getMeasuredWidth()) {
                                      bigTitleMaxWidth = bigTitleLayout.getMeasuredWidth();
                                  }
                              }
                          }
                      });

        // The tap has no effect while state is STATE_ANIMATING, because toggle handles only the
        // two settled states.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * A null entity does nothing and keeps the previous content. Flow info with missing or empty
     * states hides the whole view. orderDetail is stored before the items are built, because
     * buildSmallItem reads its refund fields.
     */
    public void setInfo(OrderDetailEntity detailEntity) {
        if (detailEntity != null) {
            orderDetail = detailEntity;
            if (detailEntity.getFlow_info() != null && detailEntity.getFlow_info().states != null && detailEntity
                    .getFlow_info().states.size() != 0) {
                setVisibility(VISIBLE);
                // Clearing first lets setInfo run again without stacking rows. A removed current
                // item then finds it is no longer in the row and drops its listener.
                smallStatusContainer.removeAllViews();
                for (int i = 0; i < detailEntity.getFlow_info().states.size(); i++) {
                    smallStatusContainer.addView(buildSmallItem(detailEntity.getFlow_info(), i));
                }
                // Title and content are parsed as HTML, so markup in them is rendered rather than
                // shown.
                bigTitleText.setText(Html.fromHtml(detailEntity.getFlow_info().title));
                contentText.setText(Html.fromHtml(detailEntity.getFlow_info().content));
                // The icon loads asynchronously. On failure, cancel or a null bitmap, iconView
                // keeps whatever image it already had.
                ImageLoader.getInstance().loadImage(detailEntity.getFlow_info().icon, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            iconView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Builds one step marker (left connector, spot, right connector, label), or returns null when
     * detail is null. position is an index into detail.states, and detail.cur marks the current
     * step.
     */
    private View buildSmallItem(OrderDetailFlowEntity detail, int position) {
        LinearLayout item = null;
        if (detail != null) {
            item = (LinearLayout) LayoutInflater.from(getContext())
                                                .inflate(R.layout.view_order_detail_flow_item_small, null);
            // Width 0 with weight 1 splits the row evenly among all steps.
            LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1f;
            item.setLayoutParams(params);
            ImageView iv_left = (ImageView) item.findViewById(R.id.iv_left);
            ImageView iv_spot = (ImageView) item.findViewById(R.id.iv_spot);
            ImageView iv_right = (ImageView) item.findViewById(R.id.iv_right);
            TextView tv_status_small = (TextView) item.findViewById(R.id.tv_status_small);
            // The first item hides its left connector and the last item hides its right one.
            // Connectors reaching up to cur use the dark color and the rest use the light one.
            // Example with 4 states and cur 2: item 1 is dark on both sides, item 2 is dark on the
            // left and light on the right, item 3 is light on the left and hidden on the right.
            if (position == 0) {
                iv_left.setVisibility(INVISIBLE);
            } else if (position <= detail.cur) {
                iv_left.setImageDrawable(new ColorDrawable(0xFF00AC8B));
            } else if (position > detail.cur) {
                iv_left.setImageDrawable(new ColorDrawable(0xFFEFFBF9));
            }
            if (position == detail.states.size() - 1) {
                iv_right.setVisibility(INVISIBLE);
            } else if (position < detail.cur) {
                iv_right.setImageDrawable(new ColorDrawable(0xFF00AC8B));
            } else if (position >= detail.cur) {
                iv_right.setImageDrawable(new ColorDrawable(0xFFEFFBF9));
            }
            // The current step's label is shown only with an orange background, and only when
            // refund id is nonzero and refund status is not 501; otherwise it is blank and
            // transparent. Steps that are not current always show their state text.
            if (position == detail.cur) {
                if (orderDetail.getRefund_id() != 0 && orderDetail.getRefund_status() != 501) {
                    tv_status_small.setText(detail.states.get(position));
                    tv_status_small.setBackgroundColor(getResources().getColor(R.color.color_orange));
                } else {
                    tv_status_small.setText("");
                    tv_status_small.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                // The compact title text is set here, so its size is read now and smallTitleHeight
                // matches the current title for the collapse math.
                smallTitleText.setText(detail.title);
                DisplayUtil.measureView(this.smallTitleLayout);
                smallTitleWidth = smallTitleLayout.getMeasuredWidth();
                smallTitleHeight = smallTitleLayout.getMeasuredHeight();
            } else {
                tv_status_small.setText(detail.states.get(position));
            }
            if (position == detail.cur) {
                // The current spot gets a fixed px_24 square. Its border is orange whenever refund
                // id is nonzero, whatever the refund status, unlike the label check above.
                iv_spot.setLayoutParams(new LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_24),
                        getResources().getDimensionPixelSize(R.dimen.px_24)));
                if (orderDetail.getRefund_id() != 0) {
                    iv_spot.setImageResource(R.drawable.spot_white_center_orange_border);
                } else {
                    iv_spot.setImageResource(R.drawable.spot_white_center_green_border);
                }
                currentSpot = iv_spot;
                final LinearLayout currentItem = item;
                // Runs on every layout pass while the current item is still in the row, and
                // removes itself once the item has been taken out. The small title and the big
                // title's triangle stay centered on the item after each relayout.
                item.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (currentItem.getParent() != smallStatusContainer) {
                                OrderDetailFlowView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                return;
                            }
                            if (orderDetail != null && orderDetail.getFlow_info() != null && orderDetail
                                    .getFlow_info().states != null && orderDetail
                                    .getFlow_info().states
                                    .size() > 0) {
                                // Center of the current item in row coordinates. The int sum is
                                // halved before it becomes a float, so left 200 and right 301 give
                                // 250.
                                float arrowLeft = (currentItem.getLeft() + currentItem.getRight()) / 2;
                                // Measuring both views here gives their widths even before they
                                // have been laid out themselves.
                                DisplayUtil.measureView(smallTitleLayout);
                                DisplayUtil.measureView(bigTriangle);
                                // Duration 0 moves the view at once. Example: with the center at
                                // 400, a compact title 120 wide lands at x 340.
                                smallTitleLayout.animate()
                                                .x(arrowLeft - smallTitleLayout.getMeasuredWidth() / 2)
                                                .setDuration(0).start();
                                // Subtracting bigTitleLayout.getLeft() turns the row-based center
                                // into an offset from the big block's left edge. Example: center
                                // 400, triangle 20 wide and block left 16 give x 374.
                                bigTriangle.animate()
                                           .x(arrowLeft - bigTriangle
                                                   .getMeasuredWidth() / 2 - bigTitleLayout.getLeft())
                                           .setDuration(0)
                                           .start();

                            }
                        }
                    });
            } else if (position < detail.cur) {
                // Steps before the current one get a filled green spot, and steps after it a
                // filled white spot.
                iv_spot.setImageResource(R.drawable.spot_green_filled);
            } else if (position > detail.cur) {
                iv_spot.setImageResource(R.drawable.spot_white_filled);
            }
        }

        return item;
    }

    /**
     * Runs only from STATE_CLOSED and moves the fraction from 0 to 1 over 250 ms; state becomes
     * STATE_OPEN only when the animation ends. Example frame at 0.4 with bigTitleHeight 200 and
     * smallTitleHeight 60: big height 80, compact height 36.
     */
    public void open() {
        if (state == STATE_CLOSED) {
            state = STATE_ANIMATING;
            // The fraction reaches the views only through the update listener below, which reads
            // getAnimatedValue on each frame.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bigTitleLayout, "zhy", 0, 1).setDuration(250);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = STATE_OPEN;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Alpha and scale are applied only on Honeycomb or later, while the heights
                    // change on every version, so older devices still collapse and expand.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        bigTitleLayout.setAlpha(value);
                        bigTitleLayout.setScaleX(value);
                        bigTitleLayout.setScaleY(value);

                        smallTitleLayout.setAlpha(1 - value);
                        smallTitleLayout.setScaleX(1 - value);
                        smallTitleLayout.setScaleY(1 - value);

                    }

                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) bigTitleLayout.getLayoutParams();
                    layoutParams2.height = (int) (bigTitleHeight * value);
                    bigTitleLayout.setLayoutParams(layoutParams2);

                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) smallTitleLayout.getLayoutParams();
                    layoutParams3.height = (int) (smallTitleHeight * (1 - value));
                    smallTitleLayout.setLayoutParams(layoutParams3);
                }
            });
        }
    }

    /**
     * Mirrors open: it runs only from STATE_OPEN, drives the fraction from 1 to 0 over 250 ms and
     * settles on STATE_CLOSED at the end.
     */
    public void close() {
        if (state == STATE_OPEN) {
            state = STATE_ANIMATING;
            ObjectAnimator animator = ObjectAnimator.ofFloat(bigTitleLayout, "zhy", 1, 0).setDuration(250);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The compact title is made visible as the animation starts, so it can grow
                    // while the big block shrinks.
                    smallTitleLayout.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = STATE_CLOSED;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        bigTitleLayout.setAlpha(value);
                        bigTitleLayout.setScaleX(value);
                        bigTitleLayout.setScaleY(value);

                        smallTitleLayout.setAlpha(1 - value);
                        smallTitleLayout.setScaleX(1 - value);
                        smallTitleLayout.setScaleY(1 - value);
                    }

                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) bigTitleLayout.getLayoutParams();
                    layoutParams2.height = (int) (bigTitleHeight * value);
                    bigTitleLayout.setLayoutParams(layoutParams2);

                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) smallTitleLayout.getLayoutParams();
                    layoutParams3.height = (int) (smallTitleHeight * (1 - value));
                    smallTitleLayout.setLayoutParams(layoutParams3);
                }
            });
        }
    }

    /**
     * Does nothing while animating or after a drag left partway; bounce settles that state first.
     */
    public void toggle() {
        if (state == STATE_CLOSED) {
            open();
        } else if (state == STATE_OPEN) {
            close();
        }
    }

    /**
     * A positive pulldown grows the big block and a negative one shrinks it, in pixels added to
     * its current height. A drag toward the end the view already rests at is ignored.
     */
    public void pulldown(float pulldown) {
        if ((state == STATE_OPEN && pulldown >= 0) || (state == STATE_CLOSED && pulldown <= 0)) {
            return;
        }

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) bigTitleLayout.getLayoutParams();
        // When open, a stored height below full is reset to full first, so the drag starts from
        // the real open height.
        if (state == STATE_OPEN && layoutParams2.height < bigTitleHeight) {
            layoutParams2.height = (int) (bigTitleHeight);
        }
        layoutParams2.height = (int) (layoutParams2.height + pulldown);
        // The height is clamped to the range 0 to bigTitleHeight, so overshooting drags stop at
        // the ends.
        if (layoutParams2.height >=bigTitleHeight) {
            layoutParams2.height = (int) (bigTitleHeight);
        } else if (layoutParams2.height <= 0) {
            layoutParams2.height = 0;
        }
        bigTitleLayout.setLayoutParams(layoutParams2);
        // Example: bigTitleHeight 200, open, pulldown -50 gives height 150 and value 0.75. The
        // compact title then gets 60 × 0.25 = 15 px if its height is 60.
        float value = Math.abs(layoutParams2.height / bigTitleHeight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            bigTitleLayout.setAlpha(value);
            bigTitleLayout.setScaleX(value);
            bigTitleLayout.setScaleY(value);

            smallTitleLayout.setAlpha(1 - value);
            smallTitleLayout.setScaleX(1 - value);
            smallTitleLayout.setScaleY(1 - value);

        }
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) smallTitleLayout.getLayoutParams();
        layoutParams3.height = (int) (smallTitleHeight * (1 - value));
        if (layoutParams3.height >= smallTitleHeight) {
            layoutParams3.height = (int) smallTitleHeight;
        } else if (layoutParams3.height <= 0) {
            layoutParams3.height = 0;
        }
        // The compact title is shown once it has any height. This method never hides it.
        if (layoutParams3.height > 0) {
            smallTitleLayout.setVisibility(VISIBLE);
        }
        smallTitleLayout.setLayoutParams(layoutParams3);
        // State comes from the final height. Any height in between becomes STATE_ANIMATING, so
        // taps are ignored until bounce settles it.
        if (layoutParams2.height >= bigTitleHeight) {
            state = STATE_OPEN;
        } else if (layoutParams2.height <= 0) {
            state = STATE_CLOSED;
        } else {
            state = STATE_ANIMATING;
        }
    }

    /**
     * Settles a partial drag to the nearer end. At half height or more it opens, below that it
     * closes. Duration is the remaining distance × 250 ms. Example: value 0.8 opens over 50 ms,
     * and value 0.3 closes over 75 ms. State is not checked here.
     */
    public void bounce() {
        // The fraction comes from the height the last pulldown left. At exactly full height the
        // open branch runs with duration 0, and at 0 the close branch does.
        final float value = Math.abs(((LinearLayout.LayoutParams) bigTitleLayout.getLayoutParams()).height / bigTitleHeight);
        if (value >= 0.5) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(bigTitleLayout, "zhy", value, 1)
                                                    .setDuration((long) ((1 - value) * 250));
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = STATE_OPEN;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        bigTitleLayout.setAlpha(value);
                        bigTitleLayout.setScaleX(value);
                        bigTitleLayout.setScaleY(value);

                        smallTitleLayout.setAlpha(1 - value);
                        smallTitleLayout.setScaleX(1 - value);
                        smallTitleLayout.setScaleY(1 - value);
                    }

                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) bigTitleLayout.getLayoutParams();
                    layoutParams2.height = (int) (bigTitleHeight * value);
                    bigTitleLayout.setLayoutParams(layoutParams2);

                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) smallTitleLayout.getLayoutParams();
                    layoutParams3.height = (int) (smallTitleHeight * (1 - value));
                    smallTitleLayout.setLayoutParams(layoutParams3);
                }
            });
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(bigTitleLayout, "zhy", value, 0)
                                                    .setDuration((long) (value * 250));
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = STATE_CLOSED;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        bigTitleLayout.setAlpha(value);
                        bigTitleLayout.setScaleX(value);
                        bigTitleLayout.setScaleY(value);

                        smallTitleLayout.setAlpha(1 - value);
                        smallTitleLayout.setScaleX(1 - value);
                        smallTitleLayout.setScaleY(1 - value);
                    }

                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) bigTitleLayout.getLayoutParams();
                    layoutParams2.height = (int) (bigTitleHeight * value);
                    bigTitleLayout.setLayoutParams(layoutParams2);

                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) smallTitleLayout.getLayoutParams();
                    layoutParams3.height = (int) (smallTitleHeight * (1 - value));
                    smallTitleLayout.setLayoutParams(layoutParams3);
                }
            });
        }
    }

    /**
     * True only when settled closed. It is false during an animation and after a partial drag.
     */
    public boolean isClosed() {
        return state == STATE_CLOSED;
    }
}
