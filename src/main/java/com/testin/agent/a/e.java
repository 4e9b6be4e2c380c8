package com.testin.agent.a;

/**
 * Worker thread that builds one log of kind 10 and either stores or sends it, depending on
 * d.b(context).
 */
class e extends Thread{
	final int a_3;
	final String b;
	final String c;
	final d d_3;
	e(d handler,int errorType,String errorMessage,String detail){
		this.d_3 = handler;
		this.a_3 = errorType;
		this.b = errorMessage;
		this.c = detail;
	}
	@Override
	public void run() {
		com.testin.agent.b.a log = com.testin.agent.e.a.a(
				this.d_3.d_3, 
				a_3, 
				10,
				"", 
				this.b, 
				c);
		switch (com.testin.agent.e.d.b(this.d_3.d_3)) {
		// Mode 1 only stores locally. The flag is set in finally so the waiting caller is released
		// even on failure.
		case 1:
			try {
				com.testin.agent.e.a.a(this.d_3.d_3, log);
			} catch (Exception e) {
				d.a(e);
			} finally {
				this.d_3.e = true;
			}
			break;
		// Mode 0 uploads through d.a(log), which sets the flag itself.
		case 0:
			this.d_3.a(log);
			break;
		default:
			break;
		}
		super.run();
	}
}
