/*
 * Mutable pair of a page id and a path string; the constructor sets both, and each field has its
 * own getter and setter.
 */
package com.renvidor.utils;

public class PageImagePath {

	private int pageId;
	private String path;

	public PageImagePath(int pageId, String path) {
		super();
		this.pageId = pageId;
		this.path = path;

	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
