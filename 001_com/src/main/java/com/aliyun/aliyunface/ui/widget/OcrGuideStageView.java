package com.aliyun.aliyunface.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows which step of the identity check the user is at: 1 the ID card, 2 the face.
 */
public class OcrGuideStageView extends TextView {
    public OcrGuideStageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStage(int stage) {
        setText(stage == 1 ? "第1步：拍摄身份证" : "第" + stage + "步：刷脸认证");
    }
}
