package com.cyrotec.app.mass.phone_book;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.phone_book.apiEntity.FindItem;

import java.util.ArrayList;

/**
 * TypeToken subclass whose generic supertype records ArrayList<FindItem>. This lets Gson build
 * each element as a FindItem rather than a generic map.
 */
class PhoneBookPreferences$1 extends TypeToken<ArrayList<FindItem>> {
    final PhoneBookPreferences preferences;

    PhoneBookPreferences$1(PhoneBookPreferences preferences) {
        this.preferences = preferences;
    }
}
