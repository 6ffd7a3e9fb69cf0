package i18n;

import androidx.core.os.LocaleListCompat;

import java.util.Locale;

/**
 * The configuration's locales on every API level.
 */
public final class AppLocaleList {
    public final LocaleListCompat locales;

    /** From the platform list (API 24+). */
    public AppLocaleList(PlatformLocaleList list) {
        this.locales = LocaleListCompat.wrap(list.localeList);
    }

    private AppLocaleList(LocaleListCompat locales) {
        this.locales = locales;
    }

    /** From the single configuration locale (before API 24). */
    public static AppLocaleList create(Locale locale) {
        return new AppLocaleList(LocaleListCompat.create(locale));
    }
}
