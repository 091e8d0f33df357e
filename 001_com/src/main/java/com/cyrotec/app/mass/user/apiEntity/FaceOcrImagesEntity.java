/*
 * Face-check images: best, environment and a list of action images, all nullable strings.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class FaceOcrImagesEntity {

    @Nullable
    public String image_best;
    @Nullable
    public String image_env;
    @Nullable
    public ArrayList<String> image_actions;
}
