/*
 * Declares an empty package-private class with no members.
 */
package com.cyrotec.app.mass.bid.view;

class ListPicView$1 {}
