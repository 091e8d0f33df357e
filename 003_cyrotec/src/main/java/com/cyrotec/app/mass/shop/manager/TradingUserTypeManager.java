/*
 * Reads the seller user types, stored as a JSON array in the app preferences, and offers them in
 * several forms. These are a list, a map keyed by type_id, a lookup by id, and a full display name
 * for an id given as text. Every lookup parses the stored JSON afresh through getTradingUserTypes,
 * so nothing is cached and preference changes show on the next call.
 */
package com.cyrotec.app.mass.shop.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.shop.apiEntity.TradingUserTypeEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 交易买卖群体管理
 */

public class TradingUserTypeManager {
    /**
     * 获取交易买卖群体列表
     */
    public static List<TradingUserTypeEntity> getTradingUserTypes() {
        // A missing or empty preference, or JSON that fails to parse, gives an empty list rather
        // than null.
        List<TradingUserTypeEntity> tradingUserTypes = new ArrayList<>();
        String sellerUserTypes = YMTApp.getApp().getAppPrefs().getSellerUserTypes();

        if (!TextUtils.isEmpty(sellerUserTypes)) {
            ArrayList<TradingUserTypeEntity> tradingUserTypeEntityArrayList = parseUserTypes(sellerUserTypes);
            if (tradingUserTypeEntityArrayList != null) {
                tradingUserTypes.addAll(tradingUserTypeEntityArrayList);
            }
        }
        Log.i("plugin", sellerUserTypes);
        return tradingUserTypes;
    }

    /**
     * 获取映射表 key:买卖类型ID value:买卖类型Entity
     */
    public static Map<Integer, TradingUserTypeEntity> getUserTypeMap() {
        // Entries sharing a type_id collapse to the last one in list order, because put overwrites
        // the earlier value.
        Map<Integer, TradingUserTypeEntity> map = new HashMap<>();
        for (TradingUserTypeEntity tradingUserTypeEntity : getTradingUserTypes()) {
            map.put(tradingUserTypeEntity.type_id, tradingUserTypeEntity);
        }
        return map;
    }

    /**
     * 根据买卖类型ID寻找买卖类型
     * @param id 买卖类型ID
     * @return 找不到时返回null
     */
    public static TradingUserTypeEntity getUserTypeById(int id) {
        // A linear scan that returns the first match, so with duplicate ids it can differ from
        // getUserTypeMap, which keeps the last.
        Iterator<TradingUserTypeEntity> iterator = getTradingUserTypes().iterator();
        while (iterator.hasNext()) {
            TradingUserTypeEntity tradingUserTypeEntity = iterator.next();
            if (tradingUserTypeEntity.type_id == id) {
                return tradingUserTypeEntity;
            }
        }
        return null;
    }

    private static String toJsonString(ArrayList<TradingUserTypeEntity> list) {
        return new Gson().toJson(list);
    }

    private static ArrayList<TradingUserTypeEntity> parseUserTypes(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<TradingUserTypeEntity>>() {
        }.getType();
        ArrayList<TradingUserTypeEntity> tradingUserTypeEntityArrayList = null;
        // Any parse exception is swallowed and null is returned, which getTradingUserTypes treats
        // as no entries.
        try {
            tradingUserTypeEntityArrayList = gson.fromJson(json, type);
        } catch (Exception e) {
            //解析失败时返回null
        }
        return tradingUserTypeEntityArrayList;
    }

    /**
     * Created eagerly at class load. The class keeps no instance state, so the instance only gives
     * access to getUserIdentityName.
     */
    private static final TradingUserTypeManager INSTANCE = new TradingUserTypeManager();

    /** The form the identity-name callers use: TradingUserTypeManager.getInstance().getUserIdentityName("3"). */
    public static TradingUserTypeManager getInstance() {
        return INSTANCE;
    }

    /**
     * The full name of the trading user type whose id is given as text, or "" when the id is not a
     * number or no type has it.
     */
    public String getUserIdentityName(String id) {
        // Only plain decimal digits pass: "3" looks up id 3, while "-3" or " 3" give "". A digit
        // string too large for int, such as "99999999999", makes parseInt throw
        // NumberFormatException.
        TradingUserTypeEntity entity = TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id) ? null : getUserTypeById(Integer.parseInt(id));
        return entity == null ? "" : entity.getNameFull();
    }
}
