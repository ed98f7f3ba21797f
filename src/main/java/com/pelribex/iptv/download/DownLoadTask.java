/*
 * Downloads one URL to a local file on its own thread and reports progress to a Handler as integer
 * message codes. The length reported by the server is split into equal blocks, one per
 * FileDownloadThread worker. run reads that length, starts the workers, then polls them once a
 * second, summing their downloaded lengths into downloadedAllSize, which the getters expose to
 * other threads. Codes are 1 once a positive length is known, 2 after each poll, 3 when every
 * worker has completed and 4 on any failure.
 */
package com.pelribex.iptv.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadTask extends Thread {
    private String TAG = "DownLoadTask";

    /**
     * Stays -1 until run reads it; getContentLength also gives -1 when the server sends no length.
     */
    private int fileSize = -1;  //文件总长度
    private int downloadedAllSize = 0;  //已下载的文件总长度

    private String downloadUrl;
    private int threadNum;
    private String filePath;

    private Handler handler;
    private int blockSize;  //每条线程下载的大小

    public DownLoadTask(String downloadUrl, Handler handler, int threadNum, String filePath){
        this.downloadUrl = downloadUrl;
        this.threadNum = threadNum;
        this.filePath = filePath;
        this.handler = handler;
    }

    public void run(){

        FileDownloadThread[] threads = new FileDownloadThread[threadNum];

        try {
            URL url = new URL(downloadUrl);
            Log.i("TAG", "download file http path:" + downloadUrl);

            URLConnection conn = url.openConnection();
            // Asks for an uncompressed body so the reported length is that of the file itself.
            conn.setRequestProperty("Accept-Encoding", "identity");
            fileSize = conn.getContentLength(); //文件总长度

            // An unknown or zero length fails with code 4 before any worker starts.
            if (fileSize <= 0) {
                sendMsg(4);
                Log.i("TAG","filesize == " + fileSize);
                return;
            }else {
                sendMsg(1);
            }

            //每条线程下载的大小
            blockSize = (fileSize % threadNum) == 0 ? (fileSize / threadNum) : (fileSize / threadNum + 1);
            // blockSize above is fileSize / threadNum rounded up: 10 bytes over 3 threads gives 10
            // % 3 = 1, so 10 / 3 + 1 = 4, and blocks of 4 cover all 10 bytes.
            Log.i("TAG", "fileSize:" + fileSize + "  blockSize:" + blockSize);

            File file = new File(filePath);

            // An existing file is replaced by an empty one; a missing file is not created here.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }

            for (int threadId = 0; threadId < threads.length; threadId++) {
                threads[threadId] = new FileDownloadThread(url, file, blockSize, (threadId + 1));
                threads[threadId].setName("Thread:" + threadId);
                threads[threadId].start();
            }

            boolean finished = false;

            while (!finished) {
                // The total is rebuilt on each pass from the workers' current lengths, so it never
                // double counts.
                downloadedAllSize = 0;
                finished = true;

                for (int i = 0; i < threads.length; i++) {
                    downloadedAllSize += threads[i].getDownloadLength();

                    if (!threads[i].isCompleted()) {
                        finished = false;
                    }
                    // A block thread that ended before its block is complete has failed.
                    if (!threads[i].isAlive() && !threads[i].isCompleted()) {
                        sendMsg(4);
                        return;
                    }
                }

                // After the pass that finds every worker complete, this still sends code 2 and
                // sleeps once more before code 3 is sent.
                sendMsg(2);

                Thread.sleep(1000);
            }

            Log.i("TAG" , " all of downloadSize = " + downloadedAllSize);
            sendMsg(3);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            sendMsg(4);
        } catch (IOException e) {
            e.printStackTrace();
            sendMsg(4);
        } catch (InterruptedException e) {
            e.printStackTrace();
            sendMsg(4);
        }
    }

    public int getFileSize(){
        return fileSize;
    }
    public int getDownFileSize(){
        return downloadedAllSize;
    }

    private void sendMsg(int flag){
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }
}
