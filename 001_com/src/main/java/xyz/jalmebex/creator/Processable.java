package xyz.jalmebex.creator;

/**
 * Told the encoding progress in percent.
 */
public interface Processable {
    void onProcess(int process);
}
