/*
 * Builds the mod's whole server configuration by passing one Forge spec builder to each of
 * nineteen section classes in turn. The order of the constructor calls sets the order the sections
 * are defined in, and so their order in the built spec and the generated file. The resulting
 * object holds each section object for its lifetime. Callers reach a setting through the section
 * getter, then that section's own getter.
 */
package com.mimero.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The mod's complete server configuration. Each section owns its values in
 * its own class; this class builds them in order and is the single reference
 * point that connects them.
 */
public final class ServerConfig {

    /**
     * Each section object is created once in the constructor and never reassigned, so a getter
     * always returns the same instance.
     */
    private final StageConfig stage;
    private final EngineConfig engine;
    private final SchedulerConfig scheduler;
    private final AiConfig ai;
    private final VoiceConfig voice;
    private final StructureConfig structures;
    private final SightingConfig sightings;
    private final DreamConfig dream;
    private final ChaseConfig chase;
    private final DisturbanceConfig disturbances;
    private final MimicConfig mimic;
    private final MissingTimeConfig missingTime;
    private final BlackNightConfig blackNight;
    private final NightVisitConfig nightVisit;
    private final VoiceMimicConfig voiceMimic;
    private final SoundConfig sounds;
    private final AnimationConfig animation;
    private final ApproachConfig approach;
    private final GalleryConfig gallery;

    /** Defines every section, in order, on the given builder. */
    ServerConfig(ForgeConfigSpec.Builder builder) {
        // All sections write into this one builder. The sections shown open their table with push
        // and close it with pop, which leaves the builder at the root before the next line runs.
        // Reordering these lines moves sections within the config file.
        this.stage = new StageConfig(builder);
        this.engine = new EngineConfig(builder);
        this.scheduler = new SchedulerConfig(builder);
        this.ai = new AiConfig(builder);
        this.voice = new VoiceConfig(builder);
        this.structures = new StructureConfig(builder);
        this.sightings = new SightingConfig(builder);
        this.dream = new DreamConfig(builder);
        this.chase = new ChaseConfig(builder);
        this.disturbances = new DisturbanceConfig(builder);
        this.mimic = new MimicConfig(builder);
        this.missingTime = new MissingTimeConfig(builder);
        this.blackNight = new BlackNightConfig(builder);
        this.nightVisit = new NightVisitConfig(builder);
        this.voiceMimic = new VoiceMimicConfig(builder);
        this.sounds = new SoundConfig(builder);
        this.animation = new AnimationConfig(builder);
        this.approach = new ApproachConfig(builder);
        this.gallery = new GalleryConfig(builder);
    }

    /**
     * These return the section objects themselves, not copies of their values. A section's getters
     * call get() on its Forge value each time, so a caller holding a section does not keep a
     * snapshot of the numbers.
     */
    public StageConfig stage() { return stage; }
    public EngineConfig engine() { return engine; }
    public SchedulerConfig scheduler() { return scheduler; }
    public AiConfig ai() { return ai; }
    public VoiceConfig voice() { return voice; }
    public StructureConfig structures() { return structures; }
    public SightingConfig sightings() { return sightings; }
    public DreamConfig dream() { return dream; }
    public ChaseConfig chase() { return chase; }
    public DisturbanceConfig disturbances() { return disturbances; }
    public MimicConfig mimic() { return mimic; }
    public MissingTimeConfig missingTime() { return missingTime; }
    public BlackNightConfig blackNight() { return blackNight; }
    public NightVisitConfig nightVisit() { return nightVisit; }
    public VoiceMimicConfig voiceMimic() { return voiceMimic; }
    public SoundConfig sounds() { return sounds; }
    public AnimationConfig animation() { return animation; }
    public ApproachConfig approach() { return approach; }
    public GalleryConfig gallery() { return gallery; }

}
