package com.cyrotec.app.sdk.media.recorder.params;

public class CameraType {
}
