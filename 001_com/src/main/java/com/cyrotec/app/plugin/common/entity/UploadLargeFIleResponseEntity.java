/*
 * Nullable md5 and token strings from a large file upload response.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class UploadLargeFIleResponseEntity {
	@Nullable
	public String md5;
	@Nullable
	public String token;
}
