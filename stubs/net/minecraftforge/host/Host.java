// Stand-in host (not part of Forge or Minecraft): loads a mod as Forge would, starts a
// single-player game (integrated server and client in one process) and takes one host action a
// line. What reaches a player is printed through HostLog.
package net.minecraftforge.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.maxhenkel.voicechat.api.host.VoicechatHostServer;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Drives a scripted single-player game: start loads the mod, posts the loading events and builds
 * the server, then run turns each text line into an action of the current actor. The actions post
 * Forge events and change the world only when no listener cancels. They are simpler than the
 * game's own: they skip its usual checks and post fewer events.
 */
public final class Host {

    private final Path data;
    private final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final VoicechatHostServer voice = new VoicechatHostServer();
    private final EntityType<Monster> zombie = type("zombie", Monster::new, MobCategory.MONSTER, 1.95F);
    private ServerPlayer actor;

    /**
     * Loads the mod class (its @Mod id is what ModList reports), fires the loading events, starts
     * the server over the datapack under data/ and logs the player in.
     */
    public static Host start(String modClass, Path data, Path gameDir, String player)
            throws ReflectiveOperationException, IOException {
        FMLPaths.setGameDir(gameDir);
        Class<?> mod = Class.forName(modClass);
        String modId = mod.getAnnotation(Mod.class).value();
        ModList.get().addLoaded(modId);
        ModList.get().addLoaded("voicechat");
        ModLoadingContext.get().setActiveNamespace(modId);
        mod.getConstructor().newInstance();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new EntityAttributeCreationEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
        Minecraft.m_91087_().startClient(modBus);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
        return new Host(mod, data, gameDir, player);
    }

    private Host(Class<?> mod, Path data, Path gameDir, String player) throws IOException {
        this.data = data;
        Path world = gameDir.resolve("world");
        server = new MinecraftServer(world, dimensions(data));
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, world.resolve("serverconfig"));
        DamageTypes.load(server.registryAccess().m_175515_(Registries.f_268580_), data);
        type("wolf", TamableAnimal::new, MobCategory.CREATURE, 0.85F);
        type("villager", Villager::new, MobCategory.CREATURE, 1.95F);
        reload();
        dispatcher.register(LiteralArgumentBuilder.<CommandSourceStack>literal("reload")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    reload();
                    context.getSource().m_288197_(() -> Component.m_237113_("Reloading!"), true);
                    return 1;
                }));
        dispatcher.register(LiteralArgumentBuilder.<CommandSourceStack>literal("summon")
                .requires(source -> source.m_6761_(2))
                .then(RequiredArgumentBuilder.<CommandSourceStack, ResourceLocation>argument("entity",
                                ResourceLocationArgument.m_106984_())
                        .then(coordinate("x").then(coordinate("y").then(coordinate("z")
                                .executes(context -> summon(context.getSource(),
                                        ResourceLocationArgument.m_107011_(context, "entity"),
                                        IntegerArgumentType.getInteger(context, "x"),
                                        IntegerArgumentType.getInteger(context, "y"),
                                        IntegerArgumentType.getInteger(context, "z"))))))));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        voice.loadPlugins(classesBeside(mod));
        voice.start();
        actor = join(player);
        // The single-player owner may use every command; players who join later are ordinary.
        server.m_6846_().op(actor.m_36316_());
    }

    /** A vanilla entity type the host's world needs (the mod registers its own). */
    private static <T extends Entity> EntityType<T> type(String name, EntityType.EntityFactory<T> factory,
                                                         MobCategory category, float height) {
        EntityType<T> type = EntityType.Builder.m_20704_(factory, category).m_20699_(0.6F, height).m_20712_(name);
        BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    private static RequiredArgumentBuilder<CommandSourceStack, Integer> coordinate(String name) {
        return RequiredArgumentBuilder.argument(name, IntegerArgumentType.integer(-30000000, 30000000));
    }

    /** Vanilla's /summon, block coordinates only; a tamable animal comes tamed by the summoner, sitting. */
    private int summon(CommandSourceStack source, ResourceLocation id, int x, int y, int z)
            throws CommandSyntaxException {
        EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(id);
        if (type == null || !type.m_20654_()) {
            source.m_81352_(Component.m_237113_("Unknown entity: " + id));
            return 0;
        }
        Entity entity = type.m_20615_(source.m_81372_());
        entity.m_7678_(x + 0.5, y, z + 0.5, 0, 0);
        if (entity instanceof TamableAnimal pet) {
            pet.setOwnerUUID(source.m_81375_().m_20148_());
            pet.setOrderedToSit(true);
        }
        if (!source.m_81372_().m_7967_(entity)) {
            source.m_81352_(Component.m_237113_("Unable to summon entity"));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Summoned new " + id), true);
        return 1;
    }

    /** The datapack's dimensions (data/<ns>/dimension/<name>.json) with their dimension types. */
    private static Map<ResourceKey<Level>, DimensionType> dimensions(Path data) throws IOException {
        Map<ResourceKey<Level>, DimensionType> found = new LinkedHashMap<>();
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(f -> f.getParent().getFileName().toString().equals("dimension")
                    && f.toString().endsWith(".json")).sorted().toList()) {
                String ns = file.getParent().getParent().getFileName().toString();
                String name = file.getFileName().toString().replace(".json", "");
                ResourceLocation type = new ResourceLocation(json(file).get("type").getAsString());
                JsonObject typeJson = json(data.resolve(type.m_135827_()).resolve("dimension_type")
                        .resolve(type.m_135815_() + ".json"));
                found.put(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(ns, name)),
                        new DimensionType(typeJson.get("has_skylight").getAsBoolean(),
                                typeJson.get("has_ceiling").getAsBoolean()));
            }
        }
        return found;
    }

    private static JsonObject json(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The names of the classes compiled beside the mod class, where plugins are looked for. */
    private static List<String> classesBeside(Class<?> mod) throws IOException {
        Path root;
        try {
            root = Path.of(mod.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        Path pkg = root.resolve(mod.getPackageName().replace('.', '/'));
        try (Stream<Path> files = Files.walk(pkg)) {
            return files.filter(f -> f.toString().endsWith(".class"))
                    .map(f -> root.relativize(f).toString().replace(".class", "").replace('/', '.'))
                    .toList();
        }
    }

    /** Runs the datapack reload listeners the mods add, over data/. */
    private void reload() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        ResourceManager resources = new ResourceManager(data);
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.reload(resources);
        }
    }

    public MinecraftServer server() {
        return server;
    }

    /** The player whose actions the lines are. */
    public ServerPlayer player() {
        return actor;
    }

    /** One host action; false once the game has stopped. A line that fails is reported and the game goes on. */
    public boolean run(String line) {
        try {
            return act(line);
        } catch (RuntimeException e) {
            HostLog.line("log", "", "could not run \"" + line + "\": " + e);
            return true;
        }
    }

    private boolean act(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty()) {
            return true;
        }
        ServerLevel level = actor.m_284548_();
        switch (a[0].startsWith("/") ? "/" : a[0]) {
            case "/" -> command(line.trim().substring(1));
            case "suggest" -> {
                String partial = line.stripLeading().substring(a[0].length()).stripLeading();
                HostLog.line("suggest", name(actor), String.join(" ", dispatcher.getCompletionSuggestions(
                        dispatcher.parse(partial.startsWith("/") ? partial.substring(1) : partial, source()))
                        .join().getList()));
            }
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "join" -> join(a[1]);
            case "leave" -> leave(named(a[1]));
            case "as" -> actor = named(a[1]);
            case "tp" -> actor.m_8999_(level, d(a[1]), d(a[2]), d(a[3]),
                    a.length > 4 ? (float) d(a[4]) : actor.m_146908_(), a.length > 5 ? (float) d(a[5]) : actor.m_146909_());
            case "break" -> {
                BlockPos pos = pos(a);
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), actor))) {
                    level.m_46961_(pos, true);
                }
            }
            case "place", "setblock" -> {
                BlockPos pos = pos(a);
                BlockState before = level.m_8055_(pos);
                BlockState state = block(a[4]);
                level.m_7731_(pos, state, 3);
                if (a[0].equals("place")
                        && MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, actor))) {
                    level.m_7731_(pos, before, 3);
                }
            }
            case "use" -> use(level, pos(a));
            // Only the Finish event is posted, unlike the game, which also posts Start and Tick
            // while the item is in use and then applies the food. The result stack a listener sets
            // is never read.
            case "eat" -> {
                Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(a[1]));
                MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(actor, new ItemStack(item)));
            }
            case "attack" -> attack(nearest(level));
            case "kill" -> {
                Monster monster = zombie.m_20615_(level);
                monster.m_7678_(actor.m_20185_() + 2, actor.m_20186_(), actor.m_20189_(), 0, 0);
                if (level.m_7967_(monster)) {
                    monster.m_6469_(damage(DamageTypes.PLAYER_ATTACK, actor), Float.MAX_VALUE);
                } else {
                    HostLog.line("log", "", "no monster could join the level to be killed");
                }
            }
            case "die" -> actor.m_6469_(damage(DamageTypes.GENERIC_KILL, null), Float.MAX_VALUE);
            case "respawn" -> respawn();
            // Only a listener's problem can refuse sleep here. The game would also refuse in
            // daytime or with monsters near, and here the player sleeps where it stands rather
            // than at a bed.
            case "sleep" -> {
                PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(actor);
                MinecraftForge.EVENT_BUS.post(event);
                if (event.getResultStatus() == null) {
                    actor.startSleeping(actor.m_20183_());
                } else {
                    HostLog.line("chat", name(actor), "You can't sleep now (" + event.getResultStatus() + ")");
                }
            }
            // The wake event always reports a full night's sleep (false), even when the player is
            // woken by hand.
            case "wake" -> {
                actor.stopSleeping();
                MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(actor, false));
            }
            case "speak" -> speak();
            case "time" -> level.setDayTime(Long.parseLong(a[1]));
            case "config" -> Minecraft.m_91087_().openConfigScreen();
            case "click" -> Minecraft.m_91087_().click(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "key" -> Minecraft.m_91087_().key(Integer.parseInt(a[1]));
            case "pause" -> Minecraft.m_91087_().pauseGame();
            case "stop" -> {
                stop();
                return false;
            }
            default -> HostLog.line("log", "", "unknown host action: " + line);
        }
        return true;
    }

    private void command(String command) {
        try {
            dispatcher.execute(command, source());
        } catch (CommandSyntaxException e) {
            HostLog.line("chat", name(actor), e.getMessage());
        }
    }

    /** The acting player as a command source, with an operator's permission level or none. */
    private CommandSourceStack source() {
        // An operator always gets level 4 here, unlike the game, where the level comes from the
        // server's operator settings.
        return new CommandSourceStack(actor.m_284548_(), actor, server.m_6846_().isOp(actor.m_36316_()) ? 4 : 0);
    }

    /** N server ticks; after each, the client's tick and one frame. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            Minecraft.m_91087_().runTick();
        }
    }

    public ServerPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name));
        server.m_6846_().placeNewPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        voice.connect(id, name);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            minecraft.f_91074_ = player;
            minecraft.f_91073_ = player.m_9236_();
        }
        return player;
    }

    private void leave(ServerPlayer player) {
        server.m_6846_().remove(player);
        player.disconnect();
        voice.disconnect(player.m_20148_());
        if (actor == player) {
            actor = server.m_6846_().m_11314_().get(0);
        }
    }

    /** A dead player comes back as a new player object, and the mods copy what they keep. */
    private void respawn() {
        ServerPlayer old = actor;
        ServerLevel level = server.m_129880_(old.m_8963_());
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        // The stored respawn position is used as it is, without the game's check that the bed or
        // anchor is still there.
        BlockPos at = old.m_8961_() == null ? level.m_220360_() : old.m_8961_();
        fresh.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0, 0);
        fresh.setRespawnPosition(old.m_8963_(), old.m_8961_());
        old.invalidateCaps();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old));
        server.m_6846_().respawn(old, fresh);
        if (Minecraft.m_91087_().f_91074_ == old) {
            Minecraft.m_91087_().f_91074_ = fresh;
        }
        actor = fresh;
    }

    /** Right-click on a block: the event, then a door or trapdoor opens or closes. */
    private void use(ServerLevel level, BlockPos pos) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(actor, InteractionHand.MAIN_HAND, pos))) {
            return;
        }
        BlockState state = level.m_8055_(pos);
        if (state.m_61138_(BlockStateProperties.OPEN)) {
            boolean open = !state.m_61143_(BlockStateProperties.OPEN);
            // Any neighbour above or below made of the same block toggles too, so two stacked
            // trapdoors both open, unlike the game. An iron door also opens here by hand, which
            // the game does not allow.
            for (BlockPos part : List.of(pos, pos.m_7494_(), pos.m_7495_())) {
                BlockState other = level.m_8055_(part);
                if (other.m_60734_() == state.m_60734_()) {
                    level.m_7731_(part, other.m_61124_(BlockStateProperties.OPEN, open), 3);
                }
            }
        }
    }

    private void attack(Entity target) {
        if (target == null) {
            HostLog.line("log", "", "nothing to attack within 6 blocks");
        } else if (!MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(actor, target))
                && target instanceof net.minecraft.world.entity.LivingEntity living) {
            // Always deals 1 damage, unlike the game, which uses the player's attack damage,
            // weapon and critical hits.
            living.m_6469_(damage(DamageTypes.PLAYER_ATTACK, actor), 1.0F);
        }
    }

    private Entity nearest(ServerLevel level) {
        Entity best = null;
        for (Entity entity : level.entities()) {
            if (entity != actor && entity.m_20280_(actor) <= 36
                    && (best == null || entity.m_20280_(actor) < best.m_20280_(actor))) {
                best = entity;
            }
        }
        return best;
    }

    /** Two seconds of a tone from the actor's microphone, as voice chat packets of 960 samples. */
    private void speak() {
        List<short[]> frames = new ArrayList<>();
        for (int f = 0; f < 100; f++) {
            short[] frame = new short[960];
            for (int i = 0; i < frame.length; i++) {
                frame[i] = (short) (8000 * Math.sin((f * 960 + i) * 2 * Math.PI * 220 / 48000));
            }
            frames.add(frame);
        }
        if (!voice.speak(actor.m_20148_(), frames)) {
            HostLog.line("log", "", "voice chat is not running for " + name(actor));
        } else {
            HostLog.line("voice", name(actor), "speaks 100 frames");
        }
    }

    /** Saves and stops the server. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.saveAll();
        voice.stop();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    private DamageSource damage(ResourceKey<net.minecraft.world.damagesource.DamageType> type, Entity cause) {
        return new DamageSource(server.registryAccess().m_175515_(Registries.f_268580_).m_246971_(type), cause);
    }

    private ServerPlayer named(String name) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (name(player).equals(name)) {
                return player;
            }
        }
        throw new IllegalArgumentException("no player named " + name);
    }

    private static String name(ServerPlayer player) {
        return player.m_36316_().getName();
    }

    /** A block id with optional states, as /setblock takes it: minecraft:oak_door[half=upper,open=true]. */
    private static BlockState block(String spec) {
        int open = spec.indexOf('[');
        String id = open < 0 ? spec : spec.substring(0, open);
        Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id));
        if (block == null) {
            throw new IllegalArgumentException("unknown block " + id);
        }
        BlockState state = block.m_49966_();
        if (open >= 0) {
            for (String pair : spec.substring(open + 1, spec.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                state = with(state, block.m_49965_().m_61081_(kv[0]), kv[1], spec);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value, String spec) {
        if (property == null) {
            throw new IllegalArgumentException("unknown block state in " + spec);
        }
        return state.m_61124_(property, property.m_6215_(value)
                .orElseThrow(() -> new IllegalArgumentException("bad value " + value + " in " + spec)));
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos((int) Math.floor(d(a[1])), (int) Math.floor(d(a[2])), (int) Math.floor(d(a[3])));
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }
}
