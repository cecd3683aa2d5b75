package com.dorvidex.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvidex.gaetestapp.R;

import java.io.InputStream;
import java.net.URL;

import timber.log.Timber;

/**
 * An image view that loads a server image by name. When the view is given another name before a
 * load ends, the older image is dropped.
 */
public class ReusedImageView extends ImageView {

    /**
     * The name of the latest request. A finished load is shown only if it still matches.
     */
    private String imageName = "";

    public ReusedImageView(Context context) {
        super(context);
    }

    public ReusedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWithName(String name) {
        setImageWithName(name, 0);
    }

    // The placeholder (or, without one, the current image) stays when the name is empty or the load fails
    public void setImageWithName(final String name, int placeholderRes) {
        // Set before the thread starts, so replies for an earlier name fail the check below.
        imageName = name;
        if (placeholderRes != 0) {
            setImageResource(placeholderRes);
        }
        if (name.length() == 0) {
            return;
        }
        // The name is appended as is, without URL encoding.
        final String url = getContext().getString(R.string.server_url) + "images/" + name;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Timber.d(e, "Image %s not loaded", name);
                }
                final Bitmap loaded = bitmap;
                // On a failed or undecodable load, nothing is posted and the current image stays.
                if (loaded == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a load for a name this view no longer holds, e.g. after a row is
                        // reused for another item.
                        if (name.equals(imageName)) {
                            setImageBitmap(loaded);
                        }
                    }
                });
            }
        }).start();
    }
}
