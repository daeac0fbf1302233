/*
 * Uploads a local file over a plain TCP socket to port 9950 on the host taken from the IP_PORT
 * string resource. It sends a length-prefixed header carrying the file's MD5, extension and size,
 * then reads a four-byte reply code. If that code is 30004 it streams the file and reads a second
 * code. The last code read decides success and travels back as the error code, while MD5 plus
 * extension is returned as the extra object.
 */
package com.garrenex.mrobot.logic.my.service;

import android.net.Uri;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.asyncquery.Task;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.logic.myprofile.model.UserInfo;
import com.garrenex.mrobot.util.APKUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class UploadFileOnlyPathTask extends Task {
    private String token;
    private String filePath;
    private int pathType;
    private UserInfo userInfo;

    /**
     * Starts at -1 so any failure before a full reply is reported as code -1 and as unsuccessful.
     */
    private int command = -1;
    private String md5;
    /**
     * Stays empty for a name with no dot, so the header and returned name are then the bare MD5.
     */
    private String endName = "";

    public UploadFileOnlyPathTask(int id, Object subscriber, String token, String filePath,int pathType) {
        super(id, subscriber);
        this.token = token;
        this.filePath = filePath;
        this.pathType = pathType;
        userInfo = AppDroid.getInstance().getUserInfo();
    }

    @Override
    public Object doInBackground() {
        Socket s = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            File file = new File(filePath);
            s = new Socket(Uri.parse(AppDroid.getInstance().getString(R.string.IP_PORT)).getHost(), 9950);
            os = s.getOutputStream();
            is = s.getInputStream();

            md5 = APKUtil.getMd5ByFile(file);
            String name = file.getName();
            if (name.contains(".")) {
                // Cuts from the first dot, so "photo.v2.jpg" gives ".v2.jpg".
                endName = name.substring(name.indexOf("."), name.length());
            }
            // For example "md5=<hash>.jpg&fileLength=2048" for a 2048-byte JPEG.
            StringBuilder sb = new StringBuilder();
            sb.append("md5=")
                    .append(md5)
                    .append(endName)
                    .append("&fileLength=")
                    .append(file.length());
            byte[] paramsByte = sb.toString().getBytes("utf-8");
            // The header's byte count goes first so the server knows where the header ends.
            os.write(APKUtil.intToByteArray(paramsByte.length));
            os.write(paramsByte);

            // A first reply of 30003 skips the upload and still counts as success below.
            command = readCommand(is);

            // 30004: server asks for the file content
            if (command == 30004) {
                if (!isCancelled()) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        byte[] bytes = new byte[1024];
                        int length = -1;
                        while ((length = fis.read(bytes)) != -1) {
                            // Cancelling mid-stream stops writing and skips the second read, so
                            // command stays 30004 and the result is a failure.
                            if (isCancelled()) {
                                break;
                            }
                            os.write(bytes, 0, length);
                        }
                        os.flush();
                        fis.close();
                        if (!isCancelled()) {
                            // The reply after all bytes are sent; 30005 marks success.
                            command = readCommand(is);
                        }
                    } finally {
                        if (fis != null)
                            fis.close();
                    }
                }
            }

            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (s != null) {
                    s.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only 30005 or 30003 succeed; any other code, including -1 from a failed read, is a
        // failure.
        boolean isSuccess = command == 30005 || command == 30003;
        InfoResult result = new InfoResult.Builder()
                .success(isSuccess)
                .errorCode(String.valueOf(command))
                .build();
        // If an exception occurs before md5 is set, this becomes the text "null" plus endName.
        result.setExtraObj(md5 + endName);
        return result;
    }

    /**
     * Appends chunks until exactly four bytes are gathered; if reads split so the total passes
     * four, reading goes on to end of stream and -1 comes back.
     */
    public static int readCommand(InputStream is) {
        byte[] bytes = new byte[4];
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while ((len = is.read(bytes)) != -1) {
                baos.write(bytes, 0, len);
                if (baos.toByteArray().length == 4) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] temp = baos.toByteArray();
        // A stream that closes before four bytes arrive yields -1, which the caller treats as
        // failure.
        if (temp.length == 4) {
            int result = APKUtil.byteArrayToInt(baos.toByteArray());
            return result;
        } else {
            return -1;
        }
    }
}
