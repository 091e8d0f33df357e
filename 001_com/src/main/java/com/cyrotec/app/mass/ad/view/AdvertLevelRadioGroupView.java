/*
 * Builds a horizontal row of equally weighted radio buttons, one per recommended entry, and passes
 * the checked button's id to one CallBack. Each setData call rebuilds the row. A button's id is
 * its list position plus one, not the entity's level, so the receiver gets a 1-based position.
 */
package com.cyrotec.app.mass.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ad.apiEntity.AdvertRecommendEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.List;

public class AdvertLevelRadioGroupView extends RadioGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AdvertLevelRadioGroupView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public AdvertLevelRadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    /**
     * Both constructors pass defStyle 0, and attrs is not read. Only the orientation and
     * horizontal padding are set: px_24 on the left and px_8 on the right.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        if (PatchProxy.proxy(new Object[]{attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 1509, new Class[]{AttributeSet.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;

        setOrientation(HORIZONTAL);
        setPadding(getResources().getDimensionPixelSize(R.dimen.px_24), 0, getResources().getDimensionPixelSize(R.dimen.px_8), 0);
    }

    public void setData(List<AdvertRecommendEntity> list, int selectedLevel) {

        if (PatchProxy.proxy(new Object[]{list, new Integer(selectedLevel)}, this, changeQuickRedirect, false, 1510, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;

        // An empty or null list, as ListUtil judges it, hides the group and leaves any earlier
        // buttons in place.
        if (ListUtil.isEmpty(list)) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        // Clears the previous buttons so repeated calls don't stack rows.
        this.removeAllViews();
        int divider = getResources().getDimensionPixelSize(R.dimen.px_1);
        int leftRight = getResources().getDimensionPixelSize(R.dimen.px_8);
        int gap = getResources().getDimensionPixelSize(R.dimen.px_16);
        for (int i = 0; i < list.size(); i++) {
            RadioButton button = (RadioButton) LayoutInflater.from(getContext()).inflate(
                    R.layout.advert_radio_button_level, null);
            // Width 0 with weight 1 splits the row evenly. Every button, the last included, gets a
            // px_16 right margin.
            RadioGroup.LayoutParams linearLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            linearLayoutParams.weight = 1;
            linearLayoutParams.setMargins(0, 0, gap, 0);
            button.setLayoutParams(linearLayoutParams);
            button.setText(list.get(i).name);
            // Ids start at 1 and never equal View.NO_ID (-1). For example, the third entry gets id
            // 3, and onLevelSelected receives 3.
            button.setId(i + 1);
            // Matching is by level, so several entries can be pre-checked. RadioGroup keeps only
            // the last one added as checked. On a repeat call, the listener from the previous call
            // is still installed, so this pre-check already reaches the CallBack.
            if (list.get(i).level == selectedLevel) {
                button.setChecked(true);
            }
            this.addView(button);
        }
        // Installs the platform listener, not the CallBack overload below. It forwards the checked
        // id to checkedListener after the analytics hook records the change.
        this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);

                if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 1511, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupported)
                    return;

                if (AdvertLevelRadioGroupView.this.checkedListener != null) {
                    AdvertLevelRadioGroupView.this.checkedListener.onLevelSelected(checkedId);
                }
            }
        });
    }

    /**
     * Stays null until the CallBack overload is called; until then, selections go nowhere.
     */
    CallBack checkedListener;

    /**
     * Overloads RadioGroup's method by parameter type. The field is read at event time, so this
     * can be called before or after setData.
     */
    public void setOnCheckedChangeListener(CallBack callBack) {
        this.checkedListener = callBack;
    }

    public interface CallBack {
        public void onLevelSelected(int index);
    }

}
