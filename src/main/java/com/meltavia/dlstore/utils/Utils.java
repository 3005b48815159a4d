/*
 * Static helpers for hex and SHA-1 encoding, date formatting, file deletion, size formatting,
 * package lookup, text normalising and toasts. sha1Hex relies on toHex, and the activity compares
 * its uppercase output with the stored signature.
 */
package com.meltavia.dlstore.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.annotation.Keep;

import com.shashank.sony.fancytoastlib.FancyToast;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

@Keep
public class Utils {

    private static final DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");

    /**
     * Writes each byte as two uppercase digits, high nibble first; for example 0x0A becomes "0A"
     * and -1 becomes "FF".
     */
    public static String toHex(byte[] bytes) {
        char[] hexArray = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        char[] hexCharacters = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking removes sign extension, so a negative byte indexes 0 to 255 instead of a
            // negative value.
            int r = bytes[j] & 0xFF;
            hexCharacters[j * 2] = hexArray[r >>> 4];
            hexCharacters[j * 2 + 1] = hexArray[r & 0x0F];
        }
        return new String(hexCharacters);
    }

    /**
     * Returns the current day as an eight-digit yyyyMMdd number, so a later day compares greater.
     */
    public static Integer dateInt() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        final Date date = Calendar.getInstance().getTime();
        return Integer.valueOf(sdf.format(date));
    }

    public static int dateLongToInt(long dateLong) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return Integer.parseInt(sdf.format(dateLong));
    }

    public static String dateLongToString(long dateLong) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(dateLong);
    }

    /**
     * Deletes depth-first, because a directory can only be deleted once it is empty. It stops and
     * returns false at the first child that cannot be deleted.
     */
    public static boolean deleteAll(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteAll(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Returns nothing, so a failed delete goes unnoticed.
     */
    public static void deleteF(String path) {
        File fdelete = new File(path);
        if (fdelete.exists()) {
            fdelete.delete();
        }
    }

    /**
     * Divides by 1048576 and keeps at most one decimal; 1572864 bytes gives "1.5", and 0 gives
     * "0".
     */
    public static String formatFileSizeMB(long sizeInBytes) {
        return fileDecimalFormat.format((double) sizeInBytes / (double) (1024 * 1024));
    }

    /**
     * Returns the SHA-1 digest as 40 uppercase hex characters.
     */
    public static String sha1Hex(byte[] data) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException ignored) {
        }
        md.update(data);
        return toHex(md.digest());
    }

    /**
     * True when the package manager returns info for the named package; a failed lookup gives
     * false.
     */
    public static Boolean getAppS(Context context) {
        Boolean appInstalled = false;
        PackageInfo info = null;
        try {
            String appToInstall = "com.mit" + "v.sha" + "reds";
            info = context.getPackageManager().getPackageInfo(appToInstall, 0);
        } catch (Exception ignored) {
        }
        if (info != null) {
            appInstalled = true;
        }
        return appInstalled;
    }

    /**
     * NFD splits accented letters into base letter plus combining mark, the pattern removes the
     * marks, and the result is lowercased; "Élan" gives "elan".
     */
    public static String removeAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("").toLowerCase(Locale.ROOT);
    }

    /**
     * Splits on commas into a fixed-size list backed by the array, so adding or removing throws;
     * "a,b," gives [a, b] because trailing empty parts are dropped.
     */
    public static List<String> stringToList(String str) {
        List<String> list;
        list = Arrays.asList(str.split(","));
        return list;
    }

    public static void toastError(Context context, String text) {
        FancyToast.makeText(context, text, FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
    }

    /**
     * Info toasts stay longer than error and success toasts, which use the short duration.
     */
    public static void toastInfo(Context context, String text) {
        FancyToast.makeText(context, text, FancyToast.LENGTH_LONG, FancyToast.INFO, false).show();
    }

    public static void toastSuccess(Context context, String text) {
        FancyToast.makeText(context, text, FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
    }
}
