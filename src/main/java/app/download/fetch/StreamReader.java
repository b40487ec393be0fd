/*
 * Declares one read step over a DownloadChain, returning a long.
 */
package app.download.fetch;

import java.io.IOException;

import com.liulishuo.okdownload.core.download.DownloadChain;

public interface StreamReader
{
    long read(DownloadChain chain) throws IOException;
}
