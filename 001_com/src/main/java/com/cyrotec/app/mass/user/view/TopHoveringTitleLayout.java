/*
 * Pins a copy of a list row above a RecyclerView while the list scrolls. On its first measure the
 * layout takes its first child as the RecyclerView and adds a LinearLayout container after it, so
 * the container draws on top. It then installs a scroll listener and an adapter observer on the
 * list. On each scroll, the row tagged TAG_HOVER_NO_TITLE decides what happens: once its top
 * reaches the px_96 threshold, a freshly created and bound view holder for that adapter position
 * is placed in the container and shown; otherwise the container is hidden. hoverPosition records
 * the copied position and is shared by the scroll path, the data-change path and the fallback used
 * when no tagged row is on screen.
 */
package com.cyrotec.app.mass.user.view;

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
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.util.ReflectUtil;

public class TopHoveringTitleLayout extends FrameLayout {
    public static final String TAG_HOVER = "top_hover";
    public static final String TAG_HOVER_NO_TITLE = "top_hover_no_title";
    /**
     * Taken from child 0 during the first onMeasure and null until then.
     */
    @Nullable
    RecyclerView recyclerView;
    /**
     * Created lazily in onMeasure and added as the second child, so FrameLayout draws it over the
     * list.
     */
    @Nullable
    ViewGroup hoverContainer;


    /**
     * The wrapper installed on the RecyclerView, kept so attachScrollListener can tell whether it
     * is still the active listener.
     */
    @Nullable
    private RecyclerView.OnScrollListener scrollListener;
    @Nullable
    private RecyclerView.AdapterDataObserver adapterObserver;

    /**
     * Adapter position currently copied into the container, or -1 before any copy has been made.
     */
    private int hoverPosition = -1;
    private int currentPosition;

    /**
     * Runs when the adapter reports a change. With a known position it clears the container and
     * rebinds that position; before any copy exists it defers the scroll check by 100 ms on this
     * view's handler.
     */
    private void refreshHoverItem(RecyclerView recyclerView) {
        if (hoverPosition != -1) {
            hoverContainer.removeAllViews();
            addHoverItem(recyclerView, hoverPosition);
        } else {
            postDelayed(() -> {
                updateHoverOnScroll(recyclerView);
            }, 100);
        }
    }

    /**
     * Builds a detached row by calling the adapter's create and bind directly, so the RecyclerView
     * never recycles the copy. Positions at or past the item count are ignored and leave
     * hoverPosition unchanged. The copy's title_bar child is forced visible, so the row layout
     * must contain that tag. The container is not cleared here.
     */
    private void addHoverItem(RecyclerView recyclerView, int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(position >= adapter.getItemCount()){
            return;
        }
        RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(recyclerView, adapter.getItemViewType(position));
        adapter.onBindViewHolder(viewHolder, position);
        View title = viewHolder.itemView.findViewWithTag("title_bar");
        title.setVisibility(VISIBLE);
        hoverContainer.addView(viewHolder.itemView);
        hoverPosition = position;
    }

    /**
     * Makes the same show or hide decision as the scroll listener, for use after a data change.
     */
    private void updateHoverOnScroll(RecyclerView recyclerView) {
        View view = recyclerView.findViewWithTag(TAG_HOVER_NO_TITLE);
        if (view != null) {
            if (view.getTop() <= getResources().getDimensionPixelSize(R.dimen.px_96)) {
                currentPosition = recyclerView.getChildAdapterPosition(view);
                addHoverItem(recyclerView, currentPosition);
                hoverContainer.setVisibility(VISIBLE);
                LogUtil.w("show3");
            } else {
                hoverContainer.setVisibility(GONE);
                LogUtil.w("hide3");
            }
        }else{
            // Fallback when the tagged row is off screen; the cast assumes a LinearLayoutManager.
            // For example, with hoverPosition 4, a first visible position of 6 shows the container
            // and 2 hides it.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if(firstVisibleItem >= hoverPosition){
                hoverContainer.setVisibility(VISIBLE);
                LogUtil.w("show4");
            }else{
                hoverContainer.setVisibility(GONE);
                LogUtil.w("hide4");
            }
        }
    }

    /**
     * Called on every measure pass. The early return keeps a single wrapper and a single adapter
     * observer once the listener read back from the RecyclerView is ours.
     */
    private void attachScrollListener(RecyclerView recyclerView) {
        // The listener already set on the RecyclerView keeps receiving events through the wrapper below
        RecyclerView.OnScrollListener listener = (RecyclerView.OnScrollListener) ReflectUtil.readField(recyclerView, "mScrollListener");
        if (scrollListener != null && listener == scrollListener) return;
        // Only onChanged is overridden, so range-specific notifications reach the default empty
        // handlers and do not refresh the copy.
        adapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshHoverItem(recyclerView);
            }
        };
        recyclerView.getAdapter().registerAdapterDataObserver(adapterObserver);
        // setOnScrollListener fills a single listener slot, which is why the wrapper forwards to
        // the listener read before it.
        recyclerView.setOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (listener != null) {
                            listener.onScrollStateChanged(recyclerView, newState);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (listener != null) {
                            listener.onScrolled(recyclerView, dx, dy);
                        }
                        // Example: with the tagged row at top 40 and a threshold of 96, its
                        // adapter position (say 7) becomes currentPosition. The container is
                        // rebuilt only if 7 differs from hoverPosition or the container is empty,
                        // so steady scrolling does not rebind the copy.
                        View view = recyclerView.findViewWithTag(TAG_HOVER_NO_TITLE);
                        if (view != null) {
                            if (view.getTop() <= getResources().getDimensionPixelSize(R.dimen.px_96)) {
                                currentPosition = recyclerView.getChildAdapterPosition(view);
                                if (currentPosition != hoverPosition || hoverContainer.getChildCount() == 0) {
                                    hoverContainer.removeAllViews();
                                    addHoverItem(recyclerView, currentPosition);
                                }
                                hoverContainer.setVisibility(VISIBLE);
                                LogUtil.w("show1");
                            } else {
                                hoverContainer.setVisibility(GONE);
                                LogUtil.w("hide1");
                            }
                        }else{
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                            if(firstVisibleItem >= hoverPosition){
                                hoverContainer.setVisibility(VISIBLE);
                                LogUtil.w("show2");
                            }else{
                                hoverContainer.setVisibility(GONE);
                                LogUtil.w("hide2");
                            }
                        }

                    }
                }
        );
    }

    public TopHoveringTitleLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Empty hook called from both constructors.
     */
    protected void init() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The RecyclerView must be child 0; any other first child fails at once.
        if (recyclerView == null) {
            View child = getChildAt(0);
            if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
            } else {
                throw new IllegalStateException("TopHoveringLayout's child must be RecyclerView");
            }
        }
        // Added after the RecyclerView so it sits above it in drawing order, full width with its
        // own height.
        if (hoverContainer == null) {
            hoverContainer = new LinearLayout(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            hoverContainer.setLayoutParams(layoutParams);
            addView(hoverContainer);
        }
        attachScrollListener(recyclerView);
        // Outside the layout editor, exactly two children are required: the list and the
        // container.
        if (getChildCount() != 2 && !isInEditMode()) {
            throw new IllegalStateException("TopHoveringLayout can host max two direct child");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TopHoveringTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
