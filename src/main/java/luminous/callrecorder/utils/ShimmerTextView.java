/*
 * Paints its text with a horizontal gradient: the plain text color on both sides and the
 * reflection color in the middle. While shimmering is on, the gradient is shifted by maskX on each
 * draw. The gradient is built once the view has a size, and the first size also calls the setup
 * callback, where an animator can start driving setMaskX.
 */
package luminous.callrecorder.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import net.belvelia.automatic.call.recorder.R;

/**
 * A TextView that, while shimmering, draws a light band (reflectionColor) across its text at
 * maskX.
 */
public class ShimmerTextView extends TextView {

	public interface AnimationSetupCallback {
		void onSetupAnimation(ShimmerTextView v);
	}

	private float maskX;
	private boolean isShimmering;
	private boolean isSetUp;
	private int reflectionColor = 0xFFFFFFFF;
	private LinearGradient gradient;
	private Matrix matrix = new Matrix();
	private AnimationSetupCallback callback;

	public ShimmerTextView(Context context) {
		super(context);
	}

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The XML attribute may replace the white default.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShimmerTextView, 0, 0);
		try {
			reflectionColor = a.getColor(R.styleable.ShimmerTextView_reflectionColor, reflectionColor);
		} finally {
			a.recycle();
		}
	}

	public void setMaskX(float maskX) {
		this.maskX = maskX;
		invalidate();
	}

	public void setShimmering(boolean isShimmering) {
		this.isShimmering = isShimmering;
	}

	public boolean isSetUp() {
		return isSetUp;
	}

	public void setAnimationSetupCallback(AnimationSetupCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int primary = getCurrentTextColor();
		// The band is one view wide and starts left of the text; maskX moves it across.
		gradient = new LinearGradient(-w, 0, 0, 0, new int[]{primary, reflectionColor, primary},
				new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
		// The callback fires only on the first size; later size changes only rebuild the gradient.
		if (!isSetUp) {
			isSetUp = true;
			if (callback != null) {
				callback.onSetupAnimation(this);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isShimmering && gradient != null) {
			// The shift is twice maskX. With a width of 100 the band starts over -100..0, and a
			// maskX of 50 moves it to 0..100, across the whole text.
			matrix.setTranslate(2 * maskX, 0);
			gradient.setLocalMatrix(matrix);
			getPaint().setShader(gradient);
		} else {
			// Removing the shader brings back the plain text color when shimmering is off.
			getPaint().setShader(null);
		}
		super.onDraw(canvas);
	}
}
