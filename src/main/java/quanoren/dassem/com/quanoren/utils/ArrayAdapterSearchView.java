/*
 * Reaches into the appcompat SearchView for its inner AutoCompleteTextView, so that a plain
 * ArrayAdapter and an item click listener can drive its dropdown.
 */
package quanoren.dassem.com.quanoren.utils;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

/**
 * A SearchView whose suggestions come from an ArrayAdapter set on its inner text box.
 */
public class ArrayAdapterSearchView extends SearchView {

    private AutoCompleteTextView searchAutoComplete;

    public ArrayAdapterSearchView(Context context) {
        super(context);
        initialize();
    }

    public ArrayAdapterSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Both constructors call this after super, since the inner text box only exists once the
     * SearchView has inflated its layout. setAdapter and setOnItemClickListener rely on the field
     * it sets.
     */
    private void initialize() {
        searchAutoComplete = (AutoCompleteTextView) findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Suggestions show from the first letter typed.
        searchAutoComplete.setThreshold(1);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        searchAutoComplete.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        searchAutoComplete.setOnItemClickListener(listener);
    }
}
