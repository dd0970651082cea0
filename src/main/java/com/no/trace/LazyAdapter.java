/*
 * Binds a list of string maps to list_row views. Each row shows the map's "dai" value as its title
 * and an icon chosen from its "index" value, and a recycled view is reused when the list offers
 * one.
 */
package com.no.trace;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater=null;
	
	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		// The list is kept as passed, not copied, and getCount reads its size on each call.
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the row's map; callers needing the row data must read it from
		// the list themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.list_row, null);

		TextView title = (TextView)vi.findViewById(R.id.title); // title
		ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image); // thumb image
		
		HashMap<String, String> channel = data.get(position);

		// Setting all values in listview
		title.setText(channel.get("dai"));
		// Every row needs an "index" key, or equals throws on null. "3" and "9" both show the fb
		// icon. A value outside "1" to "11" sets no image, so a recycled view keeps the icon of
		// its previous row.
		if(channel.get("index").equals("2"))
		{
			thumb_image.setImageResource(R.drawable.whatsapp);
		}
		else if(channel.get("index").equals("3"))
		{
			thumb_image.setImageResource(R.drawable.fb);
		}
		else if(channel.get("index").equals("4"))
		{
			thumb_image.setImageResource(R.drawable.tw);
		}
		else if(channel.get("index").equals("5"))
		{
			thumb_image.setImageResource(R.drawable.linkedin);
		}
		else if(channel.get("index").equals("6"))
		{
			thumb_image.setImageResource(R.drawable.pin);
		}
		else if(channel.get("index").equals("7"))
		{
			thumb_image.setImageResource(R.drawable.gplus);
		}
		else if(channel.get("index").equals("8"))
		{
			thumb_image.setImageResource(R.drawable.skype);
		}
		else if(channel.get("index").equals("9"))
		{
			thumb_image.setImageResource(R.drawable.fb);
		}
		else if(channel.get("index").equals("10"))
		{
			thumb_image.setImageResource(R.drawable.phone);
		}
		else if(channel.get("index").equals("11"))
		{
			thumb_image.setImageResource(R.drawable.email);
		}
		else if(channel.get("index").equals("1"))
		{
			thumb_image.setImageResource(R.drawable.qr);
		}
		
		return vi;
	}
}
