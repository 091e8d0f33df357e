/*
 * Keeps only the status integer; the data object has no field here.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

/**
 * "data": {
 *
 * },
 * "status": 0
 */
public class ResultEntity {
    public int status;
}
