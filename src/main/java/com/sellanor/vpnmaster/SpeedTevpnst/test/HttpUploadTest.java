package com.sellanor.vpnmaster.SpeedTevpnst.test;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Upload test: run() starts HandlerUpload threads against one URL, waits until they stop, then
 * works out the upload speed from the kilobytes they counted and the time taken.
 */
public class HttpUploadTest {

    // Added to by every HandlerUpload pass.
    public static int uploadedKByte = 0;

    static final int THREADS = 4;

    String fileURL;
    double finalUploadRate = 0.0;

    public HttpUploadTest(String fileURL) {
        this.fileURL = fileURL;
    }

    /**
     * Megabits per second; 0 until the test has ended, and 0 when nothing could be uploaded.
     */
    public double getFinalUploadRate() {
        return finalUploadRate;
    }

    public void run() {
        try {
            URL url = new URL(fileURL);
            uploadedKByte = 0;
            long startTime = System.currentTimeMillis();

            List<HandlerUpload> handlers = new ArrayList<>();
            for (int i = 0; i < THREADS; i++) {
                HandlerUpload handler = new HandlerUpload(url);
                handlers.add(handler);
                handler.start();
            }
            for (HandlerUpload handler : handlers) {
                handler.join();
            }

            double uploadElapsedTime = (System.currentTimeMillis() - startTime) / 1000.0;
            // 1 KB is 1024 bytes of 8 bits; 1 Mb is 1,000,000 bits.
            finalUploadRate = uploadedKByte * 1024.0 * 8 / 1000000.0 / uploadElapsedTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
