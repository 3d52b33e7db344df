// Stand-in for Mojang's authlib GameProfile (the library is not available here).
package com.mojang.authlib;

import java.util.UUID;

/** A player's account: uuid and name. */
public class GameProfile {

    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + "/" + id;
    }
}
