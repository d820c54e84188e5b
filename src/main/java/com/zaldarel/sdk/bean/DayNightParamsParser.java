package com.zaldarel.sdk.bean;

/**
 * 日间、夜间主题的类型参数，与类型参数同一格式
 */
public class DayNightParamsParser extends TypeParamsParser {
}
