/*
 * Worker thread started by d.a(int, String, String). It builds a log with code 10 from its fields,
 * then by the value of com.testin.agent.e.d.b either passes it to com.testin.agent.e.a.a and sets
 * handler.e (1) or sends it through handler.a(log) (0).
 */
package com.testin.agent.a;

class e extends Thread{
	final int errorType;
	final String errorMessage;
	final String detail;
	final d handler;
	e(d handler,int errorType,String errorMessage,String detail){
		this.handler = handler;
		this.errorType = errorType;
		this.errorMessage = errorMessage;
		this.detail = detail;
	}
	@Override
	public void run() {
		com.testin.agent.b.a log = com.testin.agent.e.a.a(
				this.handler.context, 
				errorType, 
				10,
				"", 
				this.errorMessage, 
				detail);
		switch (com.testin.agent.e.d.b(this.handler.context)) {
		case 1:
			try {
				com.testin.agent.e.a.a(this.handler.context, log);
			} catch (Exception e) {
				d.a(e);
			} finally {
				this.handler.e = true;
			}
			break;
		case 0:
			this.handler.a(log);
			break;
		default:
			break;
		}
		super.run();
	}
}
