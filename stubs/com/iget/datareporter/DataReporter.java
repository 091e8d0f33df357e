// Stand-in for the iget DataReporter (batched log reporter) (not served by any registry): items are queued in memory and handed to the IReport in batches; a failed batch goes back to the queue.
package com.iget.datareporter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class DataReporter {
    private static final AtomicLong IDS = new AtomicLong(1);
    private static final Map<Long, DataReporter> REPORTERS = new HashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final long id;
    private final IReport report;
    private final Deque<byte[]> queue = new ArrayDeque<>();
    private final Map<Long, List<byte[]>> inFlight = new HashMap<>();
    private int reportCount = 10;
    private long intervalSeconds = 10;
    private boolean started;

    private DataReporter(IReport report) {
        this.id = IDS.getAndIncrement();
        this.report = report;
    }

    // ---- instance form

    public static DataReporter makeDataReporter(String name, String path, String encryptKey, IReport report) {
        DataReporter reporter = new DataReporter(report);
        synchronized (REPORTERS) {
            REPORTERS.put(reporter.id, reporter);
        }
        return reporter;
    }

    public void setReportCount(int count) {
        reportCount = Math.max(1, count);
    }

    public void setReportingInterval(long seconds) {
        intervalSeconds = seconds;
    }

    public void setRetryInterval(long seconds) {
    }

    public void setExpiredTime(long seconds) {
    }

    public void start() {
        started = true;
        flushIfFull();
    }

    public void push(byte[] data) {
        synchronized (this) {
            queue.add(data);
        }
        flushIfFull();
    }

    public void push(String data) {
        push(data.getBytes());
    }

    public void reaWaken() {
        flush();
    }

    public void uploadSucess(long batchId) {
        synchronized (this) {
            inFlight.remove(batchId);
        }
    }

    public void uploadFailed(long batchId) {
        synchronized (this) {
            List<byte[]> batch = inFlight.remove(batchId);
            if (batch != null) {
                for (int i = batch.size() - 1; i >= 0; i--) {
                    queue.addFirst(batch.get(i));
                }
            }
        }
    }

    private void flushIfFull() {
        boolean full;
        synchronized (this) {
            full = started && queue.size() >= reportCount;
        }
        if (full) {
            flush();
        }
    }

    private void flush() {
        final long batchId;
        final byte[][] data;
        synchronized (this) {
            if (!started || queue.isEmpty() || report == null) {
                return;
            }
            List<byte[]> batch = new ArrayList<>();
            while (!queue.isEmpty() && batch.size() < reportCount) {
                batch.add(queue.poll());
            }
            batchId = IDS.getAndIncrement();
            inFlight.put(batchId, batch);
            data = batch.toArray(new byte[0][]);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                report.upload(batchId, data);
            }
        });
    }

    // ---- id form of the older version

    public static long makeReporter(String name, String path, IReport report) {
        return makeDataReporter(name, path, null, report).id;
    }

    private static DataReporter of(long reporterId) {
        synchronized (REPORTERS) {
            return REPORTERS.get(reporterId);
        }
    }

    public static void setReportCount(long reporterId, int count) {
        DataReporter r = of(reporterId);
        if (r != null) r.setReportCount(count);
    }

    public static void setReportingInterval(long reporterId, long seconds) {
        DataReporter r = of(reporterId);
        if (r != null) r.setReportingInterval(seconds);
    }

    public static void start(long reporterId) {
        DataReporter r = of(reporterId);
        if (r != null) r.start();
    }

    public static void push(long reporterId, String data) {
        DataReporter r = of(reporterId);
        if (r != null) r.push(data);
    }

    public static void reaWaken(long reporterId) {
        DataReporter r = of(reporterId);
        if (r != null) r.reaWaken();
    }

    public static void uploadSucess(long reporterId, long batchId) {
        DataReporter r = of(reporterId);
        if (r != null) r.uploadSucess(batchId);
    }

    public static void uploadFailed(long reporterId, long batchId) {
        DataReporter r = of(reporterId);
        if (r != null) r.uploadFailed(batchId);
    }
}
