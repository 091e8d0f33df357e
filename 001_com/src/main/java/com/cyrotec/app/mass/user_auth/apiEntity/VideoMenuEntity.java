/*
 * Menu entry holding a nullable title and two int values, num and dot.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class VideoMenuEntity {
    public int num;
    public @Nullable
    String title;
    public int dot;
}
