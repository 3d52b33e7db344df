/*
 * Checks that the datapack's data/curator folders and the loaded catalogs agree. It counts the
 * .json files on disk and compares them with each catalog's size and with the startup log. It then
 * writes one working event, one broken event, one empty event and a new message pool, runs /reload
 * and forces the three events, and checks the new catalog, the log and the chat. The written files
 * are deleted in finally, and a second /reload shows they are gone, so the shared game directory
 * is left as it was for other tests.
 */
package com.mimero.data;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.data.message.ChatMessages;
import com.mimero.data.message.MessageCatalog;
import com.mimero.data.structure.Structures;
import com.mimero.data.voice.VoiceLines;
import com.mimero.profile.ProfileFlag;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 2: the datapack's catalogs load at start and are replaced whole on /reload. */
@ExtendWith(TestGame.class)
class DatapackTest {

    /**
     * Counts the .json files at any depth under data/curator/<folder>, so files in subfolders such
     * as events/test count too. The stream is closed by try-with-resources because Files.walk
     * holds directory handles open.
     */
    private static long files(String folder) throws IOException {
        try (Stream<Path> walk = Files.walk(dir().resolve("data/curator").resolve(folder))) {
            return walk.filter(f -> f.toString().endsWith(".json")).count();
        }
    }

    @Test
    void catalogsLoadAndReload() throws IOException {
        long events = files("events");
        assertTrue(startupLog().contains("Loaded " + events + " Observer event(s)"), "every event file loads");
        assertEquals(files("chat_messages"), ChatMessages.catalog().size());
        assertEquals(files("voice_lines"), VoiceLines.catalog().size());
        assertEquals(files("structures"), Structures.catalog().size());
        assertTrue(Structures.catalog().get(new ResourceLocation("curator", "gallery")) != null);

        Path data = dir().resolve("data/curator");
        Path extra = data.resolve("events/test");
        Files.createDirectories(extra);
        Path pool = data.resolve("chat_messages/test_pool.json");
        // broken.json names an unknown action type and empty.json has no actions, so both report
        // no such event later. That is why the reload log below expects events + 1 and not events
        // + 3.
        List<Path> added = List.of(extra.resolve("added.json"), extra.resolve("broken.json"), extra.resolve("empty.json"), pool);
        try {
            Files.writeString(added.get(0), "{\"actions\":[{\"type\":\"curator:set_flag\",\"flag\":\"HAS_DREAMED\",\"value\":true},"
                    + "{\"type\":\"curator:send_message\",\"pool\":\"curator:test_pool\"}]}");
            Files.writeString(added.get(1), "{\"actions\":[{\"type\":\"curator:nope\"}]}");
            Files.writeString(added.get(2), "{\"actions\":[]}");
            Files.writeString(pool, "{\"messages\":[{\"text\":\"a new page\"}]}");
            MessageCatalog before = ChatMessages.catalog();
            ServerPlayer player = fresh();
            // Marks where the log stands, so that only lines written after this point are
            // searched.
            int from = log().length();
            run("/reload", "/curator event force curator:test/added", "/curator event force curator:test/broken",
                    "/curator event force curator:test/empty");
            // /reload must build a new catalog object rather than refill the old one.
            assertNotSame(before, ChatMessages.catalog());
            assertTrue(log().substring(from).contains("Loaded " + (events + 1) + " Observer event(s)"));
            // The order is fixed: the reload notice, then the line that added.json's send_message
            // takes from the new test_pool, then the result of each force in the order they were
            // run.
            assertEquals(List.of("Reloading!", "a new page", "Curator event curator:test/added: forced",
                    "Curator event curator:test/broken: no such event", "Curator event curator:test/empty: no such event"),
                    chat(player));
            assertTrue(profile(player).flag(ProfileFlag.HAS_DREAMED));
        } finally {
            // Deleting in finally keeps the shared data folder clean even when an assertion above
            // fails.
            for (Path f : added) {
                Files.deleteIfExists(f);
            }
        }
        // With the files gone, a second reload must no longer know curator:test/added.
        run("/reload", "/curator event force curator:test/added");
        assertTrue(chat(host().player()).contains("Curator event curator:test/added: no such event"),
                "removed files drop out");
        assertEquals(files("chat_messages"), ChatMessages.catalog().size());
    }
}
