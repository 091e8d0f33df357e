/*
 * Holds one description string, null until set; the field comment shows a sample.
 */
package com.cyrotec.app.mass.user.apiEntity;

public class RealnameAuthData {
    public String description;//处理中：您已通过认证，正在完善认证信息处理中
}
