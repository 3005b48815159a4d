/*
 * Downloads one URL into a local file on a worker thread, resuming from the file's current length
 * with an HTTP Range request. run() sizes the download from the response, seeks a RandomAccessFile
 * to the resume offset and copies 4096-byte chunks with percent progress. pause(), resume() and
 * stop() flip two atomic flags, and isPaused is also the monitor the copy loop waits on.
 */
package com.meltavia.dlstore.network;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileDownloader implements Runnable {
    private final String fileURL;
    private final String savePath;
    private final AtomicBoolean isPaused = new AtomicBoolean(false);
    /**
     * Never cleared, so a later run() on the same instance breaks after its first read.
     */
    private final AtomicBoolean isStopped = new AtomicBoolean(false);

    private long downloadedBytes = 0;
    private long totalBytes = 0;

    public FileDownloader(String fileURL, String savePath) {
        this.fileURL = fileURL;
        this.savePath = savePath;
    }

    // Điểm bắt đầu để test demo nhanh chức năng
    public static void main(String[] args) throws InterruptedException {
        // Thay bằng link file thật của bạn
        String url = "https://isptest.com.au";
        String output = "downloaded_file.dat";

        FileDownloader downloader = new FileDownloader(url, output);
        Thread t = new Thread(downloader);
        t.start();

        // Mô phỏng việc dừng sau 2 giây
        Thread.sleep(2000);
        downloader.pause();

        // Mô phỏng việc tiếp tục sau 3 giây
        Thread.sleep(3000);
        downloader.resume();
    }

    public void pause() {
        if (!isPaused.get()) {
            isPaused.set(true);
            System.out.println("\n[Hệ thống] Đang tạm dừng tải xuống...");
        }
    }

    /**
     * Clearing the flag before notifying lets the woken loop leave its wait; notifyAll() must hold
     * the monitor.
     */
    public void resume() {
        if (isPaused.get()) {
            isPaused.set(false);
            System.out.println("\n[Hệ thống] Đang tiếp tục tải xuống...");
            synchronized (isPaused) {
                isPaused.notifyAll();
            }
        }
    }

    @Override
    @SuppressWarnings("BusyWait")
    public void run() {
        HttpURLConnection connection = null;
        RandomAccessFile outputStream = null;
        BufferedInputStream inputStream = null;

        try {
            File file = new File(savePath);

            // Kiểm tra nếu file đã có (để resume)
            if (file.exists()) {
                // A 10240-byte partial file makes the offset 10240, sent below as bytes=10240- to
                // ask for the rest.
                downloadedBytes = file.length();
            }

            URL url = new URL(fileURL);
            connection = (HttpURLConnection) url.openConnection();

            // Nếu đã tải một phần, yêu cầu server gửi tiếp phần còn lại
            if (downloadedBytes > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            }

            connection.connect();

            int responseCode = connection.getResponseCode();
            // Any other code returns before the file is opened, leaving it untouched.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                System.out.println("Server phản hồi lỗi mã: " + responseCode);
                return;
            }

            long contentLength;
            // getContentLengthLong() exists only from API 24 (N); the int variant cannot hold
            // lengths above Integer.MAX_VALUE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) contentLength = connection.getContentLengthLong();
            else contentLength = connection.getContentLength();
            // A 200 means the range was ignored or not sent, so copying restarts at 0; a 206 with
            // Content-Length 5000 after 10240 bytes gives totalBytes 15240.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Tải lại từ đầu
                totalBytes = contentLength;
                downloadedBytes = 0;
            } else {
                // Nối tiếp
                totalBytes = contentLength + downloadedBytes;
            }

            // Mode rw keeps existing bytes, and the seek places writes at the resume offset.
            outputStream = new RandomAccessFile(file, "rw");
            outputStream.seek(downloadedBytes);

            inputStream = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[4096];
            int bytesRead;

            // A stop is seen only after a read, so that chunk is dropped.
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                if (isStopped.get()) {
                    System.out.println("\n[Hệ thống] Đã hủy tải xuống.");
                    break;
                }

                // Xử lý tạm dừng
                // The flags are checked under the monitor, so a resume or stop cannot slip in
                // between the check and the wait. A stop ends the wait and the next read breaks.
                synchronized (isPaused) {
                    // Looping re-waits on a wakeup while the flag is still set.
                    while (isPaused.get() && !isStopped.get()) {
                        try {
                            isPaused.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                }

                // A chunk read just before a pause is written after resume, so no bytes are lost.
                outputStream.write(buffer, 0, bytesRead);
                downloadedBytes += bytesRead;

                int progress = (int) ((downloadedBytes * 100) / totalBytes);
                System.out.print("\rĐang tải: " + progress + "% (" + (downloadedBytes / 1024) + "/" + (totalBytes / 1024) + " KB)");
            }

            // Chỉ báo thành công khi đã đọc hết dữ liệu (không bị hủy)
            if (bytesRead == -1) {
                // A stop break leaves bytesRead positive, so this prints only when the stream
                // ended.
                System.out.println("\n[Thành công] Tải file hoàn tất!");
            }

        } catch (StringIndexOutOfBoundsException e) {
            System.out.println("\nLỗi URL định dạng sai.");
        } catch (Exception e) {
            // The partial file stays, so the next run() resumes from its length.
            System.out.println("\nLỗi trong quá trình tải: " + e.getMessage());
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (Exception ignored) {}
            try {
                if (outputStream != null) outputStream.close();
            } catch (Exception ignored) {}
            try {
                if (connection != null) connection.disconnect();
            } catch (Exception ignored) {}
        }
    }

    /**
     * Waking a paused worker lets it write the chunk in hand before the next read breaks the loop.
     */
    public void stop() {
        isStopped.set(true);
        synchronized (isPaused) {
            isPaused.notifyAll();
        }
    }
}
