/*
 * Plain data holder for one paging icon. It holds a numeric id, a text, an image kept as a String
 * and a default marker, all set through the constructor or setters.
 */
package com.renvidor.paging.entities;

public class PagingIconModel
{
	private int pagingIconModelId;
	private String pagingIconText;
	/**
	 * Kept as a String here, while the PagingIconViewModel image the adapter shows is a Bitmap.
	 */
	private String pagingIconImage;
	private boolean isDefault;
	
	public int getPagingIconModelId() 
	{
		return pagingIconModelId;
	}
	
	public void setPagingIconModelId(int pagingIconModelId)
	{
		this.pagingIconModelId = pagingIconModelId;
	}
	
	public String getPagingIconText() 
	{
		return pagingIconText;
	}
	
	public void setPagingIconText(String pagingIconText)
	{
		this.pagingIconText = pagingIconText;
	}
	
	public String getPagingIconImage() 
	{
		return pagingIconImage;
	}
	
	public void setPagingIconImage(String pagingIconImage)
	{
		this.pagingIconImage = pagingIconImage;
	}
	
	/**
	 * This is the only constructor, and it needs all four values, so a model can't be built
	 * without an id and a default flag.
	 */
	public PagingIconModel(int pagingIconModelId, String pagingIconText,String pagingIconImage,boolean isDefault)
	{
		this.pagingIconModelId = pagingIconModelId;
		this.pagingIconText = pagingIconText;
		this.pagingIconImage = pagingIconImage;
		this.isDefault = isDefault;
	}
	
	/**
	 * isDefault is left out of the string form, so two models that differ only in that flag print
	 * the same.
	 */
	@Override
	public String toString() 
	{
		return "PagingIconModel [pagingIconModelId=" + pagingIconModelId
				+ ", pagingIconText=" + pagingIconText + ", pagingIconImage="
				+ pagingIconImage + "]";
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

}
