package com.cyrotec.app.sdk.media.reader;

public class VideoReaderFactory {
}
