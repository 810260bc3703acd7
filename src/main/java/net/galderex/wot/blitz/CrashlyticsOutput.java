/*
 * Appends a message to the Crashlytics log that is sent with later reports; @Keep stops code
 * shrinking from removing or renaming it.
 */
package net.galderex.wot.blitz;

import androidx.annotation.Keep;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

@Keep
public class CrashlyticsOutput {
    public static void CrashlyticsLog(String message)
    {
        FirebaseCrashlytics.getInstance().log(message);
    }
}
