/*
 * Abstract holder for three strings (a message code, the message text and a unique token), each
 * with plain accessors. It declares no abstract methods, so being abstract only stops it from
 * being created directly instead of through a subclass.
 */
package com.solderio.entity;

public abstract  class BaseEntity {
	/** 消息码 */
	private String error;
	/**消息*/
    private String errortip;
    /**唯一标识*/
    private String tokeninc;
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getErrortip() {
		return errortip;
	}
	public void setErrortip(String errortip) {
		this.errortip = errortip;
	}
	public String getTokeninc() {
		return tokeninc;
	}
	public void setTokeninc(String tokeninc) {
		this.tokeninc = tokeninc;
	}
	
	 
	
}
