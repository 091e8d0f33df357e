/*
 * Reports that adding a comment succeeded, with a result string and the circle id.
 */
package com.cyrotec.app.mass.ymt_main.listener;

public interface onAddCommenSuccessLinstener {
    void onAddCommentSuccess(String res, long circleId);
}
