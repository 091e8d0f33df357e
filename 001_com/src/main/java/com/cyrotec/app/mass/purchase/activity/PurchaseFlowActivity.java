/*
 * Base for the purchase publishing flow screens. On creation it parses the draft entity from the
 * "publishPurchaseEntity_str" JSON extra and reads whether the flow was opened from the edit page.
 * It then listens for the local "action_publish_purchase" broadcast, which closes the screen.
 * Subclasses change publishEntity and either call returnPublishResult to send it back to the
 * caller or open the next step. The receiver registered in onCreate is removed in onDestroy.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishPurchaseEntity;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

/**
 * 采购发布流程的统一基类
 */
@PageInfo(business = "jishi", owner = "李明", pageName = "采购-采购发布流程页面", pageSubtitle = "")
public class PurchaseFlowActivity extends PurchaseActivity {
    /**
     * Hook read by each PatchProxy.proxy guard in this class. When the guard reports the call as
     * supported, the method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The default instance is replaced in onCreate, and becomes null when parsing fails, so
     * subclasses must check it for null before use.
     */
    protected PublishPurchaseEntity publishEntity = new PublishPurchaseEntity();
    protected boolean isFromEditPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4191, new Class[]{Bundle.class},
                void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        String intentJson = getIntent().getStringExtra("publishPurchaseEntity_str");
        // Only the exact string "1" turns on edit mode. A missing extra or any other value leaves
        // it false.
        isFromEditPage = "1".equals(getIntent().getStringExtra("isFromEditPage"));
        try {
            publishEntity = JsonHelper.fromJson(intentJson, PublishPurchaseEntity.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PurchaseFlowActivity");
            // Null rather than the empty default, so subclasses can tell that the payload could
            // not be parsed.
            publishEntity = null;
        }
        // This goes through LocalBroadcastManager, so only broadcasts sent in-process through that
        // manager reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(publishReceiver, new IntentFilter("action_publish_purchase"));
    }

    /**
     * Each open flow screen registers its own instance, so one publish broadcast finishes all of
     * them.
     */
    BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PurchaseFlowActivity.this.finish();
        }
    };

    /**
     * 返回流程结果
     */
    public void returnPublishResult(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4192, new Class[0], void.class).isSupported) {
            return;
        }
        Intent intent = new Intent();

        // Written back under the same key that onCreate reads, so the caller can parse the result
        // the same way as the original payload.
        intent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(publishEntity));
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4193, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (publishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(publishReceiver);
        }
    }

}
