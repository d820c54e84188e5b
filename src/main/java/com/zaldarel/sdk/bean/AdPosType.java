/*
 * Carries an ad position type's id and name as filled by AdPosTypeParser; it has setters only.
 */
package com.zaldarel.sdk.bean;

/**
 * 广告位类型
 */
public class AdPosType {

	private String typeId;

	private String typeName;

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
