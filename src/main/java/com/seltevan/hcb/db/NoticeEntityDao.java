/*
 * Maps NoticeEntity to the NOTICE_ENTITY table for greenDAO. Properties and createTable fix the
 * column order, bindValues writes an entity into an insert or update statement by that order, and
 * the readEntity pair and readKey read it back from a cursor. AbstractDao drives these calls,
 * while updateKeyAfterInsert and getKey tie the entity to SQLite's rowid. getNotice is the only
 * query here, picking the latest stored row for a nid.
 */
package com.seltevan.hcb.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table NOTICE_ENTITY, in the form greenDAO's generator gives, plus getNotice(nid).
 */
public class NoticeEntityDao extends AbstractDao<NoticeEntity, Long> {

    /**
     * greenDAO's DaoConfig reads this field and the Properties below by reflection, so renaming
     * them breaks the DAO's setup.
     */
    public static final String TABLENAME = "NOTICE_ENTITY";

    /**
     * Properties of entity NoticeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor column and, plus one, the bind index; every Property's
         * ordinal must match its place in createTable, bindValues and readEntity. The true flag
         * marks the primary key that readKey and getKey serve.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * NID is not unique and no index is created for it here, so getNotice scans the table and
         * may meet many rows for one nid.
         */
        public final static Property Nid = new Property(1, String.class, "nid", false, "NID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Username = new Property(3, String.class, "username", false, "USERNAME");
        /**
         * publish_time and the other time fields are plain strings; nothing here parses or checks
         * them.
         */
        public final static Property Publish_time = new Property(4, String.class, "publish_time", false, "PUBLISH_TIME");
        public final static Property Uid = new Property(5, String.class, "uid", false, "UID");
        public final static Property Location_package = new Property(6, String.class, "location_package", false, "LOCATION_PACKAGE");
        public final static Property User_relation = new Property(7, String.class, "user_relation", false, "USER_RELATION");
        public final static Property Avatar_url = new Property(8, String.class, "avatar_url", false, "AVATAR_URL");
        public final static Property User_car = new Property(9, String.class, "user_car", false, "USER_CAR");
        /**
         * notice_type is stored as whatever text the entity holds, with no check on its value.
         */
        public final static Property Notice_type = new Property(10, String.class, "notice_type", false, "NOTICE_TYPE");
        public final static Property Time_str = new Property(11, String.class, "time_str", false, "TIME_STR");
        public final static Property Car_location = new Property(12, String.class, "car_location", false, "CAR_LOCATION");
        /**
         * imgList keeps its camel case as the property name but maps to column IMG_LIST.
         */
        public final static Property ImgList = new Property(13, String.class, "imgList", false, "IMG_LIST");
        public final static Property Price = new Property(14, String.class, "price", false, "PRICE");
        public final static Property Market_price = new Property(15, String.class, "market_price", false, "MARKET_PRICE");
        public final static Property Mileage = new Property(16, String.class, "mileage", false, "MILEAGE");
        public final static Property Car_color = new Property(17, String.class, "car_color", false, "CAR_COLOR");
        public final static Property Series_name = new Property(18, String.class, "series_name", false, "SERIES_NAME");
        public final static Property Registration_time = new Property(19, String.class, "registration_time", false, "REGISTRATION_TIME");
        public final static Property Car_brand_logo = new Property(20, String.class, "car_brand_logo", false, "CAR_BRAND_LOGO");
        public final static Property Valid_date = new Property(21, String.class, "valid_date", false, "VALID_DATE");
        public final static Property Insurance_date = new Property(22, String.class, "insurance_date", false, "INSURANCE_DATE");
        public final static Property Exchange_time = new Property(23, String.class, "exchange_time", false, "EXCHANGE_TIME");
        public final static Property Commerce_insurance_date = new Property(24, String.class, "commerce_insurance_date", false, "COMMERCE_INSURANCE_DATE");
        /**
         * sell_state, like the other state fields, is free text to this DAO.
         */
        public final static Property Sell_state = new Property(25, String.class, "sell_state", false, "SELL_STATE");
        public final static Property Car_configuration = new Property(26, String.class, "car_configuration", false, "CAR_CONFIGURATION");
        public final static Property Car_series_id = new Property(27, String.class, "car_series_id", false, "CAR_SERIES_ID");
        /**
         * Flags such as is_shared are text columns, so whatever string the entity holds is stored
         * unconverted; nothing here turns them into booleans.
         */
        public final static Property Is_shared = new Property(28, String.class, "is_shared", false, "IS_SHARED");
        public final static Property Is_worth = new Property(29, String.class, "is_worth", false, "IS_WORTH");
        public final static Property Is_worthless = new Property(30, String.class, "is_worthless", false, "IS_WORTHLESS");
        public final static Property Is_followed = new Property(31, String.class, "is_followed", false, "IS_FOLLOWED");
        public final static Property Is_commented = new Property(32, String.class, "is_commented", false, "IS_COMMENTED");
        /**
         * The four counters are primitive int, which makes their columns NOT NULL and lets them be
         * read without null checks.
         */
        public final static Property Counter_follow = new Property(33, int.class, "counter_follow", false, "COUNTER_FOLLOW");
        public final static Property Counter_worth = new Property(34, int.class, "counter_worth", false, "COUNTER_WORTH");
        /**
         * counter_commet keeps this spelling in property, column and accessors alike; renaming one
         * part alone breaks the mapping.
         */
        public final static Property Counter_commet = new Property(35, int.class, "counter_commet", false, "COUNTER_COMMET");
        /**
         * Highest ordinal, 36, so a row has 37 columns and the last bind index is 37.
         */
        public final static Property Counter_worthless = new Property(36, int.class, "counter_worthless", false, "COUNTER_WORTHLESS");
    };


    /**
     * Form for use without a DaoSession.
     */
    public NoticeEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NoticeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a second call on the same database does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid alias, so inserting with no id lets SQLite
        // assign one, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "'NOTICE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NID' TEXT," + // 1: nid
                "'TITLE' TEXT," + // 2: title
                "'USERNAME' TEXT," + // 3: username
                "'PUBLISH_TIME' TEXT," + // 4: publish_time
                "'UID' TEXT," + // 5: uid
                "'LOCATION_PACKAGE' TEXT," + // 6: location_package
                "'USER_RELATION' TEXT," + // 7: user_relation
                "'AVATAR_URL' TEXT," + // 8: avatar_url
                "'USER_CAR' TEXT," + // 9: user_car
                "'NOTICE_TYPE' TEXT," + // 10: notice_type
                "'TIME_STR' TEXT," + // 11: time_str
                "'CAR_LOCATION' TEXT," + // 12: car_location
                "'IMG_LIST' TEXT," + // 13: imgList
                "'PRICE' TEXT," + // 14: price
                "'MARKET_PRICE' TEXT," + // 15: market_price
                "'MILEAGE' TEXT," + // 16: mileage
                "'CAR_COLOR' TEXT," + // 17: car_color
                "'SERIES_NAME' TEXT," + // 18: series_name
                "'REGISTRATION_TIME' TEXT," + // 19: registration_time
                "'CAR_BRAND_LOGO' TEXT," + // 20: car_brand_logo
                "'VALID_DATE' TEXT," + // 21: valid_date
                "'INSURANCE_DATE' TEXT," + // 22: insurance_date
                "'EXCHANGE_TIME' TEXT," + // 23: exchange_time
                "'COMMERCE_INSURANCE_DATE' TEXT," + // 24: commerce_insurance_date
                "'SELL_STATE' TEXT," + // 25: sell_state
                "'CAR_CONFIGURATION' TEXT," + // 26: car_configuration
                "'CAR_SERIES_ID' TEXT," + // 27: car_series_id
                "'IS_SHARED' TEXT," + // 28: is_shared
                "'IS_WORTH' TEXT," + // 29: is_worth
                "'IS_WORTHLESS' TEXT," + // 30: is_worthless
                "'IS_FOLLOWED' TEXT," + // 31: is_followed
                "'IS_COMMENTED' TEXT," + // 32: is_commented
                "'COUNTER_FOLLOW' INTEGER NOT NULL," + // 33: counter_follow
                "'COUNTER_WORTH' INTEGER NOT NULL," + // 34: counter_worth
                "'COUNTER_COMMET' INTEGER NOT NULL," + // 35: counter_commet
                "'COUNTER_WORTHLESS' INTEGER NOT NULL)"); // 36: counter_worthless
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTICE_ENTITY'";
        db.execSQL(sql);
    }

    /**
     * The newest row for the nid, or null. Every list load stores its notices again, so one nid
     * can have several rows.
     */
    public NoticeEntity getNotice(String nid) {
        // Sorting by _id descending with limit 1 picks the row with the largest id. unique() then
        // sees at most one row, so duplicates can't make it fail, and no match gives null.
        return queryBuilder().where(Properties.Nid.eq(nid)).orderDesc(Properties.Id).limit(1).unique();
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NoticeEntity entity) {
        // greenDAO reuses the statement across entities, so old bindings must be cleared;
        // otherwise a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns a new rowid on insert.
        if (id != null) {
            // The Long is unboxed here, which the null check above keeps from throwing.
            stmt.bindLong(1, id);
        }
        String nid = entity.getNid();
        // Each column's bind index is its Property ordinal plus one, because SQLite parameters
        // start at 1: nid has ordinal 1 and binds at 2.
        if (nid != null) {
            stmt.bindString(2, nid);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(4, username);
        }
        String publish_time = entity.getPublish_time();
        if (publish_time != null) {
            stmt.bindString(5, publish_time);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }
        String location_package = entity.getLocation_package();
        if (location_package != null) {
            stmt.bindString(7, location_package);
        }
        String user_relation = entity.getUser_relation();
        if (user_relation != null) {
            stmt.bindString(8, user_relation);
        }
        String avatar_url = entity.getAvatar_url();
        // Skipping a null leaves the column NULL, and readEntity turns NULL back into a null
        // field, so null survives a round trip rather than becoming some other value.
        if (avatar_url != null) {
            stmt.bindString(9, avatar_url);
        }
        String user_car = entity.getUser_car();
        if (user_car != null) {
            stmt.bindString(10, user_car);
        }
        String notice_type = entity.getNotice_type();
        if (notice_type != null) {
            stmt.bindString(11, notice_type);
        }
        String time_str = entity.getTime_str();
        if (time_str != null) {
            stmt.bindString(12, time_str);
        }
        String car_location = entity.getCar_location();
        if (car_location != null) {
            stmt.bindString(13, car_location);
        }
        String imgList = entity.getImgList();
        if (imgList != null) {
            // imgList is bound as a single string, as NoticeEntity holds it.
            stmt.bindString(14, imgList);
        }
        String price = entity.getPrice();
        if (price != null) {
            // TEXT columns compare as strings, so in a query ordering by price "9" sorts after
            // "10".
            stmt.bindString(15, price);
        }
        // Each getter is called once and its result held in a local, so the null check and the
        // bind see the same value.
        String market_price = entity.getMarket_price();
        if (market_price != null) {
            stmt.bindString(16, market_price);
        }
        // What matters is not the order of these blocks but that each index equals its column's
        // position in the statement greenDAO builds from Properties.
        String mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindString(17, mileage);
        }
        String car_color = entity.getCar_color();
        if (car_color != null) {
            stmt.bindString(18, car_color);
        }
        String series_name = entity.getSeries_name();
        if (series_name != null) {
            stmt.bindString(19, series_name);
        }
        String registration_time = entity.getRegistration_time();
        if (registration_time != null) {
            stmt.bindString(20, registration_time);
        }
        String car_brand_logo = entity.getCar_brand_logo();
        if (car_brand_logo != null) {
            stmt.bindString(21, car_brand_logo);
        }
        String valid_date = entity.getValid_date();
        if (valid_date != null) {
            stmt.bindString(22, valid_date);
        }
        String insurance_date = entity.getInsurance_date();
        if (insurance_date != null) {
            stmt.bindString(23, insurance_date);
        }
        String exchange_time = entity.getExchange_time();
        if (exchange_time != null) {
            stmt.bindString(24, exchange_time);
        }
        // commerce_insurance_date has ordinal 24 and binds at 25; an index one off would write it
        // into sell_state's column.
        String commerce_insurance_date = entity.getCommerce_insurance_date();
        if (commerce_insurance_date != null) {
            stmt.bindString(25, commerce_insurance_date);
        }
        String sell_state = entity.getSell_state();
        if (sell_state != null) {
            stmt.bindString(26, sell_state);
        }
        String car_configuration = entity.getCar_configuration();
        if (car_configuration != null) {
            stmt.bindString(27, car_configuration);
        }
        // car_series_id is text like the other ids, so a numeric value is compared as a string in
        // queries on it.
        String car_series_id = entity.getCar_series_id();
        if (car_series_id != null) {
            stmt.bindString(28, car_series_id);
        }
        String is_shared = entity.getIs_shared();
        if (is_shared != null) {
            stmt.bindString(29, is_shared);
        }
        String is_worth = entity.getIs_worth();
        if (is_worth != null) {
            stmt.bindString(30, is_worth);
        }
        // is_worthless pairs with counter_worthless only by name; this DAO stores flag and counter
        // independently and never derives one from the other.
        String is_worthless = entity.getIs_worthless();
        if (is_worthless != null) {
            stmt.bindString(31, is_worthless);
        }
        // is_followed binds at 32 and readEntity reads it from offset + 31, the same column seen
        // from each side.
        String is_followed = entity.getIs_followed();
        if (is_followed != null) {
            stmt.bindString(32, is_followed);
        }
        String is_commented = entity.getIs_commented();
        if (is_commented != null) {
            stmt.bindString(33, is_commented);
        }
        // Counters are bound unconditionally, so an insert always fills the NOT NULL columns; a
        // counter of 0 is stored as 0.
        stmt.bindLong(34, entity.getCounter_follow());
        stmt.bindLong(35, entity.getCounter_worth());
        // counter_commet binds at 36, ordinal 35 plus one.
        stmt.bindLong(36, entity.getCounter_commet());
        // counter_worthless, ordinal 36, binds at 37, the last parameter.
        stmt.bindLong(37, entity.getCounter_worthless());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the row, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NoticeEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 37 columns starting at offset, which is non-zero when the
        // row holds another entity's columns first. The argument order must follow the column
        // order exactly, since the constructor takes them by position.
        NoticeEntity entity = new NoticeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // username
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // publish_time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // location_package
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // user_relation
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // avatar_url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // user_car
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // notice_type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // time_str
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // car_location
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imgList
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // price
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // market_price
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mileage
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // car_color
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // series_name
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // registration_time
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // car_brand_logo
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // valid_date
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // insurance_date
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // exchange_time
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // commerce_insurance_date
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // sell_state
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // car_configuration
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // car_series_id
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // is_shared
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // is_worth
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // is_worthless
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // is_followed
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // is_commented
            cursor.getInt(offset + 33), // counter_follow
            cursor.getInt(offset + 34), // counter_worth
            cursor.getInt(offset + 35), // counter_commet
            cursor.getInt(offset + 36) // counter_worthless
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NoticeEntity entity, int offset) {
        // Fills an existing instance in place instead of creating one, so references held to it
        // see the refreshed values; each setter reads the same offset as the matching constructor
        // argument above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Same NULL-to-null rule as the constructor path, so a field left unbound by bindValues
        // reads back as null.
        entity.setNid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublish_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocation_package(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUser_relation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvatar_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUser_car(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNotice_type(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime_str(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCar_location(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // imgList comes back from column offset + 13 as the same single string that was bound.
        entity.setImgList(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPrice(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMarket_price(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMileage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCar_color(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSeries_name(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRegistration_time(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCar_brand_logo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setValid_date(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setInsurance_date(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setExchange_time(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCommerce_insurance_date(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // sell_state is read from offset + 25, matching ordinal 25 and bind index 26.
        entity.setSell_state(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCar_configuration(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCar_series_id(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIs_shared(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIs_worth(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setIs_worthless(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIs_followed(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setIs_commented(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // Counters are read with getInt and no null check, which the NOT NULL columns allow.
        entity.setCounter_follow(cursor.getInt(offset + 33));
        entity.setCounter_worth(cursor.getInt(offset + 34));
        entity.setCounter_commet(cursor.getInt(offset + 35));
        // Column offset + 36 is the last, so the cursor must carry all 37 columns from offset on,
        // or this read goes out of range.
        entity.setCounter_worthless(cursor.getInt(offset + 36));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NoticeEntity entity, long rowId) {
        // insert's rowId becomes the entity's id, so later update or delete calls find the same
        // row; the returned key also lets an identity scope cache the instance.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NoticeEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True because NoticeEntity has setters, which readEntity(cursor, entity, offset) and
        // updateKeyAfterInsert rely on to change an existing instance.
        return true;
    }
    
}
