/*
 * Gson type token for List<UserRankInfo>; the subclass keeps the element type, which a plain
 * List.class would lose to erasure.
 */
package com.cyrotec.app.mass.live.activity;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.live.apiEntity.UserRankInfo;

import java.util.List;

class LivePublisherActivity$23 extends TypeToken<List<UserRankInfo>> {
    final LivePublisherActivity activity;

    LivePublisherActivity$23(LivePublisherActivity livePublisherActivity) {
        this.activity = livePublisherActivity;
    }
}
