/*
 * Captures ArrayList<String> as a full generic type so Gson can deserialize getSetting's key list.
 */
package com.garrovan.business.reader.jsapi;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class StringListType extends TypeToken<ArrayList<String>> {
    public StringListType() {
    }
}
