/*
 * Holds one icon's id, text, image string and default flag. The only constructor sets all four at
 * once, and setters can change each one afterwards.
 */
package com.renvidor.newModelsNotUsed;

public class PagingIconModel_ {
	private int pagingIconModelId;
	private String pagingIconText;
	private String pagingIconImage;
	private boolean isDefault;

	public int getPagingIconModelId() {
		return pagingIconModelId;
	}

	public void setPagingIconModelId(int pagingIconModelId) {
		this.pagingIconModelId = pagingIconModelId;
	}

	public String getPagingIconText() {
		return pagingIconText;
	}

	public void setPagingIconText(String pagingIconText) {
		this.pagingIconText = pagingIconText;
	}

	public String getPagingIconImage() {
		return pagingIconImage;
	}

	public void setPagingIconImage(String pagingIconImage) {
		this.pagingIconImage = pagingIconImage;
	}

	/**
	 * There is no no-argument constructor, so every instance must be given all four values when it
	 * is created.
	 */
	public PagingIconModel_(int pagingIconModelId, String pagingIconText,
			String pagingIconImage, boolean isDefault) {
		super();
		this.pagingIconModelId = pagingIconModelId;
		this.pagingIconText = pagingIconText;
		this.pagingIconImage = pagingIconImage;
		this.isDefault = isDefault;
	}

	/**
	 * The default flag is left out, so two models that differ only in that flag print the same
	 * text.
	 */
	@Override
	public String toString() { 
		return "PagingIconModel [pagingIconModelId=" + pagingIconModelId + ", pagingIconText="
				+ pagingIconText + ", pagingIconImage=" + pagingIconImage + "]";
	}
	
	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
}
