/*
 * Wraps the list of play info entries for one video.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class AliVideoDataEntity {

    @Nullable
    public ArrayList<AliVideoInfoEntity> playInfoList;

}
