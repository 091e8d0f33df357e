/*
 * Copies stag fields from a page's JSON stag string into an AliLogEntity's event info.
 * logCurrentActivityStag takes the app's current activity and, when it is a PageEventActivity,
 * passes it to addStagInfo. addStagInfo and addStagInfoWithDefaults both parse getMyStag() as a
 * JSON object and map seven keys to EventInfo fields: the three channel levels and type as
 * strings, and id, pos and related id as longs; any other key is ignored. They differ in the
 * LogNullEmptyStrategy passed: the first uses the throw-field strategies with a null default, the
 * second the default strategies with "" or 0. Errors are logged through LocalLog and swallowed.
 */
package com.cyrotec.app.stat.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IYmtPage;
import com.cyrotec.app.log.ali.AliLogEntity;
import com.cyrotec.app.log.ali.EventInfo;
import com.cyrotec.app.log.ali.LogNullEmptyStrategy;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AilLogStagUtils {
    /**
     * 如果当前activity是PageEventActivity，在原有AliLog上添加Stag日志
     */
    public static void logCurrentActivityStag(AliLogEntity aliLogEntity) {
        // A null or other kind of current activity fails the instanceof test, so the entity is
        // left unchanged.
        Activity currActivity = BaseYMTApp.getInstance().getCurrentActivity();
        if (currActivity instanceof PageEventActivity) {
            addStagInfo(aliLogEntity, (PageEventActivity) currActivity);
        }
    }

    /**
     * 在AliLogEntity中添加与STAG相关的信息
     *
     * @param iPat         需要添加的IYmtPage实例
     */
    public static void addStagInfo(AliLogEntity aliLogEntity, IYmtPage iPat) {
        // A null or empty stag leaves the entity as it was, so no JSON parse is attempted.
        if (TextUtils.isEmpty(iPat.getMyStag())) {
            return;
        }
        try {
            // A string that is not a JSON object throws JSONException here and is handled by the
            // outer catch, so no field is added.
            JSONObject victim = new JSONObject(iPat.getMyStag());
            Iterator<String> victimKeys = victim.keys();
            //JSON中的key通过switch-case映射到对应的EventInfo字段，再插入到AliLog中
            while (victimKeys.hasNext()) {
                String key = victimKeys.next();
                // Keys not listed below match no case and are skipped; the JSON key order decides
                // the order of the puts.
                switch (key) {
                    case "st_channel":
                        // A key read from keys() is present, so get is expected to return its
                        // value; the string form is then put with the throw-field strategy and no
                        // default.
                        if (victim.get(key) != null) {
                            aliLogEntity.putEventInfo(EventInfo.STAG_ST_CHANNEL, victim.getString(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
                        }
                        break;
                    case "st_channel_l2":
                        if (victim.get(key) != null) {
                            aliLogEntity.putEventInfo(EventInfo.STAG_ST_CHANNEL_L2, victim.getString(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
                        }
                        break;
                    case "st_channel_l3":
                        if (victim.get(key) != null) {
                            aliLogEntity.putEventInfo(EventInfo.STAG_ST_CHANNEL_L3, victim.getString(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
                        }
                        break;
                    case "st_type":
                        if (victim.get(key) != null) {
                            aliLogEntity.putEventInfo(EventInfo.STAG_ST_TYPE, victim.getString(key), LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD, null);
                        }
                        break;
                    case "st_id":
                        if (victim.get(key) != null) {
                            try {
                                // getLong throws JSONException when the value cannot be read as a
                                // long; this inner catch keeps the loop going to the next key.
                                aliLogEntity.putEventInfo(EventInfo.STAG_ST_ID, victim.getLong(key), LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, null);
                            } catch (NumberFormatException e) {
                                LocalLog.log(e, "com/ymt360/app/stat/utils/AilLogStagUtils");
                                e.printStackTrace();
                            } catch (JSONException e) {
                                LocalLog.log(e, "com/ymt360/app/stat/utils/AilLogStagUtils");
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "st_pos":
                        if (victim.get(key) != null) {
                            try {
                                // Same handling as st_id: a bad number affects only this field,
                                // and later keys are still processed.
                                aliLogEntity.putEventInfo(EventInfo.STAG_ST_POS, victim.getLong(key), LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, null);
                            } catch (NumberFormatException e) {
                                LocalLog.log(e, "com/ymt360/app/stat/utils/AilLogStagUtils");
                                e.printStackTrace();
                            } catch (JSONException e) {
                                LocalLog.log(e, "com/ymt360/app/stat/utils/AilLogStagUtils");
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "st_related_id":
                        if (victim.get(key) != null) {
                            try {
                                // Same per-key handling as st_id, for the related id.
                                aliLogEntity.putEventInfo(EventInfo.STAG_ST_RELATED_ID, victim.getLong(key), LogNullEmptyStrategy.NUMBER_NULL_THROW_FIELD, null);
                            } catch (NumberFormatException e) {
                                LocalLog.log(e, "com/ymt360/app/stat/utils/AilLogStagUtils");
                                e.printStackTrace();
                            } catch (JSONException e) {
                                LocalLog.log(e, "com/ymt360/app/stat/utils/AilLogStagUtils");
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Anything thrown outside the inner catches ends the loop; fields already put into the
            // entity stay there.
            LocalLog.log(e, "com/ymt360/app/stat/utils/AilLogStagUtils");
            e.printStackTrace();
        }
    }

    /**
     * Takes a PageEventActivity directly and passes default strategies, so an empty string is
     * replaced with "" and a missing number with 0 rather than dropping the field.
     */
    public static void addStagInfoWithDefaults(AliLogEntity aliLogEntity, PageEventActivity pat) {
        if (TextUtils.isEmpty(pat.getMyStag())) {
            return;
        }
        try {
            JSONObject victim = new JSONObject(pat.getMyStag());
            Iterator<String> victimKeys = victim.keys();
            //JSON中的key通过switch-case映射到对应的EventInfo字段，再插入到AliLog中
            while (victimKeys.hasNext()) {
                String key = victimKeys.next();
                switch (key) {
                    case "st_channel":
                        // STRING_EMPTY_DEFAULT with "" as the fallback value, unlike the
                        // throw-field strategy in addStagInfo.
                        aliLogEntity.putEventInfo(EventInfo.STAG_ST_CHANNEL, victim.getString(key), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                        break;
                    case "st_channel_l2":
                        aliLogEntity.putEventInfo(EventInfo.STAG_ST_CHANNEL_L2, victim.getString(key), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                        break;
                    case "st_channel_l3":
                        aliLogEntity.putEventInfo(EventInfo.STAG_ST_CHANNEL_L3, victim.getString(key), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                        break;
                    case "st_type":
                        aliLogEntity.putEventInfo(EventInfo.STAG_ST_TYPE, victim.getString(key), LogNullEmptyStrategy.STRING_EMPTY_DEFAULT, "");
                        break;
                    case "st_id":
                        try {
                            // NUMBER_NULL_DEFAULT with 0 as fallback; a value getLong cannot read
                            // still throws and is caught here, per key.
                            aliLogEntity.putEventInfo(EventInfo.STAG_ST_ID, victim.getLong(key), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
                        } catch (NumberFormatException | JSONException e) {
                            LocalLog.log(e, "com/ymt360/app/stat/utils/AilLogStagUtils");
                            e.printStackTrace();
                        }
                        break;
                    case "st_pos":
                        try {
                            // Same per-key numeric handling as st_id, for the position.
                            aliLogEntity.putEventInfo(EventInfo.STAG_ST_POS, victim.getLong(key), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
                        } catch (NumberFormatException | JSONException e) {
                            LocalLog.log(e, "com/ymt360/app/stat/utils/AilLogStagUtils");
                            e.printStackTrace();
                        }
                        break;
                    case "st_related_id":
                        try {
                            // Same per-key numeric handling as st_id, for the related id.
                            aliLogEntity.putEventInfo(EventInfo.STAG_ST_RELATED_ID, victim.getLong(key), LogNullEmptyStrategy.NUMBER_NULL_DEFAULT, 0);
                        } catch (NumberFormatException | JSONException e) {
                            LocalLog.log(e, "com/ymt360/app/stat/utils/AilLogStagUtils");
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // A parse failure or any other escape from the loop is logged, and puts already made
            // are kept.
            LocalLog.log(e, "com/ymt360/app/stat/utils/AilLogStagUtils");
            e.printStackTrace();
        }
    }
}
