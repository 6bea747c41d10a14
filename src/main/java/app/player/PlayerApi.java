package app.player;

/** The player as its views see it. */
public interface PlayerApi {
    /** A player that can show video on a surface. */
    interface VideoOutput {
    }
}
