package com.aliyun.aliyunface.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.aliyun.aliyunface.api.ZIMFacade;

/**
 * The face capture page. The face engine is not part of this build, so the page says so and the
 * pending verification ends unverified when the page closes.
 */
public class ToygerPortActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("刷脸服务暂不可用");
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZIMFacade.finishPending(ZIMFacade.CODE_SYSTEM_ERROR, "face engine unavailable");
    }
}
