/*
 * Carries two nullable card lists, one for today's unread cards and one for history cards; either
 * may be absent.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class WalletCardResponseEntity {
    @Nullable
    public ArrayList<WalletCardEntity> today_unread_cards;
    @Nullable
    public ArrayList<WalletCardEntity> history_cards;
}
