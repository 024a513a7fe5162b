/*
 * Downloads a firmware file from the task option's URL into a local file, reporting each stage
 * through the inherited callback helpers. In test mode it hands itself to TestDownloadHelper
 * instead. Otherwise it clears any old file and makes sure the target directory exists. It then
 * streams the HTTP body to disk in 1 KB chunks, reporting the byte count after each chunk. Success
 * is reported only when the count matches the declared length and the file passes the existence
 * and MD5 checks, and the public state field holds the last stage reported.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;
import com.zenlavex.homemate.util.MyLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadRunnable extends TaskHandler {

    /**
     * The last stage passed to a callback, assigned in the same expression as each report so that
     * other code can read it.
     */
    public RomUpdateState state;
    
    public DownloadRunnable(RomUpdateTaskOption taskOption, ARomUpdateCallback callback) {
        super(taskOption, callback);
    }
    

    @Override
    public void run() {

        if (isTestData){

            TestDownloadHelper helper = new TestDownloadHelper();
            helper.test(this);

        }else {
            // Reports the waiting stage at 0 of 0 before any file or network work starts.
            this.callOnProgress(state = RomUpdateState.WAITING_FOR_DOWNLOAD, 0, 0);

            File mf = new File(mFilePath);
            if (mf.exists()){
                mf.delete();
            }

            // The directory is created before the stream is opened, because FileOutputStream
            // throws FileNotFoundException when the parent directory is missing.
            File fileDirs = new File(mDownloadFileDir);

            if (!fileDirs.exists()) {
                fileDirs.mkdirs();
            }

            InputStream is = null;
            OutputStream fileStream = null;
            try {
                // 创建流和空文件

                fileStream = new FileOutputStream(mf);

                URL url = new URL(mTaskOption.downUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Asks for an uncompressed body so that the declared content length matches the
                // bytes actually read, which the completeness check after the loop depends on.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                int res = conn.getResponseCode();
                if (res == 200) {
                    // getContentLength returns -1 when the server sends no length, so the
                    // comparison after the loop cannot match and the download is reported as
                    // failed.
                    int total = conn.getContentLength();

                    int process = 0;
                    this.callOnProgress(state = RomUpdateState.DOWNLOAD_ING, process, total);

                    is = conn.getInputStream();
                    byte buf[] = new byte[1024];

                    int len;
                    while ((len = is.read(buf)) != -1) {

                        fileStream.write(buf, 0, len);

                        // For a 3000-byte body, reads of 1024, 1024 and 952 bytes give progress
                        // 1024, 2048 and 3000, each reported against a total of 3000.
                        process += len;
                        this.callOnProgress(state = RomUpdateState.DOWNLOAD_ING, process, total);

                    }

                    // A body that ends early leaves process below total and yields DOWNLOAD_FAIL,
                    // while a full body that fails verification yields DOWNLOAD_ERROR.
                    if (process == total) {

                        if (checkFirmwareExist() && checkFirmwareMd5()){
                            this.callOnSuccess(state = RomUpdateState.DOWNLOAD_COMPLETE);
                        }else{
                            this.callOnFail(state = RomUpdateState.DOWNLOAD_ERROR, new RomUpdateException(-1));
                        }
                    } else {

                        this.callOnFail(state = RomUpdateState.DOWNLOAD_FAIL, new RomUpdateException(-1));
                    }
                } else {
                    this.callOnFail(RomUpdateState.DOWNLOAD_FAIL, new RomUpdateException(-1));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);

                this.callOnFail(state = RomUpdateState.DOWNLOAD_ERROR, new RomUpdateException(-1));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
                this.callOnFail(state = RomUpdateState.DOWNLOAD_ERROR, new RomUpdateException(-1));
            } catch (IOException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
                this.callOnFail(state = RomUpdateState.DOWNLOAD_ERROR, new RomUpdateException(-1));
            } finally {

                // Both streams are closed on every path, including after a failure callback, and
                // errors while closing are only logged.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }

                if (fileStream != null) {
                    try {
                        fileStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
            }
        }

    }

    @Override
    public void cancel() {
        
    }
}
