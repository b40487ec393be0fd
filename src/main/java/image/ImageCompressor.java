/*
 * Shrinks an image file to a JPEG that fits a byte budget and saves it under a given directory and
 * name. compressImage asks calculateSampleSize for a subsampling factor based on the displayed
 * width, decodes at RGB_565, then re-encodes with falling JPEG quality until the bytes fit maxSize
 * or quality reaches 20. readExifRotation turns the EXIF orientation into 0, 90, 180 or 270
 * degrees for that width choice and for logging, and the source's orientation tag is copied onto
 * the output. Any failure along the way yields null.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;

import com.melnerio.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    /**
     * 压缩图片
     *
     * @param imgPath    未压缩之前的路径(必须)
     * @param targetDir  保存压缩之后的路径(必须)
     * @param targetName 压缩之后的图片名(必须)
     * @param maxLength  图片最长边
     * @param maxSize    图片最大体积，byte
     * @return 压缩后的图片路径, 失败返回 null
     */
    public static String compressImage(String imgPath, File targetDir, String targetName, int maxLength, long maxSize) {
        // With no target directory there is nowhere to write, so null is returned before any
        // decoding.
        if (targetDir == null) {
            return null;
        }
        try {
            //创建目录 可能没有
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            // The result of mkdirs is ignored, so this second check is what turns a failed
            // directory creation into a null result.
            if (!targetDir.exists()) {
                return null;
            }
            // 仅仅为了获取图片的角度
            ExifInterface exif_bef = new ExifInterface(imgPath);
            // The raw orientation string is kept so it can be written back onto the output file
            // later; null means the source has no such tag.
            String exifOritentation = exif_bef.getAttribute(ExifInterface.TAG_ORIENTATION);

            LogUtils.log("原图:" + imgPath);
            LogUtils.log("原图旋转角度:" + readExifRotation(imgPath));

            //读取原图的大小  Options
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel, half of ARGB_8888, lowering the memory the decode
            // needs.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;

            opt.inSampleSize = calculateSampleSize(imgPath, maxLength);
            // If the file can't be decoded, decode is null and the next line throws; the catch
            // below then makes the method return null.
            Bitmap decode = BitmapFactory.decodeFile(imgPath, opt);

            LogUtils.log("宽高," + decode.getWidth() + "," + decode.getHeight());
            //根据设置缩放还是质量
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            // The first encode at quality 100 sets the baseline size; if it already fits maxSize
            // the loop below is skipped.
            decode.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            Log.e("mouse_debug", "压缩前质量:" + baos.toByteArray().length);

            // Each pass re-encodes the same bitmap 5 points lower (95, 90, … 20), at most 16
            // passes; at 20 the loop stops even if the bytes still exceed maxSize.
            while (baos.toByteArray().length > maxSize) {
                //重置baos即清空baos
                baos.reset();
                //每次都减少5
                quality -= 5;

                if (quality <= 20) {
                    quality = 20;
                }

                LogUtils.log("压缩参数:" + quality);

                //这里压缩quality%，把压缩后的数据存放到baos中
                decode.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                if (quality == 20) {
                    break;
                }
            }
            // The pixels are no longer needed once the JPEG bytes are in baos, so the bitmap is
            // freed before the file is written.
            if (!decode.isRecycled()) {
                decode.recycle();
            }
            // 创建图片文件
            File outfile = new File(targetDir, targetName);
            //存在改文件 先删除
            if (outfile.exists()) {
                // An existing file with the same name is replaced rather than kept or appended to.
                outfile.delete();
            }
            outfile.createNewFile();
            FileOutputStream fios = new FileOutputStream(outfile);
            try {
                fios.write(baos.toByteArray());
                fios.flush();
            } finally {
                // Closing in finally keeps a failed write from leaving the file handle open.
                fios.close();
            }
            //压缩成功
            if (outfile.exists()) {
                String outFilePath = outfile.getPath();
                //图片旋转信息问题
                if (exifOritentation != null) {
                    ExifInterface exif_outfile = new ExifInterface(outFilePath);
                    exif_outfile.setAttribute(ExifInterface.TAG_ORIENTATION, exifOritentation);
                    exif_outfile.saveAttributes();
                }
                LogUtils.log("压缩图旋转角度:" + readExifRotation(outFilePath));
                return outFilePath;
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e("mouse_debug", "压缩失败...");
            e.printStackTrace();
        }catch (OutOfMemoryError e) {    //防止压缩时解析图片OOM
            LogUtils.log("压缩图片OOM了");  //记录异常情况
        }
        return null;
    }

    /**
     * Decodes only the bounds at sample 1, 2, 3 … until the measured side is at most maxLength,
     * and returns the sample just before that one. The side is the width, or the height when EXIF
     * says 90 or 270, since such images display turned. Example: if the side first fits at sample
     * 3, the result is 2; if it fits at 1, the result is 1.
     */
    public static int calculateSampleSize(String imgPath, int maxLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        int exifRotation = readExifRotation(imgPath);
        boolean rotate90 = exifRotation == 90 || exifRotation == 270;

        options.inSampleSize = 1;
        BitmapFactory.decodeFile(imgPath, options);
        int side = rotate90 ? options.outHeight : options.outWidth;

        int curSample = 1;
        int lastSample = 1;

        while (side > maxLength) {
            lastSample = curSample;
            curSample++;

            options.inSampleSize = curSample;
            BitmapFactory.decodeFile(imgPath, options);

            side = rotate90 ? options.outHeight : options.outWidth;
        }

        LogUtils.log("inSampleSize=" + curSample);

        return lastSample;
    }

    /**
     * Mirrored or other orientation values, a missing tag (read as ORIENTATION_NORMAL) and an
     * unreadable file all give 0.
     */
    public static int readExifRotation(String imgPath) {
        int rotation = 0;
        try {
            ExifInterface exif_bef = new ExifInterface(imgPath);
            int exifAttributeInt = exif_bef.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifAttributeInt) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

}
