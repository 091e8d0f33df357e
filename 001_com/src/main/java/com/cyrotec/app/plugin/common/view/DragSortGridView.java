package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.cyrotec.app.plugin.common.adapter.DragAdapter;

/**
 * Grid whose items can be reordered by dragging: in drag model 1 a long press picks an item up,
 * and letting go over another item moves it there through the DragAdapter. The listener is told
 * when a drag starts.
 */
public class DragSortGridView extends GridView {

    public interface OnDragListener {
        void onDrag();
    }

    public static final int DRAG_NONE = 0;
    public static final int DRAG_BY_LONG_CLICK = 1;

    private int dragModel = DRAG_NONE;
    private OnDragListener dragListener;
    private int dragPosition = INVALID_POSITION;
    private View dragView;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this::onItemLongClick);
    }

    public void setDragModel(int dragModel) {
        this.dragModel = dragModel;
    }

    public void setDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adapter = getAdapter();
        if (dragModel != DRAG_BY_LONG_CLICK || !(adapter instanceof DragAdapter)) {
            return false;
        }
        // The trailing "add" cell of a grid that is not full cannot be dragged.
        if (!((DragAdapter) adapter).isMaxSize() && position == adapter.getCount() - 1) {
            return false;
        }
        dragPosition = position;
        dragView = view;
        view.setAlpha(0.5f);
        if (dragListener != null) {
            dragListener.onDrag();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                DragAdapter adapter = (DragAdapter) getAdapter();
                boolean lastIsAdd = !adapter.isMaxSize();
                int lastMovable = adapter.getCount() - (lastIsAdd ? 2 : 1);
                if (action == MotionEvent.ACTION_UP && target != INVALID_POSITION && target != dragPosition && target <= lastMovable) {
                    adapter.onDataModelMove(dragPosition, target);
                    adapter.notifyDataSetChanged();
                }
                if (dragView != null) {
                    dragView.setAlpha(1f);
                }
                dragView = null;
                dragPosition = INVALID_POSITION;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
