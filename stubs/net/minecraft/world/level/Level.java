// Stand-in for Minecraft's Level (the game is not available here).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.host.HostLog;

import org.jetbrains.annotations.Nullable;

/**
 * A world: the blocks actually set, kept in a map over a default by height (flat layers in the
 * overworld, void elsewhere), the entities in it, and a clock.
 */
public abstract class Level implements LevelReader {

    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("minecraft", "overworld"));

    /** Lowest cell y, and one above the highest. */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    /** The flat world's grass layer; stone below 60, dirt from 60 to 62, bedrock at the bottom. */
    private static final int GRASS_Y = 63;
    /** How many chunks around a player are loaded. */
    private static final int VIEW_CHUNKS = 10;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final DimensionType type;
    private final RegistryAccess registries;
    private final boolean flat;
    /** The blocks set, by position packed as BlockPos.m_121878_ packs it. */
    protected final Map<Long, BlockState> blocks = new HashMap<>();
    /** Highest y ever set in each column. */
    private final Map<Long, Integer> columnTops = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    /** Where each entity was when its position was last reported. */
    private final Map<Entity, Vec3> reported = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, DimensionType type, boolean isClientSide, RegistryAccess registries) {
        Blocks.bootstrap();
        this.dimension = dimension;
        this.type = type;
        this.f_46443_ = isClientSide;
        this.registries = registries;
        this.flat = dimension == OVERWORLD;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public DimensionType m_6042_() {
        return type;
    }

    public RegistryAccess m_9598_() {
        return registries;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    /** The server running this level; none on the client. */
    public @Nullable MinecraftServer m_7654_() {
        return null;
    }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return stateAt(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    public BlockState getBlockState(BlockPos pos) {
        return m_8055_(pos);
    }

    public FluidState getFluidState(BlockPos pos) {
        return m_8055_(pos).fluidState();
    }

    private BlockState stateAt(int x, int y, int z) {
        if (y < MIN_Y || y >= MAX_Y) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState set = blocks.get(cell(x, y, z));
        return set != null ? set : defaultAt(y);
    }

    /** What stands at this height before anything is set. */
    private BlockState defaultAt(int y) {
        Block block;
        if (!flat || y > GRASS_Y) {
            block = Blocks.f_50016_;
        } else if (y == MIN_Y) {
            block = Blocks.BEDROCK;
        } else if (y < GRASS_Y - 3) {
            block = Blocks.STONE;
        } else if (y < GRASS_Y) {
            block = Blocks.DIRT;
        } else {
            block = Blocks.GRASS_BLOCK;
        }
        return block.m_49966_();
    }

    /** Sets a block; flags (neighbour updates, client sync) do nothing here. False if nothing changed. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        int x = pos.m_123341_();
        int y = pos.m_123342_();
        int z = pos.m_123343_();
        if (y < MIN_Y || y >= MAX_Y || stateAt(x, y, z).equals(state)) {
            return false;
        }
        if (state.equals(defaultAt(y))) {
            blocks.remove(cell(x, y, z));
        } else {
            blocks.put(cell(x, y, z), state);
        }
        columnTops.merge(column(x, z), y, Math::max);
        return true;
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return m_7731_(pos, state, flags);
    }

    /** Breaks the block (its break sound reaches the players near); nothing drops. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        Vec3 at = Vec3.m_82512_(pos);
        m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, state.m_60734_().soundType().breakSound(),
                SoundSource.BLOCKS, 1.0F, 0.8F);
        return true;
    }

    /** A block event (a chest lid moving), sent to the players within 64 blocks. */
    public void m_7696_(BlockPos pos, Block block, int type, int data) {
        Vec3 at = Vec3.m_82512_(pos);
        for (Player player : m_6907_()) {
            if (!f_46443_ && player.m_20275_(at.f_82479_, at.f_82480_, at.f_82481_) <= 64 * 64) {
                HostLog.line("block", name(player), block + " event " + type + " " + data + " at "
                        + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
            }
        }
    }

    /** No game-event listeners (sculk) exist here. */
    public void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) {
    }

    // ---- heights, sky, rays ----

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = top(x, z); y >= MIN_Y; y--) {
            BlockState state = stateAt(x, y, z);
            boolean blocking = state.m_280555_() || !state.fluidState().isEmpty();
            if (blocking && !(state.m_60734_() instanceof LeavesBlock)) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    @Override
    public int m_141937_() {
        return MIN_Y;
    }

    public int getMinBuildHeight() {
        return m_141937_();
    }

    /** Nothing but air above the position in its column. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = top(pos.m_123341_(), pos.m_123343_()); y > pos.m_123342_(); y--) {
            if (!stateAt(pos.m_123341_(), y, pos.m_123343_()).m_60795_()) {
                return false;
            }
        }
        return true;
    }

    /** The highest y that may hold anything but air in the column. */
    private int top(int x, int z) {
        int set = columnTops.getOrDefault(column(x, z), MIN_Y - 1);
        return Math.max(set, flat ? GRASS_Y : MIN_Y - 1);
    }

    /** Walks the ray cell by cell from its start and stops at the first cell whose block stops it. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from();
        Vec3 to = ctx.to();
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        Direction back = facing(-dx, -dy, -dz);
        int x = (int) Math.floor(from.f_82479_);
        int y = (int) Math.floor(from.f_82480_);
        int z = (int) Math.floor(from.f_82481_);
        if (ctx.stops(stateAt(x, y, z))) {
            return new BlockHitResult(from, back, new BlockPos(x, y, z), true);
        }
        int sx = (int) Math.signum(dx);
        int sy = (int) Math.signum(dy);
        int sz = (int) Math.signum(dz);
        double stepX = dx == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dx);
        double stepY = dy == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dy);
        double stepZ = dz == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dz);
        // An axis the ray does not move along is never crossed (infinity, not infinity times 0).
        double nextX = dx == 0 ? stepX : stepX * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double nextY = dy == 0 ? stepY : stepY * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double nextZ = dz == 0 ? stepZ : stepZ * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        while (true) {
            double t;
            Direction face;
            if (nextX <= nextY && nextX <= nextZ) {
                t = nextX;
                x += sx;
                nextX += stepX;
                face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (nextY <= nextZ) {
                t = nextY;
                y += sy;
                nextY += stepY;
                face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = nextZ;
                z += sz;
                nextZ += stepZ;
                face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t > 1) {
                break;
            }
            if (ctx.stops(stateAt(x, y, z))) {
                Vec3 at = new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t);
                return new BlockHitResult(at, face, new BlockPos(x, y, z), false);
            }
        }
        return BlockHitResult.m_82426_(to, back, BlockPos.containing(to));
    }

    /** The face pointing most along the vector. */
    private static Direction facing(double x, double y, double z) {
        double ax = Math.abs(x);
        double ay = Math.abs(y);
        double az = Math.abs(z);
        if (ax >= ay && ax >= az) {
            return x > 0 ? Direction.EAST : Direction.WEST;
        }
        if (ay >= az) {
            return y > 0 ? Direction.UP : Direction.DOWN;
        }
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- chunks ----

    /** Inside the build height, and in a chunk that was asked for or near a player. */
    public boolean m_46805_(BlockPos pos) {
        if (pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y) {
            return false;
        }
        int cx = pos.m_123341_() >> 4;
        int cz = pos.m_123343_() >> 4;
        if (f_46443_ || loadedChunks.contains(column(cx, cz))) {
            return true;
        }
        for (Player player : m_6907_()) {
            int px = (int) Math.floor(player.m_20185_()) >> 4;
            int pz = (int) Math.floor(player.m_20189_()) >> 4;
            if (Math.abs(px - cx) <= VIEW_CHUNKS && Math.abs(pz - cz) <= VIEW_CHUNKS) {
                return true;
            }
        }
        return false;
    }

    /** Loads (marks) the chunk. */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        loadedChunks.add(column(chunkX, chunkZ));
        return new LevelChunk(this, chunkX, chunkZ);
    }

    public LevelChunk m_46865_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    // ---- time ----

    public abstract long m_46467_();

    public abstract long m_46468_();

    public long getDayTime() {
        return m_46468_();
    }

    public abstract void setDayTime(long time);

    /** Night from day time 13000 to 23000 of each 24000-tick day. */
    public boolean m_46462_() {
        long time = m_46468_() % 24000L;
        return time >= 13000L && time < 23000L;
    }

    /** 0 (full) to 7, one phase a day; 4 is the new moon. */
    public int m_46941_() {
        return (int) (m_46468_() / 24000L % 8L + 8L) % 8;
    }

    // ---- sounds ----

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        Vec3 at = Vec3.m_82512_(pos);
        m_6263_(except, at.f_82479_, at.f_82480_, at.f_82481_, sound, source, volume, pitch);
    }

    /** Sent to each player in the level within hearing range (16 blocks, more when louder), but the one excepted. */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound,
                        SoundSource source, float volume, float pitch) {
        if (f_46443_) {
            return;
        }
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (Player player : m_6907_()) {
            // As a sound packet on the player's connection, so the client (and its listeners) gets it.
            if (player != except && player.m_20275_(x, y, z) <= range * range && player instanceof ServerPlayer to) {
                to.f_8906_.m_9829_(new ClientboundSoundPacket(BuiltInRegistries.f_256894_.m_263177_(sound),
                        source, x, y, z, volume, pitch, 0L));
            }
        }
    }

    // ---- entities ----

    /** Adds the entity unless a listener cancels its EntityJoinLevelEvent. */
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity) || MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        report(entity, "added " + typeId(entity) + " at "
                + coords(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
        return true;
    }

    /**
     * Reports, once a second, each entity (not a player) that moved a block or more since it was
     * last reported, as the game's entity tracker sends moves to the players around.
     */
    protected void reportMoves() {
        if (m_46467_() % 20 != 0) {
            return;
        }
        for (Entity entity : entities) {
            Vec3 at = entity.m_20182_();
            Vec3 was = reported.putIfAbsent(entity, at);
            if (!(entity instanceof Player) && was != null && was.m_82557_(at) >= 1.0) {
                reported.put(entity, at);
                report(entity, "moved " + typeId(entity) + " to " + coords(at.f_82479_, at.f_82480_, at.f_82481_));
            }
        }
    }

    /** Takes the entity out of this level at once (leaving, changing dimension). */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) {
            reported.remove(entity);
            report(entity, "removed " + typeId(entity));
        }
    }

    /** Drops the entities that were removed (discarded, killed) since the last sweep. */
    protected void sweepRemoved() {
        for (Entity entity : List.copyOf(entities)) {
            if (entity.m_213877_()) {
                removeEntity(entity);
            }
        }
    }

    public List<Entity> entities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return m_6443_(type, box, filter);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    public @Nullable Player m_46003_(UUID id) {
        for (Player player : m_6907_()) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** The nearest player that is not a spectator, within the distance (any distance when negative). */
    public @Nullable Player m_45930_(Entity from, double distance) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player player : m_6907_()) {
            double d = from.m_20280_(player);
            if (!player.m_5833_() && d <= best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    // ---- reporting ----

    /** One line to each player in the level but the entity itself. */
    private void report(Entity about, String text) {
        if (f_46443_) {
            return;
        }
        for (Player player : m_6907_()) {
            if (player != about) {
                HostLog.line("entity", name(player), text);
            }
        }
    }

    private static String typeId(Entity entity) {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        return id != null ? id.toString() : String.valueOf(entity.m_6095_());
    }

    protected static String name(Player player) {
        return player.m_36316_().getName();
    }

    private static String coords(double x, double y, double z) {
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", x, y, z);
    }

    private static long cell(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    private static long column(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }
}
