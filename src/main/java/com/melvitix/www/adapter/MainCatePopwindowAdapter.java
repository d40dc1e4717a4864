/*
 * Backs a pop-up category list with one text row per Cate, drawing the selected row in the tab
 * indicator colour and every other row in black. setSeclection only stores the index, so the
 * caller must make the list redraw before the colour moves.
 */
package com.melvitix.www.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.www.R;
import com.melvitix.www.model.Cate;

import java.util.List;

public class MainCatePopwindowAdapter extends BaseAdapter {

	private Context context;
	private List<Cate> titles;

	public MainCatePopwindowAdapter(Context context, List<Cate> titles) {
		this.context = context;
		this.titles = titles;
	}
	
	/**
	 * Holds the selected row index. The value -1 means nothing has been chosen yet, and getView
	 * then treats row 0 as selected. For example, before any call row 0 is coloured, and after
	 * setSeclection(2) only row 2 is.
	 */
	private int clickTemp = -1; 
	//标识选择的Item  
	public void setSeclection(int position) {  
	   clickTemp = position;  
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.main_cate_popwindow_item, null);
		TextView text = (TextView) convertView.findViewById(R.id.text);
		if (clickTemp == position || (clickTemp == -1 && position == 0)) {  
			text.setTextColor(ContextCompat.getColor(context, R.color.tab_indicator));
        } else {
        	text.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
		text.setText(titles.get(position).name);
		return convertView;
	}

}
