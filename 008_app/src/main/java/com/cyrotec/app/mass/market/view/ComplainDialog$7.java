package com.cyrotec.app.mass.market.view;

import android.view.View;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import org.apache.http.Header;

/**
 * Handles the complaint request result.
 */
class ComplainDialog$7 extends APICallback {
   final ComplainDialog outer;

   ComplainDialog$7(ComplainDialog dialog) {
      this.outer = dialog;
   }

   /**
    * On success the dialog is dismissed, and its dismiss listener resets the form. On a status
    * error the dialog stays open, with progress hidden.
    */
   public void completedResponse(IAPIRequest request, IAPIResponse response) {
      if (!response.isStatusError()) {
         this.outer.dismiss();
      } else {
         this.outer.progressStub.setVisibility(View.GONE);
      }

   }

   /**
    * A failed request also hides progress and leaves the dialog open for another try.
    */
   public void failedResponse(int statusCode, String error, Header[] headers) {
      super.failedResponse(statusCode, error, headers);
      this.outer.progressStub.setVisibility(View.GONE);
   }
}
