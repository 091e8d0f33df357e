/*
 * Holds one frame's card and face detection state in public mutable fields. The state covers which
 * card edges are visible, face position, focus, brightness, copy and exposure scores, card side,
 * lighting hint and the front and back image results. The fields are written directly; the few
 * methods only derive answers from the edge flags and the completion flag, or format the state for
 * logging.
 */
package com.garlevel.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Arrays;

public class DetectionInfo {
    public static final int CARD_TYPE_FRONT = 0;
    public static final int CARD_TYPE_BACK = 1;

    public static final int LIGHT_TYPE_NORMAL = 0;
    public static final int LIGHT_TYPE_TO_BRIGHT = 1;
    /**
     * The lighting values are 1, 0 and -1, so the sign gives the direction to adjust.
     */
    public static final int LIGHT_TYPE_TO_DARK = -1;

    public int detectCode;
    public boolean topEdge;
    public boolean bottomEdge;
    public boolean leftEdge;
    public boolean rightEdge;
    public Rect faceRect;
    public boolean isInverted;

    public boolean isNeedFocus = false;
    public float focusScore;

    public float minFocusScore;

    public float brightScore;

    public float copyDet = 0.0f;
    public boolean isCopyCard = false;

    public float exposure;
    /**
     * A value of -1 matches neither CARD_TYPE constant, so it stands for a card side that has not
     * yet been found.
     */
    public int cardType = -1;

    public int lightType = LIGHT_TYPE_NORMAL;

    public boolean isHasFront = false;
    public String frontImagePath = "";
    public Bitmap frontBitmap = null;
    public String frontImageFacePath = "";
    public Bitmap frontFaceBitmap = null;

    public boolean isHasBack = false;
    public String backImagePath = "";
    public Bitmap backBitmap = null;

    public boolean complete = false;
    public int[] prediction = new int[16];

    /**
     * Only the first and last of the 16 prediction slots start at -1; slots 1 to 14 start at 0.
     */
    public DetectionInfo() {
        prediction[0] = -1;
        prediction[15] = -1;
    }

    /**
     * Compares only the four edge flags; scores, images and prediction are ignored.
     */
    public boolean sameEdgesAs(DetectionInfo other) {
        return other.topEdge == this.topEdge &&
                other.bottomEdge == this.bottomEdge &&
                other.leftEdge == this.leftEdge &&
                other.rightEdge == this.rightEdge;
    }

    /**
     * True only when all four edges are visible; numVisibleEdges gives partial counts.
     */
    public boolean detected() {
        return topEdge && bottomEdge && rightEdge && leftEdge;
    }

    public boolean predicted() {
        return complete;
    }

    /**
     * Counts the visible edges from 0 to 4. For example, top and left only give 1 + 0 + 1 + 0 = 2.
     */
    public int numVisibleEdges() {
        return (topEdge ? 1 : 0) +
                (bottomEdge ? 1 : 0) +
                (leftEdge ? 1 : 0) +
                (rightEdge ? 1 : 0);
    }

    /**
     * Leaves out image paths, bitmaps, scores other than focus and copy, and light type.
     */
    @Override
    public String toString() {
        return "DetectionInfo{" +
                "complete=" + complete +
                ", topEdge=" + topEdge +
                ", bottomEdge=" + bottomEdge +
                ", leftEdge=" + leftEdge +
                ", rightEdge=" + rightEdge +
                ", focusScore=" + focusScore +
                ", copyDet=" + copyDet +
                ", isCopyCard=" + isCopyCard +
                ", prediction=" + Arrays.toString(prediction) +
                ", cardType=" + cardType +
                ", faceRect=" + faceRect +
                ", isInverted=" + isInverted +
                '}';
    }
}
