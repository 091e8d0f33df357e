/*
 * Callback for the navigation request started in makeDataAdvice. On success, it closes the
 * progress dialog and passes the response's navigation list to showNavigation. On a null or
 * error-status response, or a failed request, it closes the dialog and shows a service-unavailable
 * toast.
 */
package com.cyrotec.app.mass.farming.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.farming.api.FarmingApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

class FarmingNavigationActivity$1 extends APICallback<FarmingApi.FarmingNavigationResponse> {
  final FarmingNavigationActivity activity;

              FarmingNavigationActivity$1(FarmingNavigationActivity activity) {
    this.activity = activity;
  }

  public void completedResponse(IAPIRequest iapiRequest, FarmingApi.FarmingNavigationResponse iapiResponse) {
    handleAPIResponse(iapiRequest, iapiResponse);
  }

  public void handleAPIResponse(IAPIRequest request, FarmingApi.FarmingNavigationResponse response) {
    this.activity.dismissProgressDialog();

    // A null response is treated like an error status, and showNavigation is not called.
    if (response == null || response.isStatusError()) {
      ToastUtil.show("服务暂不可用，请稍后再试");
      return;
    }

    this.activity.showNavigation(response.navigation);
  }

  @Override
  public void failedResponse(int code, String errorMessage, Header[] headers) {
    super.failedResponse(code, errorMessage, headers);
    this.activity.dismissProgressDialog();
    ToastUtil.show("服务暂不可用，请稍后再试");
  }
}
