package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.List;

/**
 * The actions a check asks for, at most the given number.
 */
public interface DetectTypeProvider {
    List<LivenessDetector.DetectType> getLimitedDetectTypes(int actionCount);
}
