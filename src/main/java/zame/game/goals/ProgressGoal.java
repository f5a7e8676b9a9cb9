/*
 * Tracks one goal whose completion flag lives in the saved profile and whose counter lives in the
 * level state; complete() sets the flag once the counter reaches target, saves, then queues a
 * notification and plays a sound.
 */
package zame.game.goals;

import java.util.Locale;

import zame.game.engine.GameEngine;
import zame.game.engine.LevelState;
import zame.game.store.GameProfile;

public class ProgressGoal
{
	public int flagIndex;
	public int valueIndex;
	public int target;
	public int actionId;
	public int extra;

	public ProgressGoal(int flagIndex, int valueIndex, int target, int actionId, int extra)
	{
		this.flagIndex = flagIndex;
		this.valueIndex = valueIndex;
		this.target = target;
		this.actionId = actionId;
		this.extra = extra;
	}

	public boolean isDone(GameProfile p) { return p.completedGoals[flagIndex]; }

	/**
	 * Negative counters show as zero, so a counter of -1 with target 5 prints "0/5".
	 */
	public String formatProgress(GameProfile p, LevelState s) { return String.format(Locale.US, "%d/%d", (s.goalProgress[valueIndex] < 0 ? 0 : s.goalProgress[valueIndex]), target); }

	public void complete(GameProfile p, GameEngine eng, LevelState s)
	{
		if (eng.isDemo) return;

		if (!p.completedGoals[flagIndex] && s.goalProgress[valueIndex] >= target)
		{
			p.completedGoals[flagIndex] = true;
			p.save();
			eng.notifications.add(actionId);
			eng.soundManager.playSound(9);
		}
	}
}
