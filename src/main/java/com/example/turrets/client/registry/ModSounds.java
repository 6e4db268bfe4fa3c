/*
 * Registers the laser_fire sound event in the defenseturrets namespace.
 */
package com.example.turrets.client.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound events; each name matches its entry in sounds.json.
 */
public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "defenseturrets");

    /**
     * A variable-range event has no fixed hearing distance; it scales with the volume it is played
     * at. The holder name and the event's location use the same path, so both resolve to
     * defenseturrets:laser_fire.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> LASER_FIRE = SOUND_EVENTS.register("laser_fire", () ->
            SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("defenseturrets", "laser_fire")));
}
