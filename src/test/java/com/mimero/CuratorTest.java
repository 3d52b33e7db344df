/*
 * Starts the shared game and checks what the start left in place: the logged component list, both
 * config files, registry entries under the curator namespace, the profile capability on a new
 * player and a packet sent over the channel.
 */
package com.mimero;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.profile.ObserverProfileCapability;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 1: the start — components, configs, registries, capability, channel, behaviours. */
@ExtendWith(TestGame.class)
class CuratorTest {

    @Test
    void startWiresEveryPart() throws Exception {
        // The list is matched as one string, so the count of 18, every name and their order must
        // all match the log.
        assertTrue(startupLog().contains("Activating 18 component(s): [ConfigModule, SaveComponent,"
                + " ProfileComponent, StageComponent, EventEngineComponent, SoundComponent, EntityComponent,"
                + " ChatComponent, VoiceComponent, StructureComponent, DreamComponent, DisturbanceComponent,"
                + " ServerMemoryComponent, OneSidedComponent, MissingTimeComponent, BlackNightComponent,"
                + " VoiceMimicComponent, ClientComponent]"));
        Path game = dir().resolve("game");
        // TestGame seeded this file with only the scheduler section, so finding the black_night
        // section and its value here means the start filled in the rest.
        String server = Files.readString(game.resolve("world/serverconfig/curator-server.toml"));
        assertTrue(server.contains("[black_night]") && server.contains("min_interval_ticks = 200"), server);
        assertTrue(Files.readString(game.resolve("config/curator-client.toml")).contains("language = \"en\""));
        for (String type : new String[] {"observer", "mimic"}) {
            assertTrue(BuiltInRegistries.f_256780_.m_7804_(new ResourceLocation("curator", type)), type);
        }
        assertTrue(Stream.of("chase", "jumpscare", "approach_pulse", "door_open", "door_knock")
                .allMatch(s -> BuiltInRegistries.f_256894_.m_7804_(new ResourceLocation("curator", s))));

        // fresh clears HostLog, so the packet check below sees only what was sent after this
        // player joined.
        ServerPlayer player = fresh();
        assertTrue(player.getCapability(ObserverProfileCapability.TOKEN).isPresent());
        run("/curator event force curator:distort_view/unease");
        assertTrue(saw(player, "packet", "DistortViewPacket"));
    }
}
