/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cyrotec.app.mass.ymt_main.manager;

class FindChannelManager$1 {
}
