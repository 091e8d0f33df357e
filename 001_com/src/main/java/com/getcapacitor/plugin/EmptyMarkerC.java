package com.getcapacitor.plugin;

/**
 * 空占位类
 */
public final class EmptyMarkerC {
}
