package zame.game.store;

/**
 * Where a level stands: its episode (-1 the tutorial), how many levels that episode has, and its
 * index among them.
 */
public class ProfileLevel {
    public final int episode, levelsInEpisode, indexInEpisode;

    public ProfileLevel(int episode, int levelsInEpisode, int indexInEpisode) {
        this.episode = episode;
        this.levelsInEpisode = levelsInEpisode;
        this.indexInEpisode = indexInEpisode;
    }
}
