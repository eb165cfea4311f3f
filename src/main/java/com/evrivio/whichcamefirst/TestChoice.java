/*
 * Tracks which leaf entries of the test tree are picked to play and which to buy, and shows or
 * hides the two action buttons to match. Clicks on active entries build a play selection held to
 * one category id; clicks on inactive entries build a buy selection. Picking from one side clears
 * the other, so the two buttons are never visible together.
 */
package com.evrivio.whichcamefirst;

import android.view.View;

import com.evrivio.whichcamefirst.tree.TreeChoiceI;

import java.util.HashSet;
import java.util.Set;

public class TestChoice implements TreeChoiceI {
	
	private Set<String> chosenPlayLabels=new HashSet<String>();
	private Set<String> chosenBuyLabels=new HashSet<String>();
	
	private String chosenCategory=null;
	
	private View playButton;
	private View buyButton;
	
	public TestChoice(View playButton, View buyButton) {
		this.playButton=playButton;
		this.buyButton=buyButton;
	}


	@Override
	public boolean elementClicked(String id, String label, boolean hasChild, boolean isActive, View tv) {
		synchronized (chosenPlayLabels) {
	
		   if (hasChild) {
			   return false;
		   }
		   
		   if (isActive) {
			  chosenBuyLabels.clear();
			  buyButton.setVisibility(View.GONE);
			  
			  // The first pick sets the category; a pick under a different id replaces the whole
			  // play selection.
			  if (chosenCategory==null) {
				  chosenCategory=id;
				  chosenPlayLabels.add(label);
				  playButton.setVisibility(View.VISIBLE);
				  
			   } else if (id.equals(chosenCategory)) {
				   if (chosenPlayLabels.contains(label)) {
					   chosenPlayLabels.remove(label);
					   if (chosenPlayLabels.size()==0) {
						   playButton.setVisibility(View.GONE);
						   // Emptying the selection frees the category so the next pick can come
						   // from any id.
						   chosenCategory=null;
					   }
					   return false;
				   } else {
					   chosenPlayLabels.add(label);
					   playButton.setVisibility(View.VISIBLE);
				   }
			   } else {
				   chosenPlayLabels.clear();
				   chosenCategory=id;
				   chosenPlayLabels.add(label);
				   playButton.setVisibility(View.VISIBLE);
			   }
		   } else {
			   // An inactive pick drops any play selection before toggling the buy set.
			   chosenCategory=null;
			   chosenPlayLabels.clear();
			   playButton.setVisibility(View.GONE);
			   
				   if (chosenBuyLabels.contains(label)) {
					   chosenBuyLabels.remove(label);
					   if (chosenBuyLabels.size()==0) {
						   buyButton.setVisibility(View.GONE);
					   }
					   return false;
				   } else {
					   chosenBuyLabels.add(label);
					   buyButton.setVisibility(View.VISIBLE);
				   }
		   }
		   return true;

	   }
	}

	@Override
	public Set<String> getSelectedPlayLabels() {
		synchronized (chosenPlayLabels) {
			return chosenPlayLabels;
		}
	}
	
	@Override
	public Set<String> getSelectedBuyLabels() {
		synchronized (chosenPlayLabels) {
			return chosenBuyLabels;
		}
	}
	
	public String getSelectedCategory() {
		return chosenCategory;
	}

}
