package com.cyrotec.app.sdk.media.improve.uploader.entry;

/**
 * The steps of a publish in the order they run, each with the share of the total progress it
 * reports (the shares add up to 100).
 */
public enum Step {
    VIDEO_EDITOR(0, 5),
    VIDEO_THUMB(1, 5),
    VIDEO_UPLOADER(2, 80),
    BUSINESS_UPLOADER(3, 10);

    private final int step;
    private final int progress;

    Step(int step, int progress) {
        this.step = step;
        this.progress = progress;
    }

    /**
     * Index of the task that runs this step, as kept in the draft record.
     */
    public int getStep() {
        return step;
    }

    public int getProgress() {
        return progress;
    }
}
