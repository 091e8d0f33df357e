// Stand-in for the Baidu face platform (com.baidu.idl.face.platform): the engine's start outcome.
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
