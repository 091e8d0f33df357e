/*
 * Plain data holder exposing one public int field, id, with no logic.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

public class WalletCardEntity {
    public int id;
}
