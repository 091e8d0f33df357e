package com.cyrotec.app.mass.pay.interfaces;

/**
 * Lets a caller ask the implementing page to refresh itself.
 */
public interface CorporateAccountPageController {
    void refresh();
}
