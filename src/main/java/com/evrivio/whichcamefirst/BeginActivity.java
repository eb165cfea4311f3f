/*
 * Start menu that routes the user from four buttons: one opens an external web page, one opens the
 * test list, one opens the about screen, and the last leaves through onBackPressed.
 */
package com.evrivio.whichcamefirst;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class BeginActivity extends WhichCameFirstActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.begin);
		

	
		findViewById(R.id.begin_facebook_button).setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	// ACTION_VIEW lets the system choose whichever installed app handles a web
	        	// address.
	        	Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
  		        startActivity(newIntent);
	         }
		}); 
		
		findViewById(R.id.begin_play_button).setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	// The test list opens on top of this screen, so backing out of it returns here.
	        	Intent intent = new Intent(BeginActivity.this, ListTestsActivity.class);
	    		startActivity(intent);
	         }
		}); 

		
		findViewById(R.id.begin_about_button).setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
					Intent intent = new Intent(BeginActivity.this,  AboutActivity.class);
					startActivity(intent);
	         }
		}); 
		
		findViewById(R.id.begin_exit_button).setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 // Treated exactly like the system back key.
	        	 onBackPressed();
	         }
		}); 
		
	}
}
