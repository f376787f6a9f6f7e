// Stand-in for the brand widget library's AudiEditText (not served by any registry): a plain
// EditText, so layouts and fragments that name it inflate and run.
package de.audi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AudiEditText extends EditText {

    public AudiEditText(Context context) {
        super(context);
    }

    public AudiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
