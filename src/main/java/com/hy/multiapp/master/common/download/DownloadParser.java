/*
 * Writes an RxHttp download response to a file and decrypts the bytes as they stream when the
 * content is detected as an encrypted APK. onParse first reads two header bytes from any file
 * already at filePath. It then takes an output stream from the factory and sends the body to
 * copyStream, either directly or through writeWithProgress, which turns running byte counts into
 * progress callbacks. copyStream decides once whether to decrypt and derives the key from the URL.
 */
package com.hy.multiapp.master.common.download;

import com.hy.multiapp.libencryptor.EncryptUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

import okhttp3.Response;
import okhttp3.ResponseBody;

import rxhttp.wrapper.OkHttpCompat;
import rxhttp.wrapper.callback.FileOutputStreamFactory;
import rxhttp.wrapper.callback.OutputStreamFactory;
import rxhttp.wrapper.callback.ProgressCallback;
import rxhttp.wrapper.entity.DownloadOffSize;
import rxhttp.wrapper.entity.ExpandOutputStream;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.utils.LogUtil;

public class DownloadParser<T> implements Parser<T> {
    /**
     * Each read asks for up to 8 * 1024 * 1024 = 8,388,608 bytes, and one buffer of that size is
     * allocated per copyStream call.
     */
    private static final int BUFFER_SIZE = 8 * 1024 * 1024;

    private OutputStreamFactory outputStreamFactory;
    private ProgressCallback progressCallback;
    private String filePath; //文件保存路径，带文件名称
    private String url;

    public DownloadParser(@NotNull OutputStreamFactory<T> factory, String filePath, String url, ProgressCallback callback) {
        this.outputStreamFactory = factory;
        this.filePath = filePath;
        this.url = url;
        this.progressCallback = callback;
    }

    /**
     * Closes each non-null argument in turn and ignores any IOException, so one failing close does
     * not stop the rest.
     */
    private void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // close quietly, ignore
                }
            }
        }
    }


    /**
     * 创建一个{@link DownloadParser}对象.
     *
     * @param filePath 文件保存路径,带文件名
     * @return {@link Parser}
     */
    public static DownloadParser<String> create(String filePath, String url, ProgressCallback callback) {
        return new DownloadParser<>(new FileOutputStreamFactory(filePath), filePath, url, callback);
    }


    private boolean isExistingFile(File file) {
        return file.exists() && file.isFile();
    }

    private void writeWithProgress(Response response, String url, byte[] header, ResponseBody body, OutputStream outputStream,
                                   ProgressCallback progressCallback) throws IOException {
        DownloadOffSize downloadOffSize = OkHttpCompat.getDownloadOffSize(response);
        long offSize = downloadOffSize == null ? 0L : downloadOffSize.getOffSize();
        long contentLength = OkHttpCompat.getContentLength(response);
        // The total is known only when the response gives a length: the resumed offset plus the
        // body length. For example, 4,000 bytes on disk plus 6,000 remaining gives 10,000.
        // Otherwise the total stays -1.
        long totalSize = contentLength != -1 ? contentLength + offSize : contentLength;

        // Single-element arrays let the lambda update these values, because captured locals must
        // be effectively final.
        final long[] progressValue = {0};
        final long[] progressTime = {0};
        final long[] currentSize = {0};
        copyStream(url, header, offSize, body.byteStream(), outputStream, (readLength) -> {
            // The listener counts only bytes from this response, so the resumed offset is added to
            // measure progress over the whole file.
            readLength += offSize;
            currentSize[0] = readLength;
            // With no known total, an update with percent 0 is sent at most about once every 500
            // ms.
            if (totalSize == -1) {
                long curTime = System.currentTimeMillis();
                //大于500毫秒就发送一个消息
                if (curTime - progressTime[0] > 500) {
                    Progress progress = new Progress(0, readLength, totalSize);
                    progressCallback.onProgress(progress.getProgress(), progress.getCurrentSize(), progress.getTotalSize());
                    progressTime[0] = curTime;
                }
            } else {
                // This is the percentage of the whole file, and a callback fires only when it
                // rises. For example, 5,050 of 10,000 gives 50, and the next callback comes at
                // 5,100, which gives 51.
                long value = (int) ((readLength * 100) / totalSize); //计算进度值
                if (value > progressValue[0]) {
                    progressValue[0] = value;
                    Progress progress = new Progress((int) value, readLength, totalSize);
                    progressCallback.onProgress(progress.getProgress(), progress.getCurrentSize(), progress.getTotalSize());
                }
            }
        });
        // Without a total, the last throttled update can lag behind, so a final report of 100
        // percent with the bytes reached is sent.
        if (totalSize == -1) {
            Progress progress = new Progress(100, currentSize[0], totalSize);
            progressCallback.onProgress(progress.getProgress(), progress.getCurrentSize(), progress.getTotalSize());
        }
    }

    /**
     * Returns the first two bytes of an existing file, or null when the file is absent, the read
     * yields fewer than two bytes, or an IOException occurs.
     */
    public byte[] readHeader(String path) {
        try {
            File file = new File(path);
            if (isExistingFile(file)) {
                FileInputStream inputStream = new FileInputStream(file);
                byte[] data = new byte[2];
                int size = inputStream.read(data);
                closeQuietly(inputStream);
                if (size >= 2) {
                    return data;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * totalBytes is the starting position within the whole file and grows by each chunk, so
     * decryptBin gets each block's offset. The listener instead receives only the bytes read in
     * this call.
     */
    public void copyStream(String url, byte[] header, long totalBytes, InputStream inputStream, OutputStream outputStream, ReadListener readListener) throws IOException {
        if (inputStream == null || outputStream == null) throw new IllegalArgumentException("inStream or outStream can not be null");
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = inputStream.read(buffer, 0, BUFFER_SIZE);
        // A header from an existing partial file takes precedence over the first buffer, because a
        // resumed body does not start at the file's beginning.
        boolean encrypt = header != null ? EncryptUtil.isEncryptApk(header) : EncryptUtil.isEncryptApk(buffer);
        byte[] keyData = EncryptUtil.getKey(url);
        // The key index is the key's CRC32 modulo the key length, so a non-negative CRC gives a
        // value from 0 to length-1.
        long keyIndex = EncryptUtil.crc32(keyData) % keyData.length;

        long totalLength = 0L;
        while (len != -1) {
            if (encrypt) {
                // buffer is replaced by the array decryptBin returns, and that array is written
                // and then reused for the next read.
                buffer = EncryptUtil.decryptBin(keyData, buffer, len, totalBytes, keyIndex);
            }
            totalBytes += len;
            outputStream.write(buffer, 0, len);
            if (readListener != null) {
                totalLength += len;
                readListener.onReadLength(totalLength);
            }
            len = inputStream.read(buffer, 0, buffer.length);
        }
    }

    @Override
    public T onParse(@NotNull Response response) throws IOException {
        // The header must be read before the factory opens the output stream for the same path.
        byte[] header = readHeader(filePath);
        DownloadOffSize downloadOffSize = OkHttpCompat.getDownloadOffSize(response);
        long offSize = downloadOffSize == null ? 0L : downloadOffSize.getOffSize();

        ResponseBody body = response.body();
        if (body == null) throw new HttpStatusCodeException(response);

        ExpandOutputStream expandOutputStream = outputStreamFactory.getOutputStream(response);
        //noinspection unchecked
        T result = (T) expandOutputStream.getExpand();
        LogUtil.log(response, result.toString());

        try {
            if (progressCallback != null) {
                writeWithProgress(response, url, header, body, expandOutputStream.getOs(), progressCallback);
            }
            else {
                // Without a callback, the offset computed above is passed in directly;
                // writeWithProgress computes the same offset itself.
                copyStream(url, header, offSize, body.byteStream(), expandOutputStream.getOs(), (readLength) -> {
                });
            }
        } finally {
            closeQuietly(body, expandOutputStream.getOs());
        }
        return result;
    }

    private interface ReadListener{
        void onReadLength(long readLength);
    }

}
