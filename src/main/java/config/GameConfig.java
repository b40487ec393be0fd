package config;

/**
 * The mini-game SDK's settings from its server: where the engine core of each CPU type is
 * downloaded from.
 */
public class GameConfig {
    public SdkConfig sdkConfig;

    public static class SdkConfig {
        public CpuUrls cpuUrls;
    }

    public static class CpuUrls {
        public String arm64V8aUrl;
        public String armeabiV7aUrl;
        public String x86Url;
        public String x86_64Url;
        public String version;
        public String key;
    }
}
