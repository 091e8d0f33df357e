/*
 * Describes one purchase entry: customer id, portrait and name, location and product ids and
 * names, a message, action time, type and descriptive texts, company and position text, an
 * online-today flag and a link.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class TodayReadePurchaseEntity {
    public long customerId;
    @Nullable
    public String customerPortrait;
    @Nullable
    public String customerName;
    @Nullable
    public String locationName;
    @Nullable
    public String userFrequentlyLocationName;
    public int locationId;
    public int productId;
    @Nullable
    public String productName;
    @Nullable
    public String categoryName;
    @Nullable
    public String msg;
    @Nullable
    public String time;
    /**
     * Action time is a long, while time and actionTimeDesc are strings; nothing here derives one
     * from the other.
     */
    public long actionTime;
    public int actionType;
    @Nullable
    public String actionTypeDesc;
    @Nullable
    public String actionTypeDescSuffix;
    @Nullable
    public String actionText;
    @Nullable
    public String companyDesc;
    @Nullable
    public String positionDesc;
    @Nullable
    public String pop;
    public boolean todayOnline;
    @Nullable
    public String targetUrl;
    @Nullable
    public String actionTimeDesc;
}
