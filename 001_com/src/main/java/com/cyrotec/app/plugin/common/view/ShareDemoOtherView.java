/*
 * Builds the fallback share template: it optionally rounds the QR image's corners, then loads the
 * entity through initData. It does not override setThumbStyle, so the base class handles all
 * scaling.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;

/**
 * @Description: 其他模版 样式
 * @FileName: com.cyrotec.app.plugin.common.view.ShareDemoOtherView
 */
public class ShareDemoOtherView extends ShareBaseView {

    public ShareDemoOtherView(Context context, PicTemplateEntity entity) {
        super(context);
        // The instanceof test is false for null or a plain image view, leaving square corners.
        // Rounding is applied before initData runs.
        if (iv_qr_image instanceof CommonRoundImageView) {
            ((CommonRoundImageView) iv_qr_image).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_16),
                    context.getResources().getDimensionPixelSize(R.dimen.px_16), CommonRoundImageView.Type.TYPE_ALL);
        }
        initData(entity);
    }

    @Override
    public int layoutId() {
        return R.layout.pic_template_other;
    }

}
