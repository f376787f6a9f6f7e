// Stand-in for the brand widget library's AudiProgressBar (not served by any registry): a
// horizontal ProgressBar that show() and hide() make visible and gone.
package de.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class AudiProgressBar extends ProgressBar {

    public AudiProgressBar(Context context) {
        this(context, null);
    }

    public AudiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
