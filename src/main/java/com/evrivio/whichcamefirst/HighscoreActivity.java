/*
 * Builds the high-score page as HTML table rows and shows it in a WebView. Category names come
 * from a string-array resource, and each name is also used to look up a display string and an
 * array of sub-tests by resource name. A category with no sub-tests gets one score row; otherwise
 * a heading row spanning both columns is followed by one row per sub-test. The rows and the font
 * sizes then replace placeholders in a raw HTML template before it is loaded.
 */
package com.evrivio.whichcamefirst;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evrivio.whichcamefirst.utils.FileUtils;

import java.io.InputStreamReader;

public class HighscoreActivity extends WhichCameFirstActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore);
		
		
		WebView highscoreView = findViewById(R.id.highscore_webview);
		
		findViewById(R.id.highscores_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		Resources res = getResources();
		
		// Read each category and the corresponding highscore
		String highscoreTemplate = FileUtils.readTextFileContent(new InputStreamReader(getResources().openRawResource(R.raw.highscores)), null, true);
		StringBuffer scoresPart = new StringBuffer();
		String[] categories = res.getStringArray(R.array.categories);
		for(int i=0; i<categories.length;i++) {
			// getIdentifier resolves by name at run time, so each category entry needs both a
			// string and an array resource with that exact name.
			String categoryName = res.getString(res.getIdentifier(categories[i], "string", getPackageName()));
			int elementId = res.getIdentifier(categories[i], "array", getPackageName());
			String[] elements = res.getStringArray(elementId);
			// An empty array marks a category scored as a whole, so its own name is the highscore
			// key.
			if (elements.length==0) {
				scoresPart.append("<tr><td class=\"testNameActive\">").append(categoryName).append("</td><td class=\"testScoreActive\">").append(getHighscore(categories[i])).append(" pts</td></tr>");
			} else {
				scoresPart.append("<tr><td class=\"testType\" colspan=\"2\">").append(categoryName).append("</td></tr>");
				for(int j=0; j<elements.length; j++) {
					String testString = res.getString(res.getIdentifier(elements[j], "string", getPackageName()));
					// The displayed name is the text before the first colon, e.g. "Name:type"
					// shows "Name"; a string with no colon shows whole.
					String[] testNameAndType = testString.split(":");
					// The score is looked up by the sub-test's resource name, while the row shows
					// its display name.
					scoresPart.append("<tr><td class=\"testNameActive\">").append(testNameAndType[0]).append("</td><td class=\"testScoreActive\">").append(getHighscore(elements[j])).append(" pts</td></tr>");
				}
			}
		}
		// The rows are inserted first, then the font placeholders are filled across the whole
		// page.
		highscoreTemplate=highscoreTemplate.replace("${highscores}", scoresPart.toString());
		highscoreTemplate=highscoreTemplate.replace("${font_html_12}", Integer.toString(getResources().getInteger(R.integer.font_html_12)));
		highscoreTemplate=highscoreTemplate.replace("${font_html_14}", Integer.toString(getResources().getInteger(R.integer.font_html_14)));
		highscoreTemplate=highscoreTemplate.replace("${font_html_16}", Integer.toString(getResources().getInteger(R.integer.font_html_16)));
		
		highscoreView.loadDataWithBaseURL("", highscoreTemplate, "text/html", "UTF-8", "");
		highscoreView.setBackgroundColor(Color.BLACK);

	    loadAdView(R.id.highscores_ad_view);

	}
	

}
