/*
 * Fragment for the second font page. It lists fourteen asset fonts, font15 to font28, in a
 * FontAdapter grid and forwards a tapped font's path to FontPagerAdapter.applyFont, which sets
 * that typeface on the active editor's text view.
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

public class FontGridFragmentTwo extends Fragment {
	public GridView gridView;
	public ArrayList<String> fontPaths = new ArrayList<String>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.fragment_image_two, container, false);

		// fontPaths is a field and onCreateView may run more than once for the same fragment.
		// Clearing it keeps the grid at fourteen cells instead of duplicating them.
		fontPaths.clear();
		fontPaths.add("fonts/font15.ttf");
		fontPaths.add("fonts/font16.ttf");
		fontPaths.add("fonts/font17.ttf");
		fontPaths.add("fonts/font18.ttf");
		fontPaths.add("fonts/font19.ttf");
		fontPaths.add("fonts/font20.TTF");
		fontPaths.add("fonts/font21.ttf");
		// Entries are written exactly as the asset files are named, including the .otf and
		// upper-case .TTF ones, because the asset lookup is case-sensitive.
		fontPaths.add("fonts/font22.otf");
		fontPaths.add("fonts/font23.TTF");
		fontPaths.add("fonts/font24.ttf");
		fontPaths.add("fonts/font25.ttf");
		fontPaths.add("fonts/font26.ttf");
		fontPaths.add("fonts/font27.ttf");
		fontPaths.add("fonts/font28.ttf");
		FontAdapter gridAdapter = new FontAdapter(requireActivity(), fontPaths);
	    
	    gridView = (GridView) rootView.findViewById(R.id.grid);
	    gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Uses the same list the adapter shows, so, for example, position 0 applies
				// "fonts/font15.ttf".
				FontPagerAdapter.applyFont(fontPaths.get(position));
			}
		});
	     
	    return rootView;
	  }
  }
