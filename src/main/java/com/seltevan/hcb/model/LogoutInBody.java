package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.InBody;

/**
 * @Description 退出返回体为空
 */
public class LogoutInBody extends InBody {

}
