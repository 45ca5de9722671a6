/*
 * Shows a captured picture from the application's picture directory in an ImageView with Picasso,
 * and copies files byte for byte. The loader first checks the heap's free ratio and may request
 * garbage collection, then starts a load only if the file exists; otherwise the ImageView is left
 * unchanged, with neither placeholder nor error image.
 */
package com.brabevio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.brabevio.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** 本地采集图片加载及文件复制 */
public class PicassoUtil {

    public static final String SYS_PICTURE_TEL_PATH = "pic";

    /**
     * 加载采集的图片
     *
     * @param loadingBgRes 加载中图片
     * @param errorbgRes   加载失败图片
     */
    public static void loadCaptureSimplePicture(Context context, Integer loadingBgRes,
                                                Integer errorbgRes, ImageView imageView, String pictureName) {
        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        // The ratio is free memory over the currently allocated heap, not the maximum heap; 40 MB
        // free of 50 MB gives 0.8, which does not request gc because the test is strictly greater.
        float lastMemoryRate = (freeMemory * 1.0f) / (totalMemory * 1.0f);
        Log.i("lastMemoryRate", "" + lastMemoryRate);
        if (lastMemoryRate > 0.8f) {
            Runtime.getRuntime().gc();
        }

        String str_target_path = MyApplication.my_pic_dir.toString();
        File target_file = new File(str_target_path + "/" + pictureName);
        if (target_file.exists()) {
            // Skipping both reading and writing the memory cache and using ALPHA_8, one byte per
            // pixel, keeps bitmap memory small; fit() waits until the ImageView has been measured
            // before loading.
            Picasso.with(context) // 初始化Picasso
                    .load(target_file) // 加载本地文件
                    .fit() // 充满控件
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE) //不缓存
                    .config(Bitmap.Config.ALPHA_8)
                    .placeholder(loadingBgRes)
                    .error(errorbgRes) // 加载失败的背景图
                    .noFade()
                    .into(imageView); // 显示到哪个地方
                }
    }

    /**
     * @param oldPath 原文件路径 如：/sdcard/test.txt
     * @param newPath 复制后路径 如：/mnt/sdcard/bbb/test.txt
     * @return 是否复制成功
     */
    public static boolean copyFile(String oldPath, String newPath) {

        try {
            File oldFile = new File(oldPath);

            // Each failed check logs and returns false before newPath is opened.
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            FileInputStream fileInputStream = new FileInputStream(oldPath);
            FileOutputStream fileOutputStream = null;
            // The nested finally blocks close the input stream even if opening or writing the
            // output fails, and still close the output stream if closing the input throws; any
            // such exception reaches the outer catch and becomes false.
            try {
                fileOutputStream = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                int byteRead = 0;
                while (-1 != (byteRead = fileInputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileOutputStream.flush();
            } finally {
                try {
                    fileInputStream.close();
                } finally {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

}
