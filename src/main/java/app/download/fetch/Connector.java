package app.download.fetch;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.download.chain.DownloadChain;
import app.download.connection.Connection;

/**
 * One connect step that returns a non-null connection response or throws.
 */
public interface Connector
{
    @NonNull
    Connection.ConnectionResponse connect(DownloadChain chain) throws IOException;
}
