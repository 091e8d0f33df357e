/*
 * Empty package-private class with no fields, methods or constructor of its own.
 */
package com.garlevel.securepay.token.util;

class EmptyHolder {
}
