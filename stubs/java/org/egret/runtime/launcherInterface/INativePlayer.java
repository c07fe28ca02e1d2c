package org.egret.runtime.launcherInterface;

/**
 * Stand-in for Egret's INativePlayer: only the receiver of the game's messages.
 */
public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
