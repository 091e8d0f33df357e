package com.cyrotec.app.sdk.media.uploader.ymtinternal.tx;

public class TXUGCPublish {
}
