/*
 * Builds a full-screen PopupWindow of breed CheckBoxes inside a FlowLayoutExpandable and records
 * the picked breeds in checkedState, a boolean array parallel to the breeds list. The
 * three-argument constructor uses click listeners that, in single mode, select one breed and close
 * at once, or, in multi mode, record each click and wait for the confirm button. The two-argument
 * constructor mirrors every check change into checkedState instead. Confirm rescans the checkboxes
 * into checkedState, and getSelectResult and getSelectItemsName then turn the true entries into
 * breed ids or names. setOnSelectListener must be called before the popup is used, because
 * touches, the back key, confirm and selections all call the listener without a null check.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.BreedInfoEntity;

import java.util.Arrays;
import java.util.List;

public class BreedsFilterView implements View.OnClickListener {

    private View contentView;
    private Button confirm;
    private PopupWindow filterView;
    /**
     * Index i matches breeds index i, not the child index in the layout; Java starts every entry
     * false.
     */
    boolean[] checkedState;
    private List<BreedInfoEntity> breeds;
    /**
     * Only the three-argument constructor sets this; with the two-argument constructor it stays
     * false.
     */
    private boolean isSingleSelected;//是否为点击选择后直接返回结果

    public interface OnSelectorClickListener {
        public void onSelected();

        public void onSelectCanceled();
    }

    OnSelectorClickListener selectorListener;
    FlowLayoutExpandable layout;

    public BreedsFilterView(Activity activity, List<BreedInfoEntity> breeds,boolean isSingleSelect) {

        contentView = activity.getLayoutInflater().inflate(
                R.layout.pop_breed_filter, null, false);
        checkedState = new boolean[breeds.size()];
        this.breeds = breeds;
        this.isSingleSelected = isSingleSelect;
        layout = (FlowLayoutExpandable) contentView.findViewById(R.id.muti_check_expandable_contrainer);

        // Only a selected check-all button reports onSelected and closes the popup; deselecting it
        // does nothing.
        layout.setOnCheckAllBtnListener(new FlowLayoutExpandable.OnCheckAllBtnListener() {

            @Override
            public void getCheckAllBtn(boolean isCheckAllBtnSelected) {
                if (isCheckAllBtnSelected) {
                    selectorListener.onSelected();
                    dismissPopupWindow();
                }
            }
        });
        if (breeds != null) {
            for (int i = 0; i < breeds.size(); i++) {
                BreedInfoEntity breed = breeds.get(i);
                // Null entries get no checkbox, so child positions drift from breeds indexes; the
                // confirm handler tracks that with a separate child counter.
                if (breed != null) {
                    CheckBox checkBox = (CheckBox) View.inflate(activity, R.layout.property_checkbox, null);
                    checkBox.setOnClickListener(new OnSingleClickListenerEx(i));
                    checkBox.setText(breed.getName());
                    checkBox.setTag(breed);
                    layout.addView(checkBox);
                    checkBox.setChecked(checkedState[i]);
                }
            }
        }
        filterView = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        // Alpha 100 out of 255 makes the full-screen background translucent, so the screen behind
        // it shows through dimmed.
        contentView.getBackground().setAlpha(100);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Any touch that reaches the content view itself, and is not taken by a child, closes the
        // popup and reports a cancel; returning false lets the event continue.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                dismissPopupWindow();
                selectorListener.onSelectCanceled();
                return false;
            }
        });
        // The focusable settings above let the content view receive keys. Back is consumed and
        // treated as a cancel, and other keys pass on.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPopupWindow();
                    selectorListener.onSelectCanceled();
                    return true;
                }
                return false;
            }
        });
        confirm = (Button) contentView.findViewById(R.id.filter_confirm);
        // In single mode a tap on a breed already finishes the selection, so the confirm button is
        // hidden.
        if (isSingleSelect) {
            confirm.setVisibility(View.GONE);
        }
        confirm.setOnClickListener(this);
    }

    public BreedsFilterView(Activity activity, List<BreedInfoEntity> breeds) {

        contentView = activity.getLayoutInflater().inflate(
                R.layout.pop_breed_filter, null, false);
        checkedState = new boolean[breeds.size()];
        this.breeds = breeds;
        layout = (FlowLayoutExpandable) contentView.findViewById(R.id.muti_check_expandable_contrainer);
        if (breeds != null) {
            for (int i = 0; i < breeds.size(); i++) {
                BreedInfoEntity property = breeds.get(i);
                if (property != null) {
                    CheckBox checkBox = (CheckBox) View.inflate(activity, R.layout.property_checkbox, null);
                    // With this listener checkedState follows each box as soon as it changes;
                    // confirm still rescans every box.
                    checkBox.setOnCheckedChangeListener(new OnCheckedChangeListenerEx(i));
                    checkBox.setText(property.getName());
                    checkBox.setTag(property);
                    layout.addView(checkBox);
                    checkBox.setChecked(checkedState[i]);
                }
            }
        }
        filterView = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        contentView.getBackground().setAlpha(100);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                dismissPopupWindow();
                selectorListener.onSelectCanceled();
                return false;
            }
        });
        contentView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPopupWindow();
                    selectorListener.onSelectCanceled();
                    return true;
                }
                return false;
            }
        });
        confirm = (Button) contentView.findViewById(R.id.filter_confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.filter_confirm:
                // 第 0 个子视图不是品种选项，品种选项从 1 开始
                for (int i = 1, child = 1; i <= breeds.size(); i++) {
                    if (breeds.get(i-1) == null) {
                        continue;
                    }
                    CheckBox view = (CheckBox) layout.getChildAt(child++);
                    if (view.isChecked()) {
                        checkedState[i-1] = true;
                    } else {
                        checkedState[i-1] = false;
                    }
                }
                selectorListener.onSelected();
                dismissPopupWindow();
                break;
        }
    }

    /**
     * Two passes: the first counts true entries to size the array, the second fills it with breed
     * ids in list order. For checkedState [true, false, true] the result holds the ids of breeds 0
     * and 2. It returns null, not an empty array, when the list is empty or nothing is checked.
     */
    public String[] getSelectResult() {
        if (checkedState != null && checkedState.length > 0) {
            int count = 0;
            for(int i = 0;i < checkedState.length;i ++){
                if(checkedState[i]){
                    count ++;
                }
            }
            if(count > 0){
                String[] result = new String[count];
                int index = 0;
                for(int i = 0;i < checkedState.length;i ++){
                    if(checkedState[i]){
                        result[index] = "" + breeds.get(i).getBreed_id();
                        index ++;
                    }
                }
                return result;
            }
        }

        return null;
    }

    /**
     * Same two-pass scheme as getSelectResult, but returns breed names; also null when nothing is
     * checked.
     */
    public String[] getSelectItemsName() {
        if (checkedState != null && checkedState.length > 0) {
            int count = 0;
            for(int i = 0;i < checkedState.length;i ++){
                if(checkedState[i]){
                    count ++;
                }
            }
            if(count > 0){
                String[] result = new String[count];
                int index = 0;
                for(int i = 0;i < checkedState.length;i ++){
                    if(checkedState[i]){
                        result[index] = breeds.get(i).getName();
                        index ++;
                    }
                }
                return result;
            }
        }
        return null;
    }


    public void setOnSelectListener(OnSelectorClickListener listener) {
        this.selectorListener = listener;
    }

    public PopupWindow getPopup() {
        return filterView;
    }

    /**
     * The isShowing guard makes repeated calls harmless, for example when the check-all callback
     * and a click both close the popup.
     */
    final void dismissPopupWindow() {
        if (filterView != null && filterView.isShowing()) {
            filterView.dismiss();
        }
    }

    /**
     * The id is the breeds index, so it addresses checkedState directly, whatever the checkbox's
     * child position.
     */
    class OnSingleClickListenerEx implements View.OnClickListener {

        int id;

        OnSingleClickListenerEx(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // In single mode every entry is cleared and the clicked one is set true whatever the
            // box shows, so exactly one breed stays selected before the popup closes. In multi
            // mode the box's checked state after the toggle is copied.
            if (isSingleSelected) {
                Arrays.fill(checkedState, false);
            }
            checkedState[id] = isSingleSelected || ((CheckBox) v).isChecked();
            if (isSingleSelected) {
                selectorListener.onSelected();
                dismissPopupWindow();
            }
        }
    }

    /**
     * Attached by the two-argument constructor; the id is the breeds index, and each check change
     * is written straight into checkedState.
     */
    class OnCheckedChangeListenerEx implements CompoundButton.OnCheckedChangeListener {

        int id;

        OnCheckedChangeListenerEx(int id) {
            this.id = id;
        }

        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            checkedState[id] = isChecked;
        }
    }
}
