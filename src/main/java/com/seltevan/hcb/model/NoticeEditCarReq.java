/*
 * Fixes the body type of NoticeEditReq to NoticeEditorCar and adds no members.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.bean.NoticeEditorCar;

public class NoticeEditCarReq extends NoticeEditReq<NoticeEditorCar> {
}
