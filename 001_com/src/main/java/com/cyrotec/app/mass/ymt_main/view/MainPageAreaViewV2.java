/*
 * Builds an area with a rounded avatar, a background taken from the module's display description,
 * and a container holding one MainPageAverageAreaViewV2 for each child node. setUpView fills the
 * container only while it is empty, so later calls with new data leave the existing children and
 * background as they are.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.torbedor.we.x2c.X2C;

public class MainPageAreaViewV2 extends FrameLayout {

    private Context context;

    private LinearLayout container;

    public MainPageAreaViewV2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        X2C.inflate(LayoutInflater.from(context), R.layout.view_main_area_v2, this);
        container = (LinearLayout) this.findViewById(R.id.ll_container);
        CommonRoundImageView ivAvatar = (CommonRoundImageView)this.findViewById(R.id.iv_avatar);

        // Rounds all four corners of the avatar with the same px_12 radius on both axes.
        ivAvatar.setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_12),context.getResources().getDimensionPixelSize(R.dimen.px_12), CommonRoundImageView.Type.TYPE_ALL);
    }

    /**
     * Background precedence: a non-empty bgImage is loaded asynchronously and set when ready,
     * otherwise a non-empty bgColor is parsed, otherwise a light grey default is used. Exceptions,
     * such as Color.parseColor rejecting an unparsable colour string, are logged and leave the
     * background unchanged.
     */
    public void setTotalBackground(MainPageStructEntity data) {
        try {
            if (data == null) {
                return;
            }

            DisplayDescEntity displayDesc = data.displayDesc;
            if (displayDesc != null && displayDesc.bgImage != null && !TextUtils.isEmpty(displayDesc.bgImage)) {
                ImageLoadManager.loadDrawable(context, displayDesc.bgImage,this::setBackground);
            } else if (displayDesc != null && displayDesc.bgColor != null && !TextUtils.isEmpty(displayDesc.bgColor)) {
                setBackgroundColor(Color.parseColor(displayDesc.bgColor));
            } else {
                setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
            }
        }catch (Exception e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageAreaViewV2");
        }
    }

    public void setUpView(MainPageStructEntity data){
        // Works as a one-time build guard: a container that already has children skips both the
        // background and child creation.
        if (container != null && container.getChildCount() == 0) {

            setTotalBackground(data);
            if (data.nodes != null && container != null && data.nodes != null) {
                for (int i = 0; i < data.nodes.size(); i++) {
                    MainPageStructEntity mainPageStructEntity = data.nodes.get(i);
                    MainPageAverageAreaViewV2 view = new MainPageAverageAreaViewV2(context);
                    // The flag is true only for the final node; with three nodes, only index 2
                    // gets true.
                    view.setUpView(mainPageStructEntity,i == data.nodes.size() - 1);
                    container.addView(view);
                }
            }
        }
    }

    public MainPageAreaViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
}
