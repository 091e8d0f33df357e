/*
 * Second-style call-match popup built on BaseCallMatchPopupWindow. It supplies the layout, the
 * stat tag popup_phone_call_marketing_2 and a fillContent that binds the first entry's avatar,
 * phone and location, distance, name, highlighted category and frequency. The call button passes
 * the entry's product and location ids plus the result's targetUrl to the base requestCallMatch.
 * Close only dismisses, leaving stats and manager notification to the base class.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.call_phone_match_sub_window;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.SpannableStringUtils;
import com.cyrotec.app.plugin.common.view.BorderFirstNameImageView;

import java.util.List;

@NBSInstrumented
public class CallMatchPopupWindowV2 extends BaseCallMatchPopupWindow {

    /**
     * fillContent runs inside this super call, so the view is fully bound when the constructor
     * returns.
     */
    public CallMatchPopupWindowV2(Context context, PopupResult popupResult) {
        super(context, popupResult);
    }

    /**
     * 填充内容
     *
     * @param popupResult 请求返回结果
     * @param data        数据
     * @param contentView {@link android.widget.PopupWindow#getContentView()}
     */
    @Override
    void fillContent(PopupResult popupResult, List<PopupResult.CallMatchEntity> data, View contentView, Context context) {
        // Only the first entry is shown; a null or empty list binds nothing, not even the button
        // listeners.
        if (data == null || data.isEmpty()) {
            return;
        }
        PopupResult.CallMatchEntity entity = data.get(0);
        // 头像／首字
        BorderFirstNameImageView avatarWithName = contentView.findViewById(R.id.avatar);
        // The name colors and the border are set on the view before the image load from
        // entity.avatar is requested.
        avatarWithName.setFirstName(entity.displayName, Color.parseColor("#00CC9A"), Color.parseColor("#DEEEEA"));
        avatarWithName.setBorder(Color.parseColor("#06bc8d"), SizeUtil.px(R.dimen.px_2));
        ImageLoadManager.loadImage(context, entity.avatar, avatarWithName);

        // 位置电话
        TextView locationPhone = contentView.findViewById(R.id.location_phone);
        if (!TextUtils.isEmpty(entity.phoneNumber)) {
            // Phone comes first here, then a space and the location: "138" and "Beijing" give "138
            // Beijing", and a location alone gives " Beijing".
            locationPhone.append(entity.phoneNumber);
        }
        if (!TextUtils.isEmpty(entity.locationName)) {
            locationPhone.append(" ");
            locationPhone.append(entity.locationName);
        }

        TextView distance = contentView.findViewById(R.id.distance);
        // Distance is hidden rather than left blank when empty.
        if (!TextUtils.isEmpty(entity.distance)) {
            distance.setText(entity.distance);
        } else {
            distance.setVisibility(View.GONE);
        }

        // 名字
        TextView nameView = contentView.findViewById(R.id.name);
        if (!TextUtils.isEmpty(entity.displayName)) {
            nameView.setText(entity.displayName);
        }

        // 品类
        TextView categoryView = contentView.findViewById(R.id.category);
        if (!TextUtils.isEmpty(entity.purchaseCategory)) {
            // Builds styled text from the fixed label plus the category, with an #FF4D00
            // foreground color set on the builder.
            categoryView.setText(SpannableStringUtils.getBuilder().append("高价采购 ")
                    .append(entity.purchaseCategory)
                    .setForegroundColor(Color.parseColor("#FF4D00"))
                    .create());
        }

        // 频次
        TextView frequence = contentView.findViewById(R.id.frequence);
        // Visibility is set in both branches, so the result does not depend on the view's starting
        // visibility.
        if (TextUtils.isEmpty(entity.frequence)) {
            frequence.setVisibility(View.GONE);
        } else {
            frequence.setText(entity.frequence);
            frequence.setVisibility(View.VISIBLE);
        }

        // targetUrl is read at click time. A null or empty value makes the base class send users
        // without rights to its built-in page.
        contentView.findViewById(R.id.call).setOnClickListener(v -> onCallClick(entity, popupResult, v));
        contentView.findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));
    }

    private void onCallClick(PopupResult.CallMatchEntity entity, PopupResult result, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        requestCallMatch(entity.product_id, entity.locationId, result.targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);

        // No separate close event; the base dismiss records the dismiss event.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_phone_call_marketing_2;
    }

    @Override
    String getStatTag() {
        return "popup_phone_call_marketing_2";
    }
}
