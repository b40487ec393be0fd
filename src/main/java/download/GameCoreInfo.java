package download;

/**
 * The installed engine core: its version, where it came from and the sizes of its two files.
 */
public class GameCoreInfo {
    public String version;
    public String url;
    public String fNameMd5;
    public int fTotalSize;
    public int fTotalSizeEgretDexJar;
    public int fTotalSizeLibEgretSo;
}
