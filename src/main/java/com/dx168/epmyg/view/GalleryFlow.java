/*
 * Gives each child of this horizontal gallery a depth effect based on how far its center is from
 * the gallery's center. For each child, getChildStaticTransformation clears the previous
 * transformation and gets a normalized offset from getOffSet. tranformIamgeView then turns that
 * offset into a camera push-back along Z and a fade.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GalleryFlow extends Gallery {
    public GalleryFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryFlow(Context context) {
        super(context);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();   //先清除之前的效果
        float offSet = getOffSet(child);  //计算中心位置的偏移值
        tranformIamgeView(child, t, offSet);  //对图形进行变换
        return true;
    }

    /**
     * Horizontal center of the child in the gallery's coordinates, found from the child's current
     * left edge.
     */
    protected int getCenterOfChild(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    /**
     * Horizontal center of the content area, with left and right padding left out.
     */
    protected int getCenterOfParent() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    /**
     * 计算偏移多少
     *
     * @param view
     * @return
     */
    protected float getOffSet(View view) {
        float cCenter = getCenterOfChild(view);
        float pCenter = getCenterOfParent();
        // The distance is scaled by the parent center, so one parent-center width off center maps
        // to 1. For example, with a parent center of 200, a child centered at 300 gives 0.5, and
        // one centered at 500 gives 1.5, which is clamped to 1.
        float offSet = (cCenter - pCenter) / pCenter;

        if (offSet < -1f) {
            offSet = -1f;
        } else if (offSet > 1f) {
            offSet = 1f;
        }
        return offSet;

    }

    /**
     * 得到图片效果的样式
     *
     * @param view
     * @param t
     * @param offSet
     */
    protected void tranformIamgeView(View view, Transformation t, float offSet) {
        Camera mCamera = new Camera();
        final Matrix matrix = t.getMatrix();
        mCamera.save();

        // Depth grows with the absolute offset: 0 at the center, 100 at offset 0.5 and 200 at the
        // clamped edges, so children away from the center look smaller.
        mCamera.translate(0.0f, 0.0f, Math.abs(offSet) * 200);  //离中心越远越靠后

        mCamera.getMatrix(matrix);
        // The camera matrix works around the child's top-left corner. Shifting by minus half the
        // measured size before, and plus half after, makes the depth scaling center on the child.
        matrix.preTranslate(-view.getMeasuredWidth() / 2, -view.getMeasuredHeight() / 2);
        matrix.postTranslate(view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
        mCamera.restore();
        // Alpha falls in a straight line: 1 at the center, 0.5 at offset ±0.5 and 0 at ±1.
        t.setAlpha(1 - Math.abs(offSet));
    }

}
