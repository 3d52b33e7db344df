package com.mimero.client;

import com.mimero.view.ViewDistortion;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The client-side view distortions while they are active. <em>They do not linger</em>: each one is
 * applied by the renderer only while its remaining time lasts, and fades out after it.
 * <p>
 * Where a distortion changes something that would stay changed — the colour shader, the moon's
 * texture — the wanted state is re-chosen every tick, so the change is undone as soon as it is no
 * longer needed.
 */
public final class ClientDistortions {

    // Ticks a distortion takes to creep in, and to creep away.
    private static final float RAMP = 30.0f;
    /**
     * A blackout comes in within a single tick, but still fades out over RAMP ticks.
     */
    private static final float BLACKOUT_RAMP = 1.0f;
    private static final int BLACKOUT_DEPTH = 500;
    private static final float FOG_PULL = 0.52f;
    private static final float FOV_SHIFT = 1.8f;
    private static final float ROLL = 0.42f;
    private static final ResourceLocation DESATURATE =
            new ResourceLocation("shaders/post/desaturate.json");

    /**
     * Holds whether the desaturate shader was last switched on, so it is only switched when the
     * wanted state changes.
     */
    private static boolean draining;

    private static final Map<ViewDistortion, Active> ACTIVE = new EnumMap<>(ViewDistortion.class);

    private ClientDistortions() {}

    public static void begin(ViewDistortion distortion, int ticks) {
        // Starting a distortion that is already running replaces it and restarts its fade-in. It
        // lasts at least one tick, even for zero or negative input.
        ACTIVE.put(distortion, new Active(Math.max(1, ticks)));
    }

    public static void clear() {
        ACTIVE.clear();
    }

    /** 0 once it has faded, 1 when it is at full strength. */
    private static float strength(ViewDistortion distortion) {
        return strength(distortion, RAMP);
    }

    private static float strength(ViewDistortion distortion, float rampIn) {
        Active active = ACTIVE.get(distortion);
        return active == null ? 0.0f : active.strength(rampIn);
    }

    /**
     * The handlers for every distortion. Built so the component can register them in a single
     * statement; each is only ever meaningful while {@link #ACTIVE} says it is.
     */
    public static final class Listener {

        @SubscribeEvent
        public void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            // With no level, every distortion is dropped, then both updates run once so the shader
            // and moon are put back.
            if (Minecraft.m_91087_().f_91073_ == null) {
                ClientDistortions.clear();
                updateDrain();
                updateMoon();
                return;
            }
            // Entries stay for RAMP ticks after their time runs out, so they can fade away.
            ClientDistortions.ACTIVE.values().removeIf(Active::tickAndExpired);
            // The colour change and the moon would stay changed if nothing undid them, so they are
            // re-chosen every tick.
            updateDrain();
            updateMoon();
        }

        @SubscribeEvent
        public void onRenderFog(ViewportEvent.RenderFog event) {
            float s = ClientDistortions.strength(ViewDistortion.THICK_FOG);
            if (s <= 0.0f) {
                return;
            }
            float far = event.getFarPlaneDistance();
            // At full strength the far plane keeps 48% of its distance, so 200 becomes 96.
            event.setFarPlaneDistance(far * (1.0f - FOG_PULL * s));
            // The 5% near cap is taken from the far distance before the pull.
            event.setNearPlaneDistance(Math.min(event.getNearPlaneDistance(), far * 0.05f));
            // The changed plane distances only apply when the event is cancelled.
            event.setCanceled(true);
        }

        /** Switches the desaturate post shader on or off to match the colour drain. */
        private void updateDrain() {
            boolean wanted = ClientDistortions.strength(ViewDistortion.COLOUR_DRAIN) > 0.0f;
            if (wanted == ClientDistortions.draining) {
                return;
            }
            ClientDistortions.draining = wanted;
            GameRenderer renderer = Minecraft.m_91087_().f_91063_;
            if (wanted) {
                renderer.m_109128_(DESATURATE);
            } else {
                renderer.m_109086_();
            }
        }

        private void updateMoon() {
            AbsentMoon.absent(ClientDistortions.strength(ViewDistortion.ABSENT_MOON) > 0.0f);
        }

        @SubscribeEvent
        public void onComputeFov(ViewportEvent.ComputeFov event) {
            float s = ClientDistortions.strength(ViewDistortion.UNEASE);
            if (s <= 0.0f) {
                return;
            }
            // 0.6 + 0.4 × sine stays between 0.2 and 1, so the widening never reverses direction.
            event.setFOV(event.getFOV() + FOV_SHIFT * s * (0.6f + 0.4f * breathe(0.05f, 0.0f)));
        }

        @SubscribeEvent
        public void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
            float s = ClientDistortions.strength(ViewDistortion.UNEASE);
            if (s <= 0.0f) {
                return;
            }
            // Two sines at unrelated speeds rarely meet at a turning point, so the head does not settle.
            float drift = breathe(0.031f, 1.7f) * 0.7f + breathe(0.013f, 0.4f) * 0.3f;
            event.setRoll(event.getRoll() + ROLL * s * drift);
            // A faster and much smaller pitch nod rides on top of the roll.
            event.setPitch(event.getPitch() + 0.05f * s * breathe(0.19f, 2.6f));
        }

        /** Covers the whole screen in black, at depth {@link #BLACKOUT_DEPTH}. */
        @SubscribeEvent
        public void onRenderGui(RenderGuiEvent.Post event) {
            float s = ClientDistortions.strength(ViewDistortion.BLACKOUT, BLACKOUT_RAMP);
            if (s <= 0.0f) {
                return;
            }
            GuiGraphics graphics = event.getGuiGraphics();
            // Strength sets the alpha in the top byte and the colour bits stay 0, so full strength
            // is opaque black.
            graphics.m_280046_(0, 0, graphics.m_280182_(), graphics.m_280206_(), BLACKOUT_DEPTH,
                    Mth.m_14143_(s * 255.0f) << 24);
        }

        private static float breathe(float rate, float phase) {
            // Reads the level's time, so it needs a loaded level. Wrapping keeps time × rate small
            // for float precision.
            long time = Minecraft.m_91087_().f_91073_.m_46467_() % 62_800L;
            return Mth.m_14031_(time * rate + phase);
        }
    }

    /** One running distortion, counted in ticks and held so it can fade at both ends. */
    private static final class Active {
        private int remaining;
        private float age;

        private Active(int ticks) {
            this.remaining = ticks;
        }

        private boolean tickAndExpired() {
            age += 1.0f;
            // A distortion expires RAMP ticks after remaining reaches zero: one begun with 10
            // ticks is removed on tick 40.
            return --remaining + RAMP <= 0.0f;
        }

        private float strength(float rampIn) {
            float in = Mth.m_14036_(age / rampIn, 0.0f, 1.0f);
            // Fading out starts only once remaining drops below zero; at remaining -15, out is
            // 0.5.
            float out = Mth.m_14036_((remaining + RAMP) / RAMP, 0.0f, 1.0f);
            // The lower fade wins, so a short distortion never reaches full strength. Begun with
            // 10 ticks, it peaks at 2/3 on tick 20.
            return Math.min(in, out);
        }
    }
}
