package com.cyrotec.app.mass.pay.apiEntity;

/**
 * The outcome of a pay-password call: result 1 when a password is set (for the "is set" query),
 * 0 when a password was accepted.
 */
public class PswResponseEntity {
    public int result;
}
