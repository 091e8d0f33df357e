/*
 * Two refresh callbacks for a channel. One passes a whole treasure list with a tag id and
 * position; the other passes one changed item plus the list.
 */
package com.cyrotec.app.mass.user_auth.linstener;

import com.cyrotec.app.plugin.common.entity.TreasureListEntity;

import java.util.List;

public interface VideoChannelListRefreshListener {

    void onChannelListRefresh(String channelId, String tagId, int position, List<TreasureListEntity> treasureList);

    void onChannelItemRefresh(String channelId, int position, TreasureListEntity treasureListEntity, List<TreasureListEntity> treasureList);
}
