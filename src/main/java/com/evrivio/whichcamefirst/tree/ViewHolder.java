/*
 * Holds the icon and label views of one tree row. The adapter fills it after inflating the row and
 * stores it as the row's tag.
 */
package com.evrivio.whichcamefirst.tree;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder 
{
	private ImageView icon;
	private TextView text;

	public TextView getText() 
	{
		return text;
	}

	public void setTextView(TextView text) 
	{
		this.text = text;
	}

	public ImageView getIcon() 
	{
		return icon;
	}

	public void setImageView(ImageView icon) 
	{
		this.icon = icon;
	}
}
