package com.zalvolio.video.bean.obj;

// 评论类
public class Comment {
    private String user;     // 用户
    private String comment;  // 评论内容
    private String time;     // 评论时间
    private String location; // 评论时地理位置
    private int count;

    /**
     * Starts at -1 until a value is assigned, rather than 0.
     */
    private int gender = -1;

}
