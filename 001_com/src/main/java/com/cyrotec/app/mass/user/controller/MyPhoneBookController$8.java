/*
 * Gson type token for HashSet<String>; an array holding a, a and b parses into a set of two
 * strings.
 */
package com.cyrotec.app.mass.user.controller;

import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

class MyPhoneBookController$8 extends TypeToken<HashSet<String>> {
    final MyPhoneBookController controller;
    MyPhoneBookController$8(MyPhoneBookController localPhoneBookController) {
        this.controller = localPhoneBookController;
    }
}
