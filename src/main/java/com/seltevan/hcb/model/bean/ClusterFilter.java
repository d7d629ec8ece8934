/*
 * Holds filter values for a car listing query. Price, age and mileage use their property names as
 * keys, while the brand and series ids use brand_id and series_id.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ClusterFilter {

    /**
     * All values are kept as strings, and no range or format is checked.
     */
    private String price;
    private String age;
    private String mileage;
    private String brandId;
    private String seriesId;

    public String getPrice() {
        return price;
    }

    /**
     * Each setter returns this, so a filter can be built in one chain, for example new
     * ClusterFilter().setBrandId(b).setSeriesId(s).
     */
    public ClusterFilter setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getAge() {
        return age;
    }

    public ClusterFilter setAge(String age) {
        this.age = age;
        return this;
    }

    public String getMileage() {
        return mileage;
    }

    public ClusterFilter setMileage(String mileage) {
        this.mileage = mileage;
        return this;
    }

    @JSONField(name="brand_id")
    public String getBrandId() {
        return brandId;
    }

    @JSONField(name="brand_id")
    public ClusterFilter setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    @JSONField(name="series_id")
    public String getSeriesId() {
        return seriesId;
    }

    @JSONField(name="series_id")
    public ClusterFilter setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }
}
