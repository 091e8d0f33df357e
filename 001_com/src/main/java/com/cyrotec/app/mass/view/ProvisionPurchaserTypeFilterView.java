/*
 * Builds a popup list of business types as radio buttons, one per entity from
 * BusinessUserTypeManager, with purchaser or provider types chosen by filterType. initView fills
 * the RadioGroup, styles the first entry as selected, and wires touch and back-key handling to
 * dismiss the popup through ILocalityBreedFilterUI. A selection goes through
 * RadioButtonOncheckedListener, which logs a tracking event, moves the selected styling from the
 * button at currentSelectedIdx to the new one, and 300 ms later passes the chosen entity to
 * filterByPurchaserType. Selection is shown by text color and a right-hand drawable rather than by
 * checked state.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserTypeEntity;
import com.cyrotec.app.mass.interfaces.ILocalityBreedFilterUI;
import com.cyrotec.app.mass.manager.BusinessUserTypeManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

public class ProvisionPurchaserTypeFilterView extends LinearLayout {

    private  Context context;
    /**
     * Only 1 selects purchaser types; the two constructors that don't take this value leave it at
     * 0, which loads provider types.
     */
    private  int filterType;
    private View mainView;
    private int filterItemHeight;
    private int filterDividerHeight;
    /**
     * Buttons are kept in entity order, so list index i matches the listener index. Dividers are
     * not stored here, so button i is RadioGroup child 2i; for example, button 2 is child 4 and
     * its divider is child 5.
     */
    private ArrayList<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Index into radioButtons of the button that currently shows the selected styling. It starts
     * at 0 to match the first button styled in initView.
     */
    private int currentSelectedIdx;
    ILocalityBreedFilterUI provisionPurchaserUI;

    public ProvisionPurchaserTypeFilterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ProvisionPurchaserTypeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Both fields are assigned before initView runs, because initView reads filterType to choose
     * the list.
     */
    public ProvisionPurchaserTypeFilterView(Context context,ILocalityBreedFilterUI provisionPurchaserUI,int filterType) {
        super(context);
        this.context = context;
        this.provisionPurchaserUI = provisionPurchaserUI;
        this.filterType = filterType;
        initView();
    }

    private void initView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainView = mLayoutInflater.inflate(R.layout.pop_provision_purchaser_type_filter, this);

        filterItemHeight = context.getResources().getDimensionPixelOffset(R.dimen.purchaser_type_filter_height);
        filterDividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.space_line_h_height);

        RadioGroup rgTypes = (RadioGroup) mainView.findViewById(R.id.rg_purchaser_types);
        ArrayList<ProvisionPurchaserTypeEntity> provisionPurchaserTypeEntities;
        if (filterType == 1){
            provisionPurchaserTypeEntities = BusinessUserTypeManager.getInstance().getPurchaserTypes();
        }else {
            provisionPurchaserTypeEntities = BusinessUserTypeManager.getInstance().getProviderTypes();
        }
        if (provisionPurchaserTypeEntities!=null&&provisionPurchaserTypeEntities.size() > 0) {

            for (int i = 0; i < provisionPurchaserTypeEntities.size(); i++) {

                // The button is inflated with no parent, so its layout params are set explicitly
                // on the next lines.
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_provision_purchaser_type_filter, null);
                radioButtons.add(radioButton);
                //设置布局参数
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, filterItemHeight);
                radioButton.setLayoutParams(params);
                radioButton.setText(provisionPurchaserTypeEntities.get(i).getName());
                // Each listener captures its own index and entity, so on a check it knows which
                // button to record as selected and which entity to pass on.
                radioButton.setOnCheckedChangeListener(new RadioButtonOncheckedListener(i, provisionPurchaserTypeEntities.get(i)));

                //添加RadioButton到RadioGroup
                rgTypes.addView(radioButton);

                //添加分隔线到RadioGroup
                View divider = LayoutInflater.from(context).inflate(R.layout.view_space_line_light_grey, null);
                divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, filterDividerHeight));
                rgTypes.addView(divider);
            }
            //设置选中第一个RadioButton
            setRadioButtonChecked(radioButtons.get(0));

            mainView.setFocusable(true);
            mainView.setFocusableInTouchMode(true);
            mainView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    NBSEventTrace.onTouchEvent(v, event);
                    provisionPurchaserUI.dismissPopupWindow();
                    // Returning false dismisses the popup without consuming the touch, so other
                    // handlers still receive it.
                    return false;
                }
            });

            mainView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        provisionPurchaserUI.dismissPopupWindow();
                        // The back key is consumed after dismissing. Other keys return false and
                        // pass through.
                        return true;
                    }
                    return false;
                }
            });
        }else {
            // On a null or empty list only a toast is shown. No buttons or listeners are added,
            // and radioButtons stays empty.
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_purchaser_types_failed));
        }
    }

    public void setPurchaserType(ProvisionPurchaserTypeEntity provisionPurchaserTypeEntity){
        if (provisionPurchaserTypeEntity != null){
            // getPosition must be a valid index into radioButtons. A null entity leaves the
            // selection unchanged.
            RadioButton selectedFilterType = radioButtons.get(provisionPurchaserTypeEntity.getPosition());
            setRadioButtonChecked(selectedFilterType);
            // setRadioButtonChecked has just cleared the checked state, so this is always a change
            // and triggers the listener, which handles tracking, restyling and the delayed filter
            // callback.
            selectedFilterType.setChecked(true);
        }
    }

    private void setRadioButtonChecked(CompoundButton radioButton) {
        radioButton.setTextColor( YMTApp.getContext().getResources().getColor(R.color.cgn));
        radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_list_selected, 0);
        // Clearing the checked state leaves selection to styling alone. Checking this button again
        // later, by a tap or by setPurchaserType, therefore counts as a change and fires the
        // listener again.
        radioButton.setChecked(false);
    }

    class RadioButtonOncheckedListener implements CompoundButton.OnCheckedChangeListener{

        private int index;
        ProvisionPurchaserTypeEntity entity;
        public RadioButtonOncheckedListener(int index,ProvisionPurchaserTypeEntity enity) {
            this.index = index;
            this.entity = enity;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Unchecks from the RadioGroup or from setRadioButtonChecked arrive here with false
            // and are ignored.
            if (isChecked) {

                String filterType = "";
                // type_id is mapped to a tracking label; for example, 3 gives "restaurant". Ids
                // outside 0–6 send the empty string.
                switch (entity.getType_id()) {
                    case 0:
                        filterType = "all";
                        break;
                    case 1:
                        filterType = "super_market";
                        break;
                    case 2:
                        filterType = "canteen";
                        break;
                    case 3:
                        filterType = "restaurant";
                        break;
                    case 4:
                        filterType = "food_factory";
                        break;
                    case 5:
                        filterType = "wholesale_market";
                        break;
                    case 6:
                        filterType = "others";
                        break;
                }
                StatServiceUtil.trackEventV4("business_filter_type", "index", filterType);

                // The previous button must be read before currentSelectedIdx is updated. If the
                // same button is selected again, it is reset here and restyled just below.
                RadioButton preSelectedTypeButton = radioButtons.get(currentSelectedIdx);
                preSelectedTypeButton.setTextColor( YMTApp.getContext().getResources().getColor(R.color.color_black_2));
                preSelectedTypeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                currentSelectedIdx = index;
                setRadioButtonChecked(compoundButton);
                // The callback runs 300 ms later on mainView's message queue, after this handler
                // has returned, with the entity captured for this button.
                mainView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        provisionPurchaserUI.filterByPurchaserType(entity);
                    }
                }, 300);
            }
        }
    }
}
