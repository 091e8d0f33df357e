/*
 * Result holder for FaceAr.faceDet, which takes an instance as an argument to fill in. It records
 * whether a face was found, its angle, count, landmark distances, position and size, centring
 * flags, and timing figures, plus an error string and state code.
 */
package com.garlevel.face;

public class FaceInfo {
    public boolean hasFace = false;
    public int angle = 0;
    public int faceCount = 0;
    public float mouthDistance = 0.f;
    public float eyeDistance = 0.f;
    public int faceX = 0;
    public int faceY = 0;
    public int faceSize = 0;
    public boolean isFaceToScreen = false;
    public boolean isHorizontalCenter = false;
    public boolean isVerticalCenter = false;
    public float cameraTime = 0.f;
    /**
     * Unlike the other timing fields, forwardTime has no initialiser and is not printed by
     * toString.
     */
    public float forwardTime;
    public float frameTime = 0.f;
    public float useTime = 0.f;

    public String errorString;
    public int state;

    @Override
    public String toString() {
        return "FaceInfo{" +
                "hasFace=" + hasFace +
                ", angle=" + angle +
                ", faceCount=" + faceCount +
                ", mouthDistance=" + mouthDistance +
                ", eyeDistance=" + eyeDistance +
                ", faceX=" + faceX +
                ", faceY=" + faceY +
                ", faceSize=" + faceSize +
                ", isFaceToScreen=" + isFaceToScreen +
                ", isHorizontalCenter=" + isHorizontalCenter +
                ", isVerticalCenter=" + isVerticalCenter +
                ", cameraTime=" + cameraTime +
                ", frameTime=" + frameTime +
                ", useTime=" + useTime +
                ", errorString='" + errorString + '\'' +
                ", state=" + state +
                '}';
    }
}
