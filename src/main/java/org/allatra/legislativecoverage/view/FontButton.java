/*
 * Button that swaps its typeface for a font file from the app's assets when its layout sets the
 * FontView attribute. All constructors chain into the three-argument one, which reads the
 * attribute, loads the font and reapplies the button's current style.
 */
package org.allatra.legislativecoverage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import org.allatra.legislativecoverage.R;

public class FontButton extends AppCompatButton {

    private final static String TAG = FontTextView.class.getSimpleName();

    public FontButton(Context context) {
        this(context, null);
    }

    public FontButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor it returns before touching assets or attributes, so previews keep
        // the default font.
        if (isInEditMode()) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontView);

        if (typedArray != null) {
            // Index 0 of FontView holds the asset path of the font
            String font = typedArray.getString(0);

            // A null or empty value leaves the default typeface, which is what happens when attrs
            // is null.
            if (!TextUtils.isEmpty(font)) {
                Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), font);
                // Falls back to NORMAL when no typeface is set yet, so a button styled bold stays
                // bold in the new font.
                int typefaceStyle = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;

                if (customFont != null) {
                    setTypeface(customFont, typefaceStyle);
                } else {
                    Log.e(TAG, String.format("Could not create a font from asset: %s", font));
                }
            }

            typedArray.recycle();
        }
    }
}
