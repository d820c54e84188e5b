package com.zaldarel.sdk.bean;

/**
 * 素材详情
 */
public class MaterialDetail {
}
