package com.cyrotec.app.sdk.media.improve.uploader.entry;

public class Step {
}
