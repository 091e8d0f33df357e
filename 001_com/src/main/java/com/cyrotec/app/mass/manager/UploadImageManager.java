package com.cyrotec.app.mass.manager;

import android.view.View;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.PublishPictureUploadApi;

import org.apache.http.Header;

/**
 * Uploads one picture file and hands the result back together with the view that started the
 * upload, so the caller can route the result to the slot it belongs to. A failed upload is
 * reported as a null response.
 */
public class UploadImageManager {
    private static UploadImageManager instance;

    public interface ImageUploadListener {
        void getData(PublishPictureUploadApi.PublishPictureUploadResponse response, View view);
    }

    public static UploadImageManager getInstance() {
        if (instance == null) {
            instance = new UploadImageManager();
        }
        return instance;
    }

    public void uploadImage(String path, View view, ImageUploadListener listener) {
        upload(path, view, listener);
    }

    /**
     * Business (merchant join) pictures: licence and shop photos.
     */
    public void uploadShangjiImage(String path, View view, ImageUploadListener listener) {
        upload(path, view, listener);
    }

    /**
     * Identity card pictures.
     */
    public void uploadIdCardImage(String path, View view, ImageUploadListener listener) {
        upload(path, view, listener);
    }

    private void upload(String path, final View view, final ImageUploadListener listener) {
        PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
        request.setPicFilePath(path);
        request.setView(view);
        API.fetch(request, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
            @Override
            public void completedResponse(IAPIRequest req, PublishPictureUploadApi.PublishPictureUploadResponse response) {
                if (response != null) {
                    response.setView(view);
                }
                if (listener != null) {
                    listener.getData(response, view);
                }
            }

            @Override
            public void failedResponse(int httpStatusCode, String message, Header[] headers) {
                if (listener != null) {
                    listener.getData(null, view);
                }
            }
        });
    }
}
