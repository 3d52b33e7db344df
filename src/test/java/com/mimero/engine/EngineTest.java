/*
 * Tests the event engine: pending events queued on a profile, the ambient scheduler's cadence and
 * quiet period, and the eligibility rules that "fire" obeys and "force" skips. Those rules are the
 * stage window, the cooldown and each condition. withEvents writes temporary event JSON into the
 * datapack, reloads, and runs the test body. It then deletes those files and reloads again, even
 * when the body fails, so later tests see only the shipped events. Time moves on through "tick"
 * commands, and results are read from the profile's event memory, flags and pending queue, or from
 * chat replies.
 */
package com.mimero.engine;

import static com.mimero.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mimero.TestGame;
import com.mimero.data.condition.*;
import com.mimero.data.trigger.*;
import com.mimero.profile.*;
import com.mimero.stage.Stage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Job 7: the ambient scheduler and the pending events; the eligibility rules they rest on. */
@ExtendWith(TestGame.class)
class EngineTest {

    /** Runs {@code body} with extra event files in the datapack, reloaded in and out. */
    static void withEvents(Map<String, String> events, Runnable body) {
        // Files go under data/curator/events/test, so each map key becomes the event id
        // curator:test/<key>.
        Path dir = dir().resolve("data/curator/events/test");
        try {
            Files.createDirectories(dir);
            for (Map.Entry<String, String> e : events.entrySet()) {
                // Single quotes in the given JSON are swapped for double quotes, letting event
                // JSON be written in Java strings without escapes.
                Files.writeString(dir.resolve(e.getKey() + ".json"), e.getValue().replace('\'', '"'));
            }
            run("/reload");
            body.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            // Deletes only the files this call wrote, ignoring a delete that fails, then reloads
            // so the test events are gone for later tests.
            events.keySet().forEach(name -> dir.resolve(name + ".json").toFile().delete());
            run("/reload");
        }
    }

    @Test
    void scheduledEventsWaitForTheirTrigger() {
        ServerPlayer player = fresh();
        // schedule_event plays the knock at once and leaves spawn_observer queued behind it.
        run("/curator stage OBSERVATION", "/curator event force curator:schedule_event");
        assertTrue(saw(player, "sound", "curator:door_knock"), "the knock plays now");
        int before = profile(player).eventMemory().count(id("spawn_observer"));
        // 1180 ticks is short of the 1200-tick delay, so no new spawn_observer is recorded and the
        // queue still holds it; 40 more ticks carry it past the delay.
        run("tick 1180");
        assertEquals(before, profile(player).eventMemory().count(id("spawn_observer")));
        assertFalse(profile(player).pendingEvents().isEmpty());
        run("tick 40");
        assertEquals(before + 1, profile(player).eventMemory().count(id("spawn_observer")), "1200 ticks later");
        assertTrue(profile(player).pendingEvents().isEmpty());
    }

    @Test
    void cadenceSpacesAttemptsAndHushesAfterARealBeat() {
        // The three shipped tiers get zero weight, steering the scheduler to the legendary-tier
        // test event these blocks add.
        config("scheduler", "enabled", "true");
        config("scheduler", "attempt_chance", "1.0");
        for (String tier : new String[] {"common", "uncommon", "rare"}) {
            config("scheduler", tier + "_weight", "0");
        }
        ResourceLocation beat = id("test/beat");
        withEvents(Map.of("beat", "{'ambient':true,'tier':'legendary','actions':[{'type':'curator:log','message':'beat'}]}"),
                () -> {
                    config("scheduler", "check_interval_ticks", "100");
                    config("scheduler", "quiet_period_ticks", "0");
                    ServerPlayer spaced = fresh();
                    // With a 100-tick interval and no quiet period, the count is 1 after 119 ticks
                    // and 2 after 120, so the second attempt falls exactly 100 ticks after the
                    // first.
                    run("tick 119");
                    assertEquals(1, profile(spaced).eventMemory().count(beat), "one attempt per 100 ticks");
                    run("tick 1");
                    assertEquals(2, profile(spaced).eventMemory().count(beat));

                    config("scheduler", "check_interval_ticks", "20");
                    config("scheduler", "quiet_period_ticks", "300");
                    // Checks now come every 20 ticks, but a firing that only logs hushes the
                    // scheduler for 300 ticks, so the second firing comes at tick 320 rather than
                    // near tick 40.
                    ServerPlayer hushed = fresh();
                    run("tick 319");
                    assertEquals(1, profile(hushed).eventMemory().count(beat), "hushed for 300 ticks");
                    run("tick 1");
                    assertEquals(2, profile(hushed).eventMemory().count(beat));

                    config("scheduler", "attempt_chance", "0.0");
                    // With attempt_chance at 0, no attempt passes its roll in 100 ticks, and the
                    // event never fires.
                    ServerPlayer unlucky = fresh();
                    run("tick 100");
                    assertEquals(0, profile(unlucky).eventMemory().count(beat));
                });
        config("scheduler", "attempt_chance", "1.0");
        ResourceLocation silent = id("test/silent");
        withEvents(Map.of("silent", "{'ambient':true,'tier':'legendary','actions':[{'type':'curator:play_voice',"
                + "'pool':'curator:nothing'}]}"), () -> {
                    // The 20-tick interval from the block above still holds, so 100 ticks give 5
                    // attempts; a count of 5 shows that this event's firings started no 300-tick
                    // hush.
                    ServerPlayer noted = fresh();
                    run("tick 100");
                    assertEquals(5, profile(noted).eventMemory().count(silent), "a beat that left notes starts no hush");
                    // With the scheduler disabled, another 100 ticks add no attempts and the count
                    // stays at 5.
                    config("scheduler", "enabled", "false");
                    run("tick 100");
                    assertEquals(5, profile(noted).eventMemory().count(silent));
                });
    }

    @Test
    void eligibilityIsStageWindowCooldownAndEveryCondition() {
        // The gated event needs a stage from CONTACT to DREAMS, 100 ticks of cooldown, HAS_DREAMED
        // set and at least one death.
        withEvents(Map.of("gated", "{'min_stage':'CONTACT','max_stage':'DREAMS','cooldown_ticks':100,'conditions':["
                + "{'type':'curator:flag_set','flag':'HAS_DREAMED'},{'type':'curator:metric_at_least','metric':'DEATHS',"
                + "'value':1}],'actions':[{'type':'curator:set_flag','flag':'BLACK_NIGHT','value':true}]}"), () -> {
                    ServerPlayer player = fresh();
                    ObserverProfile profile = profile(player);
                    String fire = "/curator event fire curator:test/gated";
                    // The first fire is refused at the starting stage, and the second is refused
                    // at CONTACT because HAS_DREAMED is not yet set.
                    run(fire, "/curator stage CONTACT", fire);
                    profile.setFlag(ProfileFlag.HAS_DREAMED, true);
                    run(fire);
                    profile.addMetric(ProfileMetric.DEATHS, 1);
                    // Traced in order: refused for lack of a death, fired, refused on cooldown at
                    // once, still refused exactly 100 ticks later, fired at 101, refused at
                    // MISSING_TIME outside the window, refused as an unknown id.
                    run(fire, fire, "tick 100", fire, "tick 1", fire, "/curator stage MISSING_TIME", "tick 200", fire,
                            "/curator event fire curator:test/unknown");
                    // Only replies about curator:test/ ids are kept, each cut down to the text
                    // after ": ", so the list below matches the nine fire commands one for one.
                    assertEquals(java.util.List.of("not eligible or unknown", "not eligible or unknown",
                            "not eligible or unknown", "fired", "not eligible or unknown", "not eligible or unknown",
                            "fired", "not eligible or unknown", "not eligible or unknown"),
                            chat(player).stream().filter(l -> l.startsWith("Curator event curator:test/"))
                                    .map(l -> l.substring(l.indexOf(": ") + 2)).toList());
                    // Two of the fires succeed, and the event's action leaves BLACK_NIGHT set.
                    assertEquals(2, profile.eventMemory().count(id("test/gated")));
                    assertTrue(profile.flag(ProfileFlag.BLACK_NIGHT));
                    run("/curator event force curator:test/gated");
                    assertEquals(3, profile.eventMemory().count(id("test/gated")), "force ignores every rule");
                });
    }

    @Test
    void pendingEntriesExpireTriggerAndRunOnce() {
        ServerPlayer player = fresh();
        ObserverProfile profile = profile(player);
        // The game time and wall-clock time at enqueue become each entry's starting points for its
        // trigger.
        long now = player.m_9236_().m_46467_();
        long millis = System.currentTimeMillis();
        PendingEventQueue queue = profile.pendingEvents();
        queue.add(new PendingEvent(id("set_flag"), new AfterGameTicksTrigger(30), now, millis, Optional.empty()));
        // This log entry carries a GALLERY_PLACED condition; with that flag unset, it is dropped
        // as expired before its zero-tick trigger is looked at.
        queue.add(new PendingEvent(id("log"), new AfterGameTicksTrigger(0), now, millis,
                Optional.of(new FlagSetCondition(ProfileFlag.GALLERY_PLACED, true))));
        // start_chase is due at once but not eligible at the NORMALITY stage, so it is dropped
        // rather than kept for later.
        queue.add(new PendingEvent(id("start_chase"), new AfterRealMillisTrigger(0), now, millis, Optional.empty()));
        queue.add(new PendingEvent(id("test/nothing"), new AfterGameTicksTrigger(0), now, millis, Optional.empty()));
        queue.add(new PendingEvent(id("log"), new WhenConditionTrigger(new FlagSetCondition(ProfileFlag.HAS_DREAMED, true)),
                now, millis, Optional.empty()));
        profile.setFlag(ProfileFlag.BLACK_NIGHT, true);
        // After 20 ticks the set_flag entry is still short of its 30 ticks, so BLACK_NIGHT stays
        // set.
        run("tick 20");
        assertFalse(profile.eventMemory().hasFired(id("log")), "expired before its trigger was looked at");
        assertFalse(profile.eventMemory().hasFired(id("start_chase")), "not eligible at NORMALITY, and dropped");
        assertTrue(profile.flag(ProfileFlag.BLACK_NIGHT), "30 ticks not yet passed");
        run("tick 20");
        assertFalse(profile.flag(ProfileFlag.BLACK_NIGHT), "curator:set_flag ran when its ticks had passed");
        // Setting HAS_DREAMED lets the last entry fire log once; with that, every entry has either
        // run or been dropped, so the queue is empty.
        profile.setFlag(ProfileFlag.HAS_DREAMED, true);
        run("tick 20");
        assertEquals(1, profile.eventMemory().count(id("log")));
        assertTrue(queue.isEmpty());
        run("tick 20");
        assertEquals(1, profile.eventMemory().count(id("log")), "one-shot");

        // An entry with a non-default trigger, its own times and an expiry condition is saved and
        // then loaded into a new queue, where processing must hand back an equal entry and leave
        // the copy empty.
        PendingEvent saved = new PendingEvent(id("log"), new WhenConditionTrigger(new NearHabitCondition(HabitKind.MINE, 9, 2)),
                1, 2, Optional.of(new StageAtLeastCondition(Stage.HUNT)));
        queue.add(saved);
        PendingEventQueue copy = new PendingEventQueue();
        copy.load(queue.save());
        java.util.List<PendingEvent> back = new java.util.ArrayList<>();
        copy.process(back::add);
        assertEquals(java.util.List.of(saved), back, "saved and read back whole");
        assertTrue(copy.isEmpty());
    }

    @Test
    void conditionsReadTheirPlayer() {
        ServerPlayer player = fresh();
        ObserverProfile profile = profile(player);
        // Keeps the current day time so the finally block can restore it after the moon checks
        // move the clock.
        long day = player.m_9236_().m_46468_();
        EventContext ctx = new EventContext(player, profile, 0, 0, RandomSource.m_216327_());
        assertFalse(new MetricAtLeastCondition(ProfileMetric.BLOCKS_MINED, 1).test(ctx));
        profile.addMetric(ProfileMetric.BLOCKS_MINED, 1);
        assertTrue(new MetricAtLeastCondition(ProfileMetric.BLOCKS_MINED, 1).test(ctx));
        assertTrue(new FlagSetCondition(ProfileFlag.BLACK_NIGHT, false).test(ctx));
        assertTrue(new MemoriesAtLeastCondition(0).test(ctx));
        profile.rememberFirst(GalleryMemory.FIRST_MEAL, new ResourceLocation("minecraft", "bread"));
        profile.rememberFirst(GalleryMemory.FIRST_LOG, new ResourceLocation("minecraft", "oak_log"));
        assertTrue(new MemoriesAtLeastCondition(2).test(ctx));
        assertFalse(new MemoriesAtLeastCondition(3).test(ctx));
        assertFalse(new EventFiredCondition(id("log")).test(ctx));
        profile.eventMemory().record(id("log"), 5);
        assertTrue(new EventFiredCondition(id("log")).test(ctx));
        assertTrue(new StageAtLeastCondition(Stage.NORMALITY).test(ctx));
        assertFalse(new StageAtLeastCondition(Stage.OBSERVATION).test(ctx));

        // Three door uses recorded 20 blocks along x: the habit condition holds with radius 20 and
        // count 3, and fails with radius 19 or with count 4.
        BlockPos at = player.m_20183_();
        ResourceLocation overworld = new ResourceLocation("minecraft", "overworld");
        for (int i = 0; i < 3; i++) {
            profile.habits().record(HabitKind.DOOR, overworld, at.m_7918_(20, 0, 0));
        }
        assertTrue(new NearHabitCondition(HabitKind.DOOR, 20, 3).test(ctx));
        assertFalse(new NearHabitCondition(HabitKind.DOOR, 19, 3).test(ctx));
        assertFalse(new NearHabitCondition(HabitKind.DOOR, 20, 4).test(ctx));

        // The table shows the moon counted as visible from day time 13000 to 16000 inclusive
        // (13000 plus the 3000 passed in). At 14000 it is false on day 4 and true on day 9, so the
        // result also depends on which day it is.
        MoonVisibleCondition moon = new MoonVisibleCondition(3000);
        try {
            for (long[] t : new long[][] {{12999, 0}, {13000, 1}, {16000, 1}, {16001, 0}, {24000 * 4 + 14000, 0},
                    {24000 * 9 + 14000, 1}}) {
                run("time " + t[0]);
                assertEquals(t[1] == 1, moon.test(ctx), "day time " + t[0]);
            }
        } finally {
            run("time " + day);
        }
    }
}
