package app.player;

/** The player's internal playback loop, which delivers messages meant for other threads. */
public final class PlaybackLoop {
}
