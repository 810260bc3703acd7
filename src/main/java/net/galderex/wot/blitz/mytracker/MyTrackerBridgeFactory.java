/*
 * Returns a new MyTrackerBridgeImpl, whose overrides are all empty; the activity argument is not
 * used.
 */
package net.galderex.wot.blitz.mytracker;

import com.dava.engine.DavaActivity;

import net.galderex.wot.blitz.common.MyTrackerBridge;

public class MyTrackerBridgeFactory {
    public static MyTrackerBridge createMyTrackerBridge(DavaActivity context) {
        return new MyTrackerBridgeImpl();
    }
}
