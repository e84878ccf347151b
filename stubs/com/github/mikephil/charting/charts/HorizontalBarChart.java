// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.HorizontalBarChart (library not
// served): a plain View that draws the bars of its BarData sideways, the x-axis labels at the left,
// value gridlines with their labels along the enabled value axes, animated by the ChartAnimator phases.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;

/**
 * A plain View rather than a BarChart subclass as in MPAndroidChart: it has no touch, zoom,
 * highlighting or animateY, and it never draws the Description or Legend it holds.
 */
public class HorizontalBarChart extends View {
    /**
     * The value axis always runs from zero to the data maximum in five equal steps, whereas
     * MPAndroidChart derives the range and step from the axis settings.
     */
    private static final int GRID_STEPS = 5;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final ChartAnimator mAnimator = new ChartAnimator();
    private Description mDescription = new Description();
    private BarData mData;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(10f * getResources().getDisplayMetrics().density);
        mGridPaint.setStrokeWidth(1f);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSets().isEmpty()) return;
        float density = getResources().getDisplayMetrics().density;
        float pad = 4f * density;
        float textHeight = mTextPaint.getTextSize();
        // Only the first data set is read, while MPAndroidChart draws every set in the BarData.
        BarDataSet first = mData.getDataSets().get(0);
        int count = first.getEntryCount();
        if (count == 0) return;

        // Label column for the x axis (category names)
        float labelWidth = 0f;
        if (mXAxis.isEnabled() && mXAxis.getValueFormatter() != null) {
            for (int i = 0; i < count; i++) {
                String label = mXAxis.getValueFormatter().getFormattedValue(first.getEntryForIndex(i).getX());
                labelWidth = Math.max(labelWidth, mTextPaint.measureText(label));
            }
            labelWidth = Math.min(labelWidth + 2 * pad, getWidth() * 0.4f);
        }
        float left = getPaddingLeft() + labelWidth;
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + (mAxisLeft.isEnabled() ? textHeight + pad : pad);
        float bottom = getHeight() - getPaddingBottom() - (mAxisRight.isEnabled() ? textHeight + pad : pad);
        if (right <= left || bottom <= top) return;

        float yMax = mData.getYMax();
        if (yMax <= 0f) yMax = 1f;
        float rowHeight = (bottom - top) / count;

        // Value gridlines and labels along the enabled value axes (left axis on top, right at bottom)
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            mGridPaint.setColor(axis.getGridColor());
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int s = 0; s <= GRID_STEPS; s++) {
                float x = left + (right - left) * s / GRID_STEPS;
                canvas.drawLine(x, top, x, bottom, mGridPaint);
                float value = yMax * s / GRID_STEPS;
                String text = value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
                float y = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? top - pad : bottom + textHeight;
                canvas.drawText(text, x, y, mTextPaint);
            }
        }

        // Bars: entry 0 at the bottom as in the library; phaseX limits the bars drawn, phaseY their length
        int drawn = (int) Math.ceil(count * mAnimator.getPhaseX());
        int labelStep = Math.max(1, (int) Math.ceil(count / (float) mXAxis.getLabelCount()));
        for (int i = 0; i < count; i++) {
            BarEntry e = first.getEntryForIndex(i);
            float rowBottom = bottom - rowHeight * i;
            float rowTop = rowBottom - rowHeight;
            float barTop = rowTop + rowHeight * 0.15f;
            float barBottom = rowBottom - rowHeight * 0.15f;
            float centerY = (rowTop + rowBottom) / 2f + textHeight / 3f;

            if (mXAxis.isEnabled() && mXAxis.getValueFormatter() != null && i % labelStep == 0) {
                mTextPaint.setColor(mXAxis.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(e.getX()), left - pad, centerY, mTextPaint);
            }
            if (i >= drawn) continue;

            float barRight = left + (right - left) * (e.getY() / yMax) * mAnimator.getPhaseY();
            GradientColor gradient = first.getGradientColor(i);
            if (gradient != null) {
                mBarPaint.setShader(new LinearGradient(left, 0f, Math.max(barRight, left + 1f), 0f,
                        gradient.getStartColor(), gradient.getEndColor(), Shader.TileMode.MIRROR));
            } else {
                mBarPaint.setShader(null);
                mBarPaint.setColor(first.getColor(i));
            }
            canvas.drawRect(left, barTop, barRight, barBottom, mBarPaint);

            if (first.isDrawValuesEnabled()) {
                mTextPaint.setColor(mXAxis.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                float size = mTextPaint.getTextSize();
                mTextPaint.setTextSize(first.getValueTextSize());
                float v = e.getY();
                // Values are printed directly, with no value formatter applied as MPAndroidChart
                // would.
                canvas.drawText(v == Math.round(v) ? String.valueOf(Math.round(v)) : String.valueOf(v), barRight + pad, centerY, mTextPaint);
                mTextPaint.setTextSize(size);
            }
        }
    }
}
