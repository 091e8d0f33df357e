package com.cyrotec.app.sdk.media.tool.gallery.ymtinternal.bean;

public class MimeType {
}
