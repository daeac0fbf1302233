/*
 * getBitmap checks memory first, then the disk file, and promotes a disk hit into memory.
 * putBitmap writes to both levels. A single shared instance gives all callers one memory budget
 * and one directory.
 */
package libcore.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.garrenex.mrobot.util.APKUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Volley image cache in two levels: an in-memory LRU of up to an eighth of the heap, and one PNG
 * file per key (named by the key's MD5) in a disk directory, read back when memory misses.
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private static BitmapCache instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final File diskDir;

    private BitmapCache(String diskCacheDirPath) {
        // The budget is in kilobytes. maxMemory returns bytes, so dividing by 1024 and then by 8
        // gives an eighth of the heap. For example, a 256 MB heap gives 262144 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are counted in kilobytes to match the budget. A 100×100 ARGB_8888 bitmap
                // is 40000 bytes, counted as 39, and a bitmap under 1 KB counts as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
        diskDir = new File(diskCacheDirPath);
        diskDir.mkdirs();
    }

    /**
     * The one shared cache; its disk directory is the one given on the first call.
     */
    public static synchronized BitmapCache getInstance(Context context, String diskCacheDirPath) {
        // The method is synchronized, so two threads racing on the first call cannot build two
        // caches.
        if (instance == null) {
            instance = new BitmapCache(diskCacheDirPath);
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null) {
            File file = diskFile(key);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // A file that fails to decode gives null. It is returned as a miss and does not
                // fill memory.
                if (bitmap != null) {
                    memoryCache.put(key, bitmap);
                }
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
        try (FileOutputStream out = new FileOutputStream(diskFile(key))) {
            // PNG is lossless, so the quality value 100 has no effect and the disk copy holds the
            // same pixels as the memory one.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The memory copy still serves this run.
        }
    }

    private File diskFile(String key) {
        // The same key always yields the same file name, so putBitmap and getBitmap meet on one
        // file.
        return new File(diskDir, APKUtil.md5(key));
    }
}
