/*
 * Contract for passing a caught Throwable on to crash reporting.
 */
package net.galderex.wot.blitz.common;

public interface CrashlyticsReporter {
    void ReportHandledException(Throwable throwable);
}
