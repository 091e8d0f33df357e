/*
 * Defines phone number services for plugins: validating a number, storing and reading the verified
 * number, and starting SMS verification.
 */
package com.cyrotec.app.mass.pluginConnector.interfaces;

import android.content.Context;

public interface IPhoneNumberManager {
    boolean validatePhoneNumber(String phoneNumber);

    void setVerifiedPhoneNumber(String phoneNumber);

    String getVerifiedPhoneNumber();

    boolean hasPhoneNumberVerified();

    boolean goes2SmsVerification(String mobilePhone, Context context);
}
