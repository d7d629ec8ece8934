package com.seltevan.hcb.model;

/**
 * @Description 不需要参数，设置为空
 */
public class LogoutOutBody {

}
