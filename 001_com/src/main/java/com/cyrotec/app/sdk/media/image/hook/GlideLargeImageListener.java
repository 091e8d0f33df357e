/*
 * Flags images loaded by Glide that are too big for their bytes or for their view, and reports
 * them for a sample of users. onResourceReady takes the Bitmap from the resource and the view size
 * from a ViewTarget. transform then reads and removes the type and size stored under the URL in
 * the shared static imgInfoMap and picks the first warning that matches. It fills a
 * LargeImgConfigEntity with details from the current activity and tracks it for users whose id
 * passes the sampling test.
 */
package com.cyrotec.app.sdk.media.image.hook;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IYmtPage;
import com.cyrotec.app.sdk.media.image.entity.LargeImgConfigEntity;
import com.cyrotec.app.sdk.media.image.utils.YMTLargeImgCodeLogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

public class GlideLargeImageListener<R> implements RequestListener {
    public static final int MIN_DIV_HEIGHT = 24;
    public static final int IMG_MAX_SIZE = 2 * 1024 * 1024;
    //按图片地址存储图片的类型和大小
    public static Map<String, String> imgInfoMap = new HashMap<>();

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Dimensions stay 0 for targets that are not a ViewTarget, which turns off the height and
        // width checks because both need a value above MIN_DIV_HEIGHT.
        int width = 0;
        int height = 0;
        if(model instanceof String) {
            if (target instanceof ViewTarget) {
                View view = ((ViewTarget) target).getView();
                width = view.getWidth();
                height = view.getHeight();
            }
            if (resource instanceof Bitmap) {
                // bitmap类型
                transform(model.toString(), (Bitmap) resource, width, height);
            } else if (resource instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                transform(model.toString(), bitmap, width, height);
            } else if (resource instanceof GlideBitmapDrawable) {
                Bitmap bitmap = ((GlideBitmapDrawable) resource).getBitmap();
                transform(model.toString(), bitmap, width, height);
            }
        }
        // Returning false lets Glide go on to set the resource on the target as usual.
        return false;
    }

    /**
     * 检查图片是否过大，并对部分用户上报
     */
    private void transform(String model, Bitmap resource, int view_width, int view_height) {
        String path = model;
        int realH = resource.getHeight();
        int realW = resource.getWidth();
        String type = imgInfoMap.get(path + "_type");
        String size = imgInfoMap.get(path + "_size");

        // Entries are consumed here, so a later load of the same URL is checked only if its type
        // and size are stored again.
        imgInfoMap.remove(path + "_type");
        imgInfoMap.remove(path + "_size");

        String warnMsg = "";
        if (TextUtils.isEmpty(type) || null == size || TextUtils.isEmpty(size)) {
            return;
        }

        // The PNG byte limit grows with pixel count in integer steps and is clamped between 200 KB
        // and IMG_MAX_SIZE. For 300x300 it gives 9*21*1024=193536, which is raised to 204800. For
        // 1000x1000 it gives 2150400, which is capped at 2097152.
        int bitInfoSize = Math.min(  Math.max(realH * realW / 10000 * 21 * 1024, 200 * 1024), IMG_MAX_SIZE );

        if ("png".equals(type) && Long.parseLong(size) > bitInfoSize) {
            warnMsg = "PNG img_size too big";
        } else if ((view_height > MIN_DIV_HEIGHT && realH / view_height > 2) && !notselfAdaption(path)) {
            warnMsg = "height too big";
        } else if (view_width > MIN_DIV_HEIGHT && (realW / view_width > 2)) {
            warnMsg = "width too big";
        } else if(Long.parseLong(size) > IMG_MAX_SIZE){
            warnMsg = "other type img_size too big";
        }



        if (!TextUtils.isEmpty(warnMsg)) {
            LargeImgConfigEntity c = new LargeImgConfigEntity();
            c.path = path;
            c.size = Long.parseLong(size);
            c.brief = warnMsg;
            c.type = type;
            c.item1 = realH;
            c.item2 = realW;
            c.item3 = view_height;
            c.item4 = view_width;

            IYmtPage iYmtPage = (IYmtPage) BaseYMTApp.getInstance().getCurrentActivity();
            String pageName = iYmtPage.getAllPageName();
            long weexVersion = iYmtPage.getWeexVersion();
            String business = iYmtPage.getBusiness() +"";

            c.pageName = pageName;
            c.weexVersion = weexVersion;
            c.business = business;


        try{
            String yourAppUid = BaseYMTApp.getInstance().getUserInfoProvider().getUserId();
            // Sampling uses the last four characters of the user id, which must parse as an
            // integer divisible by 9; for example, an id ending in 1233 qualifies. An id shorter
            // than four characters or not numeric throws into the catch, so nothing is reported.
            String untilLastFourCharsValue = yourAppUid.substring(yourAppUid.length() - 4, yourAppUid.length() );
            boolean isLastFourCharsTail9 = (Integer.valueOf(untilLastFourCharsValue) % 9 == 0);
            if(isLastFourCharsTail9){
                YMTLargeImgCodeLogUtil.getInstance().trackImgSizeCodeLog(c);//末四位能被9整除的用户
                Log.i("LARGE_IMG_WARN",warnMsg);
                Log.i("LARGE_IMG_WARN","imageUrl=" + path);
            }
        }catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/hook/GlideLargeImageListener");
            Log.e("Exception","app_uid transform" + "");
        }


        }
    }

    private boolean notselfAdaption(String model) {
        // Takes the last '/' segment and the text before its first dot; a/b/photo-.jpg yields
        // photo- and returns true. A model with no '/', or a file name with no dot after its first
        // character, returns false.
        String[] ss = model.split("/");
        if (ss.length > 1) {
            String file = ss[ss.length - 1];
            int index = file.indexOf(".");
            if (!TextUtils.isEmpty(file) && index > 0) {
                String name = file.substring(0, index);
                return name.endsWith("-") ? true : false;
            }

        }
        return false;

    }

    /**
     * Load failures are ignored, and returning false keeps Glide's default error handling.
     */
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
