package com.cyrotec.app.sdk.media.uploader.ymtinternal.entity;

public class UploadFileInfo {
}
