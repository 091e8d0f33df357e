/*
 * Callback for the album picture upload that ProvisionProviderAlbumActivity.upFile starts through
 * API.fetch. On completion it handles only PublishPictureUploadRequest replies. A successful reply
 * with status 0 is stored as a URL/filename pair in the SaveProviderShopAlbumEntity singleton and
 * the album adapter is told to redraw; any other outcome shows a retry toast.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.PublishPictureUploadApi;
import com.cyrotec.app.mass.apiEntity.SaveProviderShopAlbumEntity;
import com.cyrotec.app.mass.apiEntity.UrlFileNameEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class ProvisionProviderAlbumActivity$1 implements IAPICallback {
	ProvisionProviderAlbumActivity$1(ProvisionProviderAlbumActivity provision_provider_album_activity) {
        this.activity = provision_provider_album_activity;
    }

    final ProvisionProviderAlbumActivity activity;

    /**
     * Left empty; all handling happens in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
        if (request instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
            if (response.success) {
                // responseData is cast without a type check. A null payload is treated the same as
                // a non-zero status.
                PublishPictureUploadApi.PublishPictureUploadResponse pupr = (PublishPictureUploadApi.PublishPictureUploadResponse) response.responseData;
                if (pupr != null && pupr.getStatus() == 0) {
                    UrlFileNameEntity entity = new UrlFileNameEntity();
                    String picture = pupr.getPicture();
                    String path = pupr.getPath();
                    // The reply's picture value becomes the filename and its path becomes the URL.
                    entity.setFilename(picture);
                    entity.setUrl(path);
                    SaveProviderShopAlbumEntity.getInstance().setUrlEntity(entity);
                    // Makes the grid rebind its rows after the singleton has been updated.
                    activity.adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showInCenter("上传失败，请重试");
                }
            } else {
                ToastUtil.showInCenter("上传失败，请重试");
            }
        }
    }
}
