// Stand-in for Umeng feedback (closed): a developer's reply.
package com.umeng.fb.model;

import java.util.Date;

public class DevReply extends Reply {

	DevReply(String content, Date datetime) {
		super(content, datetime, true);
	}
}
