/*
 * Callback that receives the position of a clicked item as an int.
 */
package com.cyrotec.app.sdk.media.tool.linstener;

public interface OnPhotoItemClickListener {
    void onItemClick(int currentPosition);
}
