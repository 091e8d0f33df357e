/*
 * Process-wide holder of a current-page name, created lazily through a static holder class; until
 * setCurrentPage is called it reports the class's own simple name.
 */
package com.cyrotec.app.plugin.common.util;

public class MediaStatusInstence {
    private String currentPage;

    private static class MediaStatusInstenceHolder {
        private static final MediaStatusInstence instance = new MediaStatusInstence();
    }

    public static MediaStatusInstence getSingleton() {
        return MediaStatusInstence.MediaStatusInstenceHolder.instance;
    }

    private MediaStatusInstence() {
        currentPage = MediaStatusInstence.class.getSimpleName();
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }
}
