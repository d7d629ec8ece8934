/*
 * Holds one notice as received by search and friend lists: who posted it, the car it concerns,
 * that car's price, age, mileage and paperwork dates, its sale state, plus yes/no flags and
 * counters. Most fields map to a snake_case fastjson key through matching getter and setter
 * annotations, while id, uid, username, price, mileage and tag keep their property names. Comment
 * and the circle post types extend it, so every key added here appears in all of them. Every value
 * except the four int counters is a string, so a missing key leaves null.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 *
 搜索列表, 好友列表接收的notice数据类型
 *
 */

public class Notice extends NoticeBase {

    /**
     * Kept under the plain id key. Its setter returns this, unlike the other setters in this
     * class.
     */
    private String id;

    /**
     * Read from notice_type, the same key that CircleBox maps to its own type field.
     */
    private String noticeType;
    /**
     * uid and username keep their property names as keys, while avatarUrl uses avatar_url.
     */
    private String uid;
    private String username;
    private String avatarUrl;
    /**
     * The series id and brand logo here use car_series_id and car_brand_logo, while brandLogo
     * below uses brand_logo, so both logo keys can be present at once.
     */
    private String carSeriesId;
    private String carBrandLogo;


    private String userCar;

    private String brandLogo;
    /**
     * Read from car_series_name.
     */
    private String seriesName;

    /**
     * Time text from time_str, kept as received with no parsing.
     */
    private String timeStr;
    private String carLocation;
    /**
     * Price and mileage keep their property names as keys, while marketPrice and carAge use
     * market_price and car_age. All of them stay strings, so no units or ranges are applied.
     */
    private String price;
    private String carAge;
    private String marketPrice;
    private String mileage;

    /**
     * The registration, validity, insurance, commerce insurance and exchange dates are all strings
     * read as given, so a caller must parse them before comparing.
     */
    private String registrationTime;
    private String validDate;
    private String insuranceDate;
    private String commerceInsuranceDate;
    private String exchangeTime;
    /**
     * Sale state from sell_state, kept as a string; no set of allowed values is checked here.
     */
    private String sellState;
    /**
     * The field spelling differs from its key: getSellEndTiem and setSellEndTiem read and write
     * sell_end_time.
     */
    private String sellEndTiem;

    private String tag;


    /**
     * The is_* flags are strings, not booleans, so their values pass through unchanged.
     */
    private String isFollowed;
    private String isWorth;
    private String isWorthless;
    private String isCommented;
    private String isShared;
    private String isPraised;

    /**
     * counter_praise is a string, unlike the four int counters below.
     */
    private String counterPraise;

    /**
     * From user_relation, kept as a string with no value check.
     */
    private String userRelation;
    /**
     * These counters are ints, so a key absent from the input leaves 0 rather than null.
     */
    private int counterFollow;
    private int counterWorth;
    private int counterWorthless;
    private int counterComment;
    /**
     * Filled from notice_link.
     */
    private String shareUrl;

    @JSONField(name="is_praised")
    public String getIsPraised() {
        return isPraised;
    }
    @JSONField(name="is_praised")
    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }

    @JSONField(name="counter_praise")
    public String getCounterPraise() {
        return counterPraise;
    }
    @JSONField(name="counter_praise")
    public void setCounterPraise(String counterPraise) {
        this.counterPraise = counterPraise;
    }


    @JSONField(name="avatar_url")
    public String getAvatarUrl() {
        return avatarUrl;
    }
    @JSONField(name="avatar_url")
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @JSONField(name="car_series_id")
    public String getCarSeriesId() {
        return carSeriesId;
    }

    @JSONField(name="car_series_id")
    public void setCarSeriesId(String carSeriesId) {
        this.carSeriesId = carSeriesId;
    }

    @JSONField(name="car_brand_logo")
    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    @JSONField(name="car_brand_logo")
    public void setCarBrandLogo(String carBrandLogo) {
        this.carBrandLogo = carBrandLogo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @JSONField(name="user_car")
    public String getUserCar() {
        return userCar;
    }

    @JSONField(name="user_car")
    public void setUserCar(String userCar) {
        this.userCar = userCar;
    }

    @JSONField(name="brand_logo")
    public String getBrandLogo() {
        return brandLogo;
    }

    @JSONField(name="brand_logo")
    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    @JSONField(name="notice_type")
    public String getNoticeType() {
        return noticeType;
    }

    @JSONField(name="notice_type")
    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    @JSONField(name="time_str")
    public String getTimeStr() {
        return timeStr;
    }

    @JSONField(name="time_str")
    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    @JSONField(name="car_location")
    public String getCarLocation() {
        return carLocation;
    }

    @JSONField(name="car_location")
    public void setCarLocation(String carLocation) {
        this.carLocation = carLocation;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @JSONField(name="car_age")
    public String getCarAge() {
        return carAge;
    }

    @JSONField(name="car_age")
    public void setCarAge(String carAge) {
        this.carAge =carAge;
    }

    @JSONField(name="car_series_name")
    public String getSeriesName() {
        return seriesName;
    }

    @JSONField(name="car_series_name")
    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @JSONField(name="market_price")
    public String getMarketPrice() {
        return marketPrice;
    }

    @JSONField(name="market_price")
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    @JSONField(name="registration_time")
    public String getRegistrationTime() {
        return registrationTime;
    }

    @JSONField(name="registration_time")
    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    @JSONField(name="valid_date")
    public String getValidDate() {
        return validDate;
    }

    @JSONField(name="valid_date")
    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    @JSONField(name="insurance_date")
    public String getInsuranceDate() {
        return insuranceDate;
    }

    @JSONField(name="insurance_date")
    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    @JSONField(name="commerce_insurance_date")
    public String getCommerceInsuranceDate() {
        return commerceInsuranceDate;
    }

    @JSONField(name="commerce_insurance_date")
    public void setCommerceInsuranceDate(String commerceInsuranceDate) {
        this.commerceInsuranceDate =commerceInsuranceDate;
    }

    @JSONField(name="exchange_time")
    public String getExchangeTime() {
        return exchangeTime;
    }

    @JSONField(name="exchange_time")
    public void setExchangeTime(String exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    @JSONField(name="sell_state")
    public String getSellState() {
        return sellState;
    }

    @JSONField(name="sell_state")
    public void setSellState(String sellState) {
        this.sellState = sellState;
    }

    @JSONField(name="sell_end_time")
    public String getSellEndTiem() {
        return sellEndTiem;
    }

    @JSONField(name="sell_end_time")
    public void setSellEndTiem(String sellEndTiem) {
        this.sellEndTiem = sellEndTiem;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @JSONField(name="user_relation")
    public String getUserRelation() {
        return userRelation;
    }

    @JSONField(name="user_relation")
    public void setUserRelation(String userRelation) {
        this.userRelation = userRelation;
    }

    /**
     * Each counter setter stores the value as given; nothing here keeps it non-negative or updates
     * it when a flag changes.
     */
    @JSONField(name="counter_follow")
    public int getCounterFollow() {
        return counterFollow;
    }

    @JSONField(name="counter_follow")
    public void setCounterFollow(int counterFollow) {
        this.counterFollow = counterFollow;
    }

    @JSONField(name="counter_worth")
    public int getCounterWorth() {
        return counterWorth;
    }

    @JSONField(name="counter_worth")
    public void setCounterWorth(int counterWorth) {
        this.counterWorth = counterWorth;
    }

    @JSONField(name="counter_worthless")
    public int getCounterWorthless() {
        return counterWorthless;
    }

    @JSONField(name="counter_worthless")
    public void setCounterWorthless(int counterWorthless) {
        this.counterWorthless = counterWorthless;
    }

    @JSONField(name="counter_comment")
    public int getCounterComment() {
        return counterComment;
    }

    @JSONField(name="counter_comment")
    public void setCounterComment(int counterComment) {
        this.counterComment = counterComment;
    }


    /**
     * is_commented uses get and set naming, unlike the is_worth group below.
     */
    @JSONField(name="is_commented")
    public String getIsCommented() {
        return isCommented;
    }

    @JSONField(name="is_commented")
    public void setIsCommented(String isCommented) {
        this.isCommented = isCommented;
    }

    /**
     * The accessors for is_worth, is_worthless, is_followed and is_shared are named isWorth and
     * setWorth, and so on, rather than get and set, yet each pair carries its snake_case key.
     */
    @JSONField(name="is_worth")
    public String isWorth() {
        return isWorth;
    }

    @JSONField(name="is_worth")
    public void setWorth(String worth) {
        isWorth = worth;
    }

    @JSONField(name="is_worthless")
    public String isWorthless() {
        return isWorthless;
    }

    @JSONField(name="is_worthless")
    public void setWorthless(String worthless) {
        isWorthless = worthless;
    }


    @JSONField(name="is_followed")
    public String isFollowed() {
        return isFollowed;
    }

    @JSONField(name="is_followed")
    public void setFollowed(String followed) {
        isFollowed = followed;
    }

    @JSONField(name="is_shared")
    public String isShared() {
        return isShared;
    }

    @JSONField(name="is_shared")
    public void setShared(String shared) {
        isShared = shared;
    }


    @JSONField(name="notice_link")
    public String getShareUrl() {
        return shareUrl;
    }

    @JSONField(name="notice_link")
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns this, so the id can be set inline wherever a Notice is expected, for example
     * list.add(new Notice().setId(id)).
     */
    public Notice setId(String id) {
        this.id = id;
        return this;
    }
}
