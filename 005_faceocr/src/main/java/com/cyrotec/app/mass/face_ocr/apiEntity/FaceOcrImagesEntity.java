/*
 * Base64 face images: the best frame, the environment frame and three action frames.
 */
package com.cyrotec.app.mass.face_ocr.apiEntity;

import java.util.ArrayList;

public class FaceOcrImagesEntity {
    public String image_best;
    public String image_env;
    public ArrayList<String> image_actions;
}
