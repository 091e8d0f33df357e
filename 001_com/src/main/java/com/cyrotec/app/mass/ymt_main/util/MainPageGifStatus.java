/*
 * Three states a process moves through: prepare, in progress, completed.
 */
package com.cyrotec.app.mass.ymt_main.util;

public enum MainPageGifStatus {
    PREPARE,INPROGRESS,COMPLETED
}
