package de.renvaren.audiwebview.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers shared by the config loaders, the config data classes, the campaign code and the
 * fragments.
 */
public final class Utils {

    /**
     * Format of the campaign start and end dates in the config, read as UTC.
     */
    private static final String CONFIG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private Utils() {
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a string are not.
     */
    public static boolean stringEquals(@Nullable String first, @Nullable String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Folds the 64 bits of the double into an int the way Double.hashCode does. For example, 1.0
     * has bits 0x3FF0000000000000, which gives 0x3FF00000. The values 0.0 and -0.0 give different
     * hashes.
     */
    public static int doubleToIntHash(double value) {
        long bits = Double.doubleToLongBits(value);
        return (int) (bits ^ (bits >>> 32));
    }

    /**
     * Seconds since the epoch of a config date; 0 when the date is missing or not in the config
     * format.
     */
    public static long convertStringDateToUnixTimestamp(@Nullable String date) {
        if (date == null) {
            return 0;
        }
        // A new formatter is made per call, since SimpleDateFormat is not thread-safe. Locale.US
        // keeps parsing independent of the device locale. For example, a date one day after the
        // epoch gives 86400.
        SimpleDateFormat format = new SimpleDateFormat(CONFIG_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Milliseconds are dropped. Text after a matching date is ignored by parse.
            return TimeUnit.MILLISECONDS.toSeconds(format.parse(date).getTime());
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String readStringFromAssetFile(@NonNull Context context, @NonNull String fileName) throws IOException {
        // The stream is closed in finally, even when reading fails.
        InputStream inputStream = context.getAssets().open(fileName);
        try {
            return convertInputStreamToString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Reads a file of the app's files dir.
     */
    public static String readStringFromFile(@NonNull Context context, @NonNull String fileName) throws IOException {
        InputStream inputStream = context.openFileInput(fileName);
        try {
            return convertInputStreamToString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Writes content to a file of the app's files dir, replacing what it held.
     */
    public static void writeStringToFile(@NonNull Context context, @NonNull String content, @NonNull String fileName) throws IOException {
        // MODE_PRIVATE creates the file for this app alone and truncates any earlier content.
        OutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            // Written as UTF-8, the charset convertInputStreamToString decodes with, so non-ASCII
            // text reads back unchanged.
            outputStream.write(content.getBytes("UTF-8"));
        } finally {
            outputStream.close();
        }
    }

    /**
     * Renames a file of the app's files dir over the target name.
     */
    public static void renameFile(@NonNull Context context, @NonNull String fromName, @NonNull String toName) throws IOException {
        File from = context.getFileStreamPath(fromName);
        File to = context.getFileStreamPath(toName);
        // renameTo reports failure only by returning false, so it is turned into an IOException
        // like the other file errors.
        if (!from.renameTo(to)) {
            throw new IOException("Cannot rename " + fromName + " to " + toName);
        }
    }

    /**
     * Deletes a file of the app's files dir; a null name or a missing file does nothing.
     */
    public static void deleteFile(@NonNull Context context, @Nullable String fileName) {
        if (fileName != null) {
            // A missing file only makes deleteFile return false, and that result is ignored.
            context.deleteFile(fileName);
        }
    }

    /**
     * Reads the stream to its end into memory but leaves closing it to the caller.
     */
    public static String convertInputStreamToString(@NonNull InputStream inputStream) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }
        // Decoded once at the end, so a multi-byte character split across two chunks stays intact.
        return result.toString("UTF-8");
    }

    /**
     * True when a process of the given package runs in the foreground.
     */
    public static boolean isAppInForeground(@NonNull Context context, @NonNull String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDeviceConnected(@NonNull Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens the system settings page of this app, where the user can grant denied permissions.
     */
    public static void openAppSettings(@NonNull Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK opens the settings in their own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Metres between the point and the location.
     */
    public static float computeDistanceBetweenTwoPoints(double latitude, double longitude, @NonNull Location location) {
        Location point = new Location("");
        point.setLatitude(latitude);
        point.setLongitude(longitude);
        return point.distanceTo(location);
    }

    public static void displayHtmlText(@NonNull TextView textView, @NonNull String html) {
        // FROM_HTML_MODE_LEGACY renders like the single-argument call, which is deprecated from N
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }
}
