// Stand-in host part of Minecraft's client (not a Minecraft class): one frame. It posts the view
// events (camera, field of view, fog colour, fog) with the game's values, renders the entities
// around the player (the render events may hide some), posts RenderGuiEvent.Post and draws the open
// screen. What changed since the last frame is reported: [fog] for the view (a fade at most every
// VIEW_EVERY frames), [entity] for entities no longer (or again) drawn and for what a mod's
// renderer draws of an entity when that changes, [hud] for each drawn line not in the last frame.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.host.HostLog;

final class ClientFrame {

    /** The overworld's daytime fog colour. */
    private static final float[] FOG_COLOUR = {0.70F, 0.80F, 1.00F};

    private Set<String> lastDrawn = Set.of();
    /** A view that keeps changing (a fade) is reported at most once in this many frames. */
    private static final int VIEW_EVERY = 10;

    private String lastView = "";
    private List<String> lastViewKinds = List.of();
    private int framesSinceView;
    private Set<Entity> lastSeen = Set.of();
    private Set<Entity> lastHidden = Set.of();
    private Map<Entity, List<String>> lastDrawnOf = Map.of();

    void render(Minecraft mc, int mouseX, int mouseY) {
        String who = mc.who();
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        if (mc.f_91074_ != null && mc.f_91073_ != null) {
            view(mc, mc.f_91074_, who);
            entities(mc, mc.f_91074_, who);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_88315_(graphics, mouseX, mouseY, 0F);
        }
        Set<String> drawn = new LinkedHashSet<>(graphics.drawn());
        for (String line : drawn) {
            if (!lastDrawn.contains(line)) {
                HostLog.line("hud", who, line);
            }
        }
        lastDrawn = drawn;
    }

    private void view(Minecraft mc, Player player, String who) {
        float far = mc.f_91066_.renderDistance * 16F;
        float near = far - Mth.m_14036_(far / 10F, 4F, 64F);
        double fov = mc.f_91066_.fov;

        ViewportEvent.ComputeCameraAngles angles =
                new ViewportEvent.ComputeCameraAngles(player.m_146908_(), player.m_146909_(), 0F);
        MinecraftForge.EVENT_BUS.post(angles);
        ViewportEvent.ComputeFov wide = new ViewportEvent.ComputeFov(fov);
        MinecraftForge.EVENT_BUS.post(wide);
        ViewportEvent.ComputeFogColor colour = new ViewportEvent.ComputeFogColor(FOG_COLOUR[0], FOG_COLOUR[1], FOG_COLOUR[2]);
        MinecraftForge.EVENT_BUS.post(colour);
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(near, far);
        // Changed fog distances only count when a listener cancelled the event.
        boolean fogChanged = MinecraftForge.EVENT_BUS.post(fog);

        List<String> parts = new ArrayList<>();
        String fogWas = String.format(Locale.ROOT, "fog %.1f to %.1f", near, far);
        String fogNow = String.format(Locale.ROOT, "fog %.1f to %.1f", fog.getNearPlaneDistance(), fog.getFarPlaneDistance());
        if (fogChanged && !fogNow.equals(fogWas)) {
            parts.add(fogNow);
        }
        String colourWas = String.format(Locale.ROOT, "colour %.2f %.2f %.2f", FOG_COLOUR[0], FOG_COLOUR[1], FOG_COLOUR[2]);
        String colourNow = String.format(Locale.ROOT, "colour %.2f %.2f %.2f", colour.getRed(), colour.getGreen(), colour.getBlue());
        if (!colourNow.equals(colourWas)) {
            parts.add(colourNow);
        }
        shift(parts, "fov", wide.getFOV() - fov);
        shift(parts, "yaw", angles.getYaw() - player.m_146908_());
        shift(parts, "pitch", angles.getPitch() - player.m_146909_());
        shift(parts, "roll", angles.getRoll());

        String line = String.join(", ", parts);
        List<String> kinds = parts.stream().map(p -> p.substring(0, p.indexOf(' '))).toList();
        framesSinceView++;
        if (!line.equals(lastView) && (!kinds.equals(lastViewKinds) || framesSinceView >= VIEW_EVERY)) {
            HostLog.line("fog", who, line.isEmpty() ? "view back to normal" : line);
            lastView = line;
            lastViewKinds = kinds;
            framesSinceView = 0;
        }
    }

    /** Adds "name +0.3" when the shift shows at one decimal. */
    private static void shift(List<String> parts, String name, double by) {
        long tenths = Math.round(by * 10);
        if (tenths != 0) {
            parts.add(String.format(Locale.ROOT, "%s %+.1f", name, tenths / 10.0));
        }
    }

    private void entities(Minecraft mc, Player player, String who) {
        double r = mc.f_91066_.renderDistance * 16.0;
        AABB box = new AABB(player.m_20185_() - r, player.m_20186_() - r, player.m_20189_() - r,
                player.m_20185_() + r, player.m_20186_() + r, player.m_20189_() + r);
        Set<Entity> seen = new HashSet<>();
        Set<Entity> hidden = new HashSet<>();
        Map<Entity, List<String>> drawnOf = new HashMap<>();
        Set<Entity> around = new LinkedHashSet<>(mc.f_91073_.m_45976_(Entity.class, box));
        for (Entity entity : mc.packetEntities()) {
            if (entity.m_9236_() == mc.f_91073_ && entity.m_20191_().m_82381_(box)) {
                around.add(entity);
            }
        }
        for (Entity entity : around) {
            EntityRenderer<Entity> renderer = EntityRenderers.rendererFor(entity);
            if (entity == player || renderer == null) {
                continue;
            }
            seen.add(entity);
            if (!renderer.draw(entity, 0F)) {
                hidden.add(entity);
                if (lastDrawnOf.containsKey(entity)) {
                    drawnOf.put(entity, lastDrawnOf.get(entity));
                }
            } else if (!EntityRenderers.isPlain(renderer)) {
                drawnOf.put(entity, renderer.drawn());
                if (!renderer.drawn().equals(lastDrawnOf.get(entity))) {
                    HostLog.line("entity", who, entity + " drawn: " + String.join(", ", renderer.drawn()));
                }
            }
        }
        lastDrawnOf = drawnOf;
        for (Entity entity : hidden) {
            if (lastSeen.contains(entity) && !lastHidden.contains(entity)) {
                HostLog.line("entity", who, entity + " is not drawn");
            }
        }
        for (Entity entity : lastHidden) {
            if (seen.contains(entity) && !hidden.contains(entity)) {
                HostLog.line("entity", who, entity + " is drawn again");
            }
        }
        lastSeen = seen;
        lastHidden = hidden;
    }
}
