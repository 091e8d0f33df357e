package com.cyrotec.app.sdk.media.tool.view;

public class GestureCropImageView {
}
