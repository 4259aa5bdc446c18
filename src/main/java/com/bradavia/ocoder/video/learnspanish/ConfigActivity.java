/*
 * Shows the quiz setup screen. Spinners are filled from array resources, and the next button
 * starts TestActivity with the chosen question count, the category position and a fixed level. The
 * launch happens only when isInternetConnected returns true; otherwise a toast is shown through
 * the Helper created in onCreate.
 */
package com.bradavia.ocoder.video.learnspanish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.bradavia.ocoder.helper.BaseActivity;
import com.bradavia.ocoder.helper.Helper;

public class ConfigActivity extends BaseActivity{
	Helper helper;
	private Spinner category;
	private Spinner number_questions;
	private Button btnSubmit;
	
    

@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config);
		// Helper must exist before the click listener runs, since the offline branch calls it.
		helper=new Helper(this);
		addItemsOnlevel();
		addItemsOnCategories();
		addItemsOnNumberQuestions();
		addListenerOnButton();
	}


private void addItemsOnCategories(){
	this.category=(Spinner)findViewById(R.id.category);
	// The category extra is the selected position in this array, not its text.
	ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(this, R.array.config_category, R.layout.simple_spinner_item);
	adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
	this.category.setAdapter(adapter);
}

private void addItemsOnNumberQuestions(){
	this.number_questions=(Spinner)findViewById(R.id.number_questions);
	ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(this, R.array.config_number, R.layout.simple_spinner_item);
	adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
	this.number_questions.setAdapter(adapter);
}


public void addItemsOnlevel() {
	 
	ArrayAdapter<CharSequence> adapter =ArrayAdapter.createFromResource(this,
			R.array.config_level, R.layout.simple_spinner_item);
	adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
}

public void addListenerOnButton() {

	// Looks the spinners up again, so the listener does not depend on the addItems methods having
	// run first.
	this.category=(Spinner)findViewById(R.id.category);

	this.number_questions=(Spinner)findViewById(R.id.number_questions);
	
	btnSubmit = (Button) findViewById(R.id.next);
	
	btnSubmit.setOnClickListener(new View.OnClickListener() {
 
		@Override
		public void onClick(View v) {
			if(isInternetConnected()){
				Intent intent=new Intent(ConfigActivity.this, TestActivity.class);
				
				// Fallback for when the selected item is not a whole number. For "20" the count
				// becomes 20, but a non-numeric item, or no selection (which String.valueOf turns
				// into "null"), leaves 10.
				int number=10;
				
				try { 
					number=Integer.parseInt(String.valueOf(ConfigActivity.this.number_questions.getSelectedItem()));
				} catch (Exception e) {}
				
				intent.putExtra("number", number);
				intent.putExtra("category", ConfigActivity.this.category.getSelectedItemPosition());
				// Level is sent as the string "0" while number and category are ints, so the
				// receiver must read each extra with the matching type.
				intent.putExtra("level", "0");
				startActivity(intent);
			}	
			else{
				helper.Toast(R.string.please_connect_internet_for_this);
			}
		}
	});
}
	@Override
	public void finish() {
		super.finish();
	}
}
