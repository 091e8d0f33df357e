package com.cyrotec.app.internet.entity;

/**
 * Switches of the network layer.
 */
public class Constants {
    /**
     * Whether request bodies are to be encoded (X-Encode); set when the API starts.
     */
    public static volatile boolean BODY_ENCODE = false;
}
