/*
 * Room type converters that store an ArrayList<String> as a JSON string through Gson and read it
 * back, so a list field fits in one TEXT column.
 */
package com.lorvirio.database;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Converters {
    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        // The TypeToken keeps the generic element type that erasure would drop, so Gson builds a
        // list of String.
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {
        return new Gson().toJson(list);
    }
}
