/*
 * Clears fungal growth around the searchlight, on the server only and only while the spore mod is
 * loaded. Each tick it scans one of 120 fixed groups of offsets within 24 blocks on every axis.
 * Each non-air block is classified into a cached CleanupRule, and with a 51% chance per hit it is
 * deleted or replaced. A 120-tick cycle visits every group once, so the whole cube is covered each
 * cycle. Every 60 ticks it also damages matching living entities in the same box, and the counters
 * persist through NBT.
 */
package com.example.turrets.compat.spore;

import com.example.turrets.client.registry.ModBlockEntities;
import com.example.turrets.compat.CompatMods;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class UVSearchlightBlockEntity extends BlockEntity {

    /**
     * Read once from CompatMods; when false, serverTick returns before touching any state, so the
     * block stays inert.
     */
    private static final boolean SPORE_MOD_LOADED = CompatMods.SPORE_LOADED;
    private static final int CLEAN_RANGE = 24;
    /**
     * Offsets run from -24 to +24, giving 49 per axis and 49 × 49 × 49 = 117649 positions in the
     * cube.
     */
    private static final int SCAN_DIAMETER = (CLEAN_RANGE * 2) + 1;
    private static final int TOTAL_SCAN_POSITIONS = SCAN_DIAMETER * SCAN_DIAMETER * SCAN_DIAMETER;
    /**
     * One group is scanned per tick, so a full sweep of the cube takes 120 ticks.
     */
    private static final int SCAN_GROUP_COUNT = 120;
    private static final int ENTITY_CLEAN_INTERVAL = 60;
    /**
     * Hits where nextFloat() is at or above this are skipped, so about 51% of fungal hits are
     * cleaned per visit and the rest wait for a later cycle.
     */
    private static final float CLEAN_CHANCE = 0.51F;
    private static final long SCAN_SHUFFLE_SEED = 0x6A09E667F3BCC909L;
    /**
     * Every value is odd and not a multiple of 3 or 5, so each is coprime to 120. Any of them used
     * as a step reaches all 120 groups before repeating.
     */
    private static final int[] GROUP_STRIDES = {
            1, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43,
            47, 49, 53, 59, 61, 67, 71, 73, 77, 79, 83, 89,
            91, 97, 101, 103, 107, 109, 113, 119
    };
    private static final int[][] SCAN_GROUPS = createScanGroups();

    /**
     * Checked before tags and name patterns, so these exact ids are never cleaned.
     */
    private static final Set<ResourceLocation> IGNORED_BLOCKS = Set.of(
            ResourceLocation.parse("spore:rotten_planks"),
            ResourceLocation.parse("spore:rotten_log"),
            ResourceLocation.parse("spore:rotten_slab"),
            ResourceLocation.parse("spore:rotten_stair")
    );
    private static final TagKey<Block> FUNGAL_BLOCKS = TagKey.create(BuiltInRegistries.BLOCK.key(),
            ResourceLocation.parse("spore:removable_foliage"));
    private static final TagKey<Block> FUNGAL_SPECIAL_BLOCKS = TagKey.create(BuiltInRegistries.BLOCK.key(),
            ResourceLocation.parse("spore:fungal_blocks"));

    /**
     * Shared rules with no replacement state. Only RESTORE_BLOCK rules are built per block, since
     * their target depends on the block id.
     */
    private static final CleanupRule IGNORE_RULE = new CleanupRule(CleanupAction.IGNORE, null);
    private static final CleanupRule DELETE_RULE = new CleanupRule(CleanupAction.DELETE, null);
    private static final CleanupRule RESTORE_DIRT_RULE =
            new CleanupRule(CleanupAction.RESTORE_DIRT, Blocks.DIRT.defaultBlockState());

    /**
     * Cursor within the current cycle, 0 to 119 after each advance; together with scanCycle it
     * selects the group.
     */
    private int tickCounter = 0;
    private long scanCycle = 0L;
    private int entityTickCounter = 0;
    private final BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos();
    /**
     * Keyed by Block identity, since each block type is one shared instance. It is cleared at
     * every cycle end and on load, so tag changes take effect within one cycle.
     */
    private final Map<Block, CleanupRule> cleanupCache = new IdentityHashMap<>();

    public UVSearchlightBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.UV_SEARCHLIGHT.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, UVSearchlightBlockEntity blockEntity) {
        if (level.isClientSide) return;
        if (!SPORE_MOD_LOADED) return;

        blockEntity.scanNextGroup(level, pos);
        blockEntity.advanceScanCycle();
        blockEntity.advanceEntityTimer(level, pos);
    }

    private void scanNextGroup(Level level, BlockPos centerPos) {
        int groupIndex = getGroupIndex(centerPos, scanCycle, tickCounter);
        for (int packed : SCAN_GROUPS[groupIndex]) {
            // Each packed value encodes an x/y/z offset in base SCAN_DIAMETER
            int value = packed;
            // For example, 58824 = 24 + 24·49 + 24·2401 decodes to offset (0, 0, 0), the
            // searchlight itself, and 0 decodes to (-24, -24, -24).
            int dx = (value % SCAN_DIAMETER) - CLEAN_RANGE;
            value /= SCAN_DIAMETER;
            int dy = (value % SCAN_DIAMETER) - CLEAN_RANGE;
            int dz = (value / SCAN_DIAMETER) - CLEAN_RANGE;

            scanPos.set(centerPos.getX() + dx, centerPos.getY() + dy, centerPos.getZ() + dz);
            // Positions in unloaded chunks are skipped rather than read.
            if (!level.hasChunkAt(scanPos)) continue;

            BlockState state = level.getBlockState(scanPos);
            if (state.isAir()) continue;

            CleanupRule rule = cleanupCache.get(state.getBlock());
            if (rule == null) {
                rule = classifyBlock(state);
                cleanupCache.put(state.getBlock(), rule);
            }

            if (rule.action() == CleanupAction.IGNORE) continue;
            if (level.random.nextFloat() >= CLEAN_CHANCE) continue;

            applyCleanup(level, scanPos, rule);
        }
    }

    private void advanceScanCycle() {
        tickCounter++;
        // Wrapping the cursor starts a new cycle with a fresh start and stride, and drops the
        // cache.
        if (tickCounter >= SCAN_GROUP_COUNT) {
            tickCounter = 0;
            scanCycle++;
            cleanupCache.clear();
        }
    }

    private void advanceEntityTimer(Level level, BlockPos centerPos) {
        entityTickCounter++;
        if (entityTickCounter >= ENTITY_CLEAN_INTERVAL) {
            entityTickCounter = 0;
            cleanFungalEntities(level, centerPos);
        }
    }

    /**
     * Order matters: the ignore list wins, then tags or spore name patterns decide fungal status,
     * then mycelium becomes dirt, then infested_ blocks get their plain form, and anything else
     * fungal is deleted. Vanilla mycelium only reaches the dirt rule if a tag contains it.
     */
    private static CleanupRule classifyBlock(BlockState state) {
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (IGNORED_BLOCKS.contains(blockId)) return IGNORE_RULE;

        String namespace = blockId.getNamespace();
        String path = blockId.getPath();
        boolean isFungal = state.is(FUNGAL_BLOCKS) || state.is(FUNGAL_SPECIAL_BLOCKS);

        if (!isFungal && namespace.equals("spore")) {
            isFungal = path.contains("remains")
                    || path.contains("biomass")
                    || path.contains("bile")
                    || path.contains("membrane")
                    || path.equals("fungal_shell")
                    || path.equals("mycelium_block")
                    || path.startsWith("infested_");
        }

        if (!isFungal) return IGNORE_RULE;
        if (state.is(Blocks.MYCELIUM)) return RESTORE_DIRT_RULE;

        // For example, "infested_stone" strips to "stone" and resolves to minecraft:stone. If no
        // match is found, the block is deleted instead.
        if (namespace.equals("spore") && path.startsWith("infested_")) {
            BlockState restoreState = findRestoreState(path.substring("infested_".length()));
            if (restoreState != null) {
                return new CleanupRule(CleanupAction.RESTORE_BLOCK, restoreState);
            }
        }
        return DELETE_RULE;
    }

    /**
     * The block registry returns air for unknown ids, so air marks a miss. Candidates are tried in
     * the minecraft namespace, then spore, then as a parsed full id.
     */
    private static BlockState findRestoreState(String cleanPath) {
        if (cleanPath.startsWith("laboratory_block")) {
            cleanPath = cleanPath.replace("laboratory_block", "lab_block");
        }

        String[] namespaces = {"minecraft", "spore", ""};
        for (String ns : namespaces) {
            ResourceLocation candidateId = ns.isEmpty()
                    ? ResourceLocation.parse(cleanPath)
                    : ResourceLocation.fromNamespaceAndPath(ns, cleanPath);
            Block candidate = BuiltInRegistries.BLOCK.get(candidateId);
            if (candidate != null && candidate != Blocks.AIR) {
                return candidate.defaultBlockState();
            }
        }
        return null;
    }

    /**
     * UPDATE_ALL notifies neighbours and sends the change to clients. Deletions fall back to
     * destroyBlock without drops, then removeBlock, whenever the previous call reports no change.
     */
    private static void applyCleanup(Level level, BlockPos pos, CleanupRule rule) {
        // Restores use the target's default state, so properties of the replaced block, such as
        // facing, are not carried over.
        if (rule.restoreState() != null) {
            level.setBlock(pos, rule.restoreState(), Block.UPDATE_ALL);
            return;
        }
        boolean broken = level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        if (!broken) broken = level.destroyBlock(pos, false);
        if (!broken) level.removeBlock(pos, false);
    }

    /**
     * Shuffles all 117649 packed offsets with a seeded Fisher–Yates pass, then cuts them into 120
     * contiguous slices. Since 117649 / 120 = 980 remainder 49, the first 49 groups hold 981
     * offsets and the other 71 hold 980. Each offset lands in exactly one group.
     */
    private static int[][] createScanGroups() {
        int[] positions = new int[TOTAL_SCAN_POSITIONS];
        for (int index = 0; index < positions.length; index++) {
            positions[index] = index;
        }

        Random random = new Random(SCAN_SHUFFLE_SEED);
        for (int index = positions.length - 1; index > 0; index--) {
            int swapIndex = random.nextInt(index + 1);
            int value = positions[index];
            positions[index] = positions[swapIndex];
            positions[swapIndex] = value;
        }

        int[][] groups = new int[SCAN_GROUP_COUNT][];
        int baseGroupSize = TOTAL_SCAN_POSITIONS / SCAN_GROUP_COUNT;
        int largerGroupCount = TOTAL_SCAN_POSITIONS % SCAN_GROUP_COUNT;
        int offset = 0;
        for (int group = 0; group < SCAN_GROUP_COUNT; group++) {
            int groupSize = baseGroupSize + (group < largerGroupCount ? 1 : 0);
            groups[group] = new int[groupSize];
            System.arraycopy(positions, offset, groups[group], 0, groupSize);
            offset += groupSize;
        }
        return groups;
    }

    // Picks a per-cycle start and stride (coprime to the group count) so every group is visited once per cycle
    private static int getGroupIndex(BlockPos centerPos, long cycle, int groupCursor) {
        // For example, start 5 and stride 7 give groups 5, 12, 19, and so on, and cursor 17 gives
        // (5 + 119) % 120 = 4. floorMod keeps start non-negative for negative seeds.
        long cycleSeed = mix64(centerPos.asLong() ^ mix64(cycle + SCAN_SHUFFLE_SEED));
        int start = Math.floorMod(cycleSeed, SCAN_GROUP_COUNT);
        int strideIndex = Math.floorMod(mix64(cycleSeed), GROUP_STRIDES.length);
        int stride = GROUP_STRIDES[strideIndex];
        return (start + (groupCursor * stride)) % SCAN_GROUP_COUNT;
    }

    /**
     * Scrambles bits with xor-shifts and multiplications so neighbouring positions and consecutive
     * cycles yield unrelated seeds.
     */
    private static long mix64(long value) {
        value ^= value >>> 30;
        value *= 0xBF58476D1CE4E5B9L;
        value ^= value >>> 27;
        value *= 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }

    private static void cleanFungalEntities(Level level, BlockPos centerPos) {
        // The box spans 24 blocks either side of the block's corner coordinates, matching the
        // block scan range.
        AABB searchBox = new AABB(
                centerPos.getX() - CLEAN_RANGE, centerPos.getY() - CLEAN_RANGE, centerPos.getZ() - CLEAN_RANGE,
                centerPos.getX() + CLEAN_RANGE, centerPos.getY() + CLEAN_RANGE, centerPos.getZ() + CLEAN_RANGE);

        List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, searchBox);
        for (LivingEntity entity : nearby) {
            if (isFungalEntity(entity)) {
                entity.hurt(entity.damageSources().magic(), 30f);
            }
        }
    }

    /**
     * Spore-namespace entities count unless their id contains scent or tendril. Any other living
     * entity counts only while it has poison or wither, which includes players.
     */
    private static boolean isFungalEntity(LivingEntity entity) {
        ResourceLocation typeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (typeId != null && typeId.getNamespace().equals("spore")) {
            String path = typeId.getPath();
            return !path.contains("scent") && !path.contains("tendril");
        }
        return entity.hasEffect(MobEffects.POISON) || entity.hasEffect(MobEffects.WITHER);
    }

    // --- NBT Serialization ---

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("tickCounter", tickCounter);
        tag.putLong("scanCycle", scanCycle);
        tag.putInt("entityTickCounter", entityTickCounter);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // floorMod keeps the cursor in 0 to 119, so a corrupt or negative value cannot index past
        // SCAN_GROUPS; missing keys read as 0.
        tickCounter = Math.floorMod(tag.getInt("tickCounter"), SCAN_GROUP_COUNT);
        scanCycle = Math.max(0L, tag.getLong("scanCycle"));
        entityTickCounter = Math.floorMod(tag.getInt("entityTickCounter"), ENTITY_CLEAN_INTERVAL);
        cleanupCache.clear();
    }

    private enum CleanupAction { IGNORE, DELETE, RESTORE_DIRT, RESTORE_BLOCK }

    /**
     * restoreState is null for IGNORE and DELETE, and applyCleanup branches on it rather than on
     * action.
     */
    private record CleanupRule(CleanupAction action, BlockState restoreState) { }
}
