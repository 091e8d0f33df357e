/*
 * Holds a javax.crypto.spec.IvParameterSpec built from the whole array, or from len bytes starting
 * at offset, and hands it to Cipher.initWithIv through getSpec.
 */
package com.cyrotec.app.util.ymtinternal.sys;

import java.security.spec.AlgorithmParameterSpec;

public class IvParameterSpec implements AlgorithmParameterSpec {
    javax.crypto.spec.IvParameterSpec spec;
    public IvParameterSpec(byte[] ivs){
        spec = new javax.crypto.spec.IvParameterSpec(ivs);
    }

    public javax.crypto.spec.IvParameterSpec getSpec(){
        return spec;
    }

    public IvParameterSpec(byte[] ivs,int offset,int len){
        spec = new javax.crypto.spec.IvParameterSpec(ivs,offset,len);
    }
}
