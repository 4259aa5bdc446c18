/*
 * Plain holder for one unit row's id, title and intro image, filled through its setters; only the
 * id can be read back.
 */
package com.bradavia.ocoder.helper;

/**
 * Holds one types row: a unit of lessons.
 */
public class TypeData {
	private long id;
	private String title;
	private String intro_img;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setIntroImg(String image) {
		this.intro_img = image;
	}
}
