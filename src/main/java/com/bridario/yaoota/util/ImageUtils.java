/*
 * Image helpers: shrink a large photo file into a smaller JPEG in the public Pictures directory,
 * copy a file through channels, and load a URL into an ImageView with Glide as a bitmap with
 * placeholder images. The compressor first reads only the image bounds, then decodes a subsampled
 * bitmap and writes it to a new temp file from createImageUri. Glide loads are skipped for a null
 * or finishing activity.
 */
package com.bridario.yaoota.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.bridario.yaoota.R;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    /**
     * Files under 250000 bytes are returned as is. Larger ones are downsampled by about the square
     * root of the size ratio, then saved as JPEG at quality 50. A larger file that does not decode,
     * or whose copy cannot be made or written, is returned as is too.
     */
    public static File getCompressedFile(String path) {
        long targetSizeInBytes = 250000;
        File file = new File(path);
        long fileSizeInBytes = file.length();
        // A file of exactly 250000 bytes also goes through compression.
        if (fileSizeInBytes >= targetSizeInBytes) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            // For example, a 1000000-byte file gives sqrt(4) = 2, so inSampleSize 2 halves width
            // and height, leaving about a quarter of the pixels.
            double newSampleSize = Math.sqrt(fileSizeInBytes / (float) targetSizeInBytes);
            options.outHeight = (int) (actualHeight / newSampleSize);
            options.outWidth = (int) (actualWidth / newSampleSize);
            // Adding 0.5 rounds to the nearest whole number: a ratio of 6 gives sqrt 2.45 and a
            // sample size of 2. The decoder may also round this down to a power of two.
            options.inSampleSize = (int) (newSampleSize + 0.5);
            options.inJustDecodeBounds = false;
            Bitmap scaledBitmap = BitmapFactory.decodeFile(path, options);
            // A bitmap that fails to decode skips creating the temp file.
            Uri imageUri = scaledBitmap == null ? null : createImageUri();
            if (imageUri == null) return file;
            file = new File(imageUri.getPath());
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // A false result from compress falls back to the source path.
                if (!scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)) file = new File(path);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                file = new File(path);
            }
            Log.d("", "sss ok " + file.length());
            // The bitmap is freed once it is written. Only an already recycled bitmap takes the
            // else branch, which copies the result into a second temp file.
            if (!scaledBitmap.isRecycled())
                scaledBitmap.recycle();
            else {
                File copyFile = new File(createImageUri().getPath());
                copyFile(file, copyFile);
                file = copyFile;
            }
        }
        return file;
    }

    /**
     * Makes a uniquely named temporary .jpg in the public Pictures directory. The name starts with
     * JPEG_ and a timestamp to the second. Null when the file cannot be made.
     */
    private static Uri createImageUri() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(image);
    }

    /**
     * Copies src to dst with one transferFrom call from offset 0. IO errors are printed and not
     * rethrown, so the caller cannot tell that a copy failed. Both channels are closed in finally.
     */
    public static void copyFile(File src, File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the image as a static bitmap, showing placeHolder while it loads and errorImage if it
     * fails.
     */
    static public void loadImageWithPlaceholders(Activity activity, String imageUrl, ImageView imageView, int placeHolder, int errorImage) {
        if (activity != null && !activity.isFinishing()) {
            BitmapTypeRequest<String> request = Glide.with(activity).load(imageUrl).asBitmap();
            request.placeholder(placeHolder);
            request.error(errorImage);
            request.into(imageView);
        }
    }

    /**
     * Same as the method above, but with the progress drawable as placeholder and no error image.
     */
    public static void loadImageWithPlaceholder(Activity activity, String imageUrl, ImageView imageView) {
        if (activity != null && !activity.isFinishing()) {
            BitmapTypeRequest<String> request = Glide.with(activity).load(imageUrl).asBitmap();
            request.placeholder(R.drawable.progress_drawable);
            request.into(imageView);
        }
    }

}
