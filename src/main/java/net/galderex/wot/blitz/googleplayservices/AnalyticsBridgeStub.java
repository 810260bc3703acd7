package net.galderex.wot.blitz.googleplayservices;

import net.galderex.wot.blitz.common.AnalyticsBridge;

/**
 * Build without Google analytics: nothing is collected.
 */
public class AnalyticsBridgeStub implements AnalyticsBridge {
}
