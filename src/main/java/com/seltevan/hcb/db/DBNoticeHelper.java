/*
 * Keeps a single notice DAO, taken from the application's DaoSession, behind a lazily built
 * singleton. It offers table drop and create, insert-or-replace, loads and deletes of notice rows.
 * updateFollow and updateWorth find a row by nid through the DAO's getNotice, change its flag and
 * counter fields in memory, and write the row back with update. getInstance must run before any
 * other method, because it is what fills the session and DAO fields they use.
 */
package com.seltevan.hcb.db;

import android.content.Context;
import android.util.Log;

import com.seltevan.hcb.HcbApp;

import java.util.ArrayList;
import java.util.List;

public class DBNoticeHelper {
    private static final String TAG = DBNoticeHelper.class.getSimpleName();

    private DaoSession mDaoSession;
    /**
     * Built on the first getInstance call; later calls return this same object and ignore their
     * context argument.
     */
    private static DBNoticeHelper instance;
    private NoticeEntityDao noticeDao;
    /**
     * Holds the application context of the first caller's context, kept apart from any activity
     * passed in.
     */
    private static Context appContext;

    private DBNoticeHelper() {
    }


    public static DBNoticeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBNoticeHelper();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            // The session comes from HcbApp; the DAO is read from it once here and reused by every
            // method below.
            instance.mDaoSession = HcbApp.getSelf().getDaoSession(context);
            instance.noticeDao = instance.mDaoSession.getNoticeEntityDao();
        }

        return instance;
    }

    public void dropNoticeTable() {
        NoticeEntityDao.dropTable(mDaoSession.getDatabase(), true);
    }

    public void dropAllTable() {
        // This drops only the notice table, the same as dropNoticeTable, because the session
        // registers no other DAO.
        NoticeEntityDao.dropTable(mDaoSession.getDatabase(), true);
    }

    public void createAllTable() {
        NoticeEntityDao.createTable(mDaoSession.getDatabase(), true);
    }

    /**
     * Returns the row id from insertOrReplace, so saving an entity whose key already exists
     * overwrites that row instead of adding a second one.
     */
    public long saveSession(NoticeEntity entity) {
        return noticeDao.insertOrReplace(entity);
    }


    /**
     * Builds a new list in the reverse of loadAll's order; for example, rows A, B, C come back as
     * C, B, A. An empty table gives an empty list.
     */
    public List<NoticeEntity> loadAllSession() {
        List<NoticeEntity> sessions = new ArrayList<NoticeEntity>();
        List<NoticeEntity> tmpSessions = noticeDao.loadAll();
        int len = tmpSessions.size();
        for (int i = len - 1; i >= 0; i--) {
            sessions.add(tmpSessions.get(i));
        }
        return sessions;

    }

    public void deleteSession(NoticeEntity entity) {
        noticeDao.delete(entity);
    }

    public NoticeEntity loadNote(long key) {
        return noticeDao.load(key);
    }

    public List<NoticeEntity> loadAllNote() {
        return noticeDao.loadAll();
    }

    public void deleteAllNote() {
        noticeDao.deleteAll();
    }

    public void deleteNote(long key) {
        noticeDao.deleteByKey(key);
        Log.i(TAG, "delete");
    }

    public void deleteNote(NoticeEntity notice) {
        noticeDao.delete(notice);
    }

    /**
     * Sets is_followed to "1" or "0" and moves counter_follow by one in the same direction, then
     * saves; an unknown nid writes nothing. The counter moves on every call even if the flag
     * already had that value, so two calls with true add two.
     */
    public void updateFollow(String nid, boolean isFollow){
        NoticeEntity ntc = noticeDao.getNotice(nid);
        if(ntc != null) {
            ntc.setIs_followed(isFollow ? "1" : "0");
            int count = ntc.getCounter_follow();
            count += isFollow ? 1 : -1;
            ntc.setCounter_follow(count);
            noticeDao.update(ntc);
        }

    }
    /**
     * Chainable holder of the four worth values that updateWorth copies onto a notice; each setter
     * returns this, and an unset field stays null or 0.
     */
    public static class WorthData{
        String isWorth;int countWorth;String isWorthless;int countWorthless;

        public WorthData setIsWorth(String isWorth) {
            this.isWorth = isWorth;
            return this;
        }

        public WorthData setCountWorth(int countWorth) {
            this.countWorth = countWorth;
            return this;
        }

        public WorthData setIsWorthless(String isWorthless) {
            this.isWorthless = isWorthless;
            return this;
        }

        public WorthData setCountWorthless(int countWorthless) {
            this.countWorthless = countWorthless;
            return this;
        }
    }

    /**
     * Overwrites all four worth fields with the values in data, including nulls and zeros for
     * fields never set, then saves the row; an unknown nid does nothing.
     */
    public void updateWorth(String nid ,WorthData data){
        NoticeEntity ntc = noticeDao.getNotice(nid);
        if(ntc != null) {
            ntc.setIs_worth(data.isWorth);
            ntc.setCounter_worth(data.countWorth);
            ntc.setIs_worthless(data.isWorthless);
            ntc.setCounter_worthless(data.countWorthless);
            noticeDao.update(ntc);
        }

    }

}
