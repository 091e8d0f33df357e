/*
 * Parses a certificate string with the standard X.509 CertificateFactory, which accepts PEM or
 * DER, and checks it against the current time. It returns ERROR_PARSE when parsing fails,
 * ERROR_EXPIRED or ERROR_NOT_YET_VALID when the validity window excludes now, and RESULT_VALID
 * otherwise.
 */
package com.cyrotec.app.mass.util;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

public class CertUtil {
    public static int ERROR_PARSE = -1;
    public static int ERROR_EXPIRED = -2;
    public static int ERROR_NOT_YET_VALID = -3;
    public static int RESULT_VALID = 0;

    public  static int checkCertificate(String certPem) {
        // getBytes uses the platform default charset; PEM text is ASCII, so it converts byte for
        // byte.
        InputStream is = new ByteArrayInputStream(certPem.getBytes());

        X509Certificate cert;
        CertificateFactory certificateFactory = null;
        try {
            certificateFactory = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) certificateFactory.generateCertificate(is);
        } catch (CertificateException e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/CertUtil");
            return ERROR_PARSE;
        }
        try {
            // Compares only the notBefore and notAfter dates with the current time.
            cert.checkValidity();
        }catch (CertificateExpiredException e){
            LocalLog.log(e, "com/ymt360/app/mass/util/CertUtil");
            return ERROR_EXPIRED;
        }catch (CertificateNotYetValidException e){
            LocalLog.log(e, "com/ymt360/app/mass/util/CertUtil");
            return ERROR_NOT_YET_VALID;
        }

        return RESULT_VALID;
    }

}
