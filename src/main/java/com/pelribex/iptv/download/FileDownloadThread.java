package com.pelribex.iptv.download;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one block of a file for DownLoadTask: block threadId (from 1) of blockSize bytes, asked
 * for with an HTTP Range header and written at its place in the file. isCompleted turns true only
 * when the block has been read to its end.
 */
public class FileDownloadThread extends Thread {
    private static final String TAG = "FileDownloadThread";
    private static final int BUFFER_SIZE = 8192;

    private final URL url;
    private final File file;
    private final long startPosition;
    private final long endPosition;
    private volatile int downloadLength;
    private volatile boolean completed;

    public FileDownloadThread(URL url, File file, int blockSize, int threadId) {
        this.url = url;
        this.file = file;
        // The long cast keeps large offsets from overflowing int. Example: blockSize 1000 and
        // threadId 3 give bytes 2000 to 2999.
        this.startPosition = (long) (threadId - 1) * blockSize;
        this.endPosition = (long) threadId * blockSize - 1;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        // Each thread opens its own handle. "rw" creates the file if it is absent, and the blocks
        // never overlap.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Without compression, the bytes read match offsets in the file.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
            out.seek(startPosition);

            long left = endPosition - startPosition + 1;
            byte[] buffer = new byte[BUFFER_SIZE];
            try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
                int len;
                // At most this block's length is read, even from a server that ignores the range.
                while (left > 0 && (len = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                    out.write(buffer, 0, len);
                    // Only this thread writes the count. Volatile lets the downloading task read
                    // progress.
                    downloadLength += len;
                    left -= len;
                }
            }
            completed = true;
            Log.i(TAG, getName() + " done, " + downloadLength + " bytes");
        } catch (IOException e) {
            // On failure, completed stays false and downloadLength holds the bytes written so far.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public int getDownloadLength() {
        return downloadLength;
    }

    public boolean isCompleted() {
        return completed;
    }
}
