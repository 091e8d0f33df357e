/*
 * Plain record of a certificate: a numeric id and its raw text.
 */
package com.cyrotec.app.mass.manager.api;

/**
 * 证书
 */
public class Certificate {
    public int id;
    /**
     * 证书原文
     */
    public String raw_data;


}
