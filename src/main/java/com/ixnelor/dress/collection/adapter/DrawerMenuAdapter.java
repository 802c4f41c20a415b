/*
 * Adapter for the drawer menu, where the kind of each row is fixed by its position: 0 is the
 * header, 1 to 6 are categories with an icon_N drawable, 7 is the separator and 8 to 12 are text
 * rows. Every row inflates the same menu_drawerr layout and shows or hides its header, separator
 * and content parts. The row equal to IndexActivity.selectedPosition gets a highlight background.
 */
package com.ixnelor.dress.collection.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelor.dress.collection.GlobalClass;
import com.ixnelor.dress.collection.IndexActivity;
import com.ixnelor.dress.collection.R;

public class DrawerMenuAdapter extends BaseAdapter {

	String[] items;
	private Context context;

	public DrawerMenuAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
		((GlobalClass) context.getApplicationContext()).loadFonts(context);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {

		String menuItem = items[pos];

		DrawerViewHolder holder;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (view == null) {
			view = mInflater.inflate(R.layout.menu_drawerr, null);

			holder = new DrawerViewHolder(this);
			holder.rowText = (TextView) view
					.findViewById(R.id.tv_row_1);
			holder.icon = (ImageView) view
					.findViewById(R.id.img_menu);
			holder.separatorLine = (RelativeLayout) view
					.findViewById(R.id.seprator_line);
			
			
			holder.headerLayout = (RelativeLayout) view
					.findViewById(R.id.header_layout);
			
			holder.titleText = (TextView) view
					.findViewById(R.id.title);
			
			holder.contentLayout = (RelativeLayout) view
					.findViewById(R.id.content_layout_with_icons);
			
			
			// Typefaces are applied only when a row is created, and recycled rows keep them.
			holder.titleText.setTypeface(((GlobalClass) context.getApplicationContext()).typefaceMedium);
			holder.rowText.setTypeface(((GlobalClass) context.getApplicationContext()).typefaceMedium);
			
			view.setTag(holder);
		} else {
			holder = (DrawerViewHolder) view
					.getTag();
		}

		// Each branch sets the visibility of all three parts, because a recycled view may come
		// from a row of another kind.
		if(pos == 0){
			
			holder.separatorLine.setVisibility(View.GONE);
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.GONE);
			
		}else if(pos == 1 || pos == 2 || pos == 3 || pos == 4 || pos == 5 || pos == 6){
			
			
			// E.g. pos 3 becomes "drawable/icon_3", which getIdentifier resolves in the app
			// package and returns 0 when no resource matches.
			String icon = "drawable/icon_" + pos;

			int resourceId = context.getResources().getIdentifier(icon, null,
					context.getPackageName());
			
			holder.icon.setImageResource(resourceId);
			// Set back to visible because text rows hide the icon and views are recycled.
			holder.icon.setVisibility(View.VISIBLE);
			holder.rowText.setText(menuItem);
			holder.separatorLine.setVisibility(View.GONE);
			holder.headerLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);
			
		}else if(pos == 7){
			
			holder.separatorLine.setVisibility(View.VISIBLE);
			holder.headerLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.GONE);
			
		}else if(pos == 8 || pos == 9 || pos == 10 || pos == 11 || pos == 12){
			
			holder.rowText.setText(menuItem);
			holder.icon.setVisibility(View.GONE);
			holder.separatorLine.setVisibility(View.GONE);
			holder.headerLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);
			
		}
		
		// Every row sets its background, so a recycled view loses an old highlight, e.g. with
		// selectedPosition 1 only row 1 gets the colour.
		if(pos == IndexActivity.selectedPosition){
			holder.contentLayout.setBackgroundColor(Color.parseColor("#E4EBFA"));
		}else{
			holder.contentLayout.setBackgroundResource(R.drawable.list_selecter);
		}
		return view;
	}

}
