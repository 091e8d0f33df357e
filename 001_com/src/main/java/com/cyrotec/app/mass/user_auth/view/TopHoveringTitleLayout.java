/*
 * Keeps a copy of a list item pinned above a RecyclerView. On first measure it takes the first
 * child as the RecyclerView, adds a LinearLayout hover container and hooks scroll and data-change
 * listeners. While scrolling, the item tagged TAG_TOP_HOVER_NO_TITLE is rebuilt into the container
 * through the adapter once its top reaches a threshold dimension. titlePosition, the last copied
 * adapter position, is shared by the scroll, refresh and data-change paths.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.util.ReflectUtil;

/**
 * describe：粗暴的吸顶实现
 */
public class TopHoveringTitleLayout extends FrameLayout {
    public static final String TAG_TOP_HOVER = "top_hover";
    public static final String TAG_TOP_HOVER_NO_TITLE = "top_hover_no_title";

    @Nullable
    ViewGroup hoverContainer;
    @Nullable
    RecyclerView recyclerView;

    @Nullable
    private RecyclerView.OnScrollListener scrollListener;
    @Nullable
    private RecyclerView.AdapterDataObserver dataObserver;
    private int hoverPosition;
    /**
     * -1 means nothing has been copied yet; onAdapterChanged uses this to choose between
     * rebuilding the copy and a delayed refresh.
     */
    private int titlePosition = -1;

    public TopHoveringTitleLayout(Context context) {
        super(context);
        init();
    }

    public TopHoveringTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {

    }

    private void inflateHoverItem(RecyclerView recyclerView, int pos) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A position at or past the item count copies nothing and leaves titlePosition unchanged.
        if (pos >= adapter.getItemCount()) {
            return;
        }
        int viewType = adapter.getItemViewType(pos);
        // Creates and binds a separate holder, so the pinned copy does not scroll with the list;
        // its layout must contain a view tagged "title_bar", which is made visible.
        RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(recyclerView, viewType);
        adapter.onBindViewHolder(viewHolder, pos);
        viewHolder.itemView.findViewWithTag("title_bar").setVisibility(VISIBLE);
        hoverContainer.addView(viewHolder.itemView);
        titlePosition = pos;
    }

    private void attachScrollListener(RecyclerView recyclerView) {
        // Reads, by reflection, the listener set earlier through setOnScrollListener; if it is
        // already this layout's listener, nothing is registered again on later measures.
        RecyclerView.OnScrollListener listener = (RecyclerView.OnScrollListener) ReflectUtil.readField(recyclerView, "mScrollListener");
        if (scrollListener != null && listener == scrollListener) {
            return;
        }
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onAdapterChanged(recyclerView);
            }
        };

        recyclerView.getAdapter().registerAdapterDataObserver(dataObserver);

        // Forwards both callbacks to the earlier listener before the hover logic, because
        // setOnScrollListener holds only one listener and this call replaces it.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView2, int newState) {
                super.onScrollStateChanged(recyclerView2, newState);
                if (listener != null) {
                    listener.onScrollStateChanged(recyclerView2, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
                super.onScrolled(recyclerView2, dx, dy);
                if (listener != null) {
                    listener.onScrolled(recyclerView2, dx, dy);
                }
                View topHover = recyclerView2.findViewWithTag(TopHoveringTitleLayout.TAG_TOP_HOVER_NO_TITLE);
                if (topHover != null) {
                    // The copy is rebuilt only when the tagged position differs from titlePosition
                    // or the container is empty, so it is not re-inflated on every scroll frame.
                    if (topHover.getTop() <= getResources().getDimensionPixelSize(R.dimen.px_96)) {
                        hoverPosition = recyclerView2.getChildAdapterPosition(topHover);
                        if (hoverPosition != titlePosition || hoverContainer.getChildCount() == 0) {
                            hoverContainer.removeAllViews();
                            inflateHoverItem(recyclerView2, hoverPosition) ;
                        }
                        hoverContainer.setVisibility(View.VISIBLE);
                        LogUtil.w("show1");
                    } else {
                        hoverContainer.setVisibility(View.GONE);
                        LogUtil.w("hide1");
                    }
                } else {
                    // With no tagged item on screen, the copy stays visible while the first
                    // visible position is at or past it: titlePosition 3 with first 5 shows it,
                    // first 2 hides it. This cast requires a LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView2.getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    if (first >= titlePosition) {
                        hoverContainer.setVisibility(View.VISIBLE);
                        LogUtil.w("show2");
                    } else {
                        hoverContainer.setVisibility(View.GONE);
                        LogUtil.w("hide2");
                    }
                }
            }
        };
        recyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Runs the scroll-time show or hide decision once without a scroll event; onAdapterChanged
     * calls it when nothing has been copied yet.
     */
    private void refreshHover(RecyclerView recyclerView) {
        View topHover = recyclerView.findViewWithTag(TopHoveringTitleLayout.TAG_TOP_HOVER_NO_TITLE);
        if (topHover != null) {
            if (topHover.getTop() <= getResources().getDimensionPixelSize(R.dimen.px_96)) {
                hoverPosition = recyclerView.getChildAdapterPosition(topHover);
                inflateHoverItem(recyclerView, hoverPosition) ;
                hoverContainer.setVisibility(View.VISIBLE);
                LogUtil.w("show3");
            } else {
                hoverContainer.setVisibility(View.GONE);
                LogUtil.w("hide3");
            }
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            if (first >= titlePosition) {
                hoverContainer.setVisibility(View.VISIBLE);
                LogUtil.w("show4");
            } else {
                hoverContainer.setVisibility(View.GONE);
                LogUtil.w("hide4");
            }
        }
    }

    private void onAdapterChanged(RecyclerView recyclerView) {
        // When a copy exists it is rebuilt from the same position so it shows the changed data;
        // otherwise refreshHover runs after a 100 ms delay.
        if (titlePosition != -1) {
            hoverContainer.removeAllViews();
            inflateHoverItem(recyclerView, titlePosition);
        } else {
            postDelayed(() -> {
                refreshHover(recyclerView);
            }, 100);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (recyclerView == null) {
            View child = getChildAt(0);
            if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
            } else {
                throw new IllegalStateException("TopHoveringLayout's child must be RecyclerView");
            }
        }

        if (hoverContainer == null) {
            hoverContainer = new LinearLayout(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            hoverContainer.setLayoutParams(layoutParams);
            addView(hoverContainer);
        }

        attachScrollListener(recyclerView);

        // Once the container is added there must be exactly two children, the RecyclerView and the
        // container; the check is skipped in the layout editor.
        if (getChildCount() != 2 && !isInEditMode()) {
            throw new IllegalStateException("TopHoveringLayout can host max two direct child");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
