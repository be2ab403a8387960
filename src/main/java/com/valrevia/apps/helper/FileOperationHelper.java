/*
 * Creates timestamped JPEG file paths in a picture folder on public external storage, decodes
 * image files into bitmaps at full size or reduced by a power of two, saves bitmaps, and deletes
 * files. getPathImage only returns what the last getOutputMediaFileUri call stored in the static
 * path, and it is null before any such call. Reduced decoding takes two passes: the first reads
 * only the image bounds, calculateInSampleSize turns those bounds into a sample size, and the
 * second pass decodes the pixels.
 */
package com.valrevia.apps.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileOperationHelper {

    /**
     * Keeps its previous value when the folder cannot be created, because the early return comes
     * before the assignment.
     */
    private static String path;

    /**
     * Each call builds a new timestamped file name and records its path for getPathImage. Returns
     * null when the picture folder does not exist and cannot be made.
     */
    public static Uri getOutputMediaFileUri(){
        File mediaFile = getOutputMediaFile();
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    public static String getPathImage(){
        return path;
    }

    private static File getOutputMediaFile(){
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "ValreVia");

        if (!mediaStorageDir.exists()){
            // mkdir creates only this last folder, so it fails if the public pictures directory
            // does not exist yet.
            if (!mediaStorageDir.mkdir()){
                Log.d("FileOperationHelper", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name has one-second resolution, so two calls within the same second give the same
        // path.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        path = mediaFile.getAbsolutePath();
        return mediaFile;
    }

    public static Bitmap getBitmapFromPathImage(String path) {

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Decodes at full resolution, and BitmapFactory returns null if the file cannot be
        // decoded.
        return BitmapFactory.decodeFile(path, bitmapOptions);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int regWidth, int regHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > regHeight || width > regWidth) {

            // Example: a 4000x3000 image with a 500x500 request gives halves of 2000x1500, so the
            // loop doubles 1 to 2 and then to 4, and stops when 2000/4 is no longer above 500;
            // decoding at 4 yields 1000x750.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > regHeight
                    && (halfWidth / inSampleSize) > regWidth) {
                inSampleSize *= 2;
            }
        }

        // Stays 1 when the image already fits within the request.
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromPath(String pathName, int regWidth, int regHeight){

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without building a bitmap, and
        // calculateInSampleSize reads those values.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, regWidth, regHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds has to be false here, or this second decode also returns no bitmap.
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static void saveBitmapToFile(Bitmap bitmap, String path){

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // The output is PNG whatever extension the path has, and PNG ignores the quality value
            // of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Errors are only printed, so the caller gets no indication that the write failed.
            e.printStackTrace();
        } finally {
            try{
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteFile(String path) {
        // A null or empty path does nothing, and the boolean result of delete is not checked.
        if (path == null || path.isEmpty()) return;
        File file = new File(path);
        if (file.exists())
            file.delete();
    }
}
