/*
 * Carries one uploader status to PRUploaderListener callbacks, tagged with one of four status
 * constants. The private constructor forces creation through factories that fix each combination.
 * A progress state carries only its progress value. An error state carries an Error with progress
 * 0. Start and completed states carry neither, so getError is null for every status except
 * STATE_ERROR.
 */
package com.cyrotec.app.sdk.media.improve.uploader.entry;

public class State {

    public static final int STATE_START_OR_RESUME = 1;
    public static final int STATE_PROGRESS = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_COMPLETED = 4;

    private float progress;
    private int status;
    private Error error;

    private State(int status, com.cyrotec.app.sdk.media.improve.uploader.entry.Error error,float progress) {
        this.status = status;
        this.error = error;
        this.progress = progress;
    }

    /**
     * The value is stored unchanged, with no clamping to any range.
     */
    public static State createProgressState(float progress){
        return new State(STATE_PROGRESS,null,progress);
    }

    public static State createErrorState(com.cyrotec.app.sdk.media.improve.uploader.entry.Error error){
        return new State(STATE_ERROR,error,0);
    }

    public static State createStartState(){
        return new State(STATE_START_OR_RESUME,null,0);
    }

    public static State createCompletedState(){
        return new State(STATE_COMPLETED,null,0);
    }

    public Error getError() {
        return error;
    }

    public float getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }
}
