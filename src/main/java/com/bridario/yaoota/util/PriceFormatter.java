/*
 * Turns raw values into display text: prices become a grouped number plus a currency label from
 * CountryPrefs, percentages get a sign that depends on the language, and JSON server messages
 * become "Key: message" lines. All methods are static and keep no state. The price and percent
 * paths read the country code and language from UserSession preferences, so their output follows
 * those settings. capitalizeWords is shared by the response formatter for both the keys and the
 * fallback text.
 */
package com.bridario.yaoota.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceFormatter {

    /**
     * Splits on single spaces, so a run of spaces yields empty pieces, which are skipped along
     * with their separator; only the first letter of each piece is raised and the rest is kept as
     * is. Example: "hello  world" splits into ["hello","","world"] and returns "Hello World". Null
     * or empty input returns "".
     */
    public static String capitalizeWords(String words) {
        String result = "";
        if (words != null && !words.equals("")) {
            result = words;
            String[] wordsArr = words.split(" ");
            StringBuilder str = new StringBuilder();
            if (wordsArr.length > 0) {
                for (int i = 0; i < wordsArr.length; i++) {
                    if (wordsArr[i].length() > 0) {
                        str.append(Character.toUpperCase(wordsArr[i].charAt(0)));
                        str.append(wordsArr[i].substring(1));
                        if (i < wordsArr.length - 1) {
                            str.append(' ');
                        }
                    }
                }
                result = str.toString();
            }
        }
        return result;
    }

    public static String stripSeparators(String s) {
        String result = s.replace(",", "");
        result = result.replace(".", "");
        return result;
    }

    /**
     * A word is counted when a letter or digit run is ended by any other character, or when the
     * last character is a letter or digit. Example: "hi there" gives 2 and "" gives 0; null throws
     * NullPointerException.
     */
    public static int countWords(String words) {
        boolean word = false;
        int endOfLine = words.length() - 1;
        int count = 0;

        for (int i = 0; i < words.length(); i++) {
            // a letter or digit that is not the last character: we are inside a word
            if (Character.isLetterOrDigit(words.charAt(i)) && i != endOfLine) {
                // signal that we are in a word and don't count
                word = true;
            } else if (!Character.isLetterOrDigit(words.charAt(i)) && word == true) {
                count++;
                word = false;
            } else if (Character.isLetterOrDigit(words.charAt(i)) && i == endOfLine) {
                count++;
            }
        }
        return count;
    }

    public static String formatPrice(Context context, double price) {
        String cc = UserSession.getCountryCode(context);
        // At most two fraction digits with no trailing zeros, grouped with the default locale's
        // symbols: 1234.5 becomes "1,234.5" in an English locale and 12.0 becomes "12".
        DecimalFormat myFormatter = new DecimalFormat("#,###.##");
        String output = myFormatter.format(price);
        String currency = CountryPrefs.getCurrencyCode(cc);
        return output.concat(" ").concat(currency);
    }

    public static String formatPrice(double price, String cc) {
        DecimalFormat myFormatter = new DecimalFormat("#,###.##");
        String output = myFormatter.format(price);
        String currency = CountryPrefs.getCurrencyCode(cc);
        return output.concat(" ").concat(currency);
    }

    /*
    Take json object message and format it to human readable version
     */
    public static String formatResponse(String strResponse, String fallback) {
        String result = "";

        try {
            JSONObject jsonObject = new JSONObject(strResponse);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                // keys in json.
                String key = (String) iterator.next();
                if (key.equals("status")) {
                    continue;
                }
                // An array value such as ["is invalid"] prints with its quotes and brackets, which
                // are then stripped, so {"status":400,"email":["is invalid"]} yields "Email: is
                // invalid".
                String message = jsonObject.get(key).toString();
                message = message.replace("\"", "");
                message = message.replace("]", "");
                message = message.replace("[", "");
                result += (result.isEmpty() ? "" : "\n") + capitalizeWords(key) + ": " + message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return capitalizeWords(fallback.toLowerCase());
        }

        return result;
    }

    public static String formatPercent(Context context, int percent) {
        String res;
        String lang = UserSession.getLanguage(context);
        if (lang.equalsIgnoreCase("en")) {
            res = NumberFormat.getInstance(new Locale(UserSession.getLanguage(context))).format(percent).concat("%");
        } else {
            res = NumberFormat.getInstance(new Locale(UserSession.getLanguage(context))).format(percent).concat("\u066a");
        }

        return res;
    }
}
