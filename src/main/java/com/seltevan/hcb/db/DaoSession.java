/*
 * Sets up the greenDAO session around its one DAO, the notice DAO. The constructor clones that
 * DAO's config from the given map, gives the copy an identity scope of the requested type, builds
 * NoticeEntityDao on it and registers it for NoticeEntity.
 */
package com.seltevan.hcb.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final NoticeEntityDao noticeEntityDao;

    private final DaoConfig noticeEntityDaoConfig;
    

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned, so the identity scope set next belongs to this session's copy alone; a map
        // without a NoticeEntityDao entry makes this line throw.
        noticeEntityDaoConfig = daoConfigMap.get(NoticeEntityDao.class).clone();
        noticeEntityDaoConfig.initIdentityScope(type); 

        noticeEntityDao = new NoticeEntityDao(noticeEntityDaoConfig, this);

        registerDao(NoticeEntity.class, noticeEntityDao);

    }
    
    public void clear() {
        noticeEntityDaoConfig.getIdentityScope().clear();

    }

    public NoticeEntityDao getNoticeEntityDao() {
        return noticeEntityDao;
    }

  
}
