// Stand-in for the brand widget library's AudiTextView (not served by any registry): a plain
// TextView, so layouts and fragments that name it inflate and run.
package de.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AudiTextView extends TextView {

    public AudiTextView(Context context) {
        super(context);
    }

    public AudiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
