/*
 * Gson type token for ArrayList<Long>, used to read a JSON array of numbers as Long values.
 */
package com.cyrotec.app.mass.user.controller;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class MyPhoneBookController$6 extends TypeToken<ArrayList<Long>> {
    final MyPhoneBookController controller;
    MyPhoneBookController$6(MyPhoneBookController localPhoneBookController) {
        this.controller = localPhoneBookController;
    }
}
