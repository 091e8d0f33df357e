/*
 * Handles the result of sending ad track records. A zero status counts as success. A missing or
 * nonzero status, or a failed request, makes it save the single record it holds to the local
 * database on a new thread. The list passed in is cleared after any completed response, but left
 * as is when the request fails.
 */
package com.cyrotec.app.stat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.ymtinternal.api.StatApi;
import com.cyrotec.app.stat.ymtinternal.entity.AdTrackData;

import java.util.List;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 立即发送请求的回调，发送失败时将数据写入本地数据库
 */
public class AdvertTrackUtil$3 extends APICallback {
   public static ChangeQuickRedirect patchRedirect;
   final AdvertTrackUtil util;
   final List list;
   final AdTrackData data;

   AdvertTrackUtil$3(AdvertTrackUtil util, List list, AdTrackData data) {
      this.util = util;
      this.list = list;
      this.data = data;
   }

   @Override
   public void completedResponse(IAPIRequest request, IAPIResponse response) {
      // A null response passes the cast and is treated as a failure below; a response of another
      // type throws ClassCastException.
      this.handleResponse(request, (StatApi.AdTrackResponse)response);
   }

   public void handleResponse(IAPIRequest request, StatApi.AdTrackResponse response) {
      if(!PatchProxy.proxy(new Object[]{request, response}, this, patchRedirect, false, 2494, new Class[]{IAPIRequest.class, StatApi.AdTrackResponse.class}, Void.TYPE).isSupported) {
         if(response != null && response.getStatus() == 0) {
            this.list.clear();
         } else {
            // The insert runs on a new thread; the empty subscriber then receives completion on
            // the main thread.
            Observable.just(null).subscribeOn(Schedulers.newThread()).doOnNext(new AdvertTrackUtil$3$1(this)).observeOn(AndroidSchedulers.mainThread()).subscribe();
            this.list.clear();
         }
      }

   }

   @Override
   public void failedResponse(int code, String message, Header[] headers) {
      if(!PatchProxy.proxy(new Object[]{new Integer(code), message, headers}, this, patchRedirect, false, 2495, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
         // The insert is only scheduled here, so it may still be running when the base failure
         // handling below executes.
         Observable.just(null).subscribeOn(Schedulers.newThread()).doOnNext(new AdvertTrackUtil$3$2(this)).observeOn(AndroidSchedulers.mainThread()).subscribe();
         super.failedResponse(code, message, headers);
      }

   }
}
