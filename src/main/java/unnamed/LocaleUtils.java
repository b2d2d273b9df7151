/*
 * Reports whether the default locale's country code, upper-cased with that locale's rules, is
 * exactly "RU". An empty country gives false, and the Kotlin checks throw if a platform call
 * returns null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleUtils {
    public static final LocaleUtils INSTANCE = new LocaleUtils();

    public static final boolean isRussia() {
        String country = Locale.getDefault().getCountry();
        Intrinsics.checkNotNullExpressionValue(country, "getCountry(...)");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        String country2 = country.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(country2, "toUpperCase(...)");
        return TextUtils.isEmpty(country2) ? false : TextUtils.equals("RU", country2);
    }
}
