/*
 * Holds a static and a dynamic image string, compared by value.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.Objects;

public class IconStrEntity {
    public String staticImage,dynamicImage;

    public IconStrEntity() {}

    /**
     * Parameter order is dynamic then static, the reverse of the field declaration.
     */
    public IconStrEntity(String dynamicImage,String staticImage){
        this.staticImage = staticImage;
        this.dynamicImage = dynamicImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IconStrEntity that = (IconStrEntity) o;
        return Objects.equals(staticImage, that.staticImage) &&
                Objects.equals(dynamicImage, that.dynamicImage);
    }

    @Override
    public int hashCode() {

        // Objects.hash tolerates null fields, matching the null-safe comparison in equals.
        return Objects.hash(staticImage, dynamicImage);
    }
}
