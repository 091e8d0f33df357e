package com.quabevik.libmarsview.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Addresses waiting to be loaded once the page is ready; released with the page.
 */
public class LoadUrlUtils {
    private static final LoadUrlUtils instance = new LoadUrlUtils();
    private final List<String> pending = new ArrayList<>();

    public static LoadUrlUtils getInstance() {
        return instance;
    }

    public void release() {
        pending.clear();
    }
}
