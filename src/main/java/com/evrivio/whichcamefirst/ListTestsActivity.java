package com.evrivio.whichcamefirst;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evrivio.whichcamefirst.tree.TreeElementI;
import com.evrivio.whichcamefirst.tree.TreeViewClassifAdapter;
import com.evrivio.whichcamefirst.tree.ViewHolder;

import java.util.List;

/**
 * Lets the user pick tests from a tree. TestChoice tracks the picks and shows or hides the start
 * and buy buttons.
 */
public class ListTestsActivity extends WhichCameFirstActivity {
	
	private ListView testsList;
	private TestChoice testChoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_tests);
		
		findViewById(R.id.tests_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		List<TreeElementI> treeElements = getTreeElements();
    	    	
    	testsList = findViewById(R.id.tests_tree_view);
    	testChoice = new TestChoice(findViewById(R.id.tests_start), findViewById(R.id.tests_buy));
    	TreeViewClassifAdapter adapter = new TreeViewClassifAdapter(this, treeElements, getResources().getInteger(R.integer.padding_tree), testChoice);
    	testsList.setAdapter(adapter);
    	
    	// getChildAt(0) returns null until the first row is laid out, so the task waits 300 ms
    	// more while it is not.
    	testsList.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Expand the root nodes, so that the first sub elements are immediately displayed
				// It is called here to ensure that it is processed after the Adapter is connected with the listview
				
				View firstRow = testsList.getChildAt(0);
				if (firstRow == null) {
					testsList.postDelayed(this, 300);
					return;
				}
				ViewHolder vh = (ViewHolder)firstRow.getTag();
				vh.getIcon().performClick();
				vh.getIcon().performClick();	//performing two clicks puts the status of this node at the correct value
			}
		}, 300);
    	    	

    	
    	String atLeastOneWarning = getResources().getString(R.string.at_least_one_warning);
    	String tooManyWarning = getResources().getString(R.string.too_many_warning);
    	
    	//Click to 'start now'
    	findViewById(R.id.tests_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				String[] selection = testChoice.getSelectedPlayLabels().toArray(new String[0]);
				String category = testChoice.getSelectedCategory();
				
				if (selection.length==0) {
					Toast.makeText(getBaseContext(), atLeastOneWarning , Toast.LENGTH_SHORT).show();
					return;
				}
				
				Intent intent = new Intent(ListTestsActivity.this, TestActivity.class);
				// A single chosen test names the round after itself. Several tests use the
				// category instead. TestActivity uses that name as the highscore key.
				intent.putExtra(CURRENT_TEST_NAME, selection.length==1?selection[0]:category);
				intent.putExtra(CURRENT_TEST_SELECTION, selection);
				startActivity(intent);
			}
		});
    	
    	//Click to 'buy'
    	findViewById(R.id.tests_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				String[] selection = testChoice.getSelectedBuyLabels().toArray(new String[0]);
				
				if (selection.length==0) {
					Toast.makeText(getBaseContext(), atLeastOneWarning , Toast.LENGTH_SHORT).show();
					return;
				} 
				
				// A purchase must cover between 1 and 5 tests.
				if (selection.length>5) {
					Toast.makeText(getBaseContext(), tooManyWarning , Toast.LENGTH_SHORT).show();
					return;
				} 

				showBuyDialog();
			}
		});
	}
	
	@Override 
	public void onResume() { 
		super.onResume();  // Always call the superclass method first
	}

	
}
