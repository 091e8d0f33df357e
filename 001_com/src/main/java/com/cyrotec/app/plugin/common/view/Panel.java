package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A drop-down panel of a filter bar: open it shows, closed it is gone. Opening slides it down
 * from its own height (and closing slides it back up) when animated; the listener hears when it
 * has opened or closed.
 */
public class Panel extends LinearLayout {

    public interface OnPanelListener {
        void onPanelOpened(Panel panel);

        void onPanelClosed(Panel panel);
    }

    private static final long DURATION = 200;
    private OnPanelListener panelListener;
    private boolean open;

    public Panel(Context context) {
        this(context, null);
    }

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void setOnPanelListener(OnPanelListener listener) {
        this.panelListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Opens or closes; a call that does not change the state does nothing.
     */
    public void setOpen(boolean open, boolean animate) {
        if (this.open == open) {
            return;
        }
        this.open = open;
        animate().cancel();
        if (open) {
            setVisibility(VISIBLE);
            if (animate) {
                setTranslationY(-Math.max(getHeight(), 1));
                animate().translationY(0).setDuration(DURATION).withEndAction(this::notifyState).start();
            } else {
                setTranslationY(0);
                notifyState();
            }
        } else if (animate) {
            animate().translationY(-Math.max(getHeight(), 1)).setDuration(DURATION).withEndAction(() -> {
                setVisibility(GONE);
                setTranslationY(0);
                notifyState();
            }).start();
        } else {
            setVisibility(GONE);
            notifyState();
        }
    }

    private void notifyState() {
        if (panelListener == null) {
            return;
        }
        if (open) {
            panelListener.onPanelOpened(this);
        } else {
            panelListener.onPanelClosed(this);
        }
    }
}
