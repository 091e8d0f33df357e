// Stand-in for the Baidu face platform's capture settings.
package com.baidu.idl.face.platform;

public class FaceConfig {
    public int livenessRandomCount;
    public String qualityLevel;
}
