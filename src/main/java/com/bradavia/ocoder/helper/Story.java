/*
 * Holds one lesson's fields in memory as LessonDataSource reads or writes them, through getters
 * and setters that do no checks on values. vote, is_voted and state start at 0, and
 * is_vote_updated starts at false, until they are set.
 */
package com.bradavia.ocoder.helper;

public class Story {
	 private long id;
	 private String intro_img;	 
	 private String title;	 
	 private String content;
	 private String content_en;	 
	 private int vote=0;
	 private int is_voted=0;
	 private int state=0;
	 private boolean is_vote_updated=false;
	 
	 public void setIntroImg(String image) {
		    this.intro_img = image;
		  	}
		 public String getIntroImg() {
		    return intro_img;
		  	}
		 public void setTitle(String title) {
		    this.title = title;
		  	}
		 public String getTitle() {
		    return title;
		  	}
		 /**
		  * Returns the title, so the string form of a Story is null until a title is set.
		  */
		 @Override
		 public String toString() {
		    return title;
		  	}
		 public long getId() {
			return id;
		  	}
		 public void setId(long id) {
		    this.id = id;
		  	}
		 public void setContent(String content){this.content=content;}
		 public String getContent(){return this.content;}
		 
		 public void setContentEn(String content_en){this.content_en=content_en;}
		 public String getContentEn(){return this.content_en;}
		 
		 public void setVote(int vote){this.vote=vote;}
		 public int getVote(){return this.vote;}
		 
		 public void setIs_voted(int is_voted){this.is_voted=is_voted;}
		 public int getIs_voted(){return this.is_voted;}
		 
		 public void setState(int state){this.state=state;}
		 public int getState(){return this.state;}
		 
		 /**
		  * The Boolean argument is unboxed on assignment, so passing null throws
		  * NullPointerException.
		  */
		 public void setIs_vote_updated(Boolean updated){this.is_vote_updated=updated;}
		 public boolean getIs_vote_updated(){return this.is_vote_updated;}
}
