/*
 * Holds one car model, its id and name, read and written under model_id and model_name. Its own
 * header note places several of these in an arr_model list.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 *
 *
 * arr_model(多)
 * model_name
 * model_id
 */

public class ModelDetail {

    private String modelId;
    private String modelName;

    @JSONField(name="model_id")
    public String getModelId() {
        return modelId;
    }

    @JSONField(name="model_id")
    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @JSONField(name="model_name")
    public String getModelName() {
        return modelName;
    }

    @JSONField(name="model_name")
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
