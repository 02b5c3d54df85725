package com.misanix.photoeditor.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misanix.photoeditor.Data.create_book;

import java.util.ArrayList;

/**
 * The signed-in user's session and the saved books, kept in one private preferences file so they
 * outlive the process.
 */
public class SharedPreference_Book {
    private static final String PREFS_NAME = "book_prefs";
    private static final String KEY_BOOKS = "books";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_USER_NAME = "user_name";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Forgets the signed-in user. The saved books stay.
     */
    public void clearSession(Context context) {
        prefs(context).edit().remove(KEY_LOGGED_IN).remove(KEY_USER_NAME).apply();
    }

    /**
     * The saved books in the order they were stored; an empty list when none were saved.
     */
    public ArrayList<create_book> getBooks(Context context) {
        String json = prefs(context).getString(KEY_BOOKS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<create_book>>() {
        }.getType());
    }

    /**
     * null when nobody has signed in on this device since the last clearSession.
     */
    public String getUserName(Context context) {
        return prefs(context).getString(KEY_USER_NAME, null);
    }

    public boolean isLoggedIn(Context context) {
        return prefs(context).getBoolean(KEY_LOGGED_IN, false);
    }

    /**
     * Replaces the saved books with the given list.
     */
    public void saveBooks(Context context, ArrayList<create_book> books) {
        prefs(context).edit().putString(KEY_BOOKS, new Gson().toJson(books)).apply();
    }

    public void setLoggedIn(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public void setUserName(Context context, String userName) {
        prefs(context).edit().putString(KEY_USER_NAME, userName).apply();
    }
}
