/*
 * Callback interface through which an updated PhotoAlbum is passed to its listener.
 */
package com.cyrotec.app.sdk.media.tool.linstener;

import com.cyrotec.app.sdk.media.tool.bean.PhotoAlbum;

public interface AlumbCursorListener {
    void UpdateAibumList(PhotoAlbum photoAlbum);
}
