/*
 * Process-wide holder of the supply filter's current origin and product selection, each tracked by
 * a chosen flag and a separate confirmed flag, plus a keyword and the labels that mean nothing
 * specific was picked. Screens write it through setters and query derived states such as ready or
 * non-default.
 */
package com.cyrotec.app.mass.supply.manager;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;

public class SupplyInfoManager {

    private boolean locationChosen = false;
    private boolean productChosen = false;
    private boolean productConfirmed = false;
    private boolean locationConfirmed = false;

    /**
     * Default label; a selection whose name equals it counts as the default rather than a real
     * choice.
     */
    private String originLabel = "产地";
    private String categoryLabel = "品类";

    private String keyword = "";
    @Nullable
    private SubLocationEntity selectedSubLocation;
    @Nullable
    private Product selectedProduct;

    public static SupplyInfoManager getInstance() {
        return SupplyInfoManager.SingleHolder.INSTANCE;
    }

    /**
     * Clears the selections and chosen flags but keeps the confirmed flags, keyword and labels, so
     * isLocationReady and isProductReady turn false until a new choice is made.
     */
    public void reset(){
        selectedSubLocation = null;
        selectedProduct = null;
        locationChosen = false;
        productChosen = false;
    }

    public String getKeyword() {
        return keyword;
    }

    @Nullable
    public SubLocationEntity getSelectedSubLocation() {
        return selectedSubLocation;
    }

    public String getOriginLabel() {
        return originLabel;
    }

    @Nullable
    public Product getSelectedProduct() {
        return selectedProduct;
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    /**
     * Holder-class idiom: INSTANCE is created on the first getInstance call, and class
     * initialization runs once, so every caller gets the same object.
     */
    private static class SingleHolder {
        private static final SupplyInfoManager INSTANCE = new SupplyInfoManager();
    }

    private SupplyInfoManager() {
    }

    /**
     * Both steps are needed: choosing alone, or confirming alone, reads as not ready.
     */
    public boolean isLocationReady() {
        return locationChosen && locationConfirmed;
    }

    public boolean isOriginDefault() {
        return selectedSubLocation != null && selectedSubLocation.name != null && selectedSubLocation.name.equals(originLabel);
    }

    /**
     * A sub-location whose name equals originLabel returns false; a different name returns true
     * only once locationChosen is set, while isOriginDefault ignores that flag.
     */
    public boolean isSubLocationNonDefault() {
        return selectedSubLocation != null && selectedSubLocation.name != null && locationChosen && !selectedSubLocation.name.equals(originLabel);
    }

    public boolean isProductCategory() {
        return selectedProduct != null && selectedProduct.name.equals(categoryLabel);
    }

    public boolean isProductReady() {
        return productChosen && productConfirmed;
    }

    /**
     * Mirrors isSubLocationNonDefault for products: chosen, present and not named categoryLabel.
     */
    public boolean isProductChosenNonDefault() {
        return selectedProduct != null && productChosen && !selectedProduct.name.equals(categoryLabel);
    }

    public void setLocationConfirmed(boolean locationConfirmed) {
        this.locationConfirmed = locationConfirmed;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSelectedSubLocation(SubLocationEntity selectedSubLocation) {
        this.selectedSubLocation = selectedSubLocation;
    }

    public void setOriginLabel(String originLabel) {
        this.originLabel = originLabel;
    }

    public void setLocationChosen(boolean locationChosen) {
        this.locationChosen = locationChosen;
    }

    public void setSelectedProduct(Product selectedProduct) {
        this.selectedProduct = selectedProduct;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }

    public void setProductConfirmed(boolean productConfirmed) {
        this.productConfirmed = productConfirmed;
    }

    public void setProductChosen(boolean productChosen) {
        this.productChosen = productChosen;
    }
}
