/*
 * Fragment for the third font page. It lists sixteen asset fonts, font29 to font44, in a
 * FontAdapter grid and sends a tapped font's path to FontPagerAdapter.applyFont, which restyles
 * the active editor's text. Each list entry maps one to one onto a grid cell by position.
 */
package app.edit.handler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.branobex.bgchanger.R;

public class FontGridFragmentThree extends Fragment {
	public GridView gridView;
	public ArrayList<String> fontPaths = new ArrayList<String>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.fragment_image_three, container, false);

		// The list is a field that survives recreation of the view. Without this clear, a second
		// onCreateView would give 32 cells.
		fontPaths.clear();
		fontPaths.add("fonts/font29.ttf");
		fontPaths.add("fonts/font30.ttf");
		fontPaths.add("fonts/font31.ttf");
		fontPaths.add("fonts/font32.ttf");
		// This page mixes .otf files and upper-case .TTF files with .ttf ones.
		// Typeface.createFromAsset loads either format, but the asset names must match exactly,
		// case included.
		fontPaths.add("fonts/font33.otf");
		fontPaths.add("fonts/font34.TTF");
		fontPaths.add("fonts/font35.TTF");
		fontPaths.add("fonts/font36.ttf");
		fontPaths.add("fonts/font37.ttf");
		fontPaths.add("fonts/font38.TTF");
		fontPaths.add("fonts/font39.ttf");
		fontPaths.add("fonts/font40.ttf");
		fontPaths.add("fonts/font41.ttf");
		fontPaths.add("fonts/font42.ttf");
		fontPaths.add("fonts/font43.ttf");
		fontPaths.add("fonts/font44.ttf");
		FontAdapter gridAdapter = new FontAdapter(requireActivity(), fontPaths);
	    
	    gridView = (GridView) rootView.findViewById(R.id.grid);
	    gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes fontPaths, the list given to the adapter, so the second
				// cell applies "fonts/font30.ttf".
				FontPagerAdapter.applyFont(fontPaths.get(position));
			}
		});
	     
	    return rootView;
	  }
  }
