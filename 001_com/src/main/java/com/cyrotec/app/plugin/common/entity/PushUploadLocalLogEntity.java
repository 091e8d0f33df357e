/*
 * Lists file names for a log upload together with a block size.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class PushUploadLocalLogEntity {

    public int blocksize;
    @Nullable
    public ArrayList<String> file_list;
}
