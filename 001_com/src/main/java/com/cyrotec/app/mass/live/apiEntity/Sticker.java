/*
 * Sticker settings with an int available field; target_url and image start as empty strings
 * instead of null.
 */
package com.cyrotec.app.mass.live.apiEntity;

public class Sticker
{
    public int available;
    public String target_url = "";
    public String image = "";
}
