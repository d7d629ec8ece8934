/*
 * Declares no members, so any data it carries comes from InBody alone.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.InBody;

public class GetCaptchaInBody extends InBody {

	//根据需求获取验证码，但返回体为空
	
}
