/*
 * Tests two records of player visits. One is the session count kept in the world save's archive
 * data; the other is the server's own file recording which worlds a player has been seen in. The
 * first test joins, leaves and rejoins a player, saves, and reads the session count back from the
 * NBT file on disk. It then checks how a player already known from another world is flagged and
 * greeted. The second test drives ServerMemory directly in a temporary folder, including a file
 * that is not NBT.
 */
package com.mimero.persistence;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.mp.ServerMemory;
import com.mimero.profile.ProfileFlag;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: the session archive in the world save, and the server's memory across worlds. */
@ExtendWith(TestGame.class)
class MemoryTest {

    @Test
    void sessionsAreCountedAndTheServerRemembersOtherWorlds() throws Exception {
        String name = "Regular";
        ServerPlayer first = join(name);
        assertFalse(profile(first).flag(ProfileFlag.SEEN_IN_ANOTHER_WORLD));
        // Notes the log length so that only lines from the rejoin are searched.
        int from = log().length();
        run("leave " + name);
        join(name);
        assertTrue(log().substring(from).contains("Observer memory: Regular session #2 (returning)"));
        ArchiveMemory archive = SaveService.memory(host().server());
        assertEquals(2, archive.get(uuid(name)).sessions());
        host().server().saveAll();
        Path world = dir().resolve("game/world");
        // Walks the world folder for the archive's .dat file and reads
        // data.players.<uuid>.sessions from it.
        try (var files = Files.walk(world)) {
            Path saved = files.filter(f -> f.getFileName().toString().equals(ArchiveMemory.DATA_NAME + ".dat"))
                    .findFirst().orElseThrow();
            CompoundTag players = NbtIo.m_128937_(saved.toFile()).m_128469_("data").m_128469_("players");
            assertEquals(2, players.m_128469_(uuid(name).toString()).m_128451_("sessions"));
        }

        // WANDERER arrives already flagged as seen in another world, and afterwards the file under
        // game lists two worlds for that player.
        ServerPlayer wanderer = join(WANDERER);
        assertTrue(profile(wanderer).flag(ProfileFlag.SEEN_IN_ANOTHER_WORLD));
        run("/curator stage RECOGNITION", "/curator event fire curator:ambient/another_world");
        assertTrue(chat(wanderer).stream().anyMatch(l -> l.contains("another world") || l.contains("somewhere else")));
        assertTrue(new ServerMemory(dir().resolve("game")).worldsSeen(uuid(WANDERER)) == 2,
                "observer-players.dat now holds both worlds");
        run("leave " + WANDERER);
        // Rejoining the same world clears the flag, since the latest arrival came from nowhere
        // new.
        assertFalse(profile(join(WANDERER)).flag(ProfileFlag.SEEN_IN_ANOTHER_WORLD),
                "the flag describes the latest arrival only");
    }

    @Test
    void serverMemoryReadsBackAndSurvivesABadFile(@TempDir Path dir) throws Exception {
        UUID player = UUID.randomUUID();
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        ServerMemory memory = new ServerMemory(dir);
        // Traced: a → false, a → false, b → true, a → false; arrive returns true only for a world
        // not seen before once another has been seen, and two worlds are then stored.
        assertFalse(memory.arrive(player, a), "a first world is never elsewhere");
        assertFalse(memory.arrive(player, a));
        assertTrue(memory.arrive(player, b));
        assertFalse(memory.arrive(player, a));
        assertEquals(2, new ServerMemory(dir).worldsSeen(player));
        // A file that is not NBT makes a fresh ServerMemory read as empty, reporting zero worlds
        // instead of throwing.
        Files.writeString(dir.resolve("observer-players.dat"), "not nbt");
        assertEquals(0, new ServerMemory(dir).worldsSeen(player));
    }
}
