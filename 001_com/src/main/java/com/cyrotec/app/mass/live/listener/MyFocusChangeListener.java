/*
 * Audio focus listener that logs each focus change code under the tag "audioFocus" and takes no
 * other action.
 */
package com.cyrotec.app.mass.live.listener;

import android.media.AudioManager;

import com.cyrotec.app.log.util.LogUtil;

public class MyFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtil.logArrow("audioFocus", "changed: " + focusChange);
    }
}
