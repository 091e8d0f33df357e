/*
 * Holds an image and a target_url as public fields and has no behavior.
 */
package com.cyrotec.app.mass.mall.apiEntity;

public class MallSuspendedEntity {

    public String image;
    public String target_url;
}
