// Stand-in for DSBridge (wendu.dsbridge), which no registry serves: how a native method answers
// a call from the page, once (complete) or in steps (setProgressData, then complete).
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
