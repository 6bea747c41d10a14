package app.decoding;

/** The counts a decoder keeps while it is enabled, handed to the audio listener when it starts. */
public final class DecodeStats {
}
