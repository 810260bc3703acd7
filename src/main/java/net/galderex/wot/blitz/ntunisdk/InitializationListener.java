/*
 * Callback contract invoked when initialisation completes.
 */
package net.galderex.wot.blitz.ntunisdk;

public interface InitializationListener {
    void onInitializationComplete();
}
