// Stand-in, not Minecraft's code.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Values are kept as plain Java objects, so a getter finds only what the matching put stored,
     * while the real tag converts any numeric tag, such as a stored long read by getInt.
     */
    private final HashMap<String, Object> entries = new HashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public boolean contains(String key) {
        return entries.containsKey(key);
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public void put(String key, Tag tag) { entries.put(key, tag); }
    public void putBoolean(String key, boolean value) { entries.put(key, value); }
    public void putInt(String key, int value) { entries.put(key, value); }
    public void putLong(String key, long value) { entries.put(key, value); }
    public void putFloat(String key, float value) { entries.put(key, value); }
    public void putString(String key, String value) { entries.put(key, value); }
    public void putUUID(String key, UUID value) { entries.put(key, value); }

    public boolean getBoolean(String key) { return entries.get(key) instanceof Boolean b && b; }
    public int getInt(String key) { return entries.get(key) instanceof Integer i ? i : 0; }
    public long getLong(String key) { return entries.get(key) instanceof Long l ? l : 0L; }
    public float getFloat(String key) { return entries.get(key) instanceof Float f ? f : 0f; }
    public String getString(String key) { return entries.get(key) instanceof String s ? s : ""; }
    public UUID getUUID(String key) { return (UUID) entries.get(key); }
    public CompoundTag getCompound(String key) { return entries.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** An empty list when the key is missing or its elements are of another type. */
    public ListTag getList(String key, int elementType) {
        if (entries.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == elementType)) {
            return list;
        }
        return new ListTag();
    }
}
