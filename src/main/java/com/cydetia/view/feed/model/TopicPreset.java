package com.cydetia.view.feed.model;

/**
 * 主题模板
 */
public class TopicPreset {
}
