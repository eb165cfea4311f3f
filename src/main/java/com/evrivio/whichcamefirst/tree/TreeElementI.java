/*
 * Describes one serializable node of the test tree: its display title, id and code, nesting level,
 * parent and child links, and expanded, active and new flags. The adapter indents each row by
 * level, picks its icon from hasChild, expanded and the new flag, and picks its text style from
 * the active flag.
 */
package com.evrivio.whichcamefirst.tree;

import java.io.Serializable;
import java.util.ArrayList;

public interface TreeElementI extends Serializable
{

	/**
	 * @return the outline title
	 */
	public String getOutlineTitle();

	
	public void setOutlineTitle(String outlineTitle);

	
	/**
	 * @return the list of children
	 */
	public ArrayList<TreeElementI> getChildList();
	

	/**
	 * Add a child to the element.
	 * 
	 * @param newChild	the child to add
	 */
	public void addChild(TreeElementI newChild);
	 
	
	public boolean isHasChild() ;

	public void setHasChild(boolean hasChild);
	 
	
	/**
	 * When the adapter expands a node, it resets each child's level to the parent's level plus
	 * one.
	 */
	public int getLevel();
	public void setLevel(int level);

	
	public boolean isExpanded();
	public void setExpanded(boolean expanded) ;

	
	public boolean isHasParent() ;

	
	public void setHasParent(boolean hasParent);

	
	public TreeElementI getParent();

	
	public void setParent(TreeElementI parent);
	
	
	public String getId();
	
	public void setId(String id);

	
	public String getCode();
	
	public void setCode(String code);
	

	
	public boolean isActive();

	
	public void setActive(boolean active);

	
	public boolean isNewElem();

	public void setNewElem(boolean isNew);

}
