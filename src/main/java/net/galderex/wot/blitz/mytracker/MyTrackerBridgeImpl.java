package net.galderex.wot.blitz.mytracker;

import net.galderex.wot.blitz.common.MyTrackerBridge;

/**
 * Every method is empty, so callers can invoke tracking without checking whether a tracker is
 * present.
 */
public class MyTrackerBridgeImpl implements MyTrackerBridge
{
	@Override
	public void startTracking() {
		// NOOP function
	}

	@Override
	public void trackLoginEvent() {
		// NOOP function
	}

	@Override
	public void trackLevelEvent(int level) {
		// NOOP function
	}

	@Override
	public void trackEvent(String name) {
		// NOOP function
	}

	@Override
	public void trackTutorialCompleteEvent(String name) {
		// NOOP function
	}

	@Override
	public void setDebugMode(boolean debugMode) {
		// NOOP function
	}

	@Override
	public void trackRegistrationEvent(String provider) {
		// NOOP function
	}

	@Override
	public void setUserInfo(String userInfo) {
		// NOOP function
	}
}
