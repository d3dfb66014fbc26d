/*
 * Feeds a list view with rows built from maps, each showing an icon and the "list_Name" string.
 * getView reuses recycled rows through a ViewHolder kept as the view's tag. It sizes the icon from
 * the screen width in ScreenInfo. Names containing a colon go through HighlightBuilder so that a
 * colored span marks the text after it. All layouts, ids and colors are looked up by name at run
 * time.
 */
package com.kernal.facedetection.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kernal.common.ScreenInfo;

import java.util.List;
import java.util.Map;

public class Item_list_Adapter extends BaseAdapter{

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Each map needs a "list_Name" entry; getView calls toString on it, which throws a
	 * NullPointerException if the entry is missing.
	 */
	private List<Map<String, Object>> data;
	private RelativeLayout.LayoutParams params;
	private int selectID;
	private int srcWidth, srcHeight;
	private HighlightBuilder spanStr;
	
	public Item_list_Adapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			// Layout and view ids are resolved by name, so renaming these resources breaks
			// inflation at run time and not at compile time.
			convertView = this.layoutInflater.inflate(context.getResources().getIdentifier("item_list_adapter", "layout", context.getPackageName()),null);
			
			holder.image =  (ImageView) convertView.findViewById(context.getResources().getIdentifier("list_image", "id", context.getPackageName()));
			holder.name =  (TextView) convertView.findViewById(context.getResources().getIdentifier("list_name", "id", context.getPackageName()));
			convertView.setTag(holder); 
		}else{
			holder = (ViewHolder) convertView.getTag(); 
		}
        // Sizes are recomputed from ScreenInfo.width each time a row is bound.
        srcWidth = ScreenInfo.width;
        srcHeight = ScreenInfo.height;
		// The icon is a square whose side is 5% of the screen width; on a 1080 px wide screen that
		// is 54 px.
		params = new RelativeLayout.LayoutParams((int) (srcWidth * 0.05), (int) (srcWidth * 0.05));
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.leftMargin = (int) (srcWidth * 0.2);
		// setMargins replaces all four margins, so on that screen the left margin in effect is 972
		// px, top and bottom are 43 px, and right is 21 px.
		params.setMargins((int) (srcWidth * 0.9), (int) (srcWidth * 0.04),
				(int) (srcWidth * 0.02), (int) (srcWidth * 0.04));
		holder.image.setLayoutParams(params);
		
		// The name gets its own params object, so changing it does not alter the icon's layout.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.leftMargin = (int) (srcWidth * 0.05);
		holder.name.setLayoutParams(params);
		
		// Highlight the part after the colon
		if (data.get(pos).get("list_Name")
				.toString().split(":").length > 1) {
			// Only the text between the first and second colon is highlighted, at its first
			// occurrence in the whole string. "name:" splits into one piece, so it takes the plain
			// branch; "name::x" has an empty piece, which highlight() refuses, so it shows plain.
			spanStr = new HighlightBuilder(
					context,
					data.get(pos).get("list_Name").toString(),
					data.get(pos).get("list_Name").toString()
							.split(":")[1],
							context.getResources().getIdentifier("Telephone_num", "color", context.getPackageName())).highlight();

			// Falls back to the plain string whenever highlight() returns null.
			holder.name.setText(spanStr != null ? spanStr.getSpanned() : data.get(pos).get("list_Name").toString());
		} else {
			holder.name
					.setText((String) data.get(pos).get("list_Name"));
		}
		// The "black" color is applied on every bind, so recycled rows start from the same base
		// color; the foreground span still overrides it for the highlighted part.
		holder.name.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("black", "color", context.getPackageName())));
		
		return convertView;
	}
	@Override
	public long getItemId(int id) {
		// Item ids are just the positions.
		return id;
	}

	/**
	 * Created once per inflated row and kept in the view's tag, so the view lookups are not
	 * repeated for recycled rows.
	 */
	private class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView detail;
	}

}
