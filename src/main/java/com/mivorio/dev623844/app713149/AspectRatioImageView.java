/*
 * An ImageView that sizes itself from its drawable's intrinsic aspect ratio. The constructor reads
 * fixed flags and ratios from styled attributes. Then onMeasure works in three steps: it subtracts
 * padding from the incoming specs, optionally shrinks that space to a fraction of a chosen
 * ancestor's size, and builds EXACTLY specs for one of three modes. The modes are fit inside both
 * dimensions, derive the height from the width, or derive the width from the height. If no
 * drawable or no mode applies, the default ImageView measurement is used.
 */
package com.mivorio.dev623844.app713149;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Bit 1 of the integer at attribute index 0 sets matchWidth and bit 2 sets matchHeight; with
     * both bits set the drawable is scaled to fit inside both dimensions.
     */
    private final boolean matchWidth;
    private final boolean matchHeight;
    /**
     * Defaults to -1, which turns the ancestor cap off.
     */
    private final int parentViewId;
    /**
     * These multipliers are applied to the ancestor's width and height and default to 1.
     */
    private final double widthRatio;
    private final double heightRatio;


    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, LibraryResources.Styleables.AspectRatioImageView, defStyle, 0);

        matchWidth = (typedArray.getInt(0, 0) & 1) == 1;
        matchHeight = (typedArray.getInt(0, 0) & 2) == 2;
        parentViewId = typedArray.getResourceId(2, -1);
        widthRatio = typedArray.getFloat(3, 1f);
        heightRatio = typedArray.getFloat(1, 1f);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int padding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        double availableWidth = MeasureSpec.getSize(widthMeasureSpec) - padding;
        double availableHeight = MeasureSpec.getSize(heightMeasureSpec) - vPadding ;

        // The cap is applied only when an ancestor id is set and at least one ratio differs from
        // 1.0, so an id with both ratios at 1.0 has no effect.
        if(parentViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            for(ViewParent current = getParent(); current != null; current = current.getParent()) {
                if(((View)current).getId() == parentViewId) {
                    ViewGroup.LayoutParams parentLayoutParams = ((View)current).getLayoutParams();
                    if(parentLayoutParams != null) {
                        // A positive fixed layout size is preferred; otherwise the ancestor's last
                        // measured size is used. Example: layout width 600, widthRatio 0.5,
                        // horizontal padding 20 gives 280, so an available width of 400 is capped
                        // to 280.
                        double parentWidth = parentLayoutParams.width > 0 ? parentLayoutParams.width : ((View)current).getMeasuredWidth();
                        parentWidth *= widthRatio;
                        parentWidth -= padding;

                        double parentHeight = parentLayoutParams.height > 0 ? parentLayoutParams.height : ((View)current).getMeasuredHeight();
                        parentHeight *= heightRatio;
                        parentHeight -= vPadding;

                        // The cap can only shrink the space, never grow it, and a non-positive
                        // result is ignored.
                        if(parentWidth > 0 && availableWidth > parentWidth)
                        {
                            availableWidth = parentWidth;
                        }
                        if(parentHeight > 0 && availableHeight > parentHeight)
                        {
                            availableHeight = parentHeight;
                        }
                    }
                    // The search stops at the first ancestor with a matching id, even if it has no
                    // layout params.
                    break;
                }
            }
        }

        Drawable d = getDrawable();

        if (d != null) {
            if(matchWidth && matchHeight) {
                double drawableWidth = d.getIntrinsicWidth();
                double drawableHeight = d.getIntrinsicHeight();
                if(drawableWidth > 0 && drawableHeight > 0)
                {
                    // Example: 300x400 of space and a 100x200 drawable give scales of 3 and 2. The
                    // smaller scale, 2, yields 200x400 content, and padding is then added back.
                    double widthScale = Math.abs(availableWidth / drawableWidth);
                    double heightScale = Math.abs(availableHeight / drawableHeight);
                    double scale = Math.min(widthScale, heightScale);
                    // The padding variables are reused as the total sizes, and adding 0.5 before
                    // the int cast rounds to the nearest pixel.
                    padding += (int)(drawableWidth * scale + 0.5);
                    vPadding += (int)(drawableHeight * scale + 0.5);
                    width = MeasureSpec.makeMeasureSpec(padding, MeasureSpec.EXACTLY);
                    height = MeasureSpec.makeMeasureSpec(vPadding, MeasureSpec.EXACTLY);
                    super.onMeasure(width,  height);
                }
                else
                {
                    // A drawable with no positive intrinsic size gives no ratio, so the incoming
                    // specs are used unchanged.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                return;
            } else if(matchWidth) {
                double drawableWidth = d.getIntrinsicWidth();
                double drawableHeight = d.getIntrinsicHeight();
                if(drawableWidth > 0) {
                    // Height is width times h/w, rounded. Example: 300 wide with a 100x50 drawable
                    // gives 150.5, which becomes 150. The width spec passes through unchanged.
                    drawableHeight = 0.5 + availableWidth * drawableHeight / drawableWidth;
                    vPadding += (int)drawableHeight;
                    // heightMode is reused here to hold a full measure spec, not a mode.
                    heightMode = MeasureSpec.makeMeasureSpec(vPadding, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMode);
                }
                else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                return;

            } else if(matchHeight) {
                double drawableWidth = d.getIntrinsicWidth();
                double drawableHeight = d.getIntrinsicHeight();
                if(drawableHeight > 0) {
                    // Width is height times w/h, rounded the same way; the height spec is kept as
                    // given.
                    drawableWidth = 0.5 + availableHeight * drawableWidth / drawableHeight;
                    padding += (int)drawableWidth;
                    widthMode = MeasureSpec.makeMeasureSpec(padding, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMode, heightMeasureSpec);
                }
                else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                return;
            }
        }

        // Reached when there is no drawable or when neither match flag is set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
