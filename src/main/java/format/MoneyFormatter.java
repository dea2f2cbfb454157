/*
 * Static string helpers: fixed two-decimal money text and checks that a whole string is only
 * digits or only letters.
 */
package format;

import java.util.Locale;

/**
 * Money as shown and signed: two decimals with a dot, e.g. 5 gives "5.00". Also the character
 * checks of the password rule.
 */
public class MoneyFormatter {

    public static String format(float money) {
        // Locale.US keeps the dot where a device locale would write a comma, e.g. 12.5f gives
        // "12.50".
        return String.format(Locale.US, "%.2f", money);
    }

    /** true for digits only, e.g. "123456". */
    public static boolean isAllDigits(String text) {
        // matches needs the whole string to match, so an empty text gives false and a null text
        // throws.
        return text.matches("[0-9]+");
    }

    /** true for Latin letters only, e.g. "abcdef". */
    public static boolean isAllLetters(String text) {
        return text.matches("[a-zA-Z]+");
    }
}
