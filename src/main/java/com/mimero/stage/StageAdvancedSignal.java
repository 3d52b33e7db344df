package com.mimero.stage;

import com.mimero.core.signal.Signal;

import java.util.UUID;

/** Posted on the signal bus whenever a player's stage advances, carrying both endpoints of the transition. */
public record StageAdvancedSignal(UUID playerId, Stage from, Stage to) implements Signal {
}
