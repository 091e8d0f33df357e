/*
 * Reacts to a tab change in the category radio group. It restyles each radio button as selected or
 * unselected, scrolls the checked one toward the screen centre, and reads its numeric type from
 * the view tag. It then reports a statistics event and passes the type to MainPageCategory through
 * its accessor. Children that are not RadioButtons are left as they are.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class MainPageCategory$1 implements RadioGroup.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageCategory category;

    MainPageCategory$1(MainPageCategory category) {
        this.category = category;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tracking call runs before the patch check, so the change is recorded even when the
        // proxy handles the call.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 15861, new Class[]{RadioGroup.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        // These defaults survive if no child matches checkedId. No event is sent then, but type 0
        // is still forwarded.
        String key = "";
        int type = 0;

        for (int i = 0; i < group.getChildCount(); ++i) {
            View view = group.getChildAt(i);
            if (view instanceof RadioButton) {
                if (view.getId() == checkedId) {
                    RadioButton child = (RadioButton) view;
                    // The scroll that follows centres the button on the screen. For example, left
                    // 900 and width 200 on a 1080-wide screen scroll to 900 - 540 + 100 = 460.
                    child.setTextAppearance(this.category.getContext(), R.style.cat_title_tab_selected);
                    // 将选中的按钮滚动到屏幕中间
                    this.category.tabScrollView.scrollTo(view.getLeft() - DisplayUtil.getScreenWidth() / 2 + child.getWidth() / 2, 0);

                    try {
                        // A tag that is not a number is logged and leaves type at 0, which
                        // suppresses the event below.
                        type = Integer.valueOf(view.getTag().toString().trim());
                    } catch (NumberFormatException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageCategory$1");
                        e.printStackTrace();
                    }

                    key = child.getText().toString();
                } else {
                    ((RadioButton) view).setTextAppearance(this.category.getContext(), R.style.cat_title_tab_unselected);
                }
            }
        }

        // The event needs both a button label and a nonzero type.
        if (!TextUtils.isEmpty(key) && type != 0) {
            StatServiceUtil.trackEvent("main_page_category_section", "function", key);
        }

        // Forwarded on every change that gets past the patch check, including type 0.
        MainPageCategory.access$11700(this.category, type);
    }
}
