/*
 * Mutable record whose constructor sets each String field to "" and both ints to 0. Its getters
 * therefore return empty text, not null, until a setter or a direct field write changes the value.
 */
package org.telvolin.store.model.obj;

public class AxPxIxAxD {
	/**
	 * The fields are public, so writes can bypass the setters, which only assign and never
	 * validate.
	 */
	public String id;
	public int Type;
	public String Text;
	public String Img;
	public int link_Type;
	public String link_Url;
	//apk
	public String apk;
	
	
	
	public AxPxIxAxD() {
		id = "";
		Type = 0;
		Text = "";
		Img = "";
		link_Type = 0;
		link_Url = "";
		apk = "";
	}




	public String getApk() {
		return apk;
	}




	public String getId() {
		return id;
	}




	public String getImg() {
		return Img;
	}




	public int getLink_Type() {
		return link_Type;
	}




	public String getLink_Url() {
		return link_Url;
	}




	public String getText() {
		return Text;
	}




	public int getType() {
		return Type;
	}




	public void setApk(String apk) {
		this.apk = apk;
	}




	public void setId(String id) {
		this.id = id;
	}




	public void setImg(String img) {
		Img = img;
	}




	public void setLink_Type(int link_Type) {
		this.link_Type = link_Type;
	}




	public void setLink_Url(String link_Url) {
		this.link_Url = link_Url;
	}




	public void setText(String text) {
		Text = text;
	}




	public void setType(int type) {
		Type = type;
	}
}
