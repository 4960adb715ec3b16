// Stand-in for Minecraft's Scoreboard.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class Scoreboard {
	private final Map<String, Objective> objectives = new HashMap<>();
	private final Map<String, Integer> scores = new HashMap<>();

	/**
	 * An existing objective of that name is reused, whereas Minecraft throws on duplicates.
	 */
	public Objective addObjective(String name) { return objectives.computeIfAbsent(name, Objective::new); }
	public Objective getObjective(String name) { return objectives.get(name); }

	public ScoreAccess getOrCreatePlayerScore(Entity holder, Objective objective) {
		String key = objective.name() + "/" + holder.getUUID();
		return new ScoreAccess() {
			public int get() { return scores.getOrDefault(key, 0); }
			public void set(int value) { scores.put(key, value); }
		};
	}
}
