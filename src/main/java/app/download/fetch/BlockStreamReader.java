/*
 * Moves one buffer of a block's download data per call. read checks the chain's cache for an
 * interrupt and lets the global download strategy inspect the task's network. It then reads from
 * the input stream into a reused buffer and writes those bytes into this block of the shared
 * multi-point store. The bytes are added to the chain's callback count, which is flushed when the
 * callback dispatcher reports the moment has come. It returns the bytes read, or -1 at end of
 * stream with nothing written.
 */
package app.download.fetch;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.exception.InterruptException;

import java.io.IOException;
import java.io.InputStream;

import com.liulishuo.okdownload.core.download.DownloadChain;
import com.liulishuo.okdownload.core.dispatcher.CallbackDispatcher;
import com.liulishuo.okdownload.core.file.MultiPointOutputStream;

/**
 * 每次从InputStream中读取数据，再将其写入到store。
 * 读取前会先检查任务是否中断。
 */
public class BlockStreamReader implements StreamReader
{
    private final int blockIndex;
    private final InputStream inputStream;
    private final byte[] buffer;
    private final MultiPointOutputStream store;
    private final DownloadTask task;
    private final CallbackDispatcher flushPolicy;

    public BlockStreamReader(
            int blockIndex,
            @NonNull InputStream inputStream,
            @NonNull MultiPointOutputStream store,
            DownloadTask task){
        this.blockIndex = blockIndex;
        this.inputStream = inputStream;
        // Sized once from the task's read buffer size and reused by every read, so one call never
        // moves more than that many bytes.
        this.buffer = new byte[task.getReadBufferSize()]; //指定的内存缓存大小
        this.store = store;
        this.task = task;
        this.flushPolicy = OkDownload.with().callbackDispatcher();
    }

    @Override
    public long read(DownloadChain chain) throws IOException{

        if(chain.getCache().isInterrupt()) throw InterruptException.SIGNAL;

        //读取前交由全局组件检查当前任务
        OkDownload.with().downloadStrategy().inspectNetworkOnWifi(chain.getTask());

        int bytesRead = inputStream.read(buffer);
        if(bytesRead == -1) return bytesRead;
        //将读取到的数据写入对应分块
        store.write(blockIndex, buffer, bytesRead);

        chain.increaseCallbackBytes(bytesRead); //累计已读取的字节数

        /**
         * 检查任务是否满足 处理缓冲数据的条件
         **/
        if(flushPolicy.isFetchProcessMoment(task)){
            chain.flushNoCallbackIncreaseBytes();
        }

        return bytesRead;
    }
}
