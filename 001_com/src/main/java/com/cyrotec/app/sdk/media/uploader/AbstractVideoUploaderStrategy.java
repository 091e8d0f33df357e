package com.cyrotec.app.sdk.media.uploader;

public class AbstractVideoUploaderStrategy {
}
