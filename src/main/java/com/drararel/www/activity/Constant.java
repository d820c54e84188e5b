package com.drararel.www.activity;

/**
 * Message codes of the friends' feed's sign-in handler.
 */
final class Constant {

	/** A QQ sign-in page came back with its token in the address. */
	static final int QQ_BACK = 1101;

	/** The QQ account is bound. */
	static final int QQ_BIND = 1102;

	/** The Sina account is bound. */
	static final int SINA_BIND = 1103;
}
