/*
 * Shows a single image full screen in a zoomable PhotoView and closes when the image is tapped.
 * Callers start it through actionStart with a source flag and a path: 0 for a local URI, 1 for a
 * network URL. Network images load through Volley with a BitmapCache kept in the download cache
 * directory.
 */
package com.garrenex.mrobot.ui.question;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.util.APKUtil;

import libcore.io.BitmapCache;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览
 */
public class PicturePreviewActivity extends BasicActivity {
    /**
     * One static queue, built from the application context, is shared by every preview, so opening
     * several previews does not create more queues.
     */
    static RequestQueue queue = Volley.newRequestQueue(AppDroid.getInstance().getApplicationContext());
    @ViewInject(R.id.photo_view)
    PhotoView photoView;
    String path;
    int from;

    /**
     * @param context
     * @param from    0：本地
     *                1：网络
     */
    public static void actionStart(Context context, int from, String path) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_picture_preview);

        path = getIntent().getStringExtra("path");
        from = getIntent().getIntExtra("from", 0);
        // Any from value other than 0 or 1 loads nothing and leaves the view empty.
        switch (from) {
            case 0:
                photoView.setImageURI(Uri.parse(path));
                break;
            case 1:
                // Resource ids of 0 mean no placeholder image and no error image are set.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(photoView, 0, 0);

                ImageLoader imageLoader = new ImageLoader(queue,
                        BitmapCache.getInstance(getApplicationContext(), APKUtil.getDiskCacheDir(this, "download")
                                .getAbsolutePath()));
                imageLoader.get(path, listener);
                break;
        }


        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
                // Called after finish() so that the zoom animations replace the default exit
                // transition.
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
    }
}
