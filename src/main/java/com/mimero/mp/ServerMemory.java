package com.mimero.mp;

import com.mimero.core.ObserverDebug;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;

/**
 * What the server remembers about its players between restarts.
 *
 * <p>The file sits in the game directory and is small: a player's id and the ids of
 * the worlds they have been in.
 */
public final class ServerMemory {

  /**
   * Resolved against the game directory, so every world run from it shares one file.
   */
  private static final String FILE = "observer-players.dat";

  private static final String KEY_PLAYERS = "players";
  private static final String KEY_ID = "id";
  private static final String KEY_WORLDS = "worlds";

  private final Path file;

  /** Player to the set of worlds they have been seen in. */
  private final Map<UUID, Set<UUID>> seenIn = new HashMap<>();

  public ServerMemory(Path gameDir) {
    this.file = gameDir.resolve(FILE);
    load();
  }

  /** Notes a player has been somewhere. Says whether that was somewhere else. */
  public boolean arrive(UUID player, UUID world) {
    Set<UUID> worlds = seenIn.computeIfAbsent(player, id -> new HashSet<>());
    // A player's first world is never "elsewhere", and neither is any world already in the set.
    // With {A}, arriving in B returns true. Arriving in A later returns false.
    boolean elsewhere = !worlds.isEmpty() && !worlds.contains(world);
    // Saved only when the set grows, so repeat logins to the same world write nothing.
    if (worlds.add(world)) {
      save();
    }
    if (elsewhere) {
      ObserverDebug.log("server memory: this player has been somewhere else ({} world(s))",
          worlds.size());
    }
    return elsewhere;
  }

  public int worldsSeen(UUID player) {
    Set<UUID> worlds = seenIn.get(player);
    return worlds == null ? 0 : worlds.size();
  }

  private void load() {
    if (!Files.isRegularFile(file)) {
      return;
    }

    try {
      CompoundTag root = NbtIo.m_128937_(file.toFile());
      // 10 asks for a list of compound tags. 11 below asks for int arrays, the form NbtUtils
      // writes UUIDs in.
      ListTag players = root.m_128437_(KEY_PLAYERS, 10);
      for (int i = 0; i < players.size(); i++) {
        CompoundTag entry = players.m_128728_(i);
        Set<UUID> worlds = new HashSet<>();
        ListTag ids = entry.m_128437_(KEY_WORLDS, 11);
        for (int w = 0; w < ids.size(); w++) {
          worlds.add(NbtUtils.m_129233_(ids.get(w)));
        }
        // Players are stored one by one, so a file that fails partway keeps everyone read before
        // the failure. A repeated id replaces the earlier entry.
        seenIn.put(entry.m_128342_(KEY_ID), worlds);
      }
      ObserverDebug.log("server memory: {} player(s) remembered from before", seenIn.size());
    } catch (IOException | RuntimeException e) {
      /* A memory file that will not read is a fresh start, not a crash. */
      ObserverDebug.log("server memory: could not be read ({})", e.toString());
    }
  }

  private void save() {
    // The whole file is rebuilt from memory on every save.
    CompoundTag root = new CompoundTag();
    ListTag players = new ListTag();
    for (Map.Entry<UUID, Set<UUID>> entry : seenIn.entrySet()) {
      CompoundTag record = new CompoundTag();
      record.m_128362_(KEY_ID, entry.getKey());
      ListTag worlds = new ListTag();
      for (UUID world : entry.getValue()) {
        worlds.add(NbtUtils.m_129226_(world));
      }
      record.m_128365_(KEY_WORLDS, worlds);
      players.add(record);
    }
    root.m_128365_(KEY_PLAYERS, players);

    try {
      NbtIo.m_128944_(root, file.toFile());
    } catch (IOException e) {
      ObserverDebug.log("server memory: could not be written ({})", e.toString());
    }
  }
}
