/*
 * Carries one car filter choice: the kind of filter, plus brand, series, city, age and mileage
 * values. jsonStr turns it into a fastjson string and parse reads such a string back into a new
 * instance.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.JSONObject;

public class ClusterParam {

    /**
     * Names the filter this parameter represents, and its setter returns this for chaining.
     */
    FilterType type;

    public ClusterParam setType(FilterType type) {
        this.type = type;
        return this;
    }


    /**
     * Brand name and brand id have void setters, while the series, city, age and mile setters
     * return this, so only the latter can be chained.
     */
    private String brandName;
    private String brandId;
    private String seriesId;
    private String seriesName;
    private String city;
    private String age;
    private String mile;

    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public String getBrandId() { return brandId; }
    public void setBrandId(String brandId) { this.brandId = brandId; }
    public ClusterParam setSeriesName(String seriesName) { this.seriesName = seriesName;  return this; }
    public ClusterParam setSeriesId(String seriesId) { this.seriesId = seriesId; return this;}
    public ClusterParam setCity(String city) { this.city = city;  return this; }
    public ClusterParam setAge(String age) { this.age = age;  return this; }
    public ClusterParam setMile(String mile) { this.mile = mile;  return this; }

    public FilterType getType() { return type; }
    public String getSeriesName() { return seriesName;  }
    public String getSeriesId() { return seriesId;  }
    public String getCity() { return city;  }
    public String getAge() { return age;  }
    public String getMile() { return mile;  }

    /**
     * No field carries a JSONField key, so the output uses bean property names such as brandName
     * and seriesId.
     */
    public String jsonStr() {
        return JSONObject.toJSONString(this);
    }

    /**
     * The text is expected to be JSON in the shape jsonStr produces.
     */
    public static ClusterParam parse(String json) {
        return JSONObject.parseObject(json, ClusterParam.class);
    }

    /**
     * The five filter kinds: brand, series, city, age and mileage.
     */
    public static enum FilterType {
        CAR_BRAND, CAR_SERIES, CAR_CITY, CAR_AGE, CAR_MILE
    }
}
