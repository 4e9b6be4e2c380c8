// Stands in for the Testin crash SDK (not served anywhere reachable): only what a/d.java and a/e.java call.
package com.testin.agent.a;

/** Reports one caught exception (log kind 11) in the background; only one per handler. */
class f extends Thread {
	private final d handler;
	private final int type;
	private final String tag;
	private final String data;

	f(d handler, int type, String tag, String data) {
		handler.f = true;
		this.handler = handler;
		this.type = type;
		this.tag = tag;
		this.data = data;
	}

	@Override
	public void run() {
		handler.a(com.testin.agent.e.a.a(handler.context, type, 11, "", tag, data));
	}
}
