package com.seltevan.hcb.model.bean;

/**
 * 问题的热门回答（"hot_answer"）。它就是一条回答动态（类型 9），所以沿用 CircleAnswer 的全部键：
 * uid、username、content 等来自 Notice，ask_* 指向它所回答的问题。
 */
public class Answer extends CircleAnswer {
}
