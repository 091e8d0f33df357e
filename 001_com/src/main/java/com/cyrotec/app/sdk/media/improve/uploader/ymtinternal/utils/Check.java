package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils;

public class Check {
}
