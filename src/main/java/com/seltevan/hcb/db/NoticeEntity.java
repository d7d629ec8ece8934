/*
 * Plain data row for one notice, holding a Long id, thirty-two String fields and four int
 * counters, each with a getter and setter that store or return the value with no checks or
 * conversion. The DAO fills and reads these fields. DBNoticeHelper finds rows by nid, rewrites
 * is_followed, counter_follow and the four worth fields, and then updates the row.
 */
package com.seltevan.hcb.db;

public class NoticeEntity {

    /**
     * Boxed Long, so an entity can exist with no key at all; the four int counters below cannot be
     * null and start at 0 instead.
     */
    private Long id;
    /**
     * The value DBNoticeHelper passes to the DAO's getNotice to find the row for follow and worth
     * updates; it is held apart from id.
     */
    private String nid;
    private String title;
    private String username;
    private String publish_time;
    private String uid;
    private String location_package;
    private String user_relation;
    private String avatar_url;
    private String user_car;
    private String notice_type;
    private String time_str;
    private String car_location;
    /**
     * Held as a single String; nothing here splits it into separate images, so any list structure
     * is up to the code that writes and reads it.
     */
    private String imgList;
    /**
     * Price, market_price and mileage are kept as Strings, so no number parsing or range check
     * happens in this class.
     */
    private String price;
    private String market_price;
    private String mileage;
    private String car_color;
    private String series_name;
    private String registration_time;
    private String car_brand_logo;
    private String valid_date;
    private String insurance_date;
    private String exchange_time;
    private String commerce_insurance_date;
    private String sell_state;
    private String car_configuration;
    private String car_series_id;
    /**
     * These yes/no style flags are Strings, not booleans; DBNoticeHelper writes "1" or "0" into
     * is_followed, while is_worth and is_worthless take whatever text WorthData carries, null
     * included.
     */
    private String is_shared;
    private String is_worth;
    private String is_worthless;
    private String is_followed;
    private String is_commented;
    /**
     * Counters are plain ints that start at 0; updateFollow adds or subtracts one from
     * counter_follow, so 3 becomes 4 on follow and 2 on unfollow.
     */
    private int counter_follow;
    private int counter_worth;
    /**
     * Spelled as it stands; no code shown here changes it apart from the all-args constructor and
     * its setter.
     */
    private int counter_commet;
    private int counter_worthless;

    /**
     * Leaves id and every String null and every counter 0, so the fields must be filled through
     * setters before the row means anything.
     */
    public NoticeEntity() {
    }

    /**
     * Sets only the key; all other fields stay null or 0 as with the no-argument constructor.
     */
    public NoticeEntity(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field in declaration order. Most parameters are Strings, so passing two of
     * them in swapped order, such as price and market_price, still compiles and quietly stores
     * each value in the wrong field.
     */
    public NoticeEntity(Long id, String nid, String title, String username, String publish_time, String uid, String location_package, String user_relation, String avatar_url, String user_car, String notice_type, String time_str, String car_location, String imgList, String price, String market_price, String mileage, String car_color, String series_name, String registration_time, String car_brand_logo, String valid_date, String insurance_date, String exchange_time, String commerce_insurance_date, String sell_state, String car_configuration, String car_series_id, String is_shared, String is_worth, String is_worthless, String is_followed, String is_commented, int counter_follow, int counter_worth, int counter_commet, int counter_worthless) {
        this.id = id;
        this.nid = nid;
        this.title = title;
        this.username = username;
        this.publish_time = publish_time;
        this.uid = uid;
        this.location_package = location_package;
        this.user_relation = user_relation;
        this.avatar_url = avatar_url;
        this.user_car = user_car;
        this.notice_type = notice_type;
        this.time_str = time_str;
        this.car_location = car_location;
        this.imgList = imgList;
        this.price = price;
        this.market_price = market_price;
        this.mileage = mileage;
        this.car_color = car_color;
        this.series_name = series_name;
        this.registration_time = registration_time;
        this.car_brand_logo = car_brand_logo;
        this.valid_date = valid_date;
        this.insurance_date = insurance_date;
        this.exchange_time = exchange_time;
        this.commerce_insurance_date = commerce_insurance_date;
        this.sell_state = sell_state;
        this.car_configuration = car_configuration;
        this.car_series_id = car_series_id;
        this.is_shared = is_shared;
        this.is_worth = is_worth;
        this.is_worthless = is_worthless;
        this.is_followed = is_followed;
        this.is_commented = is_commented;
        this.counter_follow = counter_follow;
        this.counter_worth = counter_worth;
        this.counter_commet = counter_commet;
        this.counter_worthless = counter_worthless;
    }

    public Long getId() {
        return id;
    }

    /**
     * Replaces the key with no check; giving two entities the same id makes insertOrReplace in
     * DBNoticeHelper keep only the later one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getNid() {
        return nid;
    }

    /**
     * A changed nid changes which row later follow and worth updates in DBNoticeHelper will find
     * for this data.
     */
    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLocation_package() {
        return location_package;
    }

    public void setLocation_package(String location_package) {
        this.location_package = location_package;
    }

    public String getUser_relation() {
        return user_relation;
    }

    public void setUser_relation(String user_relation) {
        this.user_relation = user_relation;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getUser_car() {
        return user_car;
    }

    public void setUser_car(String user_car) {
        this.user_car = user_car;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getTime_str() {
        return time_str;
    }

    public void setTime_str(String time_str) {
        this.time_str = time_str;
    }

    public String getCar_location() {
        return car_location;
    }

    public void setCar_location(String car_location) {
        this.car_location = car_location;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getRegistration_time() {
        return registration_time;
    }

    public void setRegistration_time(String registration_time) {
        this.registration_time = registration_time;
    }

    public String getCar_brand_logo() {
        return car_brand_logo;
    }

    public void setCar_brand_logo(String car_brand_logo) {
        this.car_brand_logo = car_brand_logo;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getInsurance_date() {
        return insurance_date;
    }

    public void setInsurance_date(String insurance_date) {
        this.insurance_date = insurance_date;
    }

    public String getExchange_time() {
        return exchange_time;
    }

    public void setExchange_time(String exchange_time) {
        this.exchange_time = exchange_time;
    }

    public String getCommerce_insurance_date() {
        return commerce_insurance_date;
    }

    public void setCommerce_insurance_date(String commerce_insurance_date) {
        this.commerce_insurance_date = commerce_insurance_date;
    }

    public String getSell_state() {
        return sell_state;
    }

    public void setSell_state(String sell_state) {
        this.sell_state = sell_state;
    }

    public String getCar_configuration() {
        return car_configuration;
    }

    public void setCar_configuration(String car_configuration) {
        this.car_configuration = car_configuration;
    }

    public String getCar_series_id() {
        return car_series_id;
    }

    public void setCar_series_id(String car_series_id) {
        this.car_series_id = car_series_id;
    }

    public String getIs_shared() {
        return is_shared;
    }

    public void setIs_shared(String is_shared) {
        this.is_shared = is_shared;
    }

    public String getIs_worth() {
        return is_worth;
    }

    public void setIs_worth(String is_worth) {
        this.is_worth = is_worth;
    }

    public String getIs_worthless() {
        return is_worthless;
    }

    public void setIs_worthless(String is_worthless) {
        this.is_worthless = is_worthless;
    }

    public String getIs_followed() {
        return is_followed;
    }

    /**
     * Stores any text as given; DBNoticeHelper only ever passes "1" or "0" here, but other callers
     * are not limited to those two values.
     */
    public void setIs_followed(String is_followed) {
        this.is_followed = is_followed;
    }

    public String getIs_commented() {
        return is_commented;
    }

    public void setIs_commented(String is_commented) {
        this.is_commented = is_commented;
    }

    public int getCounter_follow() {
        return counter_follow;
    }

    /**
     * Takes the value as is; DBNoticeHelper computes it from the current count plus or minus one,
     * and nothing here bounds the result.
     */
    public void setCounter_follow(int counter_follow) {
        this.counter_follow = counter_follow;
    }

    public int getCounter_worth() {
        return counter_worth;
    }

    /**
     * Set together with the other three worth fields by updateWorth, which copies the value
     * straight from WorthData.
     */
    public void setCounter_worth(int counter_worth) {
        this.counter_worth = counter_worth;
    }

    public int getCounter_commet() {
        return counter_commet;
    }

    /**
     * Only this setter and the all-args constructor change the comment counter; neither helper
     * update method touches it.
     */
    public void setCounter_commet(int counter_commet) {
        this.counter_commet = counter_commet;
    }

    public int getCounter_worthless() {
        return counter_worthless;
    }

    /**
     * Also written by updateWorth in the same step as counter_worth, so both counters change
     * together on each call.
     */
    public void setCounter_worthless(int counter_worthless) {
        this.counter_worthless = counter_worthless;
    }

}
