/*
 * Answers Flutter method-channel calls for real-shot video cards, cached videos and upload drafts.
 * The Video case parses ids from the arguments and calls RealShootVideoUtil.post. It uses the
 * template overload when the template id is above zero, and otherwise the overload that takes a
 * removeFirst flag. Its CallBack answers Flutter with JSON or with an error code. getDraftSize
 * counts stored upload records on an IO thread and replies on the main thread.
 */
package com.cyrotec.app.mass.flutter.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyrotec.app.mass.flutter.utils.JsonHelper;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.UserCardVideoEntity;
import com.cyrotec.app.plugin.common.util.RealShootVideoUtil;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VIdeoInfoMethodCallHandlerImpl implements MethodChannel.MethodCallHandler {
    /**
     * Name of the video-card request; the other cases are matched by literal names.
     */
    private static final String VIDEO_METHOD = "Video";


    /**
     * Runs on the RxJava IO scheduler; the string is only the placeholder item emitted by the
     * Observable.
     */
    private static Integer queryDraftSize(String s) {
        return PRUploaderManager.queryAll().size();
    }

    /**
     * Sends the count as a string, so 3 drafts reach Flutter as "3".
     */
    private static void replyDraftSize(MethodChannel.Result result, Integer integer) {
        result.success(String.valueOf(integer));
    }


    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull final MethodChannel.Result result) {
        final String methodName = methodCall.method;
        switch (methodName) {
            case VIDEO_METHOD:
                // index must be present as an int. customer_id and product_id must arrive as
                // numeric strings, because Long.parseLong turns them into long ids.
                final int index = methodCall.argument("index");
                long customerId = Long.parseLong((String) methodCall.argument("customer_id"));
                long productId;
                int templateId = 0;
                productId = Long.parseLong((String) methodCall.argument("product_id"));
                // A template_id that is absent, null or empty leaves templateId at 0. Otherwise
                // its toString is parsed, so 12 and "12" both give 12.
                if (methodCall.hasArgument("template_id") && methodCall.argument("template_id") != null) {
                    String templateIdss = methodCall.argument("template_id").toString();
                    if (!(TextUtils.isEmpty(templateIdss))) {
                        templateId = Integer.parseInt(templateIdss);
                    }
                }
                String UUID = methodCall.argument("UUID");
                String source = methodCall.argument("source");
                Boolean removeFirst = methodCall.argument("removeFirst");

                // A missing removeFirst defaults to true.
                boolean removeFirstValue = removeFirst == null ? true : removeFirst;

                // Only a positive template id picks the template overload; removeFirst is passed
                // only to the other overload.
                if (templateId > 0) {
                    RealShootVideoUtil.getInstance().post(index, customerId, productId, UUID, source, templateId, new RealShootVideoUtil.CallBack() {
                        @Override
                        public void requestResponse(UserInfoApi.UserCardVideoResponse response) {
                            // Flutter is answered for a non-error response with the result
                            // entity encoded as JSON, and with an error otherwise.
                            if(response != null && !response.isStatusError()){
                                UserCardVideoEntity userCardVideoResult = response.result;
                                userCardVideoResult.next = userCardVideoResult.next;
                                result.success(JsonHelper.toJson(userCardVideoResult));
                            } else {
                                result.error("VIDEO_ERROR", "video request returned an error", null);
                            }
                        }

                        @Override
                        public void requestFailed() {
                            // A transport failure is reported under its own error code,
                            // VIDEO_FAILED, so Dart can tell it apart from VIDEO_ERROR.
                            result.error("VIDEO_FAILED", "video request failed", null);
                        }
                    });
                } else {
                    // Reply handling matches the template branch, with removeFirstValue as the
                    // extra argument.
                    RealShootVideoUtil.getInstance().post(index, customerId, productId, UUID, source, new RealShootVideoUtil.CallBack() {
                        @Override
                        public void requestResponse(UserInfoApi.UserCardVideoResponse response) {
                            if(response != null && !response.isStatusError()){
                                UserCardVideoEntity userCardVideoResult = response.result;
                                userCardVideoResult.next = userCardVideoResult.next;
                                result.success(JsonHelper.toJson(userCardVideoResult));
                            } else {
                                result.error("VIDEO_ERROR", "video request returned an error", null);
                            }
                        }

                        @Override
                        public void requestFailed() {
                            result.error("VIDEO_FAILED", "video request failed", null);
                        }
                    }, removeFirstValue);
                }
                break;
            case "modifyCallHintDataWithUUID":
                String UUID2 = (String) methodCall.argument("UUID");
                // Forwards the UUID from the arguments to RealShootVideoUtil; the value may be
                // null if Flutter omits it.
                RealShootVideoUtil.getInstance().modifyCallHintDataWithUUID(UUID2);
                break;
            case "clearCacheVideosV3":
                String cacheUUID = (String) methodCall.argument("UUID");
                RealShootVideoUtil.getInstance().clear(cacheUUID);
                break;
            case "getDraftSize":
                // Observable.just emits one dummy item, so the query runs once on Schedulers.io
                // and the reply is sent on the Android main thread, where channel results are
                // answered.
                Observable.just("").subscribeOn(Schedulers.io())
                        .map(s -> queryDraftSize(s))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> replyDraftSize(result, integer));


                break;
            default:
                result.notImplemented();

        }


    }
}
