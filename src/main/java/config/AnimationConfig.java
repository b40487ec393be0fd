package config;

/**
 * Fixed values the room effects and the ZEGO audio room start with.
 */
public final class AnimationConfig {
    /** How long the dating "like" heart flies up and fades, in ms. */
    public static final long duration = 1500L;
    /** How long a heart flies from one mic seat to another before the match shows, in ms. */
    public static final long MIC_FLY_DURATION = 1000L;
    /** The ZEGO app id and sign; none ship with the app, and the ZEGO stand-in takes any. */
    public static final long appId = 0L;
    public static final byte[] appKey = new byte[0];

    private AnimationConfig() {
    }
}
