package com.melmera.reward.activity;

/**
 * 意见反馈（旧版个人中心的入口）：与 FeedBackActivity 同一个反馈会话页面，
 * 视图绑定沿用 FeedBackActivity_ViewBinding
 */
public class NewFeedBackActivity extends FeedBackActivity {
}
