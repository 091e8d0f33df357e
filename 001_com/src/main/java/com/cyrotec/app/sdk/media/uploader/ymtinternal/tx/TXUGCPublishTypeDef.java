package com.cyrotec.app.sdk.media.uploader.ymtinternal.tx;

/**
 * Parameters, result and listener of a cloud video publish.
 */
public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        /**
         * 上传签名
         */
        public String signature;
        /**
         * 本地视频路径
         */
        public String videoPath;
        /**
         * 本地封面路径，可为空
         */
        public String coverPath;
    }

    /**
     * retCode 0 为成功，其余为失败，descMsg 为原因
     */
    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;

        @Override
        public String toString() {
            return "TXPublishResult{retCode=" + retCode + ", descMsg='" + descMsg + "', videoId='" + videoId
                    + "', videoURL='" + videoURL + "', coverURL='" + coverURL + "'}";
        }
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
