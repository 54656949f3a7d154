/*
 * Shows one page of emoji images in a grid, with the page chosen by the index given at
 * construction. onViewCreated turns drawable names of the form ee_N into resource ids and passes
 * the list to an inner adapter that recycles grid cells.
 */
package com.zenravex.renrenlicaishi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenravex.renrenlicaishi.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SmileFragment extends Fragment{

	private GridView grSmile;
	private int index;
	/**
	 * Used for the package name in resource lookup and for inflating grid cells; only the
	 * two-argument constructor sets it.
	 */
	private Activity context;
	private List<Integer> smileList;

	public SmileFragment(int index, Activity context) {
		this.index = index;
		this.context = context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_smile, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		grSmile = (GridView) view.findViewById(R.id.gr_smile);
		smileList = new ArrayList<>();
		// The three pages split 60 drawables as 21, 21 and 18: ee_1 to ee_21, ee_22 to ee_42 and
		// ee_43 to ee_60. Any other index leaves the list empty and the grid blank.
		switch (index) {
			case 0:
				addSmileToList(0, 21);
				break;
			case 1:
				addSmileToList(21, 42);
				break;
			case 2:
				addSmileToList(42, 60);
				break;
		}
		grSmile.setAdapter(new SmileBaseAdapter());
	}

	/**
	 * The second argument is an exclusive end index, not a count. For example, (0, 21) adds the 21
	 * drawables ee_1 through ee_21.
	 */
	private void addSmileToList(int from, int end) {
		for (int i = from; i < end; i++) {
			smileList.add(getDrawableId("ee_" + (i + 1)));
		}
	}

	private int getDrawableId(String name) {
		Resources resources = getResources();
		// Looks up a drawable by name in the app's package; Android returns 0 when no resource has
		// that name.
		return resources.getIdentifier(name, "drawable", context.getPackageName());
	}

	class SmileBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return smileList.size();
		}

		@Override
		public Integer getItem(int position) {
			return smileList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated only when no recycled view is offered. The holder stored in
			// the view's tag saves the findViewById call when a cell is reused.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_smile, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each item is the resolved drawable id, set straight onto the cell's image.
			holder.smilepic.setImageResource(getItem(position));

			return convertView;
		}

		public class ViewHolder {
			public final ImageView smilepic;
			public final View root;

			public ViewHolder(View root) {
				smilepic = (ImageView) root.findViewById(R.id.smile_pic);
				this.root = root;
			}
		}
	}
}
