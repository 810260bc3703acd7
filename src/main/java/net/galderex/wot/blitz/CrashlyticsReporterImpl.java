/*
 * Connects the shared CrashlyticsReporter interface to Firebase Crashlytics by sending each
 * handled throwable as a non-fatal report without rethrowing it.
 */
package net.galderex.wot.blitz;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.galderex.wot.blitz.common.CrashlyticsReporter;

public class CrashlyticsReporterImpl implements CrashlyticsReporter {
    @Override
    public void ReportHandledException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
