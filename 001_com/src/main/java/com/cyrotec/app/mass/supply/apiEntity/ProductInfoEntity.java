/*
 * Serializable value object holding a nullable id and name, which are compared and hashed
 * together. The id's getter and setter are named product_id, but they read and write the field id.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ProductInfoEntity implements Serializable {

    /**
     * Fixed serialization version id; changing it stops earlier serialized forms from loading.
     */
    private static final long serialVersionUID = 2491087339159907429L;

    @Nullable
    private String name;

    @Nullable
    private Long id;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ProductInfoEntity other = (ProductInfoEntity) obj;
        // Null-safe comparison: two null ids match, and a null id never matches a non-null one.
        // name is then checked the same way.
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public Long getProduct_id() {
        return id;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Standard 31-multiplier combination; with both fields null the result is 31 * (31 * 1 +
        // 0) + 0 = 961.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_id(Long product_id) {
        this.id = product_id;
    }

    @Override
    public String toString() {
        return "ProductInfoEntity [id=" + id + ", name=" + name + "]";
    }
}
