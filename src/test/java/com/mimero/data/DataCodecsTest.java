/*
 * Decodes datapack JSON through the mod's codecs and checks the values built, the defaults for
 * absent fields, how enum names are matched and which inputs are rejected. Three helpers carry the
 * checks: ok decodes or fails with the codec's message, bad expects a rejection and returns its
 * reason, roundTrip encodes a value and decodes it back. The JSON uses single quotes, which Gson's
 * JsonParser accepts because it parses leniently. Without the TestGame extension nothing is tidied
 * afterwards, but the shared game is started first.
 */
package com.mimero.data;

import static com.mimero.TestGame.id;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mimero.TestGame;
import com.mimero.chat.ChatTarget;
import com.mimero.data.action.*;
import com.mimero.data.condition.*;
import com.mimero.data.event.ArchiveEvent;
import com.mimero.data.event.EventTier;
import com.mimero.data.message.ChatLine;
import com.mimero.data.message.MessagePool;
import com.mimero.data.structure.MemorySlot;
import com.mimero.data.structure.StructureBlueprint;
import com.mimero.data.trigger.*;
import com.mimero.data.voice.*;
import com.mimero.mp.MimicSubject;
import com.mimero.profile.*;
import com.mimero.sighting.SightingPlacement;
import com.mimero.sound.SoundPlacement;
import com.mimero.stage.Stage;
import com.mimero.structure.StructurePlacement;
import com.mimero.view.ViewDistortion;
import com.mojang.serialization.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The datapack's codecs (events, conditions, triggers, actions, structures, voice and chat lines). */
class DataCodecsTest {

    /**
     * Started once before any test, so registry-backed values such as the block states in
     * structure palettes can be decoded.
     */
    @BeforeAll
    static void registries() {
        TestGame.host();
    }

    /**
     * Parses the text to a tree, then decodes it; a failure becomes an AssertionError naming the
     * input and the codec's error message.
     */
    static <T> T ok(Codec<T> codec, String json) {
        DataResult<T> result = codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
        return result.result().orElseThrow(() -> new AssertionError(json + ": " + result.error().get().message()));
    }

    /** The reason it is rejected: an error result, or (a name looked up by valueOf) what was thrown. */
    static String bad(Codec<?> codec, String json) {
        DataResult<?> result;
        try {
            result = codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
        // A value that decoded at all fails the test here, before any reason is read.
        assertTrue(result.result().isEmpty(), json + " should not decode");
        return result.error().orElseThrow().message();
    }

    /**
     * Encodes with the same codec and decodes the produced text through ok, so the value must
     * survive both directions; the JSON is shown if not.
     */
    static <T> void roundTrip(Codec<T> codec, T value) {
        JsonElement json = codec.encodeStart(JsonOps.INSTANCE, value).result().orElseThrow();
        assertEquals(value, ok(codec, json.toString()), json.toString());
    }

    @Test
    void eventsTakeTheirDefaults() {
        // An event with only actions takes every default: no conditions, weight 1, COMMON, no
        // cooldown, NORMALITY to EPILOGUE, not ambient.
        String log = "{'type':'curator:log','message':'hi'}";
        assertEquals(new ArchiveEvent(List.of(), List.of(new LogAction("hi")), 1, EventTier.COMMON, 0,
                Stage.NORMALITY, Stage.EPILOGUE, false), ok(ArchiveEvent.CODEC, "{'actions':[" + log + "]}"));
        // 'Rare' decodes to RARE, so tier names are matched without regard to case.
        ArchiveEvent full = ok(ArchiveEvent.CODEC, "{'ambient':true,'tier':'Rare','weight':3,'cooldown_ticks':100,"
                + "'min_stage':'HUNT','max_stage':'HUNT','conditions':[{'type':'curator:chance','chance':0.5}],"
                + "'actions':[" + log + ",{'type':'curator:set_flag','flag':'BLACK_NIGHT','value':true}]}");
        assertEquals(new ArchiveEvent(List.of(new ChanceCondition(0.5)),
                List.of(new LogAction("hi"), new SetFlagAction(ProfileFlag.BLACK_NIGHT, true)), 3, EventTier.RARE,
                100, Stage.HUNT, Stage.HUNT, true), full);
        // Bad names do not fail the event: the unknown tier mythic falls back to COMMON, and hunt
        // is not taken as HUNT, leaving the default NORMALITY.
        ArchiveEvent lenient = ok(ArchiveEvent.CODEC, "{'tier':'mythic','min_stage':'hunt','actions':[" + log + "]}");
        assertEquals(EventTier.COMMON, lenient.tier());
        assertEquals(Stage.NORMALITY, lenient.minStage(), "stage names are exact");
    }

    @Test
    void brokenEventsAreRejected() {
        // Rejected for having no actions; the later cases fail on an unknown action type, a log
        // without its message, an action with no type and an unknown flag in a condition.
        bad(ArchiveEvent.CODEC, "{'tier':'rare'}");
        assertTrue(bad(ArchiveEvent.CODEC, "{'actions':[{'type':'curator:nope'}]}").contains("curator:nope"));
        bad(ArchiveEvent.CODEC, "{'actions':[{'type':'curator:log'}]}");
        bad(ArchiveEvent.CODEC, "{'actions':[{'message':'no type'}]}");
        bad(ArchiveEvent.CODEC, "{'conditions':[{'type':'curator:flag_set','flag':'NO_SUCH_FLAG'}],"
                + "'actions':[{'type':'curator:log','message':'x'}]}");
    }

    @Test
    void conditionsDecodeWithTheirDefaults() {
        // Each JSON is paired with the value it must decode to, absent fields showing defaults:
        // flag_set assumes true, near_habit's last value is 1, moon_visible's is 3000, and 'Door'
        // matches DOOR.
        Map<String, EventCondition> cases = Map.of(
                "{'type':'curator:stage_at_least','stage':'CONTACT'}", new StageAtLeastCondition(Stage.CONTACT),
                "{'type':'curator:memories_at_least','count':3}", new MemoriesAtLeastCondition(3),
                "{'type':'curator:event_fired','event':'curator:whatever'}", new EventFiredCondition(id("whatever")),
                "{'type':'curator:metric_at_least','metric':'DEATHS','value':2}",
                new MetricAtLeastCondition(ProfileMetric.DEATHS, 2),
                "{'type':'curator:chance','chance':0.25}", new ChanceCondition(0.25),
                "{'type':'curator:flag_set','flag':'HAS_DREAMED'}", new FlagSetCondition(ProfileFlag.HAS_DREAMED, true),
                "{'type':'curator:near_habit','kind':'Door','radius':8}", new NearHabitCondition(HabitKind.DOOR, 8, 1),
                "{'type':'curator:moon_visible'}", new MoonVisibleCondition(3000));
        // Each case is also encoded and decoded again, so the defaults must survive the trip back.
        cases.forEach((json, expected) -> {
            assertEquals(expected, ok(EventConditions.CODEC, json));
            roundTrip(EventConditions.CODEC, expected);
        });
        // An unknown condition type is rejected with its id in the reason; the others use an
        // unknown metric or habit kind or leave out a field the condition needs.
        assertTrue(bad(EventConditions.CODEC, "{'type':'curator:full_moon'}").contains("curator:full_moon"));
        bad(EventConditions.CODEC, "{'type':'curator:metric_at_least','metric':'JUMPS','value':1}");
        bad(EventConditions.CODEC, "{'type':'curator:near_habit','kind':'door'}");
        bad(EventConditions.CODEC, "{'type':'curator:near_habit','kind':'window','radius':3}");
        bad(EventConditions.CODEC, "{'type':'curator:chance'}");
    }

    @Test
    void triggersDecodeAndNest() {
        // when_condition nests a whole condition, so its value false is kept rather than the
        // default true.
        Map<String, EventTrigger> cases = Map.of(
                "{'type':'curator:after_game_ticks','ticks':40}", new AfterGameTicksTrigger(40),
                "{'type':'curator:after_real_millis','millis':90000}", new AfterRealMillisTrigger(90000),
                "{'type':'curator:when_condition','condition':{'type':'curator:flag_set','flag':'BLACK_NIGHT','value':false}}",
                new WhenConditionTrigger(new FlagSetCondition(ProfileFlag.BLACK_NIGHT, false)));
        cases.forEach((json, expected) -> {
            assertEquals(expected, ok(EventTriggers.CODEC, json));
            roundTrip(EventTriggers.CODEC, expected);
        });
        // An unknown condition inside when_condition fails the outer trigger too.
        bad(EventTriggers.CODEC, "{'type':'curator:at_dawn'}");
        bad(EventTriggers.CODEC, "{'type':'curator:after_game_ticks'}");
        bad(EventTriggers.CODEC, "{'type':'curator:when_condition','condition':{'type':'curator:nope'}}");
    }

    @Test
    void actionsDecodeWithTheirDefaults() {
        ResourceLocation whispers = id("whispers");
        // A LinkedHashMap keeps the cases in the order written, so they are checked in that order
        // and a failure names its JSON.
        Map<String, EventAction> cases = new java.util.LinkedHashMap<>();
        cases.put("{'type':'curator:spawn_observer'}", new SpawnObserverAction(SightingPlacement.AROUND, false));
        cases.put("{'type':'curator:spawn_observer','placement':'Behind','unshared':true}",
                new SpawnObserverAction(SightingPlacement.BEHIND, true));
        // An unknown placement falls back to AROUND, while leaving it out gives IN_VIEW, so
        // fallback and default differ for this action.
        cases.put("{'type':'curator:approach','placement':'nowhere'}", new ApproachAction(SightingPlacement.AROUND));
        cases.put("{'type':'curator:approach'}", new ApproachAction(SightingPlacement.IN_VIEW));
        cases.put("{'type':'curator:play_voice','pool':'curator:whispers'}",
                new PlayVoiceAction(whispers, ChatTarget.SELF, Optional.empty(), Optional.empty(), false));
        cases.put("{'type':'curator:play_voice','pool':'curator:whispers','target':'everyone','mood':'Warning',"
                + "'line':'curator:whispers/stay','insist':true}", new PlayVoiceAction(whispers, ChatTarget.EVERYONE,
                Optional.of(VoiceMood.WARNING), Optional.of(id("whispers/stay")), true));
        // An unknown target such as crowd falls back to SELF, the value play_voice takes when
        // target is absent.
        cases.put("{'type':'curator:send_message','pool':'curator:notes','target':'crowd'}",
                new SendMessageAction(id("notes"), ChatTarget.SELF));
        // Distortion names ignore case, and the absent second value is 200.
        cases.put("{'type':'curator:distort_view','distortion':'Thick_Fog'}",
                new DistortViewAction(ViewDistortion.THICK_FOG, 200));
        cases.put("{'type':'curator:wrong_menu'}", new WrongMenuAction("", 60, "", 1.0f));
        cases.put("{'type':'curator:false_advancement','title':'T'}", new FalseAdvancementAction("T", "", false));
        // The unknown placement x falls back to DISTANT, and the absent last value is 1.0.
        cases.put("{'type':'curator:play_sound','sound':'curator:door_open','placement':'x'}",
                new PlaySoundAction(id("door_open"), SoundPlacement.DISTANT, 1.0f));
        cases.put("{'type':'curator:place_structure','structure':'curator:gallery','placement':'AT_player'}",
                new PlaceStructureAction(id("gallery"), StructurePlacement.AT_PLAYER));
        cases.put("{'type':'curator:place_structure','structure':'curator:gallery'}",
                new PlaceStructureAction(id("gallery"), StructurePlacement.FAR_FROM_PLAYER));
        cases.put("{'type':'curator:mimic'}", new MimicAction(MimicSubject.ANOTHER));
        cases.put("{'type':'curator:disturb_world'}", new DisturbWorldAction(Optional.empty(), false));
        cases.put("{'type':'curator:disturb_world','kind':'skylight','habitual':true}",
                new DisturbWorldAction(Optional.of(com.mimero.disturbance.DisturbanceKind.OPEN_DOOR), true));
        cases.put("{'type':'curator:fake_chat','text':'hi'}", new FakeChatAction("hi", Optional.empty()));
        cases.put("{'type':'curator:fake_join'}", new FakeJoinAction(Optional.empty()));
        cases.put("{'type':'curator:schedule_event','event':'curator:log','trigger':{'type':'curator:after_game_ticks',"
                + "'ticks':5}}", new ScheduleEventAction(id("log"), new AfterGameTicksTrigger(5), Optional.empty()));
        cases.forEach((json, expected) -> assertEquals(expected, ok(EventActions.CODEC, json), json));
        // These twelve actions have no fields; decoding only the type must give an action whose
        // type() is that id.
        for (String unit : List.of("black_night", "collective_hunt", "distort_villager", "fake_leave", "false_block",
                "missing_time", "move_pet", "put_out_light", "shared_sighting", "start_chase", "strip_leaves",
                "voice_mimic")) {
            assertEquals(id(unit), ok(EventActions.CODEC, "{'type':'curator:" + unit + "'}").type());
        }
        // Rejected: set_flag without its value, a lower-case flag name (flag names are exact,
        // unlike tier or distortion names), an unknown distortion, and actions missing text,
        // trigger, structure or title.
        bad(EventActions.CODEC, "{'type':'curator:set_flag','flag':'BLACK_NIGHT'}");
        bad(EventActions.CODEC, "{'type':'curator:set_flag','flag':'black_night','value':true}");
        bad(EventActions.CODEC, "{'type':'curator:distort_view','distortion':'sepia'}");
        bad(EventActions.CODEC, "{'type':'curator:fake_chat'}");
        bad(EventActions.CODEC, "{'type':'curator:schedule_event','event':'curator:log'}");
        bad(EventActions.CODEC, "{'type':'curator:place_structure'}");
        bad(EventActions.CODEC, "{'type':'curator:false_advancement'}");
    }

    @Test
    void structuresDecodeAndResolveAgainstTheProfile() throws Exception {
        // The gallery shipped in the datapack, read from the copy TestGame made in its temporary
        // directory.
        Path gallery = TestGame.dir().resolve("data/curator/structures/gallery.json");
        StructureBlueprint hall = ok(StructureBlueprint.CODEC, Files.readString(gallery));
        assertEquals(List.of(7, 6, 20), List.of(hall.size().m_123341_(), hall.size().m_123342_(), hall.size().m_123343_()));
        assertTrue(hall.portal() && hall.clearSpace());
        assertEquals(GalleryMemory.FIRST_MEAL, hall.relic().orElseThrow().memory());
        // Palette entries hold either a plain block state or a memory slot: entry 3 is plain,
        // entry 5 a slot for FIRST_BED.
        assertTrue(hall.palette().get(3).right().isEmpty(), "a plain block state");
        assertEquals(GalleryMemory.FIRST_BED, hall.palette().get(5).right().orElseThrow().memory());

        // A minimal blueprint: clearSpace defaults to true, portal to false, and exhibit and relic
        // are absent.
        StructureBlueprint small = ok(StructureBlueprint.CODEC, "{'size':[1,1,1],'palette':[{'Name':'minecraft:stone'}],"
                + "'blocks':[{'pos':[0,0,0],'state':0}]}");
        assertTrue(small.clearSpace() && !small.portal() && small.exhibit().isEmpty() && small.relic().isEmpty());
        // An unknown memory is rejected with its name in the reason, and a blueprint without
        // blocks is rejected too.
        assertTrue(bad(StructureBlueprint.CODEC, "{'size':[1,1,1],'palette':[{'memory':'first_car'}],'blocks':[]}")
                .contains("first_car"));
        bad(StructureBlueprint.CODEC, "{'size':[1,1,1],'palette':[]}");

        // planks takes the remembered first log's id, replaces log with planks and uses
        // cobblestone when that yields nothing; door has no fallback and sets two properties.
        MemorySlot planks = ok(MemorySlot.CODEC, "{'memory':'first_log','replace':'log','with':'planks',"
                + "'fallback':{'Name':'minecraft:cobblestone'}}");
        MemorySlot door = ok(MemorySlot.CODEC, "{'memory':'first_building_block','properties':{'open':'true','colour':'red'}}");
        PlayerObserverProfile profile = new PlayerObserverProfile();
        assertEquals("minecraft:cobblestone", name(planks.resolve(profile)), "nothing remembered: the fallback");
        assertEquals("minecraft:air", name(door.resolve(profile)), "no fallback: air");
        // With oak_log remembered, replacing log gives oak_planks.
        profile.rememberFirst(GalleryMemory.FIRST_LOG, new ResourceLocation("minecraft", "oak_log"));
        assertEquals("minecraft:oak_planks", name(planks.resolve(profile)));
        profile.rememberFirst(GalleryMemory.FIRST_BUILDING_BLOCK, new ResourceLocation("minecraft", "oak_door"));
        // A door has no colour property, yet resolve succeeds and open is applied, so only the
        // properties the block has are set.
        assertTrue(door.resolve(profile).m_61143_(BlockStateProperties.OPEN), "properties it has are applied");
        PlayerObserverProfile birch = new PlayerObserverProfile();
        birch.rememberFirst(GalleryMemory.FIRST_LOG, new ResourceLocation("minecraft", "birch_log"));
        assertEquals("minecraft:cobblestone", name(planks.resolve(birch)), "no birch_planks block: the fallback");
    }

    /**
     * Gives the string compared with ids such as minecraft:cobblestone.
     */
    private static String name(net.minecraft.world.level.block.state.BlockState state) {
        return net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString();
    }

    @Test
    void voiceAndChatLinesDecodeAndPick() {
        // A line with only an id leaves its three optional fields empty, takes mood CURIOUS and
        // has weight 1.
        VoiceLine plain = ok(VoiceLine.CODEC, "{'id':'curator:a'}");
        assertEquals(new VoiceLine(id("a"), Optional.empty(), Optional.empty(), Optional.empty(), VoiceMood.CURIOUS,
                0, 0, 1), plain);
        // An unknown mood such as furious falls back to CURIOUS rather than failing.
        assertEquals(VoiceMood.CURIOUS, ok(VoiceLine.CODEC, "{'id':'curator:a','mood':'furious'}").mood());
        bad(VoiceLine.CODEC, "{'text':'no id'}");
        VoiceLine both = ok(VoiceLine.CODEC, "{'id':'curator:b','text':'literal','translate':'menu.game','mood':'DREAM',"
                + "'priority':2,'cooldown_ticks':50,'weight':0,'sound':'curator:voice/b'}");
        // With both text and translate given, the subtitle is the translation of menu.game.
        assertEquals(net.minecraft.network.chat.Component.m_237115_("menu.game").getString(), both.subtitle().getString(),
                "translate wins over text");

        // The pool holds both (DREAM, weight 0), plain (weight 1) and c (DREAM, weight 1), so a
        // DREAM pick can only be c and any pick weighs above 0; fifty rolls make a wrong result
        // likely to show.
        VoicePool pool = new VoicePool(List.of(both, plain, new VoiceLine(id("c"), Optional.of("c"), Optional.empty(),
                Optional.empty(), VoiceMood.DREAM, 0, 0, 1)));
        RandomSource random = RandomSource.m_216327_();
        for (int i = 0; i < 50; i++) {
            assertEquals(id("c"), pool.pick(random, VoiceMood.DREAM).id(), "weight 0 is never rolled");
            assertTrue(pool.pick(random).weight() > 0);
        }
        // No line has mood ANGRY, so nothing is picked; a pool whose weights are all 0 gives its
        // first line, and an empty pool gives null.
        assertNull(pool.pick(random, VoiceMood.ANGRY));
        assertEquals(both, new VoicePool(List.of(both)).pick(random), "all weights 0: the first");
        assertNull(new VoicePool(List.of()).pick(random));

        // The first message has weight 0, the second both text and translate, the third no fields
        // at all.
        MessagePool messages = ok(MessagePool.CODEC, "{'messages':[{'text':'a','weight':0},{'text':'b','translate':"
                + "'menu.game'},{}]}");
        assertEquals(3, messages.lines().size());
        for (int i = 0; i < 50; i++) {
            // != compares identity, so the weight-0 first line must never be the object picked.
            assertTrue(messages.pick(random) != messages.lines().get(0));
        }
        ChatLine translated = messages.lines().get(1);
        assertEquals(net.minecraft.network.chat.Component.m_237115_("menu.game").getString(),
                translated.toComponent().getString(), "translate wins over text");
        // A message with no fields gives an empty component.
        assertEquals("", messages.lines().get(2).toComponent().getString());
        // Rejected: the lines go under messages, and without messages the pool does not decode.
        bad(MessagePool.CODEC, "{'lines':[]}");
    }
}
