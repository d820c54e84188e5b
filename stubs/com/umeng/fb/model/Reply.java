// Stand-in for Umeng feedback (closed): one reply of the feedback thread, the user's.
package com.umeng.fb.model;

import java.util.Date;

public class Reply {

	final String content;

	final Date datetime;

	boolean sent;

	Reply(String content, Date datetime, boolean sent) {
		this.content = content;
		this.datetime = datetime;
		this.sent = sent;
	}

	public String getContent() {
		return content;
	}

	public Date getDatetime() {
		return datetime;
	}
}
