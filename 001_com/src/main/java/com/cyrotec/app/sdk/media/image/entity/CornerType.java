package com.cyrotec.app.sdk.media.image.entity;

public class CornerType {
}
