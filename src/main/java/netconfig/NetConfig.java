package netconfig;

/**
 * Extra settings a caller may hand to ApiClient's builder; ApiClient takes it and reads none of it.
 */
public class NetConfig {
}
