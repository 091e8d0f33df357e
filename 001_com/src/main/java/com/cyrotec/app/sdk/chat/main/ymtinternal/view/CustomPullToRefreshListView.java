package com.cyrotec.app.sdk.chat.main.ymtinternal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The pull-to-refresh conversation list. Its list can be frozen (setScrollEnabled(false)) while the
 * login prompt covers it, so touches then neither scroll it nor pull to refresh.
 */
public class CustomPullToRefreshListView extends PullToRefreshListView {

    public CustomPullToRefreshListView(Context context) {
        super(context);
    }

    public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new ScrollControlListView(context, attrs);
    }

    /**
     * Freezes or releases scrolling of the list.
     */
    public void setScrollEnabled(boolean enabled) {
        ((ScrollControlListView) getRefreshableView()).setScrollEnabled(enabled);
    }

    public static class ScrollControlListView extends ListView {
        private boolean scrollEnabled = true;

        public ScrollControlListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setScrollEnabled(boolean scrollEnabled) {
            this.scrollEnabled = scrollEnabled;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scrollEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!scrollEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            return super.onTouchEvent(ev);
        }
    }
}
