/*
 * Draws a horizontal bar of recorded clips, scaled so that maxDuration spans the full view width.
 * Committed clips live in parts, and each one is followed by a short OFFSET gap. The clip being
 * recorded is pendingPart: setDuration updates it and clipComplete moves it into parts. The last
 * clip can be highlighted with selectLast and removed with deleteLast. setColor and a positive
 * setMaxDuration are expected before the first draw, because colors are resource ids resolved in
 * onDraw and every x position divides by maxDuration.
 */
package com.cyrotec.app.mass.live.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

public class RecordTimelineView extends View {

    private int durationColor;
    private int selectColor;
    private int offsetColor;
    private int backgroundColor;
    private int maxDuration;
    private int minDuration;

    /**
     * Entries alternate as clip, gap, clip, gap. deleteLast and selectLast rely on this pairing to
     * find the last clip.
     */
    private CopyOnWriteArrayList<DrawInfo> parts = new CopyOnWriteArrayList<>();
    /**
     * The clip still being recorded, kept outside parts. It is drawn after them only while its
     * duration is non-zero.
     */
    private DrawInfo pendingPart = new DrawInfo();
    private Paint paint = new Paint();

    /**
     * Set by selectLast; setDuration uses it to clear the highlight once recording continues.
     */
    private boolean hasSelection=false;


    enum DrawType{
        OFFSET,DURATION,SELECT,
    }

    class DrawInfo {
        DrawType type=DrawType.DURATION;
        int duration;
    }

    public RecordTimelineView(Context context) {
        super(context);
        initPaint();
    }

    public RecordTimelineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RecordTimelineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
    }

    /**
     * Commits the pending clip and appends a gap of maxDuration / 400 in integer math; for
     * example, maxDuration 15000 gives a gap of 37. A fresh pendingPart is created so later
     * setDuration calls do not change the committed entry.
     */
    public void clipComplete() {
        parts.add(pendingPart);

        DrawInfo info = new DrawInfo();
        info.duration = maxDuration / 400;
        info.type = DrawType.OFFSET;
        parts.add(info);

        pendingPart = new DrawInfo();
        invalidate();
    }

    public void deleteLast() {
        // Removes the trailing gap and then its clip as a pair. With fewer than two entries
        // nothing is removed, but the view still redraws.
        if(parts.size()>=2) {
            parts.remove(parts.size()-1);
            parts.remove(parts.size()-1);
        }
        invalidate();
    }

    /**
     * After the recorder drops its last part: nothing stays selected and the pending clip starts
     * empty again.
     */
    public void resetLast() {
        for (DrawInfo part : parts) {
            if (part.type == DrawType.SELECT) {
                part.type = DrawType.DURATION;
            }
        }
        hasSelection = false;
        pendingPart = new DrawInfo();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 0 means no background resource was given, so the canvas is left as it is.
        if (backgroundColor != 0) {
            canvas.drawColor(getResources().getColor(backgroundColor));
        }

        // Running sum of the durations already drawn, so each rectangle starts where the previous
        // one ended.
        int tookDuration = 0;
        for(int i=0;i<parts.size();i++){
            DrawInfo info = parts.get(i);
            switch (info.type) {
                case DURATION: {
                    paint.setColor(getResources().getColor(durationColor));
                    break;
                }
                case SELECT: {
                    paint.setColor(getResources().getColor(selectColor));
                    break;
                }
                case OFFSET: {
                    paint.setColor(getResources().getColor(offsetColor));
                    break;
                }
            }
            // x = duration offset / maxDuration * width. With maxDuration 15000, width 1000,
            // tookDuration 3000 and duration 1500, the rectangle spans 200 to 300.
            canvas.drawRect((float) tookDuration / maxDuration * getWidth(), 0, (float) (tookDuration + info.duration) / maxDuration * getWidth(), getHeight(), paint);
            tookDuration +=  info.duration;
        }

        // The pending clip is drawn after all committed parts, in the normal duration color.
        if (pendingPart != null && pendingPart.duration!= 0 ) {
            paint.setColor(getResources().getColor(durationColor));

            canvas.drawRect((float) tookDuration/ maxDuration * getWidth(), 0, (float) (tookDuration + pendingPart.duration) / maxDuration * getWidth(), getHeight(), paint);
        }
    }

    /**
     * Only parts are cleared; pendingPart and hasSelection keep their values.
     */
    public void removeAllPart() {
        parts.clear();
        invalidate();
    }

    public void selectLast() {
        if(parts.size()>=2) {
            // The entry at size() - 2 is the last clip, because the final entry is its gap.
            DrawInfo info = parts.get(parts.size() - 2);
            info.type=DrawType.SELECT;
            invalidate();
            hasSelection=true;
        }
    }

    /**
     * All four values are color resource ids, not color ints; they are resolved through
     * getResources().getColor on every draw.
     */
    public void setColor(int durationColor, int selectColor, int offsetColor, int backgroundColor) {
        this.durationColor = durationColor;
        this.selectColor = selectColor;
        this.offsetColor = offsetColor;
        this.backgroundColor = backgroundColor;
    }

    public void setDuration(int duration) {
        // Recording into the pending clip turns the first SELECT entry found back to DURATION and
        // clears the flag.
        if(hasSelection){
            for(DrawInfo part:parts){
                if(part.type==DrawType.SELECT){
                    part.type=DrawType.DURATION;
                    hasSelection=false;
                    break;
                }
            }
        }
        // The duration replaces the previous value rather than adding to it, so callers pass the
        // current clip's total length so far.
        pendingPart.type=DrawType.DURATION;
        pendingPart.duration = (duration);
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }
}
