/*
 * Shows the about page: reads an HTML template from a raw resource, fills its font-size
 * placeholders from integer resources, and renders the result in a WebView on a black background.
 * The back button closes the screen through onBackPressed.
 */
package com.evrivio.whichcamefirst;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evrivio.whichcamefirst.utils.FileUtils;

import java.io.InputStreamReader;

public class AboutActivity extends WhichCameFirstActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		WebView aboutView = findViewById(R.id.about_view);
		
		String aboutText = FileUtils.readTextFileContent(new InputStreamReader(getResources().openRawResource(R.raw.about)), null, true);
		// The placeholders must be replaced before loading, because the WebView receives only the
		// finished string; a placeholder not replaced here stays in the page as literal text.
		aboutText=aboutText.replace("${font_html_12}", Integer.toString(getResources().getInteger(R.integer.font_html_12)));
		aboutText=aboutText.replace("${font_html_14}", Integer.toString(getResources().getInteger(R.integer.font_html_14)));
		
		aboutView.loadDataWithBaseURL("", aboutText, "text/html", "UTF-8", "");
		aboutView.setBackgroundColor(Color.BLACK);
		
		findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});	
	}
	
    
}
