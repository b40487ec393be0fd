/*
 * Guards a DownloadChain's connect and fetch steps. read passes the fetch through; on an
 * IOException it hands the exception to the chain's cache, then rethrows it unchanged. connect
 * repeats processConnect until it returns or fails with something other than a RetryException,
 * resetting the connection before each retry.
 */
package app.download.fetch;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.core.exception.InterruptException;
import com.liulishuo.okdownload.core.exception.RetryException;

import java.io.IOException;

import com.liulishuo.okdownload.core.download.DownloadChain;
import com.liulishuo.okdownload.core.download.DownloadCache;
import com.liulishuo.okdownload.core.connection.DownloadConnection;

/**
 * 捕获IO异常并交给下载控制器处理，遇到RetryException时重新连接。
 */
public class RetryInterceptor implements Connector, StreamReader
{

    /**
     * 捕获到 抛出的IO异常
     **/
    @Override
    public long read(DownloadChain chain) throws IOException{
        try{
            return chain.processFetch();
        }catch(IOException e){
            chain.getCache().catchException(e);
            throw e;
        }
    }

    /**
     *
     * 捕获到 可重试的IO异常(RetryException)
     * 在`需要重试`的情况下，会重置连接后再次请求。
     *
     * @param chain 下载链
     **/
    @NonNull
    @Override
    public DownloadConnection.Connected connect(DownloadChain chain) throws IOException{

        final DownloadCache controller = chain.getCache();

        // The loop has no attempt counter: it ends only by returning a connection or by throwing.
        while(true){
            try{
                /**
                 * 1.报头请求通信之前检测任务是否退出
                 **/
                if(controller.isInterrupt()) throw InterruptException.SIGNAL;

                /**
                 * 2.捕获`需要重试`异常，并重新执行请求
                 **/
                return chain.processConnect();
            }catch(IOException e){
                // The interrupt signal thrown inside the try lands here too. Only a RetryException
                // skips the record-and-rethrow and falls through to the reset below.
                if(!(e instanceof RetryException)){
                    chain.getCache().catchException(e);
                    throw e;
                }
            }

            /**
             * 3.重试前重置连接
             **/
            chain.resetConnectForRetry();
        }

    }

}
