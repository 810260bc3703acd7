/*
 * Measurement service with no behaviour: isStub reports true, willDialogBeShown reports false, and
 * every other method ignores its arguments.
 */
package net.galderex.wot.blitz.vigosdk;

public class VigoSdkService
{
    public boolean isStub() { return true; }

    public void setHost(String host) {}
    public void setupSession(String appKey, String gpid, String extra, boolean isLoginVpl) {}
    public void addGamingMeasurement(int time, int ping) {}
    public boolean willDialogBeShown() { return false; }
    public void startGaming() {}
    public void stopGaming(boolean isDisplayDialogEnable, String reason, boolean isGaming) {}
}
