package com.cyrotec.app.sdk.media.uploader.ymtinternal.api;

public class SignatureManager {
}
