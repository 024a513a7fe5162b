/*
 * Feedback category with a numeric id and description; id can be read and written, description
 * only written.
 */
package com.velravik.video.sdk.platform.entity;

public class FeedbackService {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private String description;

	public void setDescription(String description) {
		this.description = description;
	}

}
