package zame.game.goals;

import org.zamedev.gloomydungeons2.fullnfree.R;

/**
 * The goals that the engine checks each frame: each one watches a LevelState.goalProgress counter
 * and completes once, into GameProfile.completedGoals[flagIndex], with its message.
 */
public class Goals {
    public static final ProgressGoal[] list = {
            new ProgressGoal(0, 0, 100, R.string.goal_kills, 0),
            new ProgressGoal(1, 1, 50, R.string.goal_items, 0),
            new ProgressGoal(2, 2, 10, R.string.goal_secrets, 0),
    };
}
