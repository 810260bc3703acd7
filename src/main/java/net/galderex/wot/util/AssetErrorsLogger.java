/*
 * Turns asset-loading failures into non-fatal Crashlytics reports. Each public method puts a fixed
 * tag in front of its string, wraps the result in a new Exception and passes it to LogException.
 * The reports are told apart only by that message prefix, and nothing is thrown back to the
 * caller.
 */
package net.galderex.wot.util;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

// Class for logging asset errors to Firebase Crashlytics.
@Keep
public class AssetErrorsLogger
{
    /**
     * recordException records the exception as a non-fatal event without throwing it, so the
     * caller keeps running.
     */
    private static void LogException(@NonNull Exception ex) {
        FirebaseCrashlytics.getInstance().recordException(ex);
    }

    public static void LogDvplInvalidFooterException(@NonNull String logMessage) {
        String prefix = "DvplInvalidFooter: ";
        Exception ex = new Exception(prefix + logMessage);
        LogException(ex);
    }

    public static void LogDvplFooterVsContentMismatchException(@NonNull String logMessage) {
        String prefix = "DvplFooterVsContentMismatch: ";
        Exception ex = new Exception(prefix + logMessage);
        LogException(ex);
    }

    public static void LogDvplCRC32MismatchException(@NonNull String logMessage) {
        String prefix = "DvplCRC32Mismatch: ";
        Exception ex = new Exception(prefix + logMessage);
        LogException(ex);
    }

    public static void LogDvplDecompressFailException(@NonNull String logMessage) {
        String prefix = "DvplDecompressFail: ";
        Exception ex = new Exception(prefix + logMessage);
        LogException(ex);
    }

    public static void LogSceneVersionIsTooOldException(@NonNull String logMessage) {
        String prefix = "SceneVersionIsTooOld: ";
        Exception ex = new Exception(prefix + logMessage);
        LogException(ex);
    }

    /**
     * For example, a path of maps/a.sc2 gives the recorded message "SC2FileNotExist: maps/a.sc2".
     */
    public static void LogFileNotExistException(@NonNull String filePath) {
        String prefix = "SC2FileNotExist: ";
        Exception ex = new Exception(prefix + filePath);
        LogException(ex);
    }

    public static void LogUnknownCategoryException(@NonNull String categoryName) {
        String prefix = "SC2UnknownCategory: ";
        Exception ex = new Exception(prefix + categoryName);
        LogException(ex);
    }

    /**
     * fileInfo is appended as given, so whatever text it carries appears right after the
     * MissingCdnFile tag.
     */
    public static void LogMissingCdnFileException(@NonNull String fileInfo) {
        String prefix = "MissingCdnFile: ";
        Exception ex = new Exception(prefix + fileInfo);
        LogException(ex);
    }
}
