/*
 * Fragment for the first font page. It lists fourteen asset font files, font1 to font14, in a grid
 * built by FontAdapter and passes a tapped font's path to FontPagerAdapter.applyFont. That method
 * sets the font on the text view of the active editor target and does nothing while no target is
 * set.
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

public class FontGridFragmentOne extends Fragment {
	public GridView gridView;
	public ArrayList<String> fontPaths = new ArrayList<String>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.fragment_image_one, container, false);

		// fontPaths is a field that outlives the view, and onCreateView can run again when the
		// page is rebuilt. Clearing it first keeps the fourteen entries from being appended twice.
		fontPaths.clear();

		fontPaths.add("fonts/font1.ttf");
		fontPaths.add("fonts/font2.ttf");
		fontPaths.add("fonts/font3.ttf");
		fontPaths.add("fonts/font4.ttf");
		fontPaths.add("fonts/font5.ttf");
		fontPaths.add("fonts/font6.ttf");
		fontPaths.add("fonts/font7.ttf");
		fontPaths.add("fonts/font8.ttf");
		// Asset lookups are case-sensitive, so the upper-case .TTF extension must match the file
		// name exactly.
		fontPaths.add("fonts/font9.TTF");
		fontPaths.add("fonts/font10.ttf");
		fontPaths.add("fonts/font11.ttf");
		fontPaths.add("fonts/font12.ttf");
		fontPaths.add("fonts/font13.ttf");
		fontPaths.add("fonts/font14.ttf");
		FontAdapter gridAdapter = new FontAdapter(requireActivity(), fontPaths);
	    
	    gridView = (GridView) rootView.findViewById(R.id.grid);
	    gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped position indexes the same list that was given to the adapter, so the
				// path matches the cell that was shown.
				FontPagerAdapter.applyFont(fontPaths.get(position));
			}
		});
	     
	    return rootView;
	  }
  }
