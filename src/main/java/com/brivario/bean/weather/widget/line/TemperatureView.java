/*
 * Draws one day temperature and an optional night temperature as dots centered horizontally, each
 * with a text label. A temperature maps linearly between minTemp and maxTemp onto the view height,
 * less a band of twice textSize at the top and the bottom. onDraw first runs drawPoints, which
 * computes the positions and stores them in the point fields. It then runs drawTemperatureLabels,
 * which recomputes the same y values. The temperature, range and radius setters redraw the view,
 * while the color setters only store a value, because the paints take their colors once, at
 * construction.
 */
package com.brivario.bean.weather.widget.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.common.android.library_common.util_common.DensityUtil;

public class TemperatureView extends View {

    private int pointColor;
    /**
     * Radius is in raw pixels and is not scaled by density; the white center uses radius / 2 with
     * integer division, so 6 gives 3.
     */
    private int radius = 6;
    private int xPointDay, yPointDay;
    private int xPointNight, yPointNight;
    /**
     * Field initializers run after the super constructor returns, so getContext() is already set
     * here. The same size sets both the label text and the two margin bands.
     */
    private int textSize = (int) DensityUtil.dp2px(getContext(), 14.0f);
    private int textColor;
    private int maxTemp;
    private int minTemp;
    private int drawWidth;
    private int nightPointColor;
    private Paint dayPaint;
    private Paint nightPaint;
    private Paint centerPaint;
    private int lineColor;
    private Paint linePaint;
    private Paint textPaint;
    private int temperatureDay;
    private int temperatureNight;
    private boolean hideNight;
    private boolean hideUnit;

    public TemperatureView(Context context) {
        this(context, null);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * defStyleAttr is ignored; this delegates to the two-argument constructor.
     */
    public TemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * The later assignments to textColor and pointColor override the earlier ones, so the later
     * values are what initPaints copies.
     */
    private void initDefaults(Context context, AttributeSet attrs) {
        this.lineColor = 0xFF93A122;
        this.textColor = 0xFFFFFFFF;
        this.pointColor = 0xFFFFFFFF;
        this.textColor = 0xFF000000;
        this.pointColor = Color.parseColor("#FFE16389");
        this.nightPointColor = Color.parseColor("#FF2C8AF7");
    }

    /**
     * Must run after initDefaults, because each paint copies the color fields at this moment.
     */
    private void initPaints(Context context, AttributeSet attrs) {
        dayPaint = new Paint();
        nightPaint = new Paint();
        centerPaint = new Paint();
        linePaint = new Paint();
        textPaint = new Paint();

        centerPaint.setColor(Color.WHITE);
        linePaint.setColor(lineColor);
        dayPaint.setColor(pointColor);
        nightPaint.setColor(nightPointColor);
        dayPaint.setAntiAlias(true);
        nightPaint.setAntiAlias(true);
        centerPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    /**
     * Hiding the night dot repaints the day dot in the night color, and passing false later does
     * not restore the day color. A redraw is requested only when hideNight is true; a change to
     * hideUnit alone waits for the next invalidation.
     */
    public void setDisplayFlags(boolean hideNight, boolean hideUnit) {
        this.hideNight = hideNight;
        this.hideUnit = hideUnit;
        if (hideNight) {
            dayPaint.setColor(nightPointColor);
            invalidate();
        }
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public int getPointColor() {
        return pointColor;
    }

    public int getRadius() {
        return radius;
    }

    public int getTemperatureDay() {
        return temperatureDay;
    }

    public int getTemperatureNight() {
        return temperatureNight;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getDrawWidth() {
        return drawWidth;
    }

    /**
     * The point getters return the coordinates from the most recent drawPoints, and zero before
     * the first draw.
     */
    public int getxPointDay() {
        return xPointDay;
    }

    public int getxPointNight() {
        return xPointNight;
    }

    public int getyPointDay() {
        return yPointDay;
    }

    public int getyPointNight() {
        return yPointNight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPoints(canvas);
        drawTemperatureLabels(canvas);
    }

    /**
     * Only the stored value changes; linePaint keeps the color from construction, and no redraw is
     * requested.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
        invalidate();
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
        invalidate();
    }

    /**
     * Like setTextColor, this leaves the existing paint unchanged, so drawing keeps the color from
     * construction.
     */
    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setTemperatureDay(int temperatureDay) {
        this.temperatureDay = temperatureDay;
        invalidate();
    }

    public void setTemperatureNight(int temperatureNight) {
        this.temperatureNight = temperatureNight;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The point setters are overwritten by the next drawPoints.
     */
    public void setxPointDay(int xPointDay) {
        this.xPointDay = xPointDay;
    }

    public void setxPointNight(int xPointNight) {
        this.xPointNight = xPointNight;
    }

    public void setyPointDay(int yPointDay) {
        this.yPointDay = yPointDay;
    }

    public void setyPointNight(int yPointNight) {
        this.yPointNight = yPointNight;
    }

    private void initView(Context context, AttributeSet attrs) {
        initDefaults(context, attrs);
        initPaints(context, attrs);
    }

    private void drawTemperatureLabels(Canvas canvas) {
        // Example: height 300 and textSize 42 give available 132; with min 10, max 30 and day 20,
        // y is 132 - 66 + 84 = 150. maxTemp lands at 84 and minTemp at 216.
        int available = getHeight() - textSize * 4;
        int y = (int) (available - (temperatureDay - minTemp) * available * 1.0f / (maxTemp - minTemp)) + textSize * 2;
        int y2 = (int) (available - available * (temperatureNight - minTemp) * 1.0f / (maxTemp - minTemp)) + textSize * 2;
        String unit = hideUnit ? "" : "°";
        String day = temperatureDay + unit;
        String night = temperatureNight + unit;
        float dayWidth = textPaint.measureText(day);
        float nightWidth = textPaint.measureText(night);
        // Full line height from ascent to descent, used to keep each label clear of its dot.
        float height = textPaint.descent() - textPaint.ascent();
        // The day label baseline sits radius plus half a line above the dot, and the night label
        // baseline sits radius plus a full line below its dot, so the text hangs under it.
        canvas.drawText(day, getWidth() / 2 - dayWidth / 2, y - radius - height / 2, textPaint);
        if (!hideNight) {
            canvas.drawText(night, getWidth() / 2 - nightWidth / 2, y2 + radius + height, textPaint);
        }
    }

    private void drawPoints(Canvas canvas) {
        int available = getHeight() - textSize * 4;
        int day_x = getWidth() / 2;
        int day_y = (int) (available - (temperatureDay - minTemp) * available * 1.0f / (maxTemp - minTemp)) + textSize * 2;
        int night_x = getWidth() / 2;
        int night_y = (int) (available - available * (temperatureNight - minTemp) * 1.0f / (maxTemp - minTemp)) + textSize * 2;
        // Stored so other code can read where the dots were drawn, through the getters.
        xPointDay = day_x;
        yPointDay = day_y;
        xPointNight = night_x;
        yPointNight = night_y;
        drawWidth = getWidth();
        canvas.drawCircle(day_x, day_y, radius, dayPaint);
        // A white circle of half the radius, drawn over the colored one, leaves a colored ring.
        canvas.drawCircle(day_x, day_y, radius / 2, centerPaint);
        if (!hideNight) {
            canvas.drawCircle(night_x, night_y, radius, nightPaint);
            canvas.drawCircle(night_x, night_y, radius / 2, centerPaint);
        }
    }
}
