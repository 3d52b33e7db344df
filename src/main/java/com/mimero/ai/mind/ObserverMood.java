/*
 * Each mood carries a fixed boldness from 0.1 for WITHDRAWN up to 1.0 for BOLD.
 */
package com.mimero.ai.mind;

public enum ObserverMood {
    CURIOUS(0.65),
    BOLD(1.0),
    PLAYFUL(0.6),
    WARY(0.3),
    WITHDRAWN(0.1);
    private final double boldness;
    ObserverMood(double boldness) { this.boldness = boldness; }
    public double boldness() { return boldness; }
}
