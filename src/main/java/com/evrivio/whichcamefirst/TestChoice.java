package com.evrivio.whichcamefirst;

import android.view.View;

import com.evrivio.whichcamefirst.tree.TreeChoiceI;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks choices in the test tree. Active leaves build a play selection limited to one category.
 * Inactive leaves build a buy selection. Choosing one kind clears the other.
 */
public class TestChoice implements TreeChoiceI {
	
	private Set<String> chosenPlayTestViews=new HashSet<String>();
	private Set<String> chosenBuyTestViews=new HashSet<String>();
	
	private String chosenCategory=null;
	
	private View playButton;
	private View buyButton;
	
	public TestChoice(View playButton, View buyButton) {
		this.playButton=playButton;
		this.buyButton=buyButton;
	}


	@Override
	public boolean elementClicked(String id, String label, boolean hasChild, boolean isActive, View tv) {
		synchronized (chosenPlayTestViews) {
	
		   // Returns true only when the label ends up selected. Nodes with children are never
		   // selected.
		   if (hasChild) {
			   return false;
		   }
		   
		   if (isActive) {
			  chosenBuyTestViews.clear();
			  buyButton.setVisibility(View.GONE);
			  
			  if (chosenCategory==null) {
				  chosenCategory=id;
				  chosenPlayTestViews.add(label);
				  playButton.setVisibility(View.VISIBLE);
				  
			   } else if (id.equals(chosenCategory)) {
				   if (chosenPlayTestViews.contains(label)) {
					   chosenPlayTestViews.remove(label);
					   if (chosenPlayTestViews.size()==0) {
						   playButton.setVisibility(View.GONE);
						   chosenCategory=null;
					   }
					   return false;
				   } else {
					   chosenPlayTestViews.add(label);
					   playButton.setVisibility(View.VISIBLE);
				   }
			   } else {
				   // Picking a test from another category replaces the whole play selection.
				   chosenPlayTestViews.clear();
				   chosenCategory=id;
				   chosenPlayTestViews.add(label);
				   playButton.setVisibility(View.VISIBLE);
			   }
		   } else {
			   chosenCategory=null;
			   chosenPlayTestViews.clear();
			   playButton.setVisibility(View.GONE);
			   
				   if (chosenBuyTestViews.contains(label)) {
					   chosenBuyTestViews.remove(label);
					   if (chosenBuyTestViews.size()==0) {
						   buyButton.setVisibility(View.GONE);
					   }
					   return false;
				   } else {
					   chosenBuyTestViews.add(label);
					   buyButton.setVisibility(View.VISIBLE);
				   }
		   }
		   return true;

	   }
	}

	@Override
	public Set<String> getSelectedPlayLabels() {
		synchronized (chosenPlayTestViews) {
			// This is the live set, not a copy, so callers see later changes.
			return chosenPlayTestViews;
		}
	}
	
	@Override
	public Set<String> getSelectedBuyLabels() {
		synchronized (chosenPlayTestViews) {
			return chosenBuyTestViews;
		}
	}
	
	/**
	 * null whenever the play selection is empty.
	 */
	public String getSelectedCategory() {
		return chosenCategory;
	}

}
