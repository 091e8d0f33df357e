package xyz.jalmebex.creator;

/**
 * A provider told when encoding starts and ends and when each frame was written, e.g. to load
 * frames lazily and free them.
 */
public interface IProviderExpand<T> extends IProvider<T> {
    void prepare();

    void onFrameEncoded(T frame);

    void release();
}
