/*
 * Grid adapter that shows one cell for each font asset path in fonts, with each cell's label drawn
 * in the typeface loaded from that asset. Cells are recycled through a ViewHolder stored in each
 * view's tag.
 */
package app.edit.handler;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.branobex.bgchanger.R;

public class FontAdapter extends BaseAdapter {

	public final ArrayList<String> fonts;
	public Context context;

	public FontAdapter(Context context, ArrayList<String> fonts) {
		this.context = context;
		this.fonts = fonts;
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	/**
	 * getItem and getItemId return null and 0 for every position, so callers must index fonts by
	 * position themselves.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null) {
			// The layout is inflated without a parent, so no layout params from the grid are
			// applied when it is inflated.
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.grid_assets, null);
			vh = new ViewHolder();
			vh.label = (TextView) view.findViewById(R.id.grid_text);
			view.setTag(vh);
		} else vh = (ViewHolder) view.getTag();

		// The typeface is created from the asset on every bind, including for recycled cells. If
		// the path is missing from assets, createFromAsset throws.
		vh.label.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(position)));
		return view;
	}

	public class ViewHolder {
		public TextView label;
	}
}
