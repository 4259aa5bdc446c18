/*
 * Wraps an SQLite database of lessons, types and the links between them, opened through
 * AccessDatabaseHelper, and turns rows into Story and TypeData objects. createDatabase prepares
 * the database file. open must then run before any query, because every other method reads the
 * database field that it sets, and close releases the helper. List readers walk a cursor from the
 * first row to after the last, so an empty result gives an empty list. Single-row readers return
 * an object with id 0 when no row is found, and the upsert methods use that id to choose between
 * update and insert.
 */
package com.bradavia.ocoder.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class LessonDataSource {
	
	// Database fields
	private SQLiteDatabase database;
  	private AccessDatabaseHelper dbHelper;
	/**
	 * Column order here must match the indexes read by cursorToStory, since getAllLesson queries
	 * with this array.
	 */
	private String[] storyColumns={
    		"id", "title", "intro_img", "content",
    		"tacgia", "is_voted", "vote"
    			};
	/**
	 * Column order must match cursorToType: id at 0, title at 1, intro_img at 2.
	 */
	private String[] typeColumns={
    		"id", "title", "intro_img"
    			};  
  	public LessonDataSource(Context context) {
    	dbHelper = new AccessDatabaseHelper(context);
  		}
	/**
	 * Sets the database field that every query and write method uses, so it must be called before
	 * any of them.
	 */
	public void open() throws SQLException {
        Log.v("database", "open"); 
        database = dbHelper.getWritableDatabase();	     
  		}
	/**
	 * Returns this so a call to open can be chained after it; an IOException becomes an Error,
	 * which catch blocks for Exception do not intercept.
	 */
	public LessonDataSource createDatabase() throws SQLException {

		try {
			dbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e("database", mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}
	public void close() {
	    dbHelper.close();
	  	}	
	public ArrayList<Story> getAllStories(String sub){ 
		ArrayList<Story> a = new ArrayList<Story>();
		 
        // Only rows with is_voted equal to 1 are returned, in whatever order SQLite yields them
        // without an ORDER BY.
        Cursor cursor = database.rawQuery("SELECT a.id,a.title,a.intro_img,a.content,a.tacgia,a.is_voted,a.vote"+
        		" FROM lessons a where a.is_voted = 1", null);		
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			Story story = cursorToStory(cursor);
			a.add(story);
			cursor.moveToNext();
		}
		cursor.close();	
		return a; 
	}
	public ArrayList<Story> getAllFavoriteLessons(String sub){
		ArrayList<Story> a = new ArrayList<Story>();
		 
        // Same filter as getAllStories, but sorted by id.
        Cursor cursor = database.rawQuery("SELECT a.id,a.title,a.intro_img,a.content,a.tacgia,a.is_voted,a.vote"+
        		" FROM lessons a "+
        		" WHERE a.is_voted = 1"
        		+" ORDER BY a.id ",null);		
        cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			Story story = cursorToStory(cursor);
			a.add(story);
			cursor.moveToNext();
		}
		cursor.close();	
		return a;
	}
	public ArrayList<Story> getAllStoriesType(Integer id,String sub){
		ArrayList<Story> a = new ArrayList<Story>();
		 
        // The join keeps only lessons linked to the given type in lessons_types, and a lesson
        // appears once for each matching link row.
        Cursor cursor = database.rawQuery("SELECT a.id,a.title,a.intro_img,a.content,a.tacgia,a.is_voted,a.vote"+
        		" FROM lessons a "+				
        		" INNER JOIN lessons_types b on a.id = b.story_id"+
        		" WHERE b.type_id = "+id
        		+" ORDER BY b.story_id ",null);		
        cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			Story story = cursorToStory(cursor);
			a.add(story);
			cursor.moveToNext();
		}
		cursor.close();	
		return a;
	}
	public void deleteStory(Story story) {
	    long id = story.getId();
	    System.out.println("Comment deleted with id: " + id);
	    // Removes the lesson row only; link rows in lessons_types for this id are not touched
	    // here.
	    database.delete("lessons", "id"
	        + " = " + id, null);
	  	}
	public Story getStoryById(Long id) {

		   // These defaults mean "not found": if no row matches, reading from the cursor throws,
		   // the catch closes it, and the caller gets id 0 and an empty title. A stored lesson
		   // whose id is 0 is reported the same way.
		   Story story = new Story();
		   story.setId(0);
		   story.setTitle("");
		   Cursor cursor = null;
		  try{
	        cursor = database.rawQuery("SELECT * FROM lessons"+
		        		" WHERE id = "+id,null);		

			cursor.moveToNext();	    		
		    // These indexes follow the table's own column order from SELECT *, not the order in
		    // storyColumns.
		    story.setIntroImg(cursor.getString(1));
		    story.setTitle(cursor.getString(2));
		    story.setContent(cursor.getString(4));
		    // The id is set only after the reads above succeed, so it stays 0 on any failure.
		    story.setId(id);
		    story.setVote(cursor.getInt(5));
		    story.setIs_voted(cursor.getInt(6));
		    story.setState(cursor.getInt(9));
		    story.setContentEn(cursor.getString(10));
		    cursor.close();
		  }
		  catch (Exception e){ if (cursor != null) cursor.close(); }
		  return story;
	  	}
	/**
	 * Upsert: the lookup decides between updating the existing row and inserting a new one with
	 * the given id. This overload also writes content_en and state.
	 */
	public void updateStory(long id, String title, String intro_img, String content, String content_en, int vote, int is_voted, int state) {
	    ContentValues data = new ContentValues();
	    data.put("id", id);
	    data.put("title", title);
	    data.put("intro_img", intro_img);
	    data.put("content", content);
	    data.put("content_en", content_en);
	    data.put("vote", vote);
	    data.put("is_voted", is_voted);
	    data.put("state", state);
	    Story storyd = getStoryById(id);
	    if(storyd.getId()!=0){
	    	database.update("lessons", data, "id="+ id, null);
	    }else{
	    	database.insert("lessons", null, data);
	    }	 
	  	}
	/**
	 * Omits content_en and state, so an update leaves those columns as they were and an insert
	 * does not set them.
	 */
	public void updateStory(long id, String title, String intro_img, String content, int vote, int is_voted) {
	    ContentValues data = new ContentValues();
	    data.put("id", id);
	    data.put("title", title);
	    data.put("intro_img", intro_img);
	    data.put("content", content);
	    data.put("vote", vote);
	    data.put("is_voted", is_voted);
	    Story storyd = getStoryById(id);
	    if(storyd.getId()!=0){
	    	database.update("lessons", data, "id="+ id, null);
	    }else{
	    	database.insert("lessons", null, data);
	    }	 
	  }
	/**
	 * Writes content_en but not state, so an update keeps the stored state.
	 */
	public void updateStory(long id, String title, String intro_img, String content, String content_en, int vote, int is_voted) {
	    ContentValues data = new ContentValues();
	    data.put("id", id);
	    data.put("title", title);
	    data.put("intro_img", intro_img);
	    data.put("content", content);
	    data.put("content_en", content_en);
	    data.put("vote", vote);
	    data.put("is_voted", is_voted);
	    Story storyd = getStoryById(id);
	    if(storyd.getId()!=0){
	    	database.update("lessons", data, "id="+ id, null);
	    }else{
	    	database.insert("lessons", null, data);
	    }	 
	  	}
    /**
     * Inserts the link only when hasStoryType reports it missing, so repeated calls don't add
     * duplicate rows.
     */
    public void updateStoryType(String typeid, String storyid)
    {
    	ContentValues data = new ContentValues();
	    data.put("type_id", typeid);
	    data.put("story_id", storyid);
	    if(hasStoryType(typeid, storyid) == false){
	    	database.insert("lessons_types", null, data);
	    	Log.v("save the loai","okd");
	    } 	
    }	
    public void deleteStoryType(String typeid, String storyid) {
	    System.out.println("Comment deleted with id: " + storyid);
	    
	    // Deletes only the link that matches both ids; the lesson row and the type row stay.
	    database.delete("lessons_types", " type_id"
	        + " = " + typeid +" AND story_id"
	        + " = " + storyid, null);
	  	}
    public String[] getTypesStory(String storyid) {
	  	ArrayList<String> strarray= new ArrayList<String>(); 
	  	try{
	    // Any failure here is swallowed, so the result may be empty or hold only the rows read
	    // before the error.
	    Cursor cursor = database.rawQuery("SELECT type_id FROM lessons_types"+
		        		" WHERE  story_id = "+storyid,null);
	    cursor.moveToFirst();
	    while(!cursor.isAfterLast()){
	    	strarray.add(cursor.getString(0));    	   	
	    	cursor.moveToNext();	    	
	    	}
	    cursor.close();	
	  }
	  catch (Exception e){}	  
	  // Copies the list into an array of the same size; no rows gives a zero-length array.
	  String[] to = new String[ strarray.size() ];	  
	  int i=0; 
	  	for(String s:strarray){ 
	  		to[i] = s;
	  		i++;
		 } 
	  return to;	
    }
    public boolean hasStoryType(String typeid, String storyid) {
		    boolean existtype = false;
		    Cursor cursor = null;
			  try{
		        cursor = database.rawQuery("SELECT * FROM lessons_types"+
			        		" WHERE type_id = "+typeid+
			        		" AND story_id = "+storyid,null);		
		    	// With no matching row, moveToNext leaves the cursor past the end and reading
		    	// column 1 throws, so the catch closes the cursor and false is returned.
		    	cursor.moveToNext();	    		
			    if (cursor.getString(1) != "")  {
			    	existtype = true;
			       }			    
			    cursor.close();
			  }
			  catch (Exception e){ if (cursor != null) cursor.close(); }
			  return existtype;
  }
    
public void updateStoryVote(long id, int vote, int isvoted) {
//update story_vote data
	    ContentValues data = new ContentValues();	    
	    data.put("vote", vote);
	    data.put("is_voted", isvoted);
	    Story storyd = getStoryById(id);
	    // Only existing lessons are changed; for an unknown id nothing is inserted, unlike
	    // updateStory.
	    if(storyd.getId()!=0){
	    try{
	    	database.update("lessons", data, "id="+ id, null);
	    	System.out.println("updated vote successfully with story id: " + id);
	    }
	    catch(Exception e){
	    	Log.e("LessonDataSource", "updateStoryVote fail \n"+e.toString());
	    }
	      
	    }	 
	  	}
	public void deleteStory(Long id) {
	    
	    System.out.println("Comment deleted with id: " + id);
	    // Same deletion as deleteStory(Story), but by id.
	    database.delete("lessons", "id"
	        + " = " + id, null);
	  	}
	public ArrayList<Story> getAllLesson(){
    	ArrayList<Story> storylist = new ArrayList<Story>();
 	    // Queries with storyColumns so the column positions match cursorToStory.
 	    Cursor cursor = database.query("lessons", 
 	    		storyColumns, null, 
 	    		null, null, null, null);
 	    cursor.moveToFirst();
 	    while (!cursor.isAfterLast()) {
 	    	Story story = cursorToStory(cursor);
 	    	storylist.add(story);
 	      cursor.moveToNext();
 	    }    
     	cursor.close();
     	return storylist;
    }
	/**
	 * The column indexes here follow the order of the explicit SELECT lists and storyColumns: 0
	 * id, 1 title, 2 intro_img, 3 content, 5 is_voted, 6 vote. Index 4 (tacgia) is not read.
	 */
	private Story cursorToStory(Cursor cursor) {
		Story story = new Story();
		story.setId(cursor.getLong(0));
		story.setTitle(cursor.getString(1));
		story.setIntroImg(cursor.getString(2));
		story.setContent(cursor.getString(3));
		story.setIs_voted(cursor.getInt(5));
		story.setVote(cursor.getInt(6));
	    return story;
	}
	
// Types
public void updateType(long id,  String title, String intro_img) {
	    ContentValues data = new ContentValues();
	    data.put("id", id);
	    data.put("title", title);
	    data.put("intro_img", intro_img);	    
	    TypeData newtype = getTypeById(id);
	    if(newtype.getId()!=0){
	    	database.update("types", data, "id="+ id, null);
	    }else{
	    	database.insert("types", null, data);
	    }	 
}

public void deleteAllTypes() {		    
	    // The where clause "1" is true for every row, so the whole types table is cleared.
	    database.delete("types",  "1", null);
	  	}

public TypeData getTypeById(Long id) {
		
		  // Id 0 and an empty title are returned when no row is found, since the reads throw and
		  // the catch closes the cursor.
		  TypeData type = new TypeData();
		  type.setId(0);
		  type.setTitle("");
		  Cursor cursor = null;
		  try{
		        cursor = database.rawQuery("SELECT * FROM types"+			        		
			        		" WHERE id = "+id,null);		
			    cursor.moveToNext();	    		 		    
			    type.setTitle(cursor.getString(1));	
			    type.setId(id);
			    cursor.close();
		  }  
		  catch (Exception e){ if (cursor != null) cursor.close(); }
		  return type;
	  	}
	public ArrayList<TypeData> getAllTypes(){ 
		Log.v("database", "get Types");  
	    ArrayList<TypeData> typeList = new ArrayList<TypeData>();
	    try{
	    // Errors are logged and the types read so far are returned.
	    Cursor cursor = database.query("types", 
	    		typeColumns, null, null, null, null, null);	
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	TypeData type = cursorToType(cursor);
	      typeList.add(type);
	      cursor.moveToNext();
	    	}    
	    cursor.close();
	    	}
	    catch (Exception e){
	    	Log.e("database","get types"+e.toString()); 
	    }
	    return typeList;
	    }
	private TypeData cursorToType(Cursor cursor) {
		TypeData type = new TypeData();
		try{
		type.setId(cursor.getLong(0));
		type.setTitle(cursor.getString(1));
		type.setIntroImg(cursor.getString(2));
		} catch (Exception e){	Log.e("database","cursor to type "+e.toString());}
	    return type;
	}
	
}
