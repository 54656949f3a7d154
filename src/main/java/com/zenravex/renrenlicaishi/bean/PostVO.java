/*
 * Holds one forum post as read-only fields filled from JSON; being Serializable, it can be passed
 * to PostDetailActivity as the "post" intent extra.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 帖子：id、标题、内容、发帖人和发帖时间
 */
public class PostVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer postId;
    private String postTitle;
    private String postContent;
    private String userName;
    private Date createDt;

    public Integer getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getUserName() {
        return userName;
    }

    public Date getCreateDt() {
        return createDt;
    }
}
