/*
 * Gson target for the paging icon reply in GetPageByIdSync: an id, a text, a Bitmap image and a
 * default flag, filled by reflection with field names as JSON keys. The image only decodes when an
 * ImageDeserializer is registered for Bitmap, as GetPageByIdSync does.
 */
package com.renvidor.update.commands.page;

import android.graphics.Bitmap;

public class PageLiveUpd {

	private int pagingIconModelId;
	
	private String pagingIconText;
	
	private Bitmap pagingIconImage;
	
	/**
	 * By field name, the JSON key read here is isDefault, not default.
	 */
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

	public Bitmap getPagingIconImage() {
		return pagingIconImage;
	}

	public void setPagingIconImage(Bitmap pagingIconImage) {
		this.pagingIconImage = pagingIconImage;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
