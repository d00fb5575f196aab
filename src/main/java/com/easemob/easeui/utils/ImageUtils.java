/*
 * Shows a circular, square-cropped image in an ImageView, looking first for a cached file under
 * Spath named by the last path segment. When that file cannot be decoded, loadImageTask downloads
 * the URL on a background thread, crops it, and saves it as JPEG under the same name. Its
 * onPostExecute then decodes that file on the UI thread and shows it. Spath and the naming rule
 * are the state the lookup, the save and the reload share, so the save must finish before the
 * reload reads.
 */
package com.easemob.easeui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtils {
	public static String Spath = Environment.getExternalStorageDirectory() + "/gouwoai";
    /**
     * x becomes inSampleSize; for example 2 decodes at half width and half height. des is the
     * drawable resource that setImage shows for an empty path.
     */
    public static void setImages(String  path, ImageView v,int x,int des){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = x;

        if(!TextUtils.isEmpty(path)) {
            // With no '/' in path, lastIndexOf gives -1, so the whole path is used as the file
            // name.
            Bitmap bs = BitmapFactory.decodeFile(Spath + "/" + path.substring(path.lastIndexOf("/") + 1, path.length()), options);
            System.out.println("Spathpath.substring(path.lastIndexOf1 path.length())=="+Spath + "/" + path.substring(path.lastIndexOf("/") + 1, path.length()));
            if (bs!=null) {
                    v.setImageBitmap(getCroppedBitmap(bs));
            } else if (bs==null) {
                setImage(path, v,x,des);
            }
        }
    }
    private static void setImage(String  path, ImageView v,int x,int des) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = x;
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(Spath);
            // A missing directory means no cached file exists, so the download starts without a
            // decode attempt.
            if (!dir.exists()) {
                dir.mkdirs();
                new loadImageTask(path, v,options).execute();
            } else {
                Bitmap bs = BitmapFactory.decodeFile(Spath+ "/" + path.substring(path.lastIndexOf("/") + 1, path.length()), options);
                if (bs!=null) {
                    v.setImageBitmap(getCroppedBitmap(bs));
                } else {
                    new loadImageTask(path, v,options).execute();
                }
            }
        } else {
            v.setImageResource(des);
        }
    }
    /**
     * Holds the view, the options and the path from the caller. doInBackground only writes the
     * file, and onPostExecute reads it back.
     */
    private static class loadImageTask extends AsyncTask<Void, Void, Void> {
        String path;
        ImageView v;
        BitmapFactory.Options options;
        Bitmap b;
        public loadImageTask(String path, ImageView v,BitmapFactory.Options options) {
            this.path = path;
            this.v = v;
            this.options=options;
        }
        @Override
        protected Void doInBackground(Void... params) {
            URL url;
            try {
                String dir = Spath;
                System.out.println("dir===="+dir);
                File  Filedir=new File(dir);
                if(!Filedir.exists()) {
                    Filedir.mkdirs();
                }
                System.out.println("path==="+path);
                url = new URL(path);
                try {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // decodeStream returns null for data it cannot decode; then nothing is saved
                    // and the view keeps what it shows.
                    b = BitmapFactory.decodeStream(conn.getInputStream());
                    conn.disconnect();
                    if (b == null) {
                        return null;
                    }
                    // The file is written already cropped; onPostExecute crops it again after
                    // decoding.
                    Bitmap a=getCroppedBitmap(b);
                    File f = new File(Spath, path.substring(path.lastIndexOf("/") + 1, path.length()));
                    OutputStream os = new FileOutputStream(f);
                    // JPEG at quality 100; the file is reopened by the path rule in onPostExecute.
                    a.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                } catch (MalformedURLException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    // On a network or write error the trace is printed and the task still
                    // completes. onPostExecute then finds no decodable file and leaves the view as
                    // it is.
                    e.printStackTrace();
                }
            } catch (MalformedURLException e1) {

                e1.printStackTrace();
            }
            return null;
        }
        /**
         * Produces a square of side min(width, height), masked to a circle. For a 200x100 bitmap,
         * sum is 100. The output is 100x100, the circle has centre (50.7, 50.7) and radius 50.1,
         * and source rect (0,0,100,100) takes the left 100 columns.
         */
        public static Bitmap getCroppedBitmap(Bitmap bitmap) {
            Bitmap sbmp = bitmap;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width != height) {
                int sum = Math.min(width, height);
                // the scaled copy is not used; the top-left square of the original is drawn
                Bitmap.createScaledBitmap(bitmap, sum, sum, false);
                width = sum;
                height = sum;
            }
            Bitmap output = Bitmap.createBitmap(width,
                    height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, width, height);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // Starts fully transparent, so pixels outside the circle keep alpha 0.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawCircle(width / 2 + 0.7f,
                    height / 2 + 0.7f,
                    width / 2 + 0.1f, paint);
            // SRC_IN keeps the drawn bitmap only where the destination already has alpha, that is
            // inside the circle painted just before.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sbmp, rect, rect, paint);
            return output;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Decoded with the caller's inSampleSize, so the shown image can be smaller than the
            // saved one.
            Bitmap bo=BitmapFactory.decodeFile(Spath + "/" + path.substring(path.lastIndexOf("/") + 1, path.length()),options);
            if (bo != null) {
                Bitmap des=getCroppedBitmap(bo);
                v.setImageBitmap(des);
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Same cropping as the nested copy; setImages and setImage use it for files already cached.
     */
    private static Bitmap getCroppedBitmap(Bitmap bitmap) {
        Bitmap sbmp = bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width != height){
            int sum=Math.min(width, height);
            // the scaled copy is not used; the top-left square of the original is drawn
            Bitmap.createScaledBitmap(bitmap, sum, sum, false);
            width = sum;
            height = sum;
        }
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(width / 2 + 0.7f,
                height / 2 + 0.7f,
                width / 2 + 0.1f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sbmp, rect, rect, paint);
        return output;
    }
 

}
