package com.cyrotec.app.sdk.media.tool.editor.view;

public class RangeSeekBar {
}
