/*
 * Implements CrashlyticsContextFactory; the interface has no methods, so nothing is overridden.
 */
package net.galderex.wot.blitz.ntunisdk;

public class CrashlyticsContextFactoryImpl implements CrashlyticsContextFactory {
}
