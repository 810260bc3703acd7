/*
 * Declares the MyTracker analytics contract: debug mode, starting tracking, setting the user, and
 * tracking registration, login, tutorial, level and custom events. @Keep keeps it intact under
 * code shrinking.
 */
package net.galderex.wot.blitz.common;

import androidx.annotation.Keep;

@Keep
public interface MyTrackerBridge {
    void setDebugMode(boolean debug);

    void startTracking();

    void setUserInfo(String userId);

    void trackRegistrationEvent(String userId);

    void trackLoginEvent();

    void trackTutorialCompleteEvent(String tutorialId);

    void trackLevelEvent(int level);

    void trackEvent(String eventId);
}
