/*
 * Captures the generic type List<YmtContacts> for Gson, so contact lists keep their element type
 * when read from JSON.
 */
package com.cyrotec.app.mass.user.controller;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.user.apiEntity.YmtContacts;

import java.util.List;

class MyPhoneBookController$30 extends TypeToken<List<YmtContacts>> {
    final MyPhoneBookController controller;
    MyPhoneBookController$30(MyPhoneBookController localPhoneBookController) {
        this.controller = localPhoneBookController;
    }
}
