// Stand-in for the Baidu face platform's liveness screen. Without the face engine no frame is
// analysed: the screen shows that the check cannot run and never reports a completion.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    protected static final String TAG = "FaceLivenessActivity";
    protected volatile boolean mIsCompletion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("人脸识别服务暂不可用");
        setContentView(text);
    }

    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageMap,
                                     HashMap<String, ImageInfo> base64BestImageMap, int currentLivenessCount) {
    }

    /**
     * Starts detecting again.
     */
    protected void restartDetect() {
        mIsCompletion = false;
    }
}
