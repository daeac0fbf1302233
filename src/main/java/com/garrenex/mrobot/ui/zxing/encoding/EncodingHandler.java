/*
 * A thin, stateless entry point for QR bitmaps that delegates to ERCodeUtil and cannot be
 * instantiated.
 */
package com.garrenex.mrobot.ui.zxing.encoding;

import android.graphics.Bitmap;

import com.garrenex.mrobot.util.ERCodeUtil;
import com.google.zxing.WriterException;

/**
 * Builds QR code bitmaps for the scanner screens.
 */
public final class EncodingHandler {

    private EncodingHandler() {
    }

    /**
     * A square black-on-white QR code of content, sizePx pixels on each side.
     */
    public static Bitmap createQRCode(String content, int sizePx) throws WriterException {
        // Any WriterException passes straight through to the caller.
        return ERCodeUtil.createQRCode(content, sizePx);
    }
}
