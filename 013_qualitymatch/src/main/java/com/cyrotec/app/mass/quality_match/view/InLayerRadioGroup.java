/*
 * Radio group for MyCompoundButton views that sit directly in it or at any depth inside child
 * layouts. It keeps one button checked at a time and allows none, and checkedId holds the checked
 * button's id or -1. When a child is added, each button found gets an id, using its hash code if
 * it has none, and the shared CheckedStateTracker. Any button that is already checked displaces
 * the current one. ignoreCheckChange is raised around the group's own setChecked calls so the
 * tracker skips the callbacks they fire. setCheckedId stores the id and notifies the listener.
 */
package com.cyrotec.app.mass.quality_match.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以在一个活多个布局中标记checked,取消checked状态后进入未选中状态,不会初始默认选中第一个按钮,用来提供互斥的选中事件
 */
public class InLayerRadioGroup extends LinearLayout {

    private OnCheckedChangeListener checkedListener;
    /**
     * Starts at -1, so no button is selected until one is checked in XML, in code or by touch.
     */
    private int checkedId = -1;

    /**
     * A single tracker instance shared by every button this group manages.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private PassThroughHierarchyChangeListener passThroughListener;

    /**
     * Raised while the group changes buttons itself, so CheckedStateTracker ignores the callbacks
     * those changes fire.
     */
    private boolean ignoreCheckChange = false;

    public InLayerRadioGroup(Context context) {
        super(context);
        // Only this constructor sets vertical orientation. The XML constructor keeps the
        // orientation the attributes give, and LinearLayout's horizontal default applies when they
        // give none.
        setOrientation(LinearLayout.VERTICAL);
        initListeners();
    }

    public InLayerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        checkedChangeListener = new CheckedStateTracker();
        passThroughListener = new PassThroughHierarchyChangeListener();
        // Installs the pass-through listener on the superclass, because this class's own setter
        // only stores a delegate.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener l) {
        // A client listener becomes the delegate, which is called after button tracking, so the
        // tracking cannot be replaced.
        passThroughListener.delegate = l;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (checkedId != -1) { // 当从xml inflate时
            // checkedId is not -1 here only when addView met checked buttons during inflation.
            // That button is checked again quietly, and the listener is notified once more.
            ignoreCheckChange = true;
            setChildChecked(checkedId, true);
            ignoreCheckChange = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A checked button displaces the current one. It gets an id if it has none, the old button
        // is unchecked quietly, and its id becomes checkedId before the view is attached.
        if (child instanceof MyCompoundButton) {
            if (((MyCompoundButton) child).isChecked()) {
                if (child.getId() == View.NO_ID) {
                    child.setId(child.hashCode());
                }
                ignoreCheckChange = true;
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                ignoreCheckChange = false;
                setCheckedId(child.getId());
            }
        } else if (child instanceof ViewGroup) {
            // Checked buttons inside a layout are handled in tree order, and each one unchecks the
            // one before it. For example, nested A (checked), B, C (checked) leave A unchecked and
            // checkedId equal to C's id, with the listener called twice.
            List<MyCompoundButton> compoundButtons = findMyCompoundButton((ViewGroup) child);
            if (compoundButtons.size() > 0) {
                MyCompoundButton previous = null;
                for (MyCompoundButton mcb : compoundButtons) {
                    if (mcb.isChecked()) {
                        if (mcb.getId() == View.NO_ID) {
                            mcb.setId(mcb.hashCode());
                        }
                        ignoreCheckChange = true;
                        if (previous != null) {
                            previous.setChecked(false);
                        } else if (checkedId != -1) {
                            setChildChecked(checkedId, false);
                        }
                        ignoreCheckChange = false;
                        previous = mcb;
                        setCheckedId(mcb.getId());
                    }
                }
            }
        }
        // The check bookkeeping above runs before the super call. That call fires
        // onChildViewAdded, which attaches the tracker.
        super.addView(child, index, params);
    }

    /**
     * Collects buttons depth first through nested layouts without looking inside a button. Returns
     * an empty list when none are found.
     */
    public List<MyCompoundButton> findMyCompoundButton(ViewGroup container) {
        List<MyCompoundButton> myCompoundButtons = new ArrayList<MyCompoundButton>();
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (container.getChildAt(i) instanceof MyCompoundButton) {
                myCompoundButtons.add((MyCompoundButton) (container.getChildAt(i)));
            } else if (container.getChildAt(i) instanceof ViewGroup) {
                myCompoundButtons.addAll(findMyCompoundButton((ViewGroup) (container.getChildAt(i))));
            }
        }
        return myCompoundButtons;
    }

    /**
     * Passing the current id toggles that button off, and -1 clears the group. For example, with
     * checkedId 7, check(9) unchecks 7, checks 9 and notifies with 9; calling check(9) again
     * unchecks 9.
     */
    public void check(int id) {
        if (id != -1 && (id == checkedId)) {
            // ignoreCheckChange stays down here, so unchecking fires the tracker, which sets
            // checkedId to -1 and notifies the listener. The next line then sets -1 again,
            // including when no callback came.
            setChildChecked(checkedId, false);
            checkedId = -1;
        } else {
            // Both changes happen quietly, so the listener hears only the setCheckedId call that
            // follows. An id that matches no MyCompoundButton still becomes checkedId.
            ignoreCheckChange = true;
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            if (id != -1) {
                setChildChecked(id, true);
            }
            ignoreCheckChange = false;
            setCheckedId(id);
        }
    }

    private void setCheckedId(int id) {
        // Notifies on every call, even when the id has not changed.
        checkedId = id;
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setChildChecked(int id, boolean checked) {
        // findViewById searches this group's whole subtree, so nested buttons are reached. Ids
        // that match no view, or match a view that is not a MyCompoundButton, are ignored.
        final View checkedView = findViewById(id);
        if (checkedView != null && checkedView instanceof MyCompoundButton) {
            ((MyCompoundButton) checkedView).setChecked(checked);
        }
    }

    public int getCheckedMyCompoundButtonId() {
        return checkedId;
    }


    public void clearCheck() {
        // Unchecks the current button quietly and notifies with -1. It also notifies when nothing
        // was checked.
        check(-1);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(InLayerRadioGroup view, int checkedId);
    }


    private class PassThroughHierarchyChangeListener implements
            ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener delegate;

        public void onChildViewAdded(View parent, View child) {
            if (parent == InLayerRadioGroup.this && child instanceof MyCompoundButton) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    // Uses the same hash-code id that addView assigns, so a button gets the same
                    // id on either path.
                    id = child.hashCode();
                    child.setId(id);
                }
                ((MyCompoundButton) child).setOnCheckedChangeListener(checkedChangeListener);
            } else if (parent == InLayerRadioGroup.this && child instanceof ViewGroup) {
                List<MyCompoundButton> compoundButtons = findMyCompoundButton((ViewGroup) child);
                if (compoundButtons.size() > 0) {
                    for (MyCompoundButton mcb : compoundButtons) {
                        int id = mcb.getId();
                        // generates an id if it's missing
                        if (id == View.NO_ID) {
                            id = mcb.hashCode();
                            mcb.setId(id);
                        }
                        mcb.setOnCheckedChangeListener(checkedChangeListener);
                    }
                }
            }
            // let the client handle the event as well
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        public void onChildViewRemoved(View parent, View child) {
            if (parent == InLayerRadioGroup.this && child instanceof MyCompoundButton) {
                ((MyCompoundButton) child).setOnCheckedChangeListener(null);
            } else if (parent == InLayerRadioGroup.this && child instanceof ViewGroup) {
                List<MyCompoundButton> compoundButtons = findMyCompoundButton((ViewGroup) child);
                if (compoundButtons.size() > 0) {
                    for (MyCompoundButton mcb : compoundButtons) {
                        mcb.setOnCheckedChangeListener(null);
                    }
                }
            }
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        /**
         * The new checked state is not read; the result follows from the ids alone. For example,
         * with checkedId 4, touching button 6 unchecks 4 and reports 6, and touching 6 again
         * reports -1.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (ignoreCheckChange) {
                return;
            }
            int id = buttonView.getId();
            if (checkedId != -1) {
                if (id == checkedId) {
                    id = -1;
                }
            }
            ignoreCheckChange = true;
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            ignoreCheckChange = false;
            setCheckedId(id);
        }
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(int w, int h, float initWeight) {
            super(w, h, initWeight);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * Defaults a missing layout_width or layout_height to WRAP_CONTENT, so child views
         * declared in XML may leave them out.
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }

    }
}
