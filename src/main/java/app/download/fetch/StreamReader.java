package app.download.fetch;

import java.io.IOException;

import app.download.chain.DownloadChain;

/**
 * One fetch step; BlockStreamReader returns the bytes read, or -1 at end of stream.
 */
public interface StreamReader
{
    long read(DownloadChain chain) throws IOException;
}
