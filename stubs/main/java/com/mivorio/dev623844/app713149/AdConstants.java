/*
 * Stand-in for the ad service's constants (see AdLoader): the one ad position the app asks for.
 */
package com.mivorio.dev623844.app713149;

public final class AdConstants {
    private AdConstants() {
    }

    public enum AdPosition {
        CONTENT
    }
}
