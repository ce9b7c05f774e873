/*
 * Plain holder for one grid item: an int image value, a title and an int id, each with a getter
 * and setter; id starts at 0, but the only constructor always sets it.
 */
package com.zalmetix.dilberjim;

public class item2 {
	int imageurl;
	int id=0;
	String title;

	public item2(int imageurl, String title,int d) {
		
		this.imageurl = imageurl;
		this.title = title;
		this.id=d;
	}

	public int getImageurtl() {
		return imageurl;
	}

	public void setImage(int imageur) {
		this.imageurl = imageur;
	}
	public void setid(int di) {
		id=di;
	}


	public String getTitle() {
		return title;
	}
	public int getid() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
