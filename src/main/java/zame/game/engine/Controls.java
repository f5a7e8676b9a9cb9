package zame.game.engine;

/**
 * The weapons: a weapon id indexes weaponParams, the owned flags (LevelState.flags) and, as the
 * current weapon, LevelState.mode.
 */
public class Controls {
    public static class WeaponParams {
        public final String description;
        /** The LevelState.counters index of the weapon's ammo, or -1 when it needs none. */
        public final int index;

        public WeaponParams(String description, int index) {
            this.description = description;
            this.index = index;
        }
    }

    public static final WeaponParams[] weaponParams = {
            new WeaponParams("Hand: no ammo needed", -1),
            new WeaponParams("Pistol: bullets", 0),
            new WeaponParams("Shotgun: shells", 1),
            new WeaponParams("Chaingun: bullets", 0),
            new WeaponParams("Double shotgun: shells", 1),
            new WeaponParams("Rocket launcher: rockets", 2),
            new WeaponParams("Double chaingun: bullets", 0),
            new WeaponParams("Chainsaw: no ammo needed", -1),
            new WeaponParams("Double pistol: bullets", 0),
            new WeaponParams("Super shotgun: shells", 1),
    };

    protected final LevelState state;
    public WeaponParams selection;

    public Controls(LevelState state) {
        this.state = state;
    }

    public boolean isAvailable(int id) {
        return state.flags[id];
    }

    public void select(int id) {
        state.mode = id;
        selection = weaponParams[id];
    }
}
