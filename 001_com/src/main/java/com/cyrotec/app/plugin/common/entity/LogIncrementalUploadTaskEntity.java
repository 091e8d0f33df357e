/*
 * Holds one nullable file_name string, with no logic.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class LogIncrementalUploadTaskEntity {

	@Nullable public String file_name;

}
