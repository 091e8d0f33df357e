/*
 * A vertical-capable LinearLayout that keeps at most one MyCompoundButton checked across buttons
 * placed directly in it or inside child groups added to it. When a child is added, the hierarchy
 * listener gives each button an id if it has none and hooks it to CheckedStateTracker; when a
 * child is removed, it unhooks the buttons. Then it forwards the event to any caller listener. The
 * shared state is checkedId, and protectFromCheckedChange silences the tracker while the group
 * flips buttons itself. Every selection change made through setCheckedId is reported to
 * OnCheckedChangeListener as a button id, or -1 for none.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class InLayerRadioGroup extends LinearLayout {

    /**
     * Id of the button the group treats as checked, or -1 for none; read and written by check,
     * addView, onFinishInflate and the tracker.
     */
    private int checkedId = -1;
    private CompoundButton.OnCheckedChangeListener checkedStateTracker;
    private OnCheckedChangeListener onCheckedChangeListener;
    private PassThroughHierarchyChangeListener passThroughListener;
    /**
     * Set while the group itself calls setChecked, so CheckedStateTracker ignores those callbacks
     * instead of treating them as user taps.
     */
    private boolean protectFromCheckedChange = false;

    public InLayerRadioGroup(Context context) {
        super(context);
        // Only this constructor forces vertical; the attribute constructor keeps whatever
        // orientation the XML gives.
        setOrientation(VERTICAL);
        initialize();
    }

    public InLayerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        checkedStateTracker = new CheckedStateTracker();
        passThroughListener = new PassThroughHierarchyChangeListener();
        // Goes through super because the override below only stores the caller's listener, which
        // passThroughListener calls after doing its own work.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        passThroughListener.onHierarchyChangeListener = listener;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        // checkedId can already be set here when a checked button was added during inflation; this
        // re-applies the check to that view and reports it to the listener.
        if (checkedId != -1) {
            protectFromCheckedChange = true;
            setButtonChecked(checkedId, true);
            protectFromCheckedChange = false;
            setCheckedId(checkedId);
        }
    }

    public void addView(View child, int index, ViewGroup.LayoutParams
            params) {
        // A directly added checked button replaces the current selection, taking its hashCode as
        // id when it has none, so a checked button is never recorded as -1.
        if ((child instanceof MyCompoundButton)) {
            MyCompoundButton button = (MyCompoundButton) child;
            if (button.isChecked()) {
                if (button.getId() == View.NO_ID) {
                    button.setId(button.hashCode());
                }
                protectFromCheckedChange = true;
                if (checkedId != -1) {
                    setButtonChecked(checkedId, false);
                }
                protectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
        } else if (child instanceof ViewGroup) {
            // For a nested group, each checked button found unchecks the previous selection, so
            // the last checked one in depth-first order wins; e.g. A and B both checked leaves A
            // unchecked and checkedId set to B's id, with the listener called once per checked
            // button.
            List<MyCompoundButton> list = findMyCompoundButton((ViewGroup) child);
            if (list.size() > 0) {
                MyCompoundButton lastChecked = null;
                for (MyCompoundButton myCompoundButton : list) {
                    if (myCompoundButton.isChecked()) {
                        protectFromCheckedChange = true;
                        if (checkedId != -1) {
                            setButtonChecked(checkedId, false);
                        }
                        if (lastChecked != null) {
                            lastChecked.setChecked(false);
                        }
                        protectFromCheckedChange = false;
                        lastChecked = myCompoundButton;
                        setCheckedId(myCompoundButton.getId());
                    }
                }
            }
        }
        // The hierarchy listener runs inside this call and attaches CheckedStateTracker to the new
        // buttons.
        super.addView(child, index, params);
    }

    // Collects the MyCompoundButton descendants of the given group.
    public List<MyCompoundButton> findMyCompoundButton(ViewGroup viewGroup) {
        List<MyCompoundButton> list = new ArrayList<>();
        int childNum = viewGroup.getChildCount();
        // Children are visited in order and nested groups are searched before later siblings, so
        // the list comes out depth-first.
        for (int i = 0; i < childNum; i++) {
            if (viewGroup.getChildAt(i) instanceof MyCompoundButton) {
                list.add((MyCompoundButton) viewGroup.getChildAt(i));
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                list.addAll(findMyCompoundButton((ViewGroup) viewGroup.getChildAt(i)));
            }
        }
        return list;
    }

    public void check(int id) {
        // A new id, or -1, moves the selection: old button off, new one on, listener told. Passing
        // the id already checked takes the else branch, which unchecks it and sets checkedId to -1
        // without calling the listener; e.g. with checkedId 5, check(5) leaves nothing checked and
        // no callback.
        if ((id == -1) || (id != checkedId)) {
            protectFromCheckedChange = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            if (id != -1) {
                setButtonChecked(id, true);
            }
            protectFromCheckedChange = false;
            setCheckedId(id);
        } else {
            checkedId = -1;
            protectFromCheckedChange = true;
            setButtonChecked(id, false);
            protectFromCheckedChange = false;
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setButtonChecked(int checkedId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found; an id that matches
        // no view, or a view of another type, is ignored.
        View checkedView = findViewById(checkedId);
        if ((checkedView != null) && ((checkedView instanceof MyCompoundButton))) {
            ((MyCompoundButton) checkedView).setChecked(checked);
        }
    }

    public int getCheckedMyCompoundButtonId() {
        return checkedId;
    }

    public void clearCheck() {
        // An id of -1 always takes the first branch of check, so the current button is unchecked
        // and the listener receives -1.
        check(-1);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(int w, int h, float initWeight) {
            super(w, h, initWeight);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * Missing width or height falls back to WRAP_CONTENT, where the base lookup would fail, so
         * children declared in XML without layout_width or layout_height still inflate.
         */
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            if (a.hasValue(widthAttr)) {
                this.width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                this.width = LayoutParams.WRAP_CONTENT;
            }
            if (a.hasValue(heightAttr)) {
                this.height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                this.height = LayoutParams.WRAP_CONTENT;
            }
        }
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Callbacks caused by the group's own setChecked calls stop here.
            if (protectFromCheckedChange) {
                return;
            }

            int id = buttonView.getId();
            // A callback from the button already checked means the user turned it off, so the
            // selection becomes -1; e.g. with 7 checked, tapping 9 unchecks 7 and records 9, and
            // tapping 9 again leaves -1.
            if (checkedId != -1 && id == checkedId) {
                id = -1;
            }
            protectFromCheckedChange = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            protectFromCheckedChange = false;
            setCheckedId(id);
        }
    }

    private class PassThroughHierarchyChangeListener implements
            ViewGroup.OnHierarchyChangeListener {

        private ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener;

        public void onChildViewAdded(View parent, View child) {
            // Buttons need ids because checkedId and findViewById rely on them. Only add events
            // for the group's direct children arrive here, so buttons inserted later into a nested
            // group are not hooked.
            if ((parent == InLayerRadioGroup.this) && (child instanceof MyCompoundButton)) {
                if (child.getId() == View.NO_ID) {
                    child.setId(child.hashCode());
                }
                ((MyCompoundButton) child).setOnCheckedChangeListener(checkedStateTracker);
            } else if (parent == InLayerRadioGroup.this && child instanceof ViewGroup) {
                List<MyCompoundButton> list = findMyCompoundButton((ViewGroup) child);
                if (list.size() > 0) {
                    for (MyCompoundButton myCompoundButton : list) {
                        if (myCompoundButton.getId() == View.NO_ID) {
                            myCompoundButton.setId(myCompoundButton.hashCode());
                        }
                        myCompoundButton.setOnCheckedChangeListener(checkedStateTracker);
                    }
                }
            }

            if (onHierarchyChangeListener != null) {
                onHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        public void onChildViewRemoved(View parent, View child) {
            // Removed buttons stop reporting to the tracker; checkedId is left as it was.
            if ((parent == InLayerRadioGroup.this) && (child instanceof MyCompoundButton)) {
                ((MyCompoundButton) child).setOnCheckedChangeListener(null);
            } else if (parent == InLayerRadioGroup.this && child instanceof ViewGroup) {
                List<MyCompoundButton> list = findMyCompoundButton((ViewGroup) child);
                if (list.size() > 0) {
                    for (MyCompoundButton myCompoundButton : list) {
                        myCompoundButton.setOnCheckedChangeListener(null);
                    }
                }
            }

            if (onHierarchyChangeListener != null) {
                onHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }

    }

    /**
     * Receives the group and the new checked id, or -1 when nothing is checked.
     */
    public static abstract interface OnCheckedChangeListener {
        public abstract void onCheckedChanged(InLayerRadioGroup layerRadioGroup, int checkedId);
    }
}
