/*
 * Mutable scene record with id, name, open flag and SceneType; only id has a getter, the other
 * fields are only set.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.SceneType;
public class Scene {
	private int id;

	public int getId() {
		return id;
	}

	private boolean open;

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setId(int id) {
		this.id = id;
	}

	private String name;

	public void setName(String name) {
		this.name = name;
	}

	private SceneType type;

	public void setType(SceneType type) {
		this.type = type;
	}

}
