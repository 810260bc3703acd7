/*
 * Declares a crash-reporting context factory type with no methods.
 */
package net.galderex.wot.blitz.ntunisdk;

public interface CrashlyticsContextFactory {
}
