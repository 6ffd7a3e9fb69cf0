package i18n;

import android.os.LocaleList;

/**
 * The platform locale list (API 24+), to be wrapped in an {@link AppLocaleList}.
 */
public final class PlatformLocaleList {
    public final LocaleList localeList;

    public PlatformLocaleList(LocaleList localeList) {
        this.localeList = localeList;
    }
}
