/*
 * Downloads each asset into the cache directory, named by its media slug, from WEBSITE_URL plus
 * the asset's path; for example "/media/ecg.png" is fetched from WEBSITE_URL + "/media/ecg.png".
 * Files already present are kept unless overwrite is set.
 */
package com.dorlezo.medicapp.util;

import android.content.Context;
import android.util.Log;

import com.dorlezo.medicapp.api.ApiConstants;
import com.dorlezo.medicapp.models.Asset;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Fetches the eguide's images from the portal into the cache dir, each named by its media slug.
 */
public class ImageCacher {

    private final List<Asset> images;
    private final File cacheDir;
    private final boolean overwrite;
    /**
     * Starts true and only ever turns false, so after cacheImages it says whether any image
     * failed.
     */
    private boolean success = true;

    /**
     * @param overwrite whether images already in the cache are fetched again
     */
    public ImageCacher(List<Asset> images, Context context, boolean overwrite) {
        this.images = images;
        this.cacheDir = context.getCacheDir();
        this.overwrite = overwrite;
    }

    public ImageCacher cacheImages() throws IOException {
        if (images == null) return this;
        for (Asset image : images) {
            File file = new File(cacheDir, image.media_slug);
            if (file.exists() && !overwrite) continue;
            try (InputStream inputStream = new URL(ApiConstants.WEBSITE_URL + image.url).openStream()) {
                Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                Log.w("ImageCacher", "Not cached: " + image.url, e);
                success = false;
            }
        }
        // Returned for chaining, as in cacheImages().isSuccess().
        return this;
    }

    public boolean isSuccess() {
        return success;
    }
}
