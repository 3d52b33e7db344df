// Stand-in for Minecraft's client (the game is not available here): the one client of this
// single-player host. The host sets the player at login (null at logout); the level follows the
// player. Each game tick the host calls runTick(): the client tick, then one frame (ClientFrame);
// click, key, pauseGame and openConfigScreen are the player's own input.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.host.HostLog;

import org.jetbrains.annotations.Nullable;

public class Minecraft {

    /** The GUI size: a 1280x720 window at GUI scale 3. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    /** player: the logged-in player (client and server share the object here), set by the host. */
    @Nullable
    public Player f_91074_;
    /** level: the player's level, refreshed from the player every tick. */
    @Nullable
    public Level f_91073_;
    /** screen */
    @Nullable
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer();

    private final TextureManager textures = new TextureManager();
    private final SoundManager sounds = new SoundManager();
    private final MusicManager music = new MusicManager(sounds);
    private final ToastComponent toasts = new ToastComponent();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final ClientFrame frame = new ClientFrame();
    /** Entities the client knows only from add-entity packets (shown to this player alone). */
    private final List<Entity> packetEntities = new ArrayList<>();
    private int mouseX = -1;
    private int mouseY = -1;

    private Minecraft() {}

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getTextureManager */
    public TextureManager m_91097_() {
        return textures;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return sounds;
    }

    /** getMusicManager */
    public MusicManager m_91397_() {
        return music;
    }

    /** getToasts */
    public ToastComponent m_91300_() {
        return toasts;
    }

    /** getConnection: none while no one is logged in. */
    @Nullable
    public ClientPacketListener m_91403_() {
        return f_91074_ == null ? null : connection;
    }

    /** isPaused: a pausing screen is open (single player). */
    public boolean m_91104_() {
        return f_91080_ != null && f_91080_.m_7043_();
    }

    /** setScreen: null closes the current one. */
    public void m_91152_(@Nullable Screen screen) {
        Screen old = f_91080_;
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
            HostLog.line("screen", who(), screen.getClass().getSimpleName() + " \"" + screen.m_96636_().getString() + "\"");
        } else if (old != null) {
            HostLog.line("screen", who(), "closed");
        }
    }

    /** An entity added by packet; drawn with the level's own until a remove packet names it. */
    public void addEntity(Entity entity) {
        if (!packetEntities.contains(entity)) {
            packetEntities.add(entity);
        }
    }

    public void removeEntities(int[] ids) {
        for (int id : ids) {
            packetEntities.removeIf(entity -> entity.m_19879_() == id);
        }
    }

    public List<Entity> packetEntities() {
        return List.copyOf(packetEntities);
    }

    /** The local player's name, for the report lines ("" before login). */
    public String who() {
        return f_91074_ == null ? "" : f_91074_.m_36316_().getName();
    }

    // --- the host's calls ---------------------------------------------------

    /** Builds the entity renderers: posts the renderer events on the mod bus (after mod loading). */
    public void startClient(IEventBus modBus) {
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** One game tick on the client: the tick itself, then one frame. */
    public void runTick() {
        tick();
        frame.render(this, mouseX, mouseY);
    }

    /** The client tick: ClientTickEvent START, the music (in a level), the screen's tick, ClientTickEvent END. */
    public void tick() {
        f_91073_ = f_91074_ == null ? null : f_91074_.m_9236_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) {
            music.m_120183_();
        }
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A left click at GUI coordinates: goes to the open screen. */
    public void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) {
            f_91080_.m_6375_(x, y, 0);
        }
    }

    /** A key press (GLFW key code): to the open screen, else Escape opens the pause menu. */
    public void key(int code) {
        if (f_91080_ == null) {
            if (code == Screen.KEY_ESCAPE) {
                pauseGame();
            }
            return;
        }
        if (!f_91080_.m_7933_(code, 0, 0) && code >= 32 && code < 127 && f_91080_ != null) {
            // A printable key also types its character.
            f_91080_.m_5534_(Character.toLowerCase((char) code), 0);
        }
    }

    /** Opens the pause menu unless a screen is already open. */
    public void pauseGame() {
        if (f_91080_ == null) {
            m_91152_(new PauseScreen(true));
        }
    }

    /** Opens the config screen the mod registered, over the current screen; false when there is none. */
    public boolean openConfigScreen() {
        Optional<ConfigScreenHandler.ConfigScreenFactory> factory =
                ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        factory.ifPresent(f -> m_91152_(f.screenFunction().apply(this, f_91080_)));
        return factory.isPresent();
    }
}
