/*
 * Callback pair for notice-list loads: either a failure with its code and description, or the list
 * with its total row count.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.bean.Notice;

import java.util.List;

public interface INoticeListReactor {
    void failed(String errorCode, String errorDesc);

    void succeed(List<Notice> noticeList, Integer totalRow);
}
