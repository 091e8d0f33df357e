/*
 * Identifies a chat dialog and its peer by type and user id; InteractTabEntity embeds it as info.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class DialogInfoEntity {
    public String dialog_id;
    public String dialog_type;
    public String peer_type;
    public long peer_uid;
}
