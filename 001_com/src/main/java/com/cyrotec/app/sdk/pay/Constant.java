/*
 * Holds a single static string constant and has no other members or behaviour.
 */
package com.cyrotec.app.sdk.pay;

public class Constant {
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCDf+AvKcQcsH+YPONMcXm/aLfYlrsym/ewtaTWjBSxOY1mUWE/Y/e5ejkYmNxQuWHMGfL9ylMN1ePjimBZanHzFyCEFusI0Bo8by0BH+jAd5ECQkGh45oUe2ULYg1miZONglTSjNQ6c16WNHvQ6SJFBr4RS4TJrno6z8LcOVEBIQIDAQAB";
}
