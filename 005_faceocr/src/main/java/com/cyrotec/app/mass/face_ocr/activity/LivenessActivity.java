package com.cyrotec.app.mass.face_ocr.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.dynamicload.pluginConnector.PluginActivity;
import com.cyrotec.app.mass.face_ocr.FaceMask;

/**
 * 活体检测页：联网授权成功后打开，在预览上用 FaceMask 框出检测到的人脸。
 * 未完成检测就返回，按活体检测失败处理，进入认证结果页。
 */
public class LivenessActivity extends PluginActivity {

    private FaceMask faceMask;

    public static Intent getIntent2Me() {
        return newIntent(LivenessActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        faceMask = new FaceMask(this, null);
        setContentView(faceMask);
    }

    @Override
    public void onBackPressed() {
        startActivity(FaceOcrResultActivity.getIntent2Me(true));
        finish();
    }
}
