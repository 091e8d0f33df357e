/*
 * Gson type token for LiveLinkInfo, letting Gson parse JSON into that class for the publisher
 * activity.
 */
package com.cyrotec.app.mass.live.activity;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.live.apiEntity.LiveLinkInfo;

class LivePublisherActivity$22 extends TypeToken<LiveLinkInfo> {
    final LivePublisherActivity activity;

    LivePublisherActivity$22(LivePublisherActivity livePublisherActivity) {
        this.activity = livePublisherActivity;
    }
}
