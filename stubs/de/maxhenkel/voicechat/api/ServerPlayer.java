// Stand-in for Simple Voice Chat's ServerPlayer wrapper (the mod is not available here).
package de.maxhenkel.voicechat.api;

import java.util.UUID;

public interface ServerPlayer {

    UUID getUuid();
}
