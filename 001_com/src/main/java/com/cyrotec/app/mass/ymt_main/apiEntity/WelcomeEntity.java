/*
 * Welcome screen data: optional rejection and welcome texts plus a type code, which is a primitive
 * int and reads 0 when absent.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

/**
 * 欢迎页
 */
public class WelcomeEntity {
    @Nullable
    public String rejectReason;
    @Nullable
    public String welcomeMsg;
    @Nullable
    public int type;
}
