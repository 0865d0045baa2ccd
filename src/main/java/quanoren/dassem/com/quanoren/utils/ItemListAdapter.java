/*
 * Adapts a list of ListViewItem results to rows of the item_layout layout, filling a name text
 * view and a description text view.
 */
package quanoren.dassem.com.quanoren.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import quanoren.dassem.com.quanoren.R;

import java.util.ArrayList;

/**
 * Shows each food search result as its name and its description.
 */
public class ItemListAdapter extends ArrayAdapter<ListViewItem> {

    public ItemListAdapter(Context context, ArrayList<ListViewItem> items) {
        super(context, R.layout.item_layout, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only refilled, so each call must set both texts to
        // clear what the previous item left.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_layout, parent, false);
        }
        ListViewItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.description)).setText(item.getDescription());
        return convertView;
    }
}
