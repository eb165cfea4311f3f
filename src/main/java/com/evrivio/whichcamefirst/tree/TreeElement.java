/*
 * Holds one node of the test tree: its id, code, outline title and depth level, the hasParent,
 * hasChild, expanded, newElem and active flags, and a list of child nodes. Creating a node with a
 * non-null parent links it into that parent's list, so building nodes parent first forms the tree.
 * The flags and level are stored as given and never worked out from parent or childList, so the
 * caller must keep them consistent.
 */
package com.evrivio.whichcamefirst.tree;

import java.util.ArrayList;

/**
 * A node of the test tree. A node created with a parent adds itself to that parent's child list,
 * since the adapter expands a node from its children.
 */
public class TreeElement implements TreeElementI
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String outlineTitle;
	private boolean hasParent;
	/**
	 * A stored flag set by the caller; it is not updated when addChild fills childList.
	 */
	private boolean hasChild;
	private TreeElementI parent;
	/**
	 * Depth as passed in; it is not computed from the parent chain.
	 */
	private int level;
	private boolean expanded;
	private boolean newElem;
	private boolean active;
	private ArrayList<TreeElementI> childList = new ArrayList<TreeElementI>();


	public TreeElement(String id, String code, String outlineTitle, boolean hasParent, boolean hasChild, TreeElementI parent, int level, boolean expanded, boolean newElem, boolean active)
	{
		this.id = id;
		this.code = code;
		this.outlineTitle = outlineTitle;
		this.hasParent = hasParent;
		this.hasChild = hasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
		this.newElem = newElem;
		this.active = active;
		// A null parent marks a root, which registers nowhere; all fields are set first, so the
		// parent receives a fully initialised child.
		if (parent != null)
		{
			parent.addChild(this);
		}
	}

	public String getOutlineTitle()
	{
		return outlineTitle;
	}

	public void setOutlineTitle(String outlineTitle)
	{
		this.outlineTitle = outlineTitle;
	}

	/**
	 * Returns the live list, so changes made by the caller change the tree itself.
	 */
	public ArrayList<TreeElementI> getChildList()
	{
		return childList;
	}

	public void addChild(TreeElementI newChild)
	{
		// There is no duplicate check: adding the same child twice lists it twice.
		childList.add(newChild);
	}

	public boolean isHasChild()
	{
		return hasChild;
	}

	public void setHasChild(boolean hasChild)
	{
		this.hasChild = hasChild;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	public boolean isHasParent()
	{
		return hasParent;
	}

	public void setHasParent(boolean hasParent)
	{
		this.hasParent = hasParent;
	}

	public TreeElementI getParent()
	{
		return parent;
	}

	public void setParent(TreeElementI parent)
	{
		// Only replaces this reference; the node stays in the old parent's child list and is not
		// added to the new one's.
		this.parent = parent;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isNewElem()
	{
		return newElem;
	}

	public void setNewElem(boolean isNew)
	{
		this.newElem = isNew;
	}
}
