/*
 * Feeds a flat list of the visible tree rows to a list view and lets the user expand or collapse
 * nodes and select entries. Expanding splices an element's direct children in just after it.
 * Collapsing removes the rows that follow it at a deeper level. Both edit the list given to the
 * constructor in place and then ask the view to redraw. Each row's text style comes from the
 * TreeChoiceI play and buy selection sets and from the element's active flag. Text clicks go to
 * TreeChoiceI, and its return value decides whether every row is redrawn.
 */
package com.evrivio.whichcamefirst.tree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivio.whichcamefirst.R;

import java.util.ArrayList;
import java.util.List;

public class TreeViewClassifAdapter extends BaseAdapter
{
	private Context context;
	private List< TreeElementI > elementList;
	/**
	 * The left padding of each row's icon is this value times the element's level. For example, 20
	 * at level 2 gives 40.
	 */
	private final int TREE_ELEMENT_PADDING_VAL;
	private Bitmap iconExpand;
	private Bitmap iconCollapse;
	private Bitmap iconNew;
	private TreeChoiceI treeChoice;
	private Animation iconNewAnimation;

	
	/**
	 * elementList must be an ArrayList because the click listeners cast it. It is modified in place
	 * by expand and collapse.
	 */
	public TreeViewClassifAdapter(Context context, List< TreeElementI > elementList, int elementLevelPaddingVal, TreeChoiceI treeChoice) 
	{
		TREE_ELEMENT_PADDING_VAL = elementLevelPaddingVal;
		this.context = context;
		this.elementList = elementList;
		this.treeChoice = treeChoice;
		// Plus is shown for a node whose children are hidden and minus for an expanded node, which
		// is why the plus bitmap is stored as iconCollapse.
		iconCollapse = BitmapFactory.decodeResource(context.getResources(), R.drawable.spr_plus);
		iconExpand = BitmapFactory.decodeResource(context.getResources(), R.drawable.spr_minus);
		iconNew = BitmapFactory.decodeResource(context.getResources(), R.drawable.spr_new);
		// A single Animation instance is shared by every row that shows the new icon.
		iconNewAnimation = AnimationUtils.loadAnimation(context, R.anim.new_test);
	}

	public List< TreeElementI> getListData() 
	{
		return elementList;
	}

	@Override
	public int getCount() 
	{
		return elementList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return elementList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Each call inflates a new row and binds new listeners to this position, so a row always
		// acts on the element it displays.
		View view = View.inflate(context, R.layout.tree_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.setTextView(view.findViewById(R.id.text));
		viewHolder.setImageView(view.findViewById(R.id.icon));
		
		
		view.setTag(viewHolder);
		
		TreeElementI elem = (TreeElementI) getItem(position);
		
		// Set the level and the description
		int level = elem.getLevel();
		// Only the icon's left padding changes with level, while its top and bottom padding are
		// kept. A level-0 root gets no indent.
		viewHolder.getIcon().setPadding(TREE_ELEMENT_PADDING_VAL * level, viewHolder.getIcon().getPaddingTop(), 0, viewHolder.getIcon().getPaddingBottom());
		viewHolder.getText().setText(elem.getOutlineTitle());
		
		// Checks if the element has a child
		if (elem.isHasChild() && !elem.isExpanded()) 
		{
			viewHolder.getIcon().setImageBitmap(iconCollapse);
		}
		else if (elem.isHasChild() && elem.isExpanded()) 
		{
			viewHolder.getIcon().setImageBitmap(iconExpand);
		}
		else if (!elem.isHasChild())
		{
			// A leaf gets the animated new icon or an invisible plus icon. An invisible view still
			// takes up its space, so leaf text stays aligned with the text of nodes that have a
			// visible icon.
			if (elem.isNewElem())
			{
				viewHolder.getIcon().setImageBitmap(iconNew);
				viewHolder.getIcon().setVisibility(View.VISIBLE);
				viewHolder.getIcon().startAnimation(iconNewAnimation);
			}
			else
			{
				viewHolder.getIcon().setImageBitmap(iconCollapse);
				viewHolder.getIcon().setVisibility(View.INVISIBLE);
			}
		}
		
		// Assign the Listeners actions
		IconClickListener iconListener = new IconClickListener(this, position);  
		TextClickListener txtListener = new TextClickListener(this, position);  
		viewHolder.getIcon().setOnClickListener(iconListener);  
		viewHolder.getText().setOnClickListener(txtListener);

		// Select the type of text we want to display
		if (treeChoice.getSelectedPlayLabels().contains(elem.getCode()))
		{
			// We keep an active element display
			viewHolder.getText().setBackgroundResource(R.drawable.tree_option_active_selected);
			// The play set is tested first, so a code found in both sets gets the play style. Only
			// codes absent from both sets fall back to the active flag.
			viewHolder.getText().setTextAppearance(context, R.style.TreeOptionActiveSelected);
		}
		else
		{
			if (treeChoice.getSelectedBuyLabels().contains(elem.getCode()))
			{
				// We have to use an inactive element display
				viewHolder.getText().setBackgroundResource(R.drawable.tree_option_inactive_selected);
				viewHolder.getText().setTextAppearance(context, R.style.TreeOptionInactiveSelected);
			}
			else
			{
				if (!elem.isActive())
				{
					// We have to use an inactive element display
					viewHolder.getText().setBackgroundDrawable(null);
					viewHolder.getText().setTextAppearance(context, R.style.TreeOptionInactiveNormal);
				}
				else
				{
					// We have to use an active element display
					viewHolder.getText().setBackgroundDrawable(null);
					viewHolder.getText().setTextAppearance(context, R.style.TreeOptionActiveNormal);
				}
			}
		}
		
		return view;
	}

	
	/**
	 * Class to manage the click on the "+" or "-" for collapse and expand
	 */
	private class IconClickListener implements View.OnClickListener{
		private ArrayList<TreeElementI> list;
		private TreeViewClassifAdapter adapter;
		private int position;

		public IconClickListener(TreeViewClassifAdapter adapter, int position) 
		{
			// The cast throws unless the adapter was given an ArrayList. This is the adapter's own
			// list, so changes made here are what getCount and getItem return next.
			list = (ArrayList<TreeElementI>) adapter.getListData();
			this.adapter = adapter;
			// The position is captured when the row is bound. It stays correct because every list
			// change is followed by notifyDataSetChanged, which rebuilds the rows with new
			// listeners.
			this.position = position;
		}

		@Override
		public void onClick(View v) 
		{
			// Clicking the icon of a leaf does nothing.
			if (list.get(position).isHasChild()) 
			{
				if (list.get(position).isExpanded()) 
				{
					list.get(position).setExpanded(false);
					TreeElementI element = list.get(position);
					ArrayList<TreeElementI> temp = new ArrayList<TreeElementI>();
					// Every following row with a deeper level is a visible descendant, including
					// grandchildren under expanded children. The scan stops at the first row at
					// the same or a shallower level. For example, with a level-1 category followed
					// by two level-2 tests and then another level-1 row, only the two tests are
					// removed.
					int i = position + 1;
					while (i < list.size() && element.getLevel() < list.get(i).getLevel()) 
					{
						temp.add(list.get(i));
						i++;
					}
					list.removeAll(temp);
					adapter.notifyDataSetChanged();
				} 
				else 
				{
					TreeElementI obj = list.get(position);
					obj.setExpanded(true);
					int level = obj.getLevel();
					int index = position;
					// Only direct children are inserted, right after the parent and in child-list
					// order. Each is marked collapsed, so grandchildren stay hidden until their
					// own parent is expanded. For example, a node at position 3 with two children
					// puts them at positions 4 and 5.
					for (TreeElementI e : obj.getChildList()) 
					{
						e.setLevel(level + 1);
						e.setExpanded(false);
						list.add(++index, e);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	
	/** 
	 * Action when clicking on the tree labels
	 * 
	 */
	private class TextClickListener implements View.OnClickListener
	{
		private ArrayList<TreeElementI> list;
		private TreeViewClassifAdapter adapter;
		private int position;

		public TextClickListener(TreeViewClassifAdapter adapter, int position) 
		{
			list = (ArrayList<TreeElementI>) adapter.getListData();
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) 
		{
			// When the click does not change the selection, only this row is reset to the
			// unselected style for its active flag. Otherwise every row is redrawn so getView
			// reapplies styles from the updated selection sets.
			TreeElementI elem = list.get(position);

			// Take account the click
			boolean elemSelected = treeChoice.elementClicked(	elem.getId(), 
																elem.getCode(),
																elem.isHasChild(), 
																elem.isActive(), 
																v);

			// No selection has been changed
			if (!elemSelected)
			{
				// Display the normal (unselected style)
				v.setBackgroundDrawable(null);
				if (elem.isActive())
				{
					// The element is activated
					((TextView)v).setTextAppearance(context, R.style.TreeOptionActiveNormal);
				}
				else
				{
					((TextView)v).setTextAppearance(context, R.style.TreeOptionInactiveNormal);
				}
				
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
}
