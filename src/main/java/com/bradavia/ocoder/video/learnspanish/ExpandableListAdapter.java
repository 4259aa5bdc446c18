/*
 * Feeds a two-level expandable list where groups are header titles and children are Story objects
 * found in a map keyed by those titles. Child rows show the story title, its id as text, and a
 * liked or plain icon. Group rows are styled by title: four fixed titles get their own icon, white
 * text and a coloured background, and other headers share a dark style. Row views are recycled
 * through convertView, so each group branch sets background, text colour and indicator again.
 */
package com.bradavia.ocoder.video.learnspanish;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.bradavia.ocoder.helper.Story;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	 
    private Context _context;
    /**
     * Header order defines group positions; each header also keys its story list in the map below.
     */
    private List<String> _listDataHeader; // header titles
    // child data: header title mapped to its stories
    private HashMap<String, List<Story>> _listDataChild;
 
    public ExpandableListAdapter(Context context, List<String> listDataHeader,
            HashMap<String, List<Story>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }
 
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A header with no map entry makes this lookup fail, while getChildrenCount catches that
        // and reports 0 children.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
    }
 
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, matching hasStableIds returning false.
        return childPosition;
    }
 
    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
 
    	Story story = (Story) getChild(groupPosition, childPosition);
        final String childText = story.getTitle();
        final String lessonId = Long.toString(story.getId());
 
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
        }
 
        ImageView vote_icon = (ImageView) convertView.findViewById(R.id.vote_icon);
        // Only an is_voted value of exactly 1 shows the liked icon here.
        if (story.getIs_voted() == 1) {
        	vote_icon.setImageResource(R.drawable.liked);
        } else {
        	vote_icon.setImageResource(R.drawable.like);
        }
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        txtListChild.setText(childText);
        
        TextView texId = (TextView) convertView.findViewById(R.id.lessonId);
        // The story id is placed as text in the row's lessonId view.
        texId.setText(lessonId);
        return convertView;
    }
 
    @Override
    public int getChildrenCount(int groupPosition) {
        try {
        	return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        } catch (Exception e) {
        	return 0;
        }	
    }
 
    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }
 
    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }
 
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
 
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        // Only the label changes, so "Unit 3" shows as "Level 3" while the checks below compare
        // the original title.
        String str_level = headerTitle.replace("Unit", "Level");
        lblListHeader.setText(str_level);
        if (headerTitle.equals("Grammar Test")) {
        	ImageView indicator = (ImageView) convertView.findViewById(R.id.videos_group_indicator);
    		indicator.setImageResource(R.drawable.ic_test);
        	try {
	    		TextView textTitle = (TextView) convertView.findViewById(R.id.lblListHeader);
	            textTitle.setTextColor(Color.WHITE);
	            convertView.setBackgroundResource(R.drawable.bg_green);
	    	}catch (Exception e) {}
        } else if (headerTitle.equals("Learn Spanish via Videos")) {
        	
        	// A 40dp font icon tinted with button_color and a 1dp contour serves as the video
        	// group's indicator.
        	IconicsDrawable videoIcon = new IconicsDrawable(_context, FontAwesome.Icon.faw_youtube_play)
					.sizeDp(40).color(_context.getResources().getColor(R.color.button_color)).contourWidthDp(1);
			ImageView indicator = (ImageView) convertView.findViewById(R.id.videos_group_indicator);
			indicator.setImageDrawable(videoIcon);
        	try {
	    		TextView textTitle = (TextView) convertView.findViewById(R.id.lblListHeader);
	            textTitle.setTextColor(Color.WHITE);
	            convertView.setBackgroundResource(R.drawable.bg_red);
	    	}catch (Exception e) {}
        } else if (headerTitle.equals("Spanish Vocabulary")) {
        	ImageView indicator = (ImageView) convertView.findViewById(R.id.videos_group_indicator);
        	indicator.setImageResource(R.drawable.ic_spanish_voc);
        	try {
	    		TextView textTitle = (TextView) convertView.findViewById(R.id.lblListHeader);
	            textTitle.setTextColor(Color.WHITE);
	            convertView.setBackgroundResource(R.drawable.bg_orange);
	    	}catch (Exception e) {}
        }  else if (headerTitle.equals("View Ad")) {
        	
        	ImageView indicator = (ImageView) convertView.findViewById(R.id.videos_group_indicator);
        	indicator.setImageResource(R.drawable.ic_check);
        	
        	try {
	    		TextView textTitle = (TextView) convertView.findViewById(R.id.lblListHeader);
	            textTitle.setTextColor(Color.WHITE);
	            convertView.setBackgroundResource(R.drawable.bg_blue);
	    	}catch (Exception e) {}
        } else {
        	// Other headers get a dark blue background and a fixed ARGB text colour. Position 0
        	// gets the test icon; the others show collapse or expand to match isExpanded.
        	convertView.setBackgroundResource(R.drawable.bg_dark_blue);
        	TextView textTitle = (TextView) convertView.findViewById(R.id.lblListHeader);
    		textTitle.setTextColor(0xFFF9F93D);
    		if (groupPosition == 0) {
    			ImageView indicator = (ImageView) convertView.findViewById(R.id.videos_group_indicator);
    			indicator.setImageResource(R.drawable.ic_test);
    		} else {
    			ImageView indicator = (ImageView) convertView.findViewById(R.id.videos_group_indicator);
        		indicator.setImageResource(isExpanded ? R.drawable.ic_action_collapse : R.drawable.ic_action_expand);
        	}
        }
        return convertView;
    }
 
    @Override
    public boolean hasStableIds() {
        return false;
    }
 
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
