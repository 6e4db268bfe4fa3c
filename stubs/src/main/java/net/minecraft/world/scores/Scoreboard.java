// Stand-in, not Minecraft's code.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByMember = new HashMap<>();

    public PlayerTeam addPlayerTeam(String name) {
        return new PlayerTeam(name);
    }

    /** Members are scoreboard names: a player's name, another entity's UUID. */
    public boolean addPlayerToTeam(String member, PlayerTeam team) {
        return teamsByMember.put(member, team) != team;
    }

    public PlayerTeam getPlayersTeam(String member) {
        return teamsByMember.get(member);
    }
}
