/*
 * Lifecycle callbacks marking when a piece of work begins and ends.
 */
package xyz.jalmebex.creator.handler;

public interface ResponseHandler {

    void onStart();

    void onFinish();
}
