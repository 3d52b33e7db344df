/*
 * Registers the ObserverProfile capability, attaches a fresh PlayerObserverProfile to each player
 * entity, and carries the profile over to the replacement entity when a player is cloned. A single
 * ProfileRecorder is registered on the Forge event bus to feed the profiles. When the session
 * ends, the recorder's per-session state is cleared, while the capability data stays with the
 * player.
 */
package com.mimero.profile;

import com.mimero.core.bootstrap.ModComponent;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;

import org.slf4j.Logger;

/**
 * Owns the wiring for the profile: the {@link ObserverProfile} capability, its attachment to
 * players, its copy across player clones, and the {@link ProfileRecorder} that feeds it.
 */
public final class ProfileComponent implements ModComponent {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The key under which each player's provider is attached.
     */
    private static final ResourceLocation PROFILE_ID = new ResourceLocation("curator", "observer_profile");
    private final ProfileRecorder recorder = new ProfileRecorder();

    @Override
    public void sessionEnded() {
        // The CAPABILITY is the player's; which players were connected is this instance's.
        recorder.clearSession();
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        // Capability registration goes on the mod bus; attachment, cloning and recording listen on
        // the Forge bus.
        modEventBus.addListener(this::onRegisterCapabilities);
        MinecraftForge.EVENT_BUS.addGenericListener(Entity.class, this::onAttachCapabilities);
        MinecraftForge.EVENT_BUS.addListener(this::onPlayerClone);
        MinecraftForge.EVENT_BUS.register(recorder);
    }

    private void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(ObserverProfile.class);
    }

    private void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Non-player entities get no profile.
        if (!(event.getObject() instanceof Player)) {
            return;
        }
        ObserverProfileProvider provider = new ObserverProfileProvider(new PlayerObserverProfile());
        event.addCapability(PROFILE_ID, provider);
        // Invalidates the provider when the entity's capabilities are invalidated.
        event.addListener(provider::invalidate);
        LOGGER.debug("Attached observer profile to a player");
    }

    /**
     * Copies the old player's profile onto the new one when the player is cloned, so the profile
     * outlives death.
     */
    private void onPlayerClone(PlayerEvent.Clone event) {
        // The original's capabilities are revived so that its profile can be read, then
        // invalidated again once the copy is done.
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(ObserverProfileCapability.TOKEN).ifPresent(oldProfile ->
                event.getEntity().getCapability(ObserverProfileCapability.TOKEN)
                        .ifPresent(newProfile -> copy(oldProfile, newProfile)));
        event.getOriginal().invalidateCaps();
    }

    /**
     * Copies through the ObserverProfile interface. Metrics are added rather than set, so on a
     * freshly attached profile that starts at zero they end up equal to the old values. Stage is
     * set before ticks because advanceTo resets the count: a stage held for 500 ticks is set,
     * reset to 0, then given 500. The three memories are copied by a save and load round trip.
     */
    private void copy(ObserverProfile from, ObserverProfile to) {
        for (ProfileMetric metric : ProfileMetric.values()) {
            to.addMetric(metric, from.metric(metric));
        }
        for (ProfileFlag flag : ProfileFlag.values()) {
            to.setFlag(flag, from.flag(flag));
        }
        for (GalleryMemory memory : GalleryMemory.values()) {
            from.memory(memory).ifPresent(block -> to.rememberFirst(memory, block));
        }
        from.gallery().ifPresent(to::rememberGallery);
        to.advanceTo(from.stage());
        to.addTicksInStage(from.ticksInStage());
        to.eventMemory().load(from.eventMemory().save());
        to.pendingEvents().load(from.pendingEvents().save());
        to.habits().load(from.habits().save());
    }
}
