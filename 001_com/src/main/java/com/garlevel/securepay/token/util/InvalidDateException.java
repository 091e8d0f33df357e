/*
 * Checked exception that isValidDate throws and then catches itself to reject a date string.
 */
package com.garlevel.securepay.token.util;

class InvalidDateException extends Exception {
}
