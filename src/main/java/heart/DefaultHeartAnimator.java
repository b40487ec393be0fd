package heart;

/**
 * The plain heart animation: straight up from the configured start point.
 */
public class DefaultHeartAnimator extends HeartAnimator {

    public DefaultHeartAnimator(Config config) {
        super(config);
    }
}
