/*
 * Supplies AbsImgLoader with bitmaps fetched by HTTP GET, decoding the response stream directly,
 * so data that BitmapFactory.decodeStream cannot decode yields a null Bitmap.
 */
package com.seltevan.hcb.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seltevan.hcb.http.RespParser;

import java.io.InputStream;

public class NetImageLoader extends AbsImgLoader {

    @Override
    protected Bitmap loadFromUri(String url) {
        return httpProvider.get(url, new RespParser<Bitmap>() {
            @Override
            public Bitmap parse(InputStream is) {
                return BitmapFactory.decodeStream(is);
            }
        });
    }
}
