/*
 * Pairs an audio clip's URL with its duration.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class AudioEntity {
    public int audio_duration;
    public String audio_url;
}
