/*
 * Click handler that sends a feed option operation to the server and then removes the clicked
 * supply item from its list. The option, item and removal listener are fixed at construction; each
 * accepted click issues one request bound to the current page, and the listener is told to remove
 * the item when the response has no status error or when the request fails.
 */
package com.cyrotec.app.plugin.common.listener;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.OptionEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

@NBSInstrumented
public class FeedDisLikeListener implements View.OnClickListener {

    private OptionEntity option;
    private SupplyItemInSupplyListEntity item;
    private ItemRemoveListener itemRemoveListener;

    public FeedDisLikeListener(OptionEntity option, SupplyItemInSupplyListEntity item, ItemRemoveListener itemRemoveListener) {
        this.option = option;
        this.itemRemoveListener = itemRemoveListener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are dropped before the instrumentation enter hook, so they leave no
        // enter and exit pair.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return; // 过滤快速点击
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/listener/FeedDisLikeListener");
        API.fetchInPage(new SupplyApi.OperationRequest(option), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                // A response flagged with a status error keeps the item; a failed request still
                // removes it below.
                if(!response.isStatusError()&&itemRemoveListener!=null){
                	itemRemoveListener.itemRemove(item);
                }
            }

            @Override
            public void failedResponse(int code, String content, Header[] headers) {
                super.failedResponse(code, content, headers);
                if(itemRemoveListener!=null){
                	itemRemoveListener.itemRemove(item);
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
        NBSActionInstrumentation.onClickEventExit();
    }
}
