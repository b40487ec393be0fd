package app.identity;

/**
 * A request of the verification chain (BucketResponse carries its answer).
 */
public class BucketRequestBase {
}
