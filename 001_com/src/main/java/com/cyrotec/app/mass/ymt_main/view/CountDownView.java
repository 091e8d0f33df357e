/*
 * An empty, package-private class with no fields or methods.
 */
package com.cyrotec.app.mass.ymt_main.view;

class CountDownView {
}
