package com.cyrotec.app.plugin.common.view.swiper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a RecyclerView into a horizontal carousel of pages that snaps to one page and moves on
 * by itself every few seconds, going round from the last page to the first.
 */
public class Swiper<T> {

    public interface PageChangeListener {
        void onPageChanged(int position);
    }

    /** The timer that moves the carousel on; paused while the screen is away. */
    public class Trigger implements Runnable {
        private boolean running;

        public void onResume() {
            if (!running) {
                running = true;
                handler.postDelayed(this, interval);
            }
        }

        public void onPause() {
            running = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (!running || data.isEmpty()) {
                return;
            }
            int next = (current + 1) % data.size();
            if (next == 0) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(next);
            }
            setCurrent(next);
            handler.postDelayed(this, interval);
        }
    }

    private static final long DEFAULT_INTERVAL = 3000;
    private final RecyclerView recyclerView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<>();
    private long interval = DEFAULT_INTERVAL;
    private int transitionTime = 300;
    private int current;
    private PageChangeListener pageChangeListener;
    private Trigger trigger;
    private RecyclerView.OnScrollListener scrollListener;

    public Swiper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Time a page change takes, in ms. */
    public void setTransitionTime(int transitionTime) {
        this.transitionTime = transitionTime;
    }

    public int getTransitionTime() {
        return transitionTime;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    private void setCurrent(int position) {
        current = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(position);
        }
    }

    public void bind(Context context, List<T> items, final ItemConfigurator<T> configurator) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getOnFlingListener() == null) {
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
        }
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(configurator.getLayoutRes(viewType), parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                configurator.configureItem(holder.itemView, data.get(position), position);
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position >= 0 && position != current) {
                        setCurrent(position);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        setCurrent(0);
        if (trigger != null) {
            trigger.onPause();
        }
        trigger = new Trigger();
        if (data.size() > 1) {
            trigger.onResume();
        }
    }
}
