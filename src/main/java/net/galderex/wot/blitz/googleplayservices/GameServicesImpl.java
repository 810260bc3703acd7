/*
 * Implements game services as a no-op: setup, showing achievements, and unlocking or stepping
 * achievements do nothing. isAvailable returns false, so callers can tell the feature is absent.
 */
package net.galderex.wot.blitz.googleplayservices;

import net.galderex.wot.blitz.common.GameServices;

@SuppressWarnings("unused")
public class GameServicesImpl implements GameServices {
    @Override
    public void setupGamesClient() {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void showAchievements() {
    }

    @Override
    public void unlockAchievement(String achievementId) {
    }

    @Override
    public void setAchievementSteps(String achievementId, int steps) {
    }
}
