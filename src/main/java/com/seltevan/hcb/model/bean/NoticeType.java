package com.seltevan.hcb.model.bean;

/**
 *	动态类型定义
 */
public class NoticeType {
	/*动态类型*/
	public static final int NT_NORMAL = 1; //普通动态
	/**
	 * These values are codes matched by value. NT_ACTIVE is 10 but declared before 7, so never
	 * rely on declaration order.
	 */
	public static final int NT_CAR = 2;    //车的动态
	public static final int NT_SHARE = 3;  //用户分享
	public static final int NT_COMMENT = 6; //动态回复
	public static final int NT_ACTIVE = 10; //官方活动
	public static final int NT_VOTE = 7;	//官方投票
	public static final int NT_ASK = 8;	//问题
	public static final int NT_ANSWER = 9;//问题回答	
}
