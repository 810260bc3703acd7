/*
 * Contract for setting up a games client and showing, unlocking or stepping achievements.
 */
package net.galderex.wot.blitz.common;

public interface GameServices {
    void setupGamesClient();

    boolean isAvailable();

    void showAchievements();

    void unlockAchievement(String achievementId);

    void setAchievementSteps(String achievementId, int steps);
}
