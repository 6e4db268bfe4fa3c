/*
 * A ticking turret block entity that, on the server, picks the nearest living entity it may shoot
 * and can see, turns a bounded step toward it, and fires a projectile from the barrel end whenever
 * its cooldown has run out. Each server tick it then sends the resulting angles to every player.
 * The targeting and friendly-fire rules are plain fields behind TurretConfig, which
 * TurretTargetingUtil reads through this object for each candidate. Rotation, attack mode and
 * config are written to NBT for saving, client sync and config packets. The delay, sound and
 * projectile hooks let subclasses reuse the whole loop.
 */
package com.example.turrets.blockentity;

import com.example.turrets.client.registry.ModBlockEntities;
import com.example.turrets.entity.BulletProjectile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

public class MachineGunTurretBlockEntity extends BlockEntity implements TurretConfig {
    /**
     * Radians, where 0 faces negative Z and pi/2 faces positive X, as rotateTowards computes it; a
     * turn step can carry it past pi until it snaps back onto a target angle.
     */
    private float rotationYaw = 0;    // Current yaw (horizontal rotation)
    /**
     * Radians, negative when aiming upward, because rotateTowards negates the elevation angle and
     * shoot negates it back.
     */
    private float rotationPitch = 0;  // Current pitch (up/down rotation)
    /**
     * Ticks until the next shot; it counts down every tick with or without a target, so it goes
     * negative while idle and the first shot at a newly found target is immediate.
     */
    private int shootCooldown = 0;
    
    // Client-side fields for laser rendering
    public int clientLaserTicks = 0;
    public net.minecraft.world.phys.Vec3 clientTargetPos = null;
    
    /**
     * With the cooldown reset to 3 after a shot and decremented before the check, it reads 2, 1, 0
     * on the following ticks and fires again on the third.
     */
    private static final int SHOOT_DELAY = 3;  // Fire every 3 ticks for rapid fire
    /**
     * Used as the amount the turret block's box is inflated on each side, so the reach is a cube
     * rather than a sphere.
     */
    private static final float RANGE = 24.0f;
    private static final float DAMAGE = 4.0f;  // Damage per bullet
    /**
     * About 8.6 degrees per tick, so a half turn of pi radians takes 21 ticks.
     */
    private static final float ROTATION_SPEED = 0.15f; // radians per tick
    
    /**
     * Starts at 1 and steps 1, 2, 3, 0 through cycleAttackMode; it is saved and loaded with the
     * rotation.
     */
    private int attackMode = 1;
    
    // Ownership and configuration
    private java.util.UUID ownerUUID = null;
    private String ownerName = null;
    /**
     * Names are stored as given, but lookups and removals compare them ignoring case.
     */
    private List<String> playerWhitelist = new ArrayList<>();
    private boolean targetHostile = true;
    private boolean targetNeutral = false;
    private boolean targetPlayers = false;
    /**
     * Final because loadExtended clears and refills this same list through getEntityTypeWhitelist
     * instead of replacing it.
     */
    private final List<String> entityTypeWhitelist = new ArrayList<>();
    
    // Friendly fire protection
    private boolean protectOwnerTamed = true;
    private boolean protectWhitelistedTamed = true;
    private boolean protectOwnerTeam = true;
    private boolean protectAllTamed = false;
    private boolean protectNamed = false;
    private boolean protectBabies = true;
    private boolean protectVillagers = true;
    private boolean protectIronGolems = true;
    
    public MachineGunTurretBlockEntity(BlockPos pos, BlockState blockState) {
        // Uses the machine-gun type from the registry; subclasses go through the protected
        // constructor with their own type.
        this(ModBlockEntities.MACHINE_GUN_TURRET.get(), pos, blockState);
    }
    
    /**
     * For the other turrets, which differ only in their type and shot.
     */
    protected MachineGunTurretBlockEntity(net.minecraft.world.level.block.entity.BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }
    
    /**
     * The cooldown drops on both sides and the laser counter only on the client; targeting, firing
     * and the rotation packet happen only on the server.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, MachineGunTurretBlockEntity blockEntity) {
        // Track cooldown for all levels
        blockEntity.shootCooldown--;
        
        // Decrement client-side laser ticks
        if (level.isClientSide && blockEntity.clientLaserTicks > 0) {
            blockEntity.clientLaserTicks--;
        }
        
        if (!level.isClientSide) {
            // Server-side: handle targeting and shooting
            LivingEntity target = findTarget(level, pos, RANGE, blockEntity);
            
            if (target != null) {
                blockEntity.rotateTowards(target);
                
                boolean isShooting = false;
                // Rotation is stepped before firing, so the shot leaves along the updated barrel
                // direction, which may still trail the target while the turret is turning.
                if (blockEntity.shootCooldown <= 0) {
                    blockEntity.shoot(level, target);
                    // Read through the overridable getter rather than the constant, so a subclass
                    // changes the fire rate without touching this loop.
                    blockEntity.shootCooldown = blockEntity.getShootDelay();
                    isShooting = true;
                }
                
                // Always send rotation update to clients when tracking a target
                PacketDistributor.sendToAllPlayers(new com.example.turrets.network.TurretRotationPacket(
                    pos, blockEntity.rotationYaw, blockEntity.rotationPitch, isShooting));
            } else {
                // No target - still send rotation update so clients know we're idle
                PacketDistributor.sendToAllPlayers(new com.example.turrets.network.TurretRotationPacket(
                    pos, blockEntity.rotationYaw, blockEntity.rotationPitch, false));
            }
        }
    }
    
    /**
     * Returns the closest entity that TurretTargetingUtil accepts and that has an unblocked line
     * from the turret's eye to its hitbox centre, or null when there is none or every targeting
     * mode is off.
     */
    private static LivingEntity findTarget(Level level, BlockPos pos, float range, MachineGunTurretBlockEntity turretEntity) {
        // Check if turret should attack anything based on targeting modes
        boolean shouldAttackHostile = turretEntity.isTargetHostile();
        boolean shouldAttackNeutral = turretEntity.isTargetNeutral();
        boolean shouldAttackPlayers = turretEntity.isTargetPlayers();
        
        // Only return early if ALL targeting modes are disabled
        if (!shouldAttackHostile && !shouldAttackNeutral && !shouldAttackPlayers) {
            return null;
        }
        
        // Candidates come from the block's box grown by range on every side; no further distance
        // limit is applied after this query.
        List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class,
            new net.minecraft.world.phys.AABB(pos).inflate(range));
        
        LivingEntity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        // Half a block above the center of the turret block
        var turretPos = net.minecraft.world.phys.Vec3.atCenterOf(pos).add(0, 0.5, 0);
        // Eye position for ray casting (slightly higher from the center)
        var turretEyePos = new net.minecraft.world.phys.Vec3(turretPos.x, turretPos.y + 0.5, turretPos.z);
        
        for (LivingEntity entity : entities) {
            // Check if this entity should be target
            if (com.example.turrets.util.TurretTargetingUtil.shouldTarget(level, entity, turretEntity)) {
                // Squared distance from the same point rotateTowards aims from, so comparisons
                // need no square root.
                double dist = entity.distanceToSqr(turretPos);
                // The ray cast runs only for entities closer than the best found so far, which
                // skips the block check for most farther candidates.
                if (dist < nearestDist) {
                    // Ray cast to check if there's a clear line of sight
                    var result = level.clip(new net.minecraft.world.level.ClipContext(
                        turretEyePos,
                        entity.getBoundingBox().getCenter(),
                        net.minecraft.world.level.ClipContext.Block.COLLIDER,
                        net.minecraft.world.level.ClipContext.Fluid.NONE,
                        entity // Entity to ignore in collision detection
                    ));
                    
                    // If the ray didn't hit anything, it's a clear shot!
                    if (result.getType() == net.minecraft.world.phys.HitResult.Type.MISS) {
                        // MISS means no block collider lies between the eye and the hitbox centre;
                        // fluids never block because the clip uses Fluid.NONE.
                        nearestDist = dist;
                        nearest = entity;
                    }
                }
            }
        }
        return nearest;
    }
    
    public void cycleAttackMode() {
        // From the default 1 the sequence is 2, 3, 0, 1, so the value always stays in 0 to 3.
        this.attackMode = (this.attackMode + 1) % 4; // Cycle 0, 1, 2, 3
    }
    
    public int getAttackMode() {
        return this.attackMode;
    }
    
    private void rotateTowards(LivingEntity target) {
        // Half a block above the block centre, matching the turretPos used for distance in
        // findTarget.
        net.minecraft.world.phys.Vec3 startPos = net.minecraft.world.phys.Vec3.atCenterOf(worldPosition).add(0, 0.5, 0);
        
        // Target the CENTER of the entity hitbox for accurate aiming
        var targetPos = target.getBoundingBox().getCenter();
        net.minecraft.world.phys.Vec3 direction = targetPos.subtract(startPos).normalize();
        
        // Calculate yaw (horizontal rotation)
        float targetYaw = (float) Math.atan2(direction.x, -direction.z);
        
        // Calculate pitch (vertical rotation)
        float horizontalDistance = (float) Math.sqrt(direction.x * direction.x + direction.z * direction.z);
        
        // The sign is flipped, so a target above gives a negative pitch: direction (0, 0.6, -0.8)
        // gives atan2(0.6, 0.8), about 0.64, and a pitch of about -0.64.
        float targetPitch = (float) -Math.atan2(direction.y, horizontalDistance);
        
        // Smoothly rotate both angles
        rotationYaw = rotateTowardsAngle(rotationYaw, targetYaw, ROTATION_SPEED);
        rotationPitch = rotateTowardsAngle(rotationPitch, targetPitch, ROTATION_SPEED);
    }
    
    private float rotateTowardsAngle(float current, float target, float maxChange) {
        // Steps current toward target by at most maxChange along the shorter way round the circle,
        // and snaps to target once it is within one step.
        float diff = target - current;
        
        // Normalize to [-PI, PI]
        while (diff > Math.PI) diff -= 2 * Math.PI;
        while (diff < -Math.PI) diff += 2 * Math.PI;
        
        if (Math.abs(diff) < maxChange) {
            return target;
        }
        // Example: current 3.0 and target -3.0 give diff -6.0, normalised to about 0.28, so the
        // result is 3.15, crossing pi instead of turning the long way.
        return current + Math.signum(diff) * maxChange;
    }
    
    /**
     * Ticks between shots; the cooldown is reset to this after each shot.
     */
    protected int getShootDelay() {
        return SHOOT_DELAY;
    }
    
    protected void playFireSound(Level level) {
        level.playSound(null, worldPosition, 
            com.example.turrets.client.registry.ModSounds.LASER_FIRE.get(), 
            net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 1.2f);
    }
    
    /**
     * The projectile that shoot launches from the barrel end.
     */
    protected BulletProjectile createProjectile(Level level, double x, double y, double z) {
        // Hook for subclasses; shoot sets the damage and velocity on whatever this returns.
        return new BulletProjectile(level, x, y, z);
    }
    
    /**
     * Spawns the projectile at the barrel tip computed from the current yaw and pitch and sends it
     * along that same direction; it aims by the turret's angles and does not read the target's
     * position.
     */
    protected void shoot(Level level, LivingEntity target) {
        // Play firing sound
        playFireSound(level);
        
        // Fire from the end of the barrel in the direction of rotation
        net.minecraft.world.phys.Vec3 turretCenter = net.minecraft.world.phys.Vec3.atCenterOf(worldPosition);
        
        final double TURRET_FIRE_HEIGHT = 0.0;
        // At yaw 0 and pitch 0 the tip sits at offset (0, 0, -0.9375) from the block centre.
        final double BARREL_LENGTH = 0.9375; // Barrel end distance (30/32 blocks)
        
        // Calculate barrel end offset from rotation angles
        double xOffset = Math.sin(rotationYaw) * Math.cos(rotationPitch) * BARREL_LENGTH;
        double zOffset = -Math.cos(rotationYaw) * Math.cos(rotationPitch) * BARREL_LENGTH;
        double yOffset = -Math.sin(rotationPitch) * BARREL_LENGTH + TURRET_FIRE_HEIGHT;
        
        net.minecraft.world.phys.Vec3 startPos = turretCenter.add(xOffset, yOffset, zOffset);
        
        BulletProjectile bullet = createProjectile(level, startPos.x, startPos.y, startPos.z);
        // Set after createProjectile, so any damage an override sets is replaced by DAMAGE.
        bullet.setDamage(DAMAGE);
        
        // Track turret owner for kill attribution
        if (this.ownerUUID != null && level.getServer() != null) {
            // getPlayer finds only players who are online, so an offline owner leaves the bullet
            // without an owner.
            var ownerPlayer = level.getServer().getPlayerList().getPlayer(this.ownerUUID);
            if (ownerPlayer != null) {
                bullet.setOwner(ownerPlayer);
            }
        }
        
        // Set velocity in the direction the barrel is pointing
        double speed = 4.0;
        // The same unit direction as the barrel offset, scaled by 4, so the bullet moves 4 blocks
        // per tick along the barrel.
        double velocityX = Math.sin(rotationYaw) * Math.cos(rotationPitch) * speed;
        double velocityY = -Math.sin(rotationPitch) * speed;
        double velocityZ = -Math.cos(rotationYaw) * Math.cos(rotationPitch) * speed;
        
        bullet.setDeltaMovement(velocityX, velocityY, velocityZ);
        level.addFreshEntity(bullet);
    }
    
    public float getRotationYaw() {
        return rotationYaw;
    }
    
    public float getRotationPitch() {
        return rotationPitch;
    }
    
    /**
     * Sets the current yaw and pitch.
     */
    public void setRotation(float yaw, float pitch) {
        // Replaces both angles at once, with none of the step limit that rotateTowards applies.
        this.rotationYaw = yaw;
        this.rotationPitch = pitch;
    }
    
    @Override
    public void loadAdditional(net.minecraft.nbt.CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, leaving the turret facing negative Z and level.
        rotationYaw = tag.getFloat("rotationYaw");
        rotationPitch = tag.getFloat("rotationPitch");
        // Without the key the mode keeps its current value, which is 1 on a fresh instance.
        if (tag.contains("attackMode")) {
            attackMode = tag.getInt("attackMode");
        }
        loadConfigFromNBT(tag);
    }
    
    @Override
    protected void saveAdditional(net.minecraft.nbt.CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putFloat("rotationYaw", rotationYaw);
        tag.putFloat("rotationPitch", rotationPitch);
        tag.putInt("attackMode", attackMode);
        saveConfigToNBT(tag);
    }
    
    /**
     * Clients get the rotation and config (owner included) with the block, and again on each block update.
     */
    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider registries) {
        // saveWithoutMetadata runs saveAdditional, so clients receive the same rotation, mode and
        // config that are saved, without the id and position.
        return saveWithoutMetadata(registries);
    }
    
    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
        // create(this) fills the packet from getUpdateTag.
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }
    
    // ==================== TurretConfig Interface Implementation ====================
    
    @Override
    public java.util.UUID getOwner() {
        return ownerUUID;
    }
    
    @Override
    public String getOwnerName() {
        return ownerName;
    }
    
    @Override
    public void setOwner(java.util.UUID owner) {
        this.ownerUUID = owner;
    }
    
    @Override
    public void setOwnerName(String name) {
        this.ownerName = name;
    }
    
    @Override
    public List<String> getPlayerWhitelist() {
        // Returns the live list, so changes made by callers change the turret's whitelist.
        return playerWhitelist;
    }
    
    @Override
    public boolean isPlayerInWhitelist(String playerName) {
        // Owner is ALWAYS in the whitelist by default
        if (ownerName != null && ownerName.equalsIgnoreCase(playerName)) {
            return true;
        }
        // Check if player is in whitelist
        for (String name : playerWhitelist) {
            if (name.equalsIgnoreCase(playerName)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void addPlayerToWhitelist(String playerName) {
        // This check is case-sensitive, so "Steve" and "steve" can both be stored while lookups
        // treat them as one.
        if (!playerWhitelist.contains(playerName)) {
            playerWhitelist.add(playerName);
        }
    }
    
    @Override
    public void removePlayerFromWhitelist(String playerName) {
        // Owner cannot be removed from whitelist
        if (ownerName != null && ownerName.equalsIgnoreCase(playerName)) {
            return; // Cannot remove owner
        }
        // Removes every stored spelling that matches ignoring case.
        playerWhitelist.removeIf(name -> name.equalsIgnoreCase(playerName));
    }
    
    @Override
    public boolean isTargetHostile() {
        return targetHostile;
    }
    
    @Override
    public void setTargetHostile(boolean target) {
        this.targetHostile = target;
    }
    
    @Override
    public boolean isTargetNeutral() {
        return targetNeutral;
    }
    
    @Override
    public void setTargetNeutral(boolean target) {
        this.targetNeutral = target;
    }
    
    @Override
    public boolean isTargetPlayers() {
        return targetPlayers;
    }
    
    @Override
    public void setTargetPlayers(boolean target) {
        this.targetPlayers = target;
    }
    
    @Override
    public List<String> getEntityTypeWhitelist() {
        // Live list; loadExtended clears and refills it through this getter.
        return entityTypeWhitelist;
    }
    
    // ==================== Friendly Fire Protection Getters/Setters ====================
    
    @Override
    public boolean isProtectOwnerTamed() {
        return protectOwnerTamed;
    }
    
    @Override
    public void setProtectOwnerTamed(boolean protect) {
        this.protectOwnerTamed = protect;
    }
    
    @Override
    public boolean isProtectWhitelistedTamed() {
        return protectWhitelistedTamed;
    }
    
    @Override
    public void setProtectWhitelistedTamed(boolean protect) {
        this.protectWhitelistedTamed = protect;
    }
    
    @Override
    public boolean isProtectOwnerTeam() {
        return protectOwnerTeam;
    }
    
    @Override
    public void setProtectOwnerTeam(boolean protect) {
        this.protectOwnerTeam = protect;
    }
    
    @Override
    public boolean isProtectAllTamed() {
        return protectAllTamed;
    }
    
    @Override
    public void setProtectAllTamed(boolean protect) {
        this.protectAllTamed = protect;
    }
    
    @Override
    public boolean isProtectNamed() {
        return protectNamed;
    }
    
    @Override
    public void setProtectNamed(boolean protect) {
        this.protectNamed = protect;
    }
    
    @Override
    public boolean isProtectBabies() {
        return protectBabies;
    }
    
    @Override
    public void setProtectBabies(boolean protect) {
        this.protectBabies = protect;
    }
    
    @Override
    public boolean isProtectVillagers() {
        return protectVillagers;
    }
    
    @Override
    public void setProtectVillagers(boolean protect) {
        this.protectVillagers = protect;
    }
    
    @Override
    public boolean isProtectIronGolems() {
        return protectIronGolems;
    }
    
    @Override
    public void setProtectIronGolems(boolean protect) {
        this.protectIronGolems = protect;
    }
    
    @Override
    public void saveConfigToNBT(net.minecraft.nbt.CompoundTag tag) {
        // Save owner UUID (only if set)
        if (ownerUUID != null) {
            tag.putUUID("Owner", ownerUUID);
        }
        
        // Save owner name
        if (ownerName != null) {
            tag.putString("OwnerName", ownerName);
        }
        
        // Save player whitelist
        net.minecraft.nbt.ListTag playerWhitelistTag = new net.minecraft.nbt.ListTag();
        for (String playerName : playerWhitelist) {
            net.minecraft.nbt.CompoundTag playerTag = new net.minecraft.nbt.CompoundTag();
            playerTag.putString("Name", playerName);
            playerWhitelistTag.add(playerTag);
        }
        tag.put("PlayerWhitelist", playerWhitelistTag);
        
        // Save entity type whitelist and friendly fire protection
        com.example.turrets.blockentity.TurretConfigNbt.saveExtended(this, tag);
        
        // Save targeting settings
        tag.putBoolean("TargetHostile", targetHostile);
        tag.putBoolean("TargetNeutral", targetNeutral);
        tag.putBoolean("TargetPlayers", targetPlayers);
    }
    
    @Override
    public void loadConfigFromNBT(net.minecraft.nbt.CompoundTag tag) {
        // Load owner UUID (only if key exists in NBT)
        if (tag.contains("Owner")) {
            ownerUUID = tag.getUUID("Owner");
        }
        
        // Load owner name
        if (tag.contains("OwnerName")) {
            ownerName = tag.getString("OwnerName");
        }
        
        // Load player whitelist
        playerWhitelist.clear();
        if (tag.contains("PlayerWhitelist")) {
            net.minecraft.nbt.ListTag playerWhitelistTag = tag.getList("PlayerWhitelist", net.minecraft.nbt.Tag.TAG_COMPOUND);
            for (int i = 0; i < playerWhitelistTag.size(); i++) {
                net.minecraft.nbt.CompoundTag playerTag = playerWhitelistTag.getCompound(i);
                playerWhitelist.add(playerTag.getString("Name"));
            }
        }
        
        // Load targeting settings
        if (tag.contains("TargetHostile")) {
            targetHostile = tag.getBoolean("TargetHostile");
        }
        if (tag.contains("TargetNeutral")) {
            targetNeutral = tag.getBoolean("TargetNeutral");
        }
        if (tag.contains("TargetPlayers")) {
            targetPlayers = tag.getBoolean("TargetPlayers");
        }
        
        // Load entity type whitelist and friendly fire protection
        com.example.turrets.blockentity.TurretConfigNbt.loadExtended(this, tag);
    }
    
    @Override
    public net.minecraft.nbt.CompoundTag getConfigAsNBT() {
        // Holds only the config keys, not rotation or attack mode.
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        saveConfigToNBT(tag);
        return tag;
    }
    
    @Override
    public void loadConfigFromPacket(net.minecraft.nbt.CompoundTag configData) {
        // Ownership is not part of the editable configuration
        java.util.UUID currentOwner = ownerUUID;
        String currentOwnerName = ownerName;
        loadConfigFromNBT(configData);
        ownerUUID = currentOwner;
        ownerName = currentOwnerName;
    }
}
