/*
 * Takes a JSON request naming the photo types to capture and their guidance image URLs, starts
 * RPTakePhotoActivity with them, and turns that activity's result intent into a WindVane callback.
 * execute parses "takePhotoType" and "gestureUrlArray", passes each URL through addHttpPrefix, and
 * launches the activity; onResultIntent later reads the "ret", "imageList", "typeArray" and
 * "errorMsg" extras. Each returned photo is looked up in the PhotoManager singleton by its key to
 * get an id and URL, and is stored in the result under "callBackPhoto_<type>". Success is reported
 * only when the number of returned photos equals the number of requested types.
 */
package com.alibaba.security.rp.jsapi;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.activity.RPTakePhotoActivity;
import com.alibaba.security.rp.utils.PhotoInfo;
import com.alibaba.security.rp.utils.PhotoManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照api
 */
public class TakePhotoApi extends BridgeApi {

    /**
     * A photo id equal to this, or a null id, means PhotoManager holds no stored photo for that
     * key, and the photo is reported with LOW_MEMORY_CODE.
     */
    private static final String EMPTY_PHOTO_ID = "0";
    private static final String LOW_MEMORY_CODE = "LOW_MEMORY";

    /**
     * 图片地址添加http前缀
     *
     * @param url 图片地址
     *
     * @return 添加http前缀后的图片地址
     */
    private String addHttpPrefix(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return url;
            } else if (url.startsWith("//")) {
                return "http:" + url;
            } else {
                return "http://" + url;
            }
        }
        return url;
    }

    @Override
    protected boolean execute(String params) {
        /*
         * 需要拍的类型
         */
        int[] typeArray = null;

        /*
         * 动作指导图地址
         */
        String[] urlArray = null;
        // A missing array key or a non-integer type makes getJSONArray or getInt throw, which
        // sends a bare error and returns false before anything is launched.
        try {
            JSONObject obj = new JSONObject(params);
            // 需要拍的类型
            JSONArray typeJSONArray = obj.getJSONArray("takePhotoType");
            // 动作指导图的地址
            JSONArray urlJSONArray = obj.getJSONArray("gestureUrlArray");
            typeArray = new int[typeJSONArray.length()];
            for (int i = 0; i < typeJSONArray.length(); i++) {
                typeArray[i] = typeJSONArray.getInt(i);
                Log.i("typeArray", "" + typeArray[i]);
            }
            urlArray = new String[urlJSONArray.length()];
            for (int i = 0; i < urlJSONArray.length(); i++) {
                urlArray[i] = addHttpPrefix(urlJSONArray.getString(i));
            }
        } catch (JSONException e) {
            callback.error();
            return false;
        }
        // An empty type list returns false without calling the callback.
        if (typeArray == null || typeArray.length <= 0) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClass(context, RPTakePhotoActivity.class);
        intent.putExtra("urlArray", urlArray);
        intent.putExtra("typeArray", typeArray);
        // The captured photos come back later through onResultIntent.
        launchActivity(intent, true);
        return true;
    }

    @Override
    protected void onResultIntent(Intent intent) {
        // Only ret == -1 continues. That is also the default when the extra is absent, and any
        // other value ends with a bare error.
        int ret = intent.getIntExtra("ret", -1);
        if (-1 != ret) {
            callback.error();
            return;
        }
        String errMsg = intent.getStringExtra("errorMsg");
        ArrayList<PhotoInfo> photoInfoList =
            intent.getParcelableArrayListExtra("imageList");
        int[] typeArray = intent.getIntArrayExtra("typeArray");
        WVResult wvResult = new WVResult();
        if (null != typeArray) {
            // 把拍摄照片返回给调用者
            if (null != photoInfoList) {
                PhotoManager photoManager = PhotoManager.getInstance();
                // A null or "0" id aborts at once, sending an error that holds the entries built
                // so far plus this photo's LOW_MEMORY entry. If a put throws JSONException, that
                // photo's entry is skipped and the loop goes on.
                for (int i = 0; i < photoInfoList.size(); i++) {
                    PhotoInfo photoInfo =
                        photoInfoList.get(i);
                    String photoId =
                        photoManager.getPhotoId(photoInfo.getKey());
                    String gestureUrl = photoInfo.getGestureUrl();
                    // 构造返回对象
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("photoType",
                                String.valueOf(photoInfo.getPhotoType()));
                        if (!TextUtils.isEmpty(gestureUrl)) {
                            obj.put("gestureUrl", gestureUrl);
                        }
                        if (photoId == null || EMPTY_PHOTO_ID.equals(photoId)) {
                            obj.put("errorMsg", LOW_MEMORY_CODE);
                            wvResult.addData("callBackPhoto_" + photoInfo.getPhotoType(),
                                             obj);
                            callback.error(wvResult);
                            return;
                        }
                        obj.put("photoId", photoId);
                        obj.put("urlPhoto", photoManager.getPhotoUrl(photoId));
                        wvResult.addData("callBackPhoto_" + photoInfo.getPhotoType(),
                                         obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 照片未全部拍完时，返回第一个有效类型的错误信息
            if (null == photoInfoList || typeArray.length != photoInfoList.size()) {
                for (int i = 0; i < typeArray.length; i++) {
                    if (typeArray[i] > -1) {
                        Log.i("resultCode", "" + i);
                        // 构造返回对象
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("photoType", typeArray[i]);
                            obj.put("errorMsg", errMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        wvResult.addData("callBackPhoto_" + typeArray[i],
                                         obj);
                        break;
                    }
                }
            }
            // A size mismatch sends an error that still carries any partial photo entries and the
            // one error entry.
            if (null != photoInfoList && typeArray.length == photoInfoList.size()) {
                // 成功回调
                callback.success(wvResult);
                Log.i("TakePhotoApi.wvResult", "" + wvResult.toJsonString());
            } else {
                // 失败回调
                callback.error(wvResult);
                Log.i("TakePhotoApi.wvResult", "" + wvResult.toJsonString());
            }
        } else {
            // Without the echoed typeArray, the result cannot be matched to the request, so a bare
            // error is sent.
            callback.error();
        }
    }

}
