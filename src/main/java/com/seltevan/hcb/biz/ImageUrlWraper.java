/*
 * makeUrlM and makeUrlS both delegate to insertTag, each with its own size suffix.
 */
package com.seltevan.hcb.biz;

import com.seltevan.hcb.utils.StringUtil;

/**在图片地址的扩展名前插入尺寸后缀：中尺寸是360*270，小尺寸是180*180。*/
public class ImageUrlWraper {
    private static final String PIC_M = "_size_w360h270";
    private static final String PIC_S = "_size_w180h180";

    private static String insertTag(String url, String tag) {
        if (StringUtil.isEmpty(url))
            return null;

        if (url.contains(tag))
            return url;

        // The suffix goes before the last dot, e.g. "a/b.jpg" becomes "a/b_size_w180h180.jpg";
        // null or empty input, or a URL without a dot, gives null, and a URL already holding the
        // suffix is returned unchanged.
        int dotIdx = url.lastIndexOf('.');
        if (dotIdx <= 0 || dotIdx >= url.length())
            return null;

        return url.substring(0, dotIdx) + tag + url.substring(dotIdx);
    }

    public static String makeUrlM(String url) {
        return insertTag(url, PIC_M);
    }

    public static String makeUrlS(String url) {
        return insertTag(url, PIC_S);
    }
}
