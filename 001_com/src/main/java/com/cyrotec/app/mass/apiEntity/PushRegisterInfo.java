package com.cyrotec.app.mass.apiEntity;

/**
 * The push connection's registration payload, the same fields as push.entity.PushRegisterInfo.
 */
public class PushRegisterInfo extends com.cyrotec.app.push.entity.PushRegisterInfo {
}
