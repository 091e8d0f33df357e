// Stand-in for the iget DataReporter (batched log reporter) (not served by any registry): items are queued in memory and handed to the IReport in batches; a failed batch goes back to the queue.
package com.iget.datareporter;

/**
 * Gets one batch to upload and must answer with uploadSucess or uploadFailed for its id. The older
 * form a(id, lines) gets the batch as text.
 */
public interface IReport {
    default void upload(long batchId, byte[][] data) {
        String[] lines = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            lines[i] = new String(data[i]);
        }
        a(batchId, lines);
    }

    default void a(long batchId, String[] lines) {
    }
}
