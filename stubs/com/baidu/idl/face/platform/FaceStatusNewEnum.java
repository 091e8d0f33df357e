// Stand-in for the Baidu face platform's detection states.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout,
    FaceLivenessActionCodeTimeout,
    DetectRemindCodeNoFaceDetected
}
