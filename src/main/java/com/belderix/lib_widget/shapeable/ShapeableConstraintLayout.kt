/*
 * A ConstraintLayout that paints its own rounded-rectangle background in a solid color and clips
 * its children to the same rounded shape. The constructor reads the color and the dp radius from
 * the Shapeable attributes, then builds the paint. onSizeChanged rebuilds the clip path for each
 * new size, and dispatchDraw paints the background, clips, and then lets the children draw. Color
 * and radius are read only at construction.
 */
package com.belderix.lib_widget.shapeable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.belderix.lib_widget.R

/**
 * 可指定圆角和颜色的ConstraintLayout
 */
class ShapeableConstraintLayout : ConstraintLayout {
    /**
     * solid 是填充的颜色
     * radius 是圆角大小
     */
    private var mSolid: Int = Color.WHITE
    /**
     * Radius in pixels, converted from dp when the attributes are read.
     */
    private var mRadius = 0
    /**
     * Reused across draws; it stays empty until the first onSizeChanged.
     */
    private val path = Path()
    private lateinit var paint: Paint

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle){
        // initAttrs must run first, because initPaint copies mSolid into the paint.
        initAttrs(context, attrs)
        initPaint()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Without the reset, each resize would add another outline to the path.
        path.reset()
        path.addRoundRect(
            RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()),
            mRadius.toFloat(),
            mRadius.toFloat(),
            Path.Direction.CW
        )
    }

    /**
     * 在dispatchDraw前面绘制背景、在后面剪裁超出部分
     */
    override fun dispatchDraw(canvas: Canvas) {
        // The background is drawn before clipping, with the same radius, so it already has the
        // clipped shape.
        val rectF = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        canvas?.drawRoundRect(rectF, mRadius.toFloat(), mRadius.toFloat(), paint)
        //剪裁操作，解决子view超出的问题
        canvas?.clipPath(path)
        // The children draw after clipPath, so any part of them beyond the rounded corners is cut
        // off.
        super.dispatchDraw(canvas)
    }

    /**
     * 获取xml获取属性值
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Shapeable)
        mSolid = typedArray.getColor(R.styleable.Shapeable_solid, Color.WHITE)
        // The radius is read as an integer dp. For example, 8 at density 2.75 gives
        // 8*2.75+0.5=22.5, which becomes 22 px.
        mRadius = dp2px(typedArray.getInt(R.styleable.Shapeable_radius, 0))
    }

    /**
     * 初始化Paint
     */
    private fun initPaint() {
        //ViewGroup默认不绘制自身，这里关闭willNotDraw标记
        setWillNotDraw(false)
        paint = Paint()
        paint.color = mSolid
        paint.isAntiAlias = true
        paint.isDither = true
    }

    /**
     * 将dp转为px
     */
    private fun dp2px(dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }
}
