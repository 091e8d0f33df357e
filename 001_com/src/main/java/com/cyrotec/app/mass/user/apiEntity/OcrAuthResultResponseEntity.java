/*
 * Response holding one int result, which is 0 when unset.
 */
package com.cyrotec.app.mass.user.apiEntity;

public class OcrAuthResultResponseEntity {
    public int result;
}
