/*
 * Reads a notice's flags, where the string "1" means yes and anything else, including null, means
 * no; each method returns false or 0 for a null notice. Praise state and count go through the
 * app's PraiseKeeper, keyed by notice id, with the notice's own flag and parsed count passed
 * along.
 */
package com.seltevan.hcb.biz;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.model.bean.Notice;

public class NoticeOpUtil {
    private static final String YES = "1";
    private static final String NO = "0";

    private static PraiseKeeper getKeeper() {
        return HcbApp.getSelf().getPraiseKeeper();
    }

    public static boolean isPraised(Notice ntc) {
        return null == ntc ? false :
            getKeeper().isPraised(ntc.getNid(), YES.equals(ntc.getIsPraised()));
    }

    public static int getPraiseCount(Notice ntc) {
        return null == ntc ? 0 :
                getKeeper().getCount(ntc.getNid(), Safer.parseInt(ntc.getCounterPraise()));
    }

    public static boolean isFollowed(Notice ntc) {
        return null == ntc ? false : YES.equals(ntc.isFollowed());
    }

    public static boolean isCommented(Notice ntc) {
        return null == ntc ? false : YES.equals(ntc.getIsCommented());
    }

    public static boolean isWorth(Notice ntc) {
        return null == ntc ? false : YES.equals(ntc.isWorth());
    }

    public static boolean isWorthless(Notice ntc) {
        return null == ntc ? false : YES.equals(ntc.isWorthless());
    }

    public static String intStrOfBoolean(boolean b) {
        // Inverse of the flag decoding: true gives "1", false gives "0".
        return b ? YES : NO;
    }
}
