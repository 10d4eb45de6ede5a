package com.lorvirio.helpers;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives activities a context whose resources use the language picked in LanguageActivity.
 */
public class LocaleHelper {

    public static Context wrap(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
