package com.solderio.config;

import java.util.List;

/**
 * 处理网络返回结果
 */
public interface intermediary{
	/**
	 * 显示加载dialog
	 */
	public void showLoading();
	/**
	 * 隐藏加载的dialog
	 */
	public void hideLoading();
	/**
	 * 显示data
	 */
	public <T> void shouwData(List<T> bean);
	
	
}
