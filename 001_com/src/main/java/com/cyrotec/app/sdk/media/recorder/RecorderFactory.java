package com.cyrotec.app.sdk.media.recorder;

public class RecorderFactory {
}
