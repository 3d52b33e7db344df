// Stand-in for Minecraft's PlayerList (the game is not available here).
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/** The players logged in, each saved to <world>/playerdata/<uuid>.dat, and the operators. */
public class PlayerList {

    private final Path folder;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(Path folder) {
        this.folder = folder;
    }

    /** A copy, so callers may log players in or out while going through it. */
    public List<ServerPlayer> m_11314_() {
        return new ArrayList<>(players);
    }

    public @Nullable ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** Makes the player an operator (permission level 4). */
    public void op(GameProfile profile) {
        ops.add(profile.getId());
    }

    public boolean isOp(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    /**
     * Logs the player in: loads its saved data when there is some, lists it and adds it to its
     * level. The host posts PlayerLoggedInEvent afterwards.
     */
    public void placeNewPlayer(ServerPlayer player) {
        Path file = file(player);
        if (Files.isRegularFile(file)) {
            try {
                player.m_20258_(NbtIo.m_128937_(file.toFile()));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file, e);
            }
        }
        players.add(player);
        player.m_284548_().m_7967_(player);
    }

    /** Logs the player out: saves it and takes it out of the list and its level. */
    public void remove(ServerPlayer player) {
        save(player);
        players.remove(player);
        player.m_284548_().removeEntity(player);
    }

    /** A respawn: the new player object takes the old one's place in the list and in a level. */
    public void respawn(ServerPlayer old, ServerPlayer fresh) {
        players.set(players.indexOf(old), fresh);
        old.m_284548_().removeEntity(old);
        fresh.m_284548_().m_7967_(fresh);
    }

    public void saveAll() {
        for (ServerPlayer player : players) {
            save(player);
        }
    }

    private void save(ServerPlayer player) {
        try {
            Files.createDirectories(folder);
            NbtIo.m_128944_(player.m_20240_(new CompoundTag()), file(player).toFile());
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write " + file(player), e);
        }
    }

    private Path file(ServerPlayer player) {
        return folder.resolve(player.m_20148_() + ".dat");
    }
}
