/*
 * Implementers add or remove a tag string and report a boolean tag flag.
 */
package com.cyrotec.app.mass.user_auth.linstener;

public interface TreasureTagListener {
    void doAddTag(String entity);

    void doRemoveTag(String tag);

    boolean getTreasureTag();
}
