/*
 * Wraps BetterSpinner so that a NullPointerException thrown during the parent's filtering is
 * printed and swallowed instead of propagating, and that filtering pass is skipped; other
 * exceptions still propagate.
 */
package quanoren.dassem.com.quanoren.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.weiwangcn.betterspinner.library.BetterSpinner;

public class BetterSpinnerFix extends BetterSpinner {
    public BetterSpinnerFix(Context context) {
        super(context);
    }

    public BetterSpinnerFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterSpinnerFix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        try {
            super.performFiltering(text, keyCode);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
