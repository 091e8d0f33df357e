package com.dorritro.android.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pays the order that a "qdunionloan://alipay?orderInfo=..." link carries with Alipay and returns
 * its resultStatus and memo to the page that started it (request code 400).
 */
public class AliPayActivity extends Activity {
    public static final int REQUEST_CODE = 400;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, AliPayActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        final String orderInfo = url == null ? null : Uri.parse(url).getQueryParameter("orderInfo");
        if (TextUtils.isEmpty(orderInfo)) {
            finishWith("4000", "订单信息错误");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(AliPayActivity.this).pay(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWith(field(result, "resultStatus"), field(result, "memo"));
                    }
                });
            }
        }).start();
    }

    /**
     * A field of Alipay's result string "resultStatus={..};memo={..};result={..}".
     */
    private static String field(String result, String name) {
        if (result == null) {
            return "";
        }
        Matcher matcher = Pattern.compile(name + "=\\{([^}]*)\\}").matcher(result);
        return matcher.find() ? matcher.group(1) : "";
    }

    private void finishWith(String resultStatus, String memo) {
        Intent data = new Intent();
        data.putExtra("resultStatus", resultStatus);
        data.putExtra("memo", memo);
        setResult(RESULT_OK, data);
        finish();
    }
}
