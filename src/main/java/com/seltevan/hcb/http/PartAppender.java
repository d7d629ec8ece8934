/*
 * Callback that adds extra parts after the JSON part and selects the long-timeout client.
 */
package com.seltevan.hcb.http;

import org.apache.http.entity.mime.MultipartEntity;

public interface PartAppender {
    void addMoreParts(MultipartEntity entity);
}
