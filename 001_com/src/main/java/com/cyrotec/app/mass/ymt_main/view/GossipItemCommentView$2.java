/*
 * Click listener for a comment's praise control. It keeps the enclosing view, the comment entity
 * and a customer id. On each click it sends a praise request built from the entity's id, its
 * from_customer_id and that customer id. The response goes to a GossipItemCommentView$2$1 callback
 * that holds this listener and reads the same entity and view fields to update the row. Since the
 * fields are final, one listener stays bound to one entity.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class GossipItemCommentView$2 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final GossipItemCommentView outerView;
    final GossipCardEntity.CommentListEntity entity;
    /**
     * Third argument of the praise request, after the entity's id and from_customer_id.
     */
    final long customerId;

    GossipItemCommentView$2(GossipItemCommentView view, GossipCardEntity.CommentListEntity entity, long customerId) {
        this.outerView = view;
        this.entity = entity;
        this.customerId = customerId;
    }

    /**
     * Sends a praise request for the comment.
     */
    @Override
    public void onClick(View v) {
        // Tracking precedes the PatchProxy check, so it runs even when that check returns early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15644, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/GossipItemCommentView$2");
        // A request is sent on every click without reading is_praise here; the callback changes
        // the row only while the entity is still unpraised.
        APIFactory.getApiInstance(this).fetch(new UserInfoApi.GetGossipCommentPraiseRequest(entity.id, entity.from_customer_id, customerId), new GossipItemCommentView$2$1(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
