package com.cyrotec.app.mass.pay.interfaces;

/**
 * Lets a caller ask the implementing page to refresh itself.
 */
public interface CorporateAccountPageController {
    void refresh();

    /** The verify-amount step succeeded: the page shows the account's new state. */
    default void onVerifySuccess() {
        refresh();
    }

    /** The account was deleted: the page shows the account's new state. */
    default void onAccountDeleted() {
        refresh();
    }
}
