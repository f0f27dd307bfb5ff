/*
 * The size set by XML or style is taken once as the maximum. Each change of width or text refits
 * from that maximum, one pixel at a time, while the measured text is wider than the space inside
 * the padding.
 */
package lib.page.core.ng.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text, down to a third of the size it was given, until it
 * fits the width.
 */
public class AutoResizeTextView extends TextView {

  private float maxTextSize;

  public AutoResizeTextView(Context context) {
    this(context, null);
  }

  public AutoResizeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // This is read before any fit, so the maximum stays the original size even after setTextSize
    // has shrunk the text.
    maxTextSize = getTextSize();
    setMaxLines(1);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    fitText(w);
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    fitText(getWidth());
  }

  private void fitText(int width) {
    int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
    // Before layout the width is 0, so nothing is fitted until onSizeChanged supplies a real
    // width.
    if (available <= 0 || maxTextSize == 0) return;
    String text = getText().toString();
    float size = maxTextSize;
    float minSize = maxTextSize / 3;
    getPaint().setTextSize(size);
    // For example, a maximum of 48px stops at 16px, even if the text is still too wide.
    while (size > minSize && getPaint().measureText(text) > available) {
      size -= 1;
      getPaint().setTextSize(size);
    }
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }
}
