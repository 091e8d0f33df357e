/*
 * Reports a certificate request's outcome: success, or failure with a message.
 */
package com.cyrotec.app.mass.manager.interfaces;

public interface IRequestCertificateCallback {

    void onSuccess();

    void onFailure(String errorMsg);

}
