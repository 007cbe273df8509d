package com.bridario.yaoota.util;

import android.content.Context;
import android.util.Log;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(String inpDate, Context context) {
        // Expects input like "2020-01-02 03:04:05.123456+0200"; SimpleDateFormat reads all the
        // fraction digits as milliseconds, so only the first three are parsed.
        SimpleDateFormat srcFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.getDefault());
        DateFormat dstFormatter = android.text.format.DateFormat.getDateFormat(context);
        // If parsing fails, the current date is formatted instead, so callers never get an error.
        Date srcDate = new Date();
        try {
            srcDate = srcFormatter.parse(inpDate.replaceFirst("(\\.\\d{3})\\d+", "$1"));
        } catch (ParseException e) {
            Log.d(ViewConstants.LogTag.tag(DateUtils.class), "Something went wrong while converting date " + inpDate + " to Date instance", e);
            e.printStackTrace();
        }
        return dstFormatter.format(srcDate);
    }

    public static long currentTimeMillis() {
        return (new Date()).getTime();
    }

    public static String formatRelativeTime(long time, Context context) {
        // Values below 10^12 are taken as seconds; for example 1500000000 becomes 1500000000000
        // ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = currentTimeMillis();

        // Future or non-positive times show "now" rather than a negative age.
        if (time > now || time <= 0) {
            // Set now as a default return value, when unknown time given
            return context.getString(R.string.live_extractor_time_now);
        }

        long diff = now - time;
        if (diff < 60* 1000) {
            // less than 1 minute ago
            return context.getString(R.string.live_extractor_time_now);
        } else {

            long minute = 60 * 1000;

            if ((diff/minute) == 1) {

                return context.getString(R.string.live_extractor_one_min_ago);

            } else {

                // Whole minutes, truncated: a diff of 150000 ms gives "2". Hours and days still
                // appear as minutes.
                return String.format(context.getString(R.string.live_extractor_mins_ago), String.valueOf(diff / minute));

            }

        }
    }

}
