/*
 * Record of one message, filled once through the constructor and read through getters; it has no
 * setters.
 */
package com.drararel.www.bean;

/**
 * One "ding me" message: who, what about, when, and its text or voice.
 */
public class DingNewsItem {

	private String uid;
	private String name;
	private String title;
	private String time;
	private String body;
	private String header;
	private String voiceuri;
	private String voicetime;

	/**
	 * All arguments are strings bound by position, so callers must pass them in the order uid,
	 * name, title, time, body, header, voiceuri, voicetime.
	 */
	public DingNewsItem(String uid, String name, String title, String time, String body, String header, String voiceuri,
			String voicetime) {
		this.uid = uid;
		this.name = name;
		this.title = title;
		this.time = time;
		this.body = body;
		this.header = header;
		this.voiceuri = voiceuri;
		this.voicetime = voicetime;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getBody() {
		return body;
	}

	public String getHeader() {
		return header;
	}

	public String getVoiceuri() {
		return voiceuri;
	}

	public String getVoicetime() {
		return voicetime;
	}
}
