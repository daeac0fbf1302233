/*
 * Streams a download response into the app's "download" disk cache directory. The file is named by
 * APKUtil.md5 of the request's "url" extra, so the same URL always maps to the same file. Bytes
 * are written to a ".temp" file first, which is then renamed to the final name. The result carries
 * the saved absolute path as its extra object and the remote URL as its description. Both streams
 * are closed in the finally block whatever happens.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.parser;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.InputStreamParser;
import com.garrenex.mrobot.util.APKUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件下载数据解析
 */
public class FileDownloadParser extends InputStreamParser {

    @Override
    public InfoResult doParse(InputStream response) throws Exception {
        InfoResult result = null;
        String remotePath = (String) getExtra("url");
        String fileName = APKUtil.md5(remotePath);
        byte[] buffer = new byte[1024];

        FileOutputStream fos = null;
        File tempFile = null;
        File dir = APKUtil.getDiskCacheDir(AppDroid.getInstance()
                .getApplicationContext(), "download");
        try {
            tempFile = new File(dir, fileName + ".temp");
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }

            fos = new FileOutputStream(tempFile);
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream; a 2500-byte body
            // is written as 1024, 1024 and 452 bytes.
            while ((len = response.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            File saveFile = new File(dir, fileName);
            tempFile.renameTo(saveFile);
            // If the rename left the temp file in place, it is queued for removal when the JVM
            // exits.
            if (tempFile != null && tempFile.exists()) {
                tempFile.deleteOnExit();
            }

            result = new InfoResult.Builder().success(true).build();
            result.setExtraObj(saveFile.getAbsolutePath());
            result.setDesc(remotePath);
        } catch (Exception e) {
            e.printStackTrace();
            result = new InfoResult.Builder().success(false).desc(e.getMessage()).build();
            // This replaces the exception message that the builder set, so a failure result
            // reports the remote URL as its description, just as a success does.
            result.setDesc(remotePath);
            if (tempFile != null && tempFile.exists()) {
                tempFile.deleteOnExit();
            }
        } finally {
            if (fos != null)
                fos.close();
            if (response != null)
                response.close();
        }

        return result;
    }
}
