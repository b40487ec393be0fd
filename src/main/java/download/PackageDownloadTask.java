package download;

/**
 * One game package being downloaded.
 */
public class PackageDownloadTask {
    public long mgId;
    public String version;
    public String fileName;
}
