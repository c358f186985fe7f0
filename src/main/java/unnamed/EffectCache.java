package unnamed;

import java.util.Hashtable;

/**
 * Global table of effects by id, shared by every caller and held until removed.
 */
public class EffectCache {
	// Storage for effects
	private static Hashtable effects = new Hashtable();

	// Effect data class
	public static class EffectEntry {
		public short id;
		public ItemTable sound;
		public Image image;

		public EffectEntry(short id, ItemTable sound, Image image) {
			this.id = id;
			this.sound = sound;
			this.image = image;
		}
	}

	// Add an effect to the cache
	public static void addEffect(short id, Image image, ItemTable sound) {
		EffectEntry entry = new EffectEntry(id, sound, image);
		// Keys are the id as a string; adding the same id again replaces the earlier entry.
		effects.put(String.valueOf(id), entry);

		System.out.println("[EffectCache] Added effect " + id);
	}

	// Clear all effects
	public static void clearEffects() {
		effects.clear();
		System.out.println("[EffectCache] Cleared all effects");
	}

	// Get effect entry for an ID
	public static EffectEntry getEntry(short id) {
		// Returns null when no entry exists for the id.
		return (EffectEntry)effects.get(String.valueOf(id));
	}

	// Get sound for an effect ID
	public static ItemTable getSound(short id) {
		EffectEntry entry = getEntry(id);
		return entry != null ? entry.sound : null;
	}

	// Get image for an effect ID
	public static Image getImage(short id) {
		EffectEntry entry = getEntry(id);
		return entry != null ? entry.image : null;
	}

	// Get number of cached effects
	public static int count() {
		return effects.size();
	}

	// Check if effect exists
	public static boolean containsEffect(short id) {
		return effects.containsKey(String.valueOf(id));
	}

	// Remove an effect from the cache
	public static void removeEffect(short id) {
		// Removing an id that is not present changes nothing, but the message is still printed.
		effects.remove(String.valueOf(id));
		System.out.println("[EffectCache] Removed effect " + id);
	}
}
