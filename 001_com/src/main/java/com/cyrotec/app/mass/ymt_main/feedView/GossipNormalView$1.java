/*
 * Handles image or video taps inside a normal gossip feed item. Instead of opening a media
 * preview, it jumps to the moment's target_url after logging a list-click stat. The preview list,
 * circle entity and position reach only the patch hook and are otherwise unused.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.mass.ymt_main.listener.OnImageVideoClickListener;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.List;

public class GossipNormalView$1 implements OnImageVideoClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final GossipNormalView outerView;
    final GossipCardEntity.MomentEntity entity;

    GossipNormalView$1(GossipNormalView gossipnormalview, GossipCardEntity.MomentEntity momententity) {
        this.outerView = gossipnormalview;
        entity = momententity;
    }

    @Override
    public void onImageVideoClick(List<VideoPicPreviewEntity> previewList, UserBusinessCircleEntity businessCircleEntity, int currentPos) {
        // If a registered patch supports this method, it takes over and the jump below never runs.
        if (PatchProxy.proxy(new Object[]{previewList, businessCircleEntity, new Integer(currentPos)}, this, changeQuickRedirect, false, 14150, new Class[]{List.class, UserBusinessCircleEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so a moment without a target_url makes the
        // tap do nothing and logs no stat.
        if (!TextUtils.isEmpty(entity.target_url)) {
            StatServiceUtil.trackEvent("gossip_list", "function", "item点击");
            PluginWorkHelper.jump(entity.target_url);
        }
    }

}
