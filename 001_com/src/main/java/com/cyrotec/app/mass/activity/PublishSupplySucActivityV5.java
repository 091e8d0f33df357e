/*
 * Shows the page seen after a supply item is published, with share buttons, a close button and
 * buttons to publish another item or open the user's supply list. onCreate sets up the views and
 * reads the share data from the intent built by getIntent2Me. It then broadcasts a local intent
 * with the action intentpubsupply. Each button logs an event before it acts. The publish and
 * manage buttons finish this page after starting the next one.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.manager.ShareManager;
import com.cyrotec.app.util.StatServiceUtil;

/**
 * 添加商品成功
 *
 */
@PageName("发布货品成功|发布货品成功页面v5")
public class PublishSupplySucActivityV5 extends YMTFragmentActivity implements
        View.OnClickListener {
    /**
     * Extra keys shared by getIntent2Me and initView. Both sides go through these constants, so
     * each value is read back under the same constant it was stored with, whatever the key strings
     * are.
     */
    private static String SUPPLY_ID = "supply_id";
    private static String IMGURL = "title";
    private static String TITLE = "imgUrl";
    private static String SUMMARY = "summary";

    private TextView tv_qq;
    private TextView tv_qzone;
    private TextView tv_weixin;
    private TextView tv_weixinpengyou;
    private String imgUrl;
    private String title;
    private String summary;
    private long supply_id;
    private TextView btn_confirm_right;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_supply_suc);
        initView();
        // Sent through LocalBroadcastManager, so only receivers registered inside this app's
        // process get it.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("intentpubsupply"));// 发送发布成功消息
    }

    private void initView() {
        setTitleText("发布成功");
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_weixin.setOnClickListener(this);
        tv_weixinpengyou = (TextView) findViewById(R.id.tv_weixinpengyou);
        tv_weixinpengyou.setOnClickListener(this);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_qq.setOnClickListener(this);
        tv_qzone = (TextView) findViewById(R.id.tv_qzone);
        tv_qzone.setOnClickListener(this);
        // Its clicks come to onClick, whose close case matches R.id.btn_right.
        getRightBtn().setText("关闭");
        getRightBtn().setOnClickListener(this);

        // Without extras the fields keep their defaults: supply_id is 0 and the strings are null.
        if (getIntent().getExtras() != null) {
            // supply_id travels as a String extra and is parsed here; a missing or non-numeric
            // value makes Long.parseLong throw.
            supply_id = Long.parseLong(getIntent().getStringExtra(SUPPLY_ID));
            title = getIntent().getStringExtra(TITLE);
            imgUrl = getIntent().getStringExtra(IMGURL);
            summary = getIntent().getStringExtra(SUMMARY);
        }
        findViewById(R.id.btn_publish).setOnClickListener(this);
        findViewById(R.id.btn_manage).setOnClickListener(this);
    }

    /**
     * supply_id is passed as a string and parsed to long in initView; the other three values are
     * kept as they are for sharing.
     */
    public static Intent getIntent2Me(Context context, String title,
                                      String imgUrl, String summary, String supply_id) {
        Intent intent = new Intent(context, PublishSupplySucActivityV5.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(IMGURL, imgUrl);
        intent.putExtra(SUPPLY_ID, supply_id);
        intent.putExtra(SUMMARY, summary);
        return intent;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private String getStr(int res_id) {
        return YMTApp.getApp().getMutableString(res_id);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Every case logs under the same event name and sub-key, and only the third argument
            // tells the buttons apart.
            case R.id.btn_right://关闭
                StatServiceUtil.trackEventV5("supply_product_succ_click", "0", "close", "", "");
                this.finish();
                break;
            case R.id.tv_weixin://发微信新友
                StatServiceUtil.trackEventV5("supply_product_succ_click", "0", "wxfriend", "", "");
                share(3);
                break;
            case R.id.tv_weixinpengyou://发朋友圈
                StatServiceUtil.trackEventV5("supply_product_succ_click", "0", "friendcricle", "", "");
                share(4);
                break;
            case R.id.tv_qq://qq
                StatServiceUtil.trackEventV5("supply_product_succ_click", "0", "qq", "", "");
                share(1);
                break;
            case R.id.tv_qzone://qq空间
                StatServiceUtil.trackEventV5("supply_product_succ_click", "0", "qqzone", "", "");
                share(2);
                break;
            // Starts a fresh publish page and finishes this one, so this success page leaves the
            // back stack.
            case R.id.btn_publish:
                StatServiceUtil.trackEventV5("supply_product_succ_click", "0", "publish_product", "", "");
                startActivity(PublishSupplyActivityV5.getIntent2Me(PublishSupplySucActivityV5.this));
                this.finish();
                break;
            // Broadcasts MySupplyListV5Activity.INTENTFINISH through the application context, then
            // opens the supply list and finishes this page.
            case R.id.btn_manage:
                StatServiceUtil.trackEventV5("supply_product_succ_click", "0", "edit_product", "", "");
                LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(new Intent(MySupplyListV5Activity.INTENTFINISH));//关闭发布界面
                startActivity(MySupplyListV5Activity.getIntent2Me(PublishSupplySucActivityV5.this));
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shares the supply under the chosen platform code with a fixed content-type code of 4. The
     * supply id is sent as a string, and the title, summary and image come from the intent. The
     * URL is empty.
     */
    private void share(int plat) {
        String url = "";
        ShareManager.shareByServer(this, plat, 4, "" + supply_id, title, summary, imgUrl, url);
    }

    /**
     * Passes each activity result to ShareManager so a share started here can finish its flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.handleActivityResult(requestCode, resultCode, data);
    }
}
