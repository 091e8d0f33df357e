package com.cyrotec.app.sdk.media.uploader;

public interface IVideoUploaderStrategy {
}
