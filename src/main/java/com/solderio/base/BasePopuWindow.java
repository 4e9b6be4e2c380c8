/*
 * PopupWindow base whose (root, width, height) constructor keeps the content view, makes the popup
 * focusable, touchable and closable by an outside touch, and sets a dimmed background. It then
 * calls initViews, initEvents and init in that order. findViewById searches that stored root, so
 * it only works for popups built with that constructor.
 */
package com.solderio.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public abstract class  BasePopuWindow extends PopupWindow {

	protected View popRootView;
	public BasePopuWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public BasePopuWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BasePopuWindow(Context context) {
		super(context);
	}
	
	public BasePopuWindow() {
		super();
	}

	public BasePopuWindow(int width, int height) {
		super(width, height);
	}

	public BasePopuWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public BasePopuWindow(View contentView) {
		super(contentView);
	}
	
	public BasePopuWindow(View root,int width,int height){
		super(root, width, height, true);
		this.popRootView = root;
		this.setFocusable(true);
		// 设置弹出窗体可点击
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// ARGB black with alpha 0xB0 out of 0xFF, a mostly opaque dark backdrop.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// These hooks run before the subclass constructor body, so subclass fields it assigns are
		// still unset here.
		initViews();// 控件初始化
		initEvents();// 添加事件
		init();// 数据初始化
	}

	public abstract void initViews();
	public abstract void initEvents();
	public abstract void init();
	
	/**
	 * popRootView is set only by the (root, width, height) constructor; under any other
	 * constructor it is null and this call fails.
	 */
	public View findViewById(int view_id){
		return popRootView.findViewById(view_id);
	}
	

}
