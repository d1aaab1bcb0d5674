/*
 * Keeps a clear icon in the right compound drawable slot in step with the text. init sizes the
 * icon and adds a watcher that re-checks it after every change. onTouchEvent treats touches on the
 * icon's area as taps on it. Any left, top and bottom drawables set on the view are kept.
 */
package cn.norrezo.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear control: a drawable on the right, shown while the field holds text. A
 * touch released on it empties the field.
 */
public class EditTextWithDel extends EditText {

    private Drawable mDelDrawable;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDelDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // 20 dp in pixels. For example, density 2.0 gives bounds of 40 by 40.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables uses a drawable's existing bounds, so they must be set before the
        // icon is placed.
        mDelDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelDrawable();
            }
        });
        // Sets the first state for text given before the watcher was added, such as text from XML.
        updateDelDrawable();
    }

    private void updateDelDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        // Indices 0, 1 and 3 are left, top and bottom and are kept as they were. Only the right
        // slot changes.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mDelDrawable : null, drawables[3]);
    }

    private boolean isDelShown() {
        // Compares by identity, so only this view's own icon counts.
        return getCompoundDrawables()[2] == mDelDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test checks x only: the strip from the icon's left edge to the padding. For
        // example, width 600, right padding 20 and icon width 40 give x from 540 up.
        if (isDelShown() && event.getX() >= getWidth() - getPaddingRight() - mDelDrawable.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            // Every event in that strip is consumed, so a press there neither moves the cursor nor
            // reaches EditText. The text clears only on release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
