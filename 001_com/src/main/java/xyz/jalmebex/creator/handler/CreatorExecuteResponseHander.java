/*
 * Typed success, progress and error callbacks added to the start/finish pair.
 */
package xyz.jalmebex.creator.handler;

public interface CreatorExecuteResponseHander<Param> extends ResponseHandler {

    void onSuccess(Param param);

    void onProgress(Param progress);

    void onError(Param errorMessage);
}
