/*
 * Declares an analytics bridge type that has no methods.
 */
package net.galderex.wot.blitz.common;

public interface AnalyticsBridge {
}
