package xyz.jalmebex.creator;

/**
 * The frames to encode, taken in order.
 */
public interface IProvider<T> {
    int size();

    boolean hasNext();

    T next();
}
