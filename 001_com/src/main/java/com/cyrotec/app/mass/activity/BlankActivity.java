/*
 * Forwards a url to YmtRouter.openPageWithTitle with an empty title and finishes in onCreate
 * without setting any layout. newIntent packs the url under the "url" extra, the same key onCreate
 * reads, and targets the activity through the application context.
 */
package com.cyrotec.app.mass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;

/**
 * 空Activity
 * 只按传入的url处理跳转后立即关闭，不需要页面渲染
 */
public class BlankActivity extends Activity {

    public static Intent newIntent(String url){
        Intent intent = new Intent(BaseYMTApp.getInstance(), BlankActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YmtRouter.openPageWithTitle(getIntent().getStringExtra("url"), "");
        this.finish();
    }
}
