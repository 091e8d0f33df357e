/*
 * Identifies a product by product_id and breed_id and carries their names alongside.
 */
package com.cyrotec.app.mass.apiEntityV5;

/**
 * 供源会话产品id与产品描述id
 */
public class ProductIdEntity {
    public long  product_id;
    public long breed_id;
    public String product_name;
    public String breed_name;

    public ProductIdEntity() {
    }

    public ProductIdEntity(long product_id, long breed_id, String product_name, String breed_name) {
        this.product_id = product_id;
        this.breed_id = breed_id;
        this.product_name = product_name;
        this.breed_name = breed_name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProductIdEntity that = (ProductIdEntity) o;

        // Equality uses only the two ids and ignores the names, so entities with the same ids but
        // different names are equal.
        if (product_id != that.product_id) return false;
        return breed_id == that.breed_id;

    }

    @Override
    public int hashCode() {
        // Folds each id to 32 bits by XOR of its halves and combines the two with the
        // multiply-by-31 step, matching the fields that equals reads.
        int result = (int) (product_id ^ (product_id >>> 32));
        result = 31 * result + (int) (breed_id ^ (breed_id >>> 32));
        return result;
    }
}
