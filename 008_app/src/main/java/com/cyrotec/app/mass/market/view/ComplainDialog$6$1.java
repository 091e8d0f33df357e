/*
 * Upload callback for the complaint screenshot. When the upload succeeds, it sends the complaint
 * with the returned picture. In either case it then deletes the screenshot file and clears the
 * dialog's reference to it.
 */
package com.cyrotec.app.mass.market.view;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;

class ComplainDialog$6$1 extends APICallback<PublishPictureUploadApi.PublishPictureUploadResponse> {
   final ComplainDialog$6 uploadTask;

   ComplainDialog$6$1(ComplainDialog$6 task) {
      this.uploadTask = task;
   }

   public void completedResponse(IAPIRequest request, PublishPictureUploadApi.PublishPictureUploadResponse response) {
      this.handleUploadResponse(request, response);
   }

   public void handleUploadResponse(IAPIRequest request, PublishPictureUploadApi.PublishPictureUploadResponse response) {
      // On a status error sendComplaint is skipped, so no complaint request is made.
      if (!response.isStatusError()) {
         this.uploadTask.outer.sendComplaint(response.getPicture());
      }

      // Runs after the send is only queued, because sendComplaint needs the picture value and not
      // the local file.
      this.uploadTask.outer.screenshotFile.delete();
      this.uploadTask.outer.screenshotFile = null;
   }
}
