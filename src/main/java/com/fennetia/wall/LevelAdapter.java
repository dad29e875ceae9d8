/*
 * List adapter for the level picker: each row shows its level number counted from one and a score
 * percent, and only rows below the unlocked count are yellow and clickable. The setters feed the
 * state that getView reads, so setScorePercents must be called before the list is drawn, because
 * getView reads the array's length.
 */
package com.fennetia.wall;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class LevelAdapter extends BaseAdapter {

	private Context context;
	private int levelCount;
	private int unlockedLevels;
	private int[] scorePercents;
	private View.OnClickListener itemClickListener;
	
	public LevelAdapter(Context context) {
		super();
		
		this.context = context;
	}
	
	public void setUnlockedLevels(int unlockedLevels) { 
		this.unlockedLevels = unlockedLevels; 
	}
	
	public void setItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}
	
	public void setScorePercents(int[] percents) {
		scorePercents = percents;
	}
	
	public void setLevelCount(int levelCount) {
		this.levelCount = levelCount;
	}
	
	@Override
	public int getCount() { return levelCount; }

	@Override
	public Object getItem(int position) { return new Integer(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View returnView;
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			
			returnView = inflater.inflate(R.layout.level_list_item, 
					parent, false);
		} else {
			returnView = convertView;
		}
		
		// The row's view id becomes its position, so one shared click listener can read the level
		// index through getId().
		returnView.setId(position);
		
		TextView tvVal = returnView.findViewById(R.id.edLevel);
		tvVal.setText(Integer.toString(position + 1));
		// Positions are zero-based: with unlockedLevels 3, rows 0 to 2 (levels 1 to 3) are yellow
		// and clickable.
		if (position < unlockedLevels) {
			tvVal.setTextColor(Color.YELLOW);
			returnView.setOnClickListener(itemClickListener);
		} else {
			tvVal.setTextColor(0xff505050);
			// A recycled view may still hold the listener from an unlocked row, so it is cleared
			// here.
			returnView.setOnClickListener(null);
		}
		
		String score = "0%";
		// Rows past the end of scorePercents keep "0%"; with four scores, row 5 shows 0%.
		if (position < scorePercents.length)
			score = Integer.toString(scorePercents[position]) + "%";
		tvVal = returnView.findViewById(R.id.edScore);
		tvVal.setText(score);
		
		return returnView;
	}
}
