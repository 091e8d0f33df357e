/*
 * Callback to start playing videos from a list of links.
 */
package com.cyrotec.app.mass.interfaces;

import java.util.ArrayList;

public interface IAutoPlayVideoUI {
    void autoStartPlayingVideo(ArrayList<String> videoLinks);
}
