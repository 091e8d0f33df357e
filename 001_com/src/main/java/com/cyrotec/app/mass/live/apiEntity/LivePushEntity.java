/*
 * Pushed message carrying a Msg_type, the live_id it belongs to and a payload list of PushEntity
 * items.
 */
package com.cyrotec.app.mass.live.apiEntity;

import java.util.List;

public class LivePushEntity {
    public int Msg_type;
    public long live_id;
    public List<PushEntity> payload;
}
