package com.cyrotec.app.sdk.media.uploader.entity;

public class MediaVideoUploader {
}
