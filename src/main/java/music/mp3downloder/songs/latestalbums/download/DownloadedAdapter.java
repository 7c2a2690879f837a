/*
 * Shows each file name from the given list as one row of the downloadrow layout, with the name in
 * its items1 TextView.
 */
package music.mp3downloder.songs.latestalbums.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DownloadedAdapter extends ArrayAdapter<String> {
	Context ctx;
	ArrayList<String> fileNames;

	public DownloadedAdapter(Context context, ArrayList<String> fileNames) {
		super(context, R.layout.downloadrow, fileNames);
		ctx = context;
		this.fileNames = fileNames;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so no row views are reused.
		// position indexes the same list that DownloadList reads on a click.
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater
				.inflate(R.layout.downloadrow, parent, false);
		TextView name = (TextView) rowView.findViewById(R.id.items1);
        name.setText(fileNames.get(position));
		return rowView;
	}
}
