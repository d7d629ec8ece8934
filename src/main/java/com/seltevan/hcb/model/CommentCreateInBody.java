package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.InBody;

/**
 * @Description 添加评论返回体, nothing beyond result and description is read.
 */
public class CommentCreateInBody extends InBody {

}
