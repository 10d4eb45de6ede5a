package com.lorvirio.helpers;

import android.content.Context;

import com.lorvirio.activity.MainActivity;

import java.util.ArrayList;

/**
 * App-wide state: the drawable ids of the cards and tutorial pages, and the open main screen.
 */
public class Constants {
    private static Constants instance;

    public ArrayList<Integer> cards, tutorial;
    public MainActivity mainActivity;

    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    /**
     * Adds the ids of drawables prefix + 0, prefix + 1, ... in order, stopping at the first
     * number that has no drawable.
     */
    public void listRaw(String prefix, Context context, ArrayList<Integer> list) {
        int id;
        while ((id = context.getResources().getIdentifier(prefix + list.size(), "drawable", context.getPackageName())) != 0) {
            list.add(id);
        }
    }
}
