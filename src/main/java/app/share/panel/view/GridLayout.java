/*
 * A ViewGroup that places its children row by row into a fixed grid and can draw dashed divider
 * lines between the cells. onMeasure picks the line and column counts for the current orientation
 * and stores them in lineNum and columnNum, which onLayout and dispatchDraw then read. So the
 * setters take effect only at the next measure, and nothing is laid out or drawn before the first
 * one. A count of zero makes the grid measure 0 by 0 and skips layout. Cells share the padded
 * space evenly, less the margins between them.
 */
package app.share.panel.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Desc: 网格布局
 */
public class GridLayout extends ViewGroup {
    /**
     * Shared by every divider line; drawLine resets the path before each use.
     */
    public Paint linePaint;
    public Path linePath;

    public int landscapeLineNum;
    public int landscapeColumnNum;

    public int portraitColumnNum;
    public int portraitLineNum;

    public int lineMargin;
    public int columnMargin;
    public int minColumnWidth;

    /**
     * The counts in effect, copied from the portrait or landscape pair on each measure.
     */
    public int lineNum;
    public int columnNum;

    /**
     * When true, children are measured AT_MOST instead of EXACTLY in width. In layout the first
     * column then hugs the left padding, the last hugs the right padding, and the middle ones are
     * centred in their cells.
     */
    public boolean useCustomLayoutStyle = false;
    public boolean lineEnabled = true;
    /**
     * 方向，默认为0
     */
    public int orientation = 0;

    public GridLayout(Context context) {
        super(context);
        initPaint();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (lineEnabled) {
            int i;
            // Dividers go at equal fractions of the full height, ignoring padding and margins;
            // with height 300 and 2 lines, one line is drawn at y 150. They are drawn before
            // super.dispatchDraw, so children paint over them.
            int line = getLineNum();
            if (line!=0) {
                int h = getHeight()/line;
                int w = getWidth();
                for(i=1; i<line; i++){
                    drawLine(0, i*h, w, i*h, canvas, linePaint, linePath);
                }
            }

            int col = getColumnNum();
            if (col!=0){
                int w = getWidth()/col;
                int h = getHeight();
                for(i=1;i<col;i++){
                    drawLine(i*w, 0, i*w, h, canvas, linePaint, linePath);
                }
            }
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public void dispatchSetPressed(boolean pressed) {}

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Orientation is re-read on every measure, and any value other than portrait uses the
        // landscape counts.
        updateOrientation();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lineNum = portraitLineNum;
            columnNum = portraitColumnNum;
        } else {
            lineNum = landscapeLineNum;
            columnNum = landscapeColumnNum;
        }
        int line = getLineNum();
        int col = getColumnNum();

        if (line == 0 || col == 0) {
            setMeasuredDimension(0,0);
            return;
        }

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();

        int childWidthMode = MeasureSpec.UNSPECIFIED;
        int childHeightMode =  MeasureSpec.UNSPECIFIED;

        int childWidthSize = 0;
        int childHeightSize = 0;
//      子VIEW自身设置的时候用UNSPECIFIED，为全部的时候用EXACTLY，总之属性为match_parent用EXACTLY。但我们不这么做。
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            childWidthSize = 0;
            childWidthMode = MeasureSpec.UNSPECIFIED;
        } else{
            childWidthMode = useCustomLayoutStyle ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            // Each cell gets an equal share of the width after padding and gaps; width 400, 4
            // columns, margin 8 and padding 16 on each side give (400 - 24 - 32) / 4 = 86.
            childWidthSize = (widthSize - (col-1)*columnMargin - pl - pr)/col;
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            childHeightSize = 0;
            childHeightMode = MeasureSpec.UNSPECIFIED;
        } else {
            // Height is split the same way, and children are always given that height exactly.
            childHeightSize = (heightSize - (line-1)*lineMargin - pt - pb)/line;
            childHeightMode = MeasureSpec.EXACTLY;
        }

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode);

        int count = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i=0;i<count;i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                maxWidth = Math.max(maxWidth, childWidth);
                maxHeight = Math.max(maxHeight, childHeight);
            }
        }

        // With no width limit the grid wraps the widest child in every column; a widest child of
        // 80 with the numbers above gives 24 + 320 + 32 = 376. Otherwise the given size is taken
        // as is, whatever the mode.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            maxWidth = (col -1)*columnMargin + maxWidth*col + pl + pr;
        } else {
            maxWidth = widthSize;
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            maxHeight = (line-1)*lineMargin + maxHeight*line + pt + pb;
        } else {
            maxHeight = heightSize;
        }

        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)  {
        final int parentWidth = getWidth();
        final int parentHeight = getHeight();

        final int line = getLineNum();
        final int column = getColumnNum();
        if (line == 0 || column == 0) {
            return;
        }

        final int pl = getPaddingLeft();
        final int pt = getPaddingTop();
        final int pr = getPaddingRight();
        final int pb = getPaddingBottom();

        // Cell sizes are recomputed from the actual size, the same way as in onMeasure.
        int childWidth = (parentWidth - (column-1)*columnMargin - pl - pr)/column;
        int childHeight = (parentHeight - (line-1)*lineMargin - pt - pb)/line;

        final int count = getChildCount();
        for (int col=0; col<column; col++) {
            // 每一列的宽度不一样，要在每列单独算
            int maxWidth = minColumnWidth;// 初始化为最小宽度 PX
            // A column is as wide as its widest measured child, but never narrower than
            // minColumnWidth.
            for (int j=0; j<line; j++) {
                // Children fill the grid row by row, so with 4 columns the child in row 1, column
                // 2 is index 6; indexes past the child count are empty cells.
                int childIndex = j*column + col;

                if (childIndex < count) {
                    View child = getChildAt(childIndex);
                    if (child != null) {
                        maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                    }
                }
            }

            int childLeft;
            int childRight;
            if (useCustomLayoutStyle) {
                if (col == 0) {
                    childLeft = pl;
                    childRight = pl + maxWidth;
                } else if (col == column -1) {
                    // r - l is this view's own width, so the last column ends at the right
                    // padding.
                    childRight = (r - l) - pr;
                    childLeft = childRight - maxWidth;
                } else {
                    childLeft = pl + col*childWidth + col*columnMargin;
                    childLeft += (childWidth  - maxWidth)/2;
                    childRight = childLeft + maxWidth;
                }
            } else {
                childLeft = pl + col*childWidth + col*columnMargin;
                childRight = childLeft + maxWidth;
            }

            for (int line1=0; line1<line; line1++) {
                int childIndex = line1*column + col;

                if (childIndex < count) {
                    View child = getChildAt(childIndex);
                    if (child!=null) {
                        // Rows use the uniform cell height, so every child in a row gets the same
                        // top and bottom.
                        int childTop = pt + line1*childHeight + line1*lineMargin;
                        int childBottom = childTop + childHeight;

                        child.layout(childLeft, childTop, childRight, childBottom);
                    }
                }
            }
        }
    }

    /**
     * 初始化横线样式
     * 样式为路径
     * 包括 颜色，线宽，路径间隔/长度，
     */
    public void initPaint() {
        // Called from the constructor, so orientation holds the current configuration before the
        // first measure.
        updateOrientation();

        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);
        // 默认路径间距为5
        DashPathEffect before = new DashPathEffect(new float[] { 5, 5 }, 1);
        linePaint.setPathEffect(before);
        linePaint.setStrokeWidth(1);// 线宽

        linePath = new Path();
    }

    public final void drawLine(int startX, int startY, int stopX, int stopY, Canvas canvas, Paint linePaint, Path linePath) {
        // Does nothing if any of the drawing objects is missing.
        if (canvas == null || linePaint == null || linePath==null) {
            return;
        }
        // The shared path is reset so that each call strokes only one segment.
        linePath.reset();
        linePath.moveTo(startX, startY);
        linePath.lineTo(stopX, stopY);
        canvas.drawPath(linePath, linePaint);  // 单纯的划线
    }

    /**
     * 设置行分隔线的样式，用来划自定义路径
     */
    public void setLineStyle(PathEffect value) {
        // Replaces the dash pattern; passing null draws solid lines.
        linePaint.setPathEffect(value);
    }

    public void setLineEnable(boolean value) {
        lineEnabled = value;
    }

    public void setLineColor(int value) {
        linePaint.setColor(value);
    }

    /**
     * Stores the counts only; like the other setters here, it does not request a new layout, so
     * the counts apply at the next measure.
     */
    public void setLandscapeSize(int lineNum, int columnNum) {
        landscapeLineNum = lineNum;
        landscapeColumnNum = columnNum;

    }

    public void setPortraitSize(int lineNum, int columnNum) {
        portraitLineNum = lineNum;
        portraitColumnNum = columnNum;
    }

    public void setLineMargin(int lineMargin) {
        this.lineMargin = lineMargin;
    }

    public void setColumnMargin(int columnMargin) {
        this.columnMargin = columnMargin;
    }

    public void setUseCustomLayoutStyle(boolean value) {
        useCustomLayoutStyle = value;
    }

    /**
     * Returns the count stored by the last onMeasure, not the orientation-specific setting.
     */
    private int getLineNum() {
        return lineNum;
    }

    private int getColumnNum() {
        return columnNum;
    }

    public int getLandscapeLineNum() {
        return landscapeLineNum;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPortraitColumnNum() {
        return portraitColumnNum;
    }

    public int getPortraitLineNum() {
        return portraitLineNum;
    }

    /**
     * Reads the orientation from the current resource configuration, stores it and returns it.
     */
    public int updateOrientation() {
        int ori = getContext().getResources().getConfiguration().orientation;
        setOrientation(ori);

        return ori;
    }

    /**
     * A lower bound on column width, used in onLayout only; measurement ignores it.
     */
    public void setMinColumnWidth(int minColumnWidth) {
        this.minColumnWidth = minColumnWidth;
    }

    public void setOrientation(int value) {
        orientation = value;
    }
}
