package com.cyrotec.app.sdk.media.image.utils;

public class FileTypeUtil {
}
