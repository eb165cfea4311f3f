package com.evrivio.whichcamefirst.tree;

import android.view.View;

import java.util.Set;

/**
 * Implemented by the screen hosting the tree. The adapter asks it which element codes are selected
 * to choose each row's style. If elementClicked returns true, all rows are redrawn.
 */
public interface TreeChoiceI 
{
	/**
	 * Click on element action
	 * 
	 * @param elemId	The element id
	 * @param code		The element code
	 * @param hasChild	Determine if the element has a child
	 * @param isActive	Determine if the element is active
	 * @param textView	The text view used to display the element
	 * 
	 * @return	True if the treeView must be refreshed, else false
	 */
	public boolean elementClicked(String elemId, String code, boolean hasChild, boolean isActive, View textView);


	/**
	 * Get the play labels currently selected
	 * 
	 * @return a set of strings
	 */
	public Set<String> getSelectedPlayLabels();
	
	
	/**
	 * Get the buy labels currently selected
	 * 
	 * @return a set of strings
	 */
	public Set<String> getSelectedBuyLabels();
}
