/*
 * Draws a list of points as one smoothed, stroked curve scaled to fit the view. setData and
 * setSingleData turn caller input into Points with Y negated, then pass them to setPoints.
 * setPoints records the data extent and any negative minimum as an offset, then asks for a redraw.
 * onDraw divides the extent by the view size to get data units per pixel. It maps each point
 * through the same shift, scale and lineWidth margin that computeControlPoint uses, so any change
 * to that mapping must be made in both places.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.Point;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class BezierView extends View {
    private List<Point> points; // 数据点
    private int color = Color.BLUE;
    private Point dataExtent = new Point(); // 数据范围
    private int offsetX = 0; // X轴偏移
    private int offsetY = 0; // Y轴偏移
    /**
     * Stroke width in pixels. It is also added to every mapped coordinate, which moves the curve
     * lineWidth pixels right and down from the view's top-left corner.
     */
    private int lineWidth = 4;


    public BezierView(Context context) {
        super(context);
    }

    public BezierView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BezierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps both data points into view pixels and stores in controlPoint the point a fraction f of
     * the way from start to end. For example, start (10,10), end (110,50) and f 0.7 give (80,38).
     * The result goes into the caller's Point, so onDraw reuses one object per loop.
     */
    private void computeControlPoint(List<Point> points, Point controlPoint,
                                     int startIndex, int endIndex,
                                     float f, float scaleX, float scaleY) {
        float startX = (points.get(startIndex).getX() - offsetX) / scaleX + lineWidth;
        float startY = (points.get(startIndex).getY() - offsetY) / scaleY + lineWidth;
        float endX = (points.get(endIndex).getX() - offsetX) / scaleX + lineWidth;
        float endY = (points.get(endIndex).getY() - offsetY) / scaleY + lineWidth;
        controlPoint.setX(startX + (endX - startX) * f);
        controlPoint.setY(startY + (endY - startY) * f);
    }


    private void setPoints(List<Point> points) {
        offsetX = 0;
        offsetY = 0;
        if (points != null) {

            // Min and max start at 0, so the range always includes the origin. For example, Y
            // values -10 and -40 give minY -40, maxY 0, an extent of 40 and offsetY -40. onDraw
            // then maps them to rows 30 and 0 before the margin. A null list clears the offsets
            // but leaves dataExtent unchanged.
            float minX = 0, maxX = 0, minY = 0, maxY = 0;
            for (Point point :
                    points) {
                if (minX > point.getX()) {
                    minX = point.getX();
                } else if (maxX < point.getX()) {
                    maxX = point.getX();
                }

                if (minY > point.getY()) {
                    minY = point.getY();
                } else if (maxY < point.getY()) {
                    maxY = point.getY();
                }
            }

            dataExtent.setX(maxX - minX);
            dataExtent.setY(maxY - minY);
            if (minX < 0) {
                offsetX = (int) minX;
            }
            if (minY < 0) {
                offsetY = (int) minY;
            }
        }
        this.points = points;
        postInvalidate();
    }


    /**
     * Reads by reflection the static int field named identify from R.dimen, which is a dimension
     * resource id. It returns 0 after logging when no such field exists.
     */
    public int getResource(String identify) {
        try {
            return R.dimen.class.getField(identify).getInt(identify);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BezierView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BezierView");
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (points != null && !points.isEmpty()) {
            // Data units per pixel. An X extent of 200 in a 110-pixel view gives 200/100 = 2, so X
            // 100 maps to 50 plus lineWidth. Y uses the height less lineWidth on both sides.
            float scaleX = dataExtent.getX() / (getWidth() - 10);
            float scaleY = dataExtent.getY() / (getHeight() - lineWidth * 2);
            // A zero extent, or a view smaller than the subtracted margin, would give a zero or
            // negative scale. Falling back to 1 draws one data unit per pixel instead.
            if (scaleX <= 0) {
                scaleX = 1;
            }
            if (scaleY <= 0) {
                scaleY = 1;
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Point pointStart = points.get(0);
            paint.setColor(color);


            Path path = new Path();
            Point firstControl = new Point();
            Point endPoint = new Point();
            Point secondControl = new Point();
            path.moveTo((pointStart.getX() - offsetX) / scaleX + lineWidth, (pointStart.getY() - offsetY) / scaleY + lineWidth); //绘制曲线起始点
            int nCount = points.size();
            for (int i = 0; i < nCount; i++) {
                //根据控制点求出要绘制的贝塞尔曲线
                int next = (i + 1 < nCount) ? i + 1 : i;
                // next and afterNext clamp to the last index, so the final iterations collapse onto
                // the last point instead of reading past the list.
                int afterNext = (i + 2 < nCount) ? i + 2 : (i + 1 < nCount) ? i + 1 : i;
                //firstControl, secondControl 是控制点, endPoint 是下一个数据点
                computeControlPoint(points, firstControl, i, next, 0.7f, scaleX, scaleY);
                endPoint.setX((points.get(next).getX() - offsetX) / scaleX + lineWidth);
                endPoint.setY((points.get(next).getY() - offsetY) / scaleY + lineWidth);

                computeControlPoint(points, secondControl, next, afterNext, 0.3f, scaleX, scaleY);
                // The arguments make the data point next the second control point, and the
                // segment's end the point 30% from next toward afterNext. The next segment's first
                // control lies 70% along that same line, so consecutive segments meet with
                // matching direction.
                path.cubicTo(firstControl.getX(), firstControl.getY(), endPoint.getX(), endPoint.getY(), secondControl.getX(), secondControl.getY());
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawPath(path, paint); //绘制曲线
        }
    }


    public void setBackgroundColorString(String colorString) {
        try {
            // Color.parseColor throws IllegalArgumentException on an unrecognised string. The
            // catch logs it and leaves the background as it was.
            int color = Color.parseColor(colorString);
            this.setBackgroundColor(color);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BezierView");
            e.printStackTrace();
        }
        postInvalidate();
    }

    /**
     * 设置波形颜色
     */
    public void setColor(String colorString) {
        try {
            int color = Color.parseColor(colorString);
            this.color = color;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BezierView");
            e.printStackTrace();
        }
        postInvalidate();
    }


    /**
     * Copies each point into a new list with Y negated, so larger values draw higher on screen,
     * where Y grows downward. The caller's list is left untouched.
     */
    public void setData(List<Point> list) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Point point = new Point();
            point.setX(list.get(i).getX());
            point.setY(0 - list.get(i).getY());
            points.add(point);
        }
        setPoints(points);
    }

    /**
     * 设置单位2，4，6 等
     */
    public void setLineWidth(int lineWidth) {
        try {
            // For example, 4 looks up the field px_4. If it is absent, getResource returns 0 and
            // getDimensionPixelSize throws. The catch then leaves lineWidth unchanged.
            int dx = getResource("px_" + lineWidth);
            this.lineWidth = getContext().getResources().getDimensionPixelSize(dx);
            postInvalidate();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BezierView");
            e.printStackTrace();
        }
    }

    /**
     * When isCoordXAllProps is true, values become negated Y at X 20, 40, 60 and so on. Otherwise
     * they become X at Y -20, -40, -60 and so on, giving a vertical series.
     */
    public void setSingleData(List<Float> list, boolean isCoordXAllProps) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Point point = new Point();
            if (isCoordXAllProps) {
                point.setX((i + 1) * 20);
                point.setY(0 - list.get(i));
            } else {
                point.setY(-(i + 1) * 20);
                point.setX(list.get(i));
            }
            points.add(point);
        }
        setPoints(points);
    }
}
