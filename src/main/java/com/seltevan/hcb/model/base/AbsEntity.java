/*
 * Holds one head of type H and one body of type B; the setters return this, so a message can be
 * built as setHead(h).setBody(b).
 */
package com.seltevan.hcb.model.base;

/**
 * The envelope of every request and reply: {"head": H, "body": B}.
 */
public class AbsEntity<H, B> {
	private H head;
	private B body;

	public H getHead() {
		return head;
	}

	public AbsEntity<H, B> setHead(H head) {
		this.head = head;
		return this;
	}

	public B getBody() {
		return body;
	}

	public AbsEntity<H, B> setBody(B body) {
		this.body = body;
		return this;
	}
}
