package com.cyrotec.app.sdk.media.improve.uploader;

public interface IUploader {
}
