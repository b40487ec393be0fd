/*
 * Declares the connect step of a download chain, which must yield a non-null connected response.
 */
package app.download.fetch;

import androidx.annotation.NonNull;

import java.io.IOException;

import com.liulishuo.okdownload.core.download.DownloadChain;
import com.liulishuo.okdownload.core.connection.DownloadConnection;

public interface Connector
{
    @NonNull
    DownloadConnection.Connected connect(DownloadChain chain) throws IOException;
}
