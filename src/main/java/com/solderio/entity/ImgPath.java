package com.solderio.entity;

/**
 * 分享图片格子：style 为 "nomal"（已选图片，path 为本地路径）或 "add"（添加）
 */
public class ImgPath {
	private String path;
	private String style;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
