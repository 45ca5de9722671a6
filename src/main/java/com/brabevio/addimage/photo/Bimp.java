/*
 * Holds a list of path strings, a list of bitmaps, a boolean flag and an int limit, and can be
 * passed through a Parcel. The static revitionImageSize decodes an image file, shrunk by a power
 * of two, so that neither side exceeds 1000 pixels. Parcel reads in the protected constructor must
 * stay in the same order as the writes in writeToParcel.
 */
package com.brabevio.addimage.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp implements Parcelable {
    public List<String> mDrr = new ArrayList<String>();
    public List<Bitmap> mBmps = new ArrayList<Bitmap>();

    public Bimp() {
    }

    public boolean mActBool = true;
    public int mMax = 0;

    /**
     * Reads fields in exactly the order writeToParcel writes them: string list, typed bitmap list,
     * one byte for the flag, then the int; any change must be mirrored there.
     */
    protected Bimp(Parcel in) {
        mDrr = in.createStringArrayList();
        mBmps = in.createTypedArrayList(Bitmap.CREATOR);
        mActBool = in.readByte() != 0;
        mMax = in.readInt();
    }

    public static final Creator<Bimp> CREATOR = new Creator<Bimp>() {
        @Override
        public Bimp createFromParcel(Parcel in) {
            return new Bimp(in);
        }

        @Override
        public Bimp[] newArray(int size) {
            return new Bimp[size];
        }
    };

    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes pixels at
     * the chosen sample size. Throws IOException when the file cannot be opened.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        File file=new File(path);
        FileInputStream in = new FileInputStream(file);
        BufferedInputStream bin=new BufferedInputStream(in);
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in; the bitmap
        // itself is not decoded.
        Bitmap bitmap=BitmapFactory.decodeStream(bin, null, options);
        bin.close();
        // i is the power of two to shrink by. For example, 3000x2000: at i=1 the size is
        // 1500x1000, which still fails on width, and at i=2 it is 750x500, so inSampleSize becomes
        // 4.
        int i = 0;
        // 按2的幂缩小，直到宽高都不超过1000
        while (true) {
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                // A new stream is opened because the first one was consumed by the bounds pass and
                // then closed.
                bin = new BufferedInputStream(new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                // Bounds-only mode must be switched off here, or the second decode would again
                // return no pixels.
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(bin, null, options);
                bin.close();
                break;
            }
            i += 1;
        }

        return bitmap ;
    }

    public List<String> getmDrr() {
        return mDrr;
    }

    public void setmDrr(List<String> mDrr) {
        this.mDrr = mDrr;
    }

    public List<Bitmap> getmBmps() {
        return mBmps;
    }

    public void setmBmps(List<Bitmap> mBmps) {
        this.mBmps = mBmps;
    }

    public boolean ismActBool() {
        return mActBool;
    }

    public void setmActBool(boolean mActBool) {
        this.mActBool = mActBool;
    }

    public int getmMax() {
        return mMax;
    }

    public void setmMax(int mMax) {
        this.mMax = mMax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is fixed; the Parcel constructor reads back in this same sequence.
        dest.writeStringList(mDrr);
        dest.writeTypedList(mBmps);
        dest.writeByte((byte) (mActBool ? 1 : 0));
        dest.writeInt(mMax);
    }
}
