package com.cyrotec.app.activityBase;

/**
 * A page (screen or panel) that carries a stag, the trace of where the user came from, which its
 * requests and logs pass on.
 */
public interface IStagPage {
    String getStag();

    void appendStag(String stag);

    /**
     * Identity of this page instance, used to group its requests.
     */
    String getPageIdentity();

    /**
     * Replaces the page's own stag, as the server hands it back with a response.
     */
    void setStag(String stag);

    /**
     * The stag this page passes on to the pages it opens.
     */
    String getPageStag();
}
