/*
 * Renders the watch face with Canvas: drawClockFace paints the full dial, drawMinimalClock paints
 * a bare black-and-grey version with only the hour and minute hands, and drawSecondHand draws just
 * the second hand onto a given canvas. Each method sizes itself from the smaller side of its
 * target scaled by 1.12, centres on the middle, and turns hand angles into end points through
 * pointX and pointY. drawClockFace reads ClockSettings for its colours and optional elements,
 * shares a lazily loaded Roman typeface across calls, and gets the battery level from
 * batteryPercent.
 */
package style_7.digitalclockaw_7;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockDrawer {
    /**
     * Degrees to radians, π / 180.
     */
    static final float DEG2RAD = 0.017453292f;
    static boolean ambient;

    /**
     * Angles run clockwise from 12 o'clock: x grows with sin(theta), and pointY subtracts
     * cos(theta) because screen y points down. For example, theta = π/2 with length 10 around (50,
     * 50) gives (60, 50), the 3 o'clock point.
     */
    public static float pointX(float theta, float length, float cx, float cy) {
        return (float) Math.sin(theta) * length + cx;
    }

    public static float pointY(float theta, float length, float cx, float cy) {
        return cy - (float) Math.cos(theta) * length;
    }
    public static int batteryPercent(Context context)
    {
        int level = 0;
        int scale = 0;
        try
        {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // its last intent without subscribing to updates.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); 
            level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        } catch (Exception e) {}
        // The result is an integer percent, e.g. level 45 of scale 50 gives 90. A missing extra, a
        // zero level or any exception yields 0, and the caller treats 0 as nothing to show.
        if(level !=0 && scale != 0)
            return (100*level)/scale;
        return 0;
    }
    /**
     * Cached after the first drawClockFace call, so the font asset is read only once per process.
     */
    static Typeface romanTypeface = null;
    static void drawMinimalClock(Bitmap bitmap, Calendar cal, Context context)
    {
        bitmap.eraseColor(Color.BLACK);        
        Canvas canvas = new Canvas(bitmap);
        
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.SQUARE);       
        
        float cx = bitmap.getWidth() / 2;
        float cy = bitmap.getHeight() / 2;
        float s_bitmap = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The 1.12 scale makes s larger than the bitmap, so r is 0.56 of the smaller side. The
        // longest hand is 0.73 r, about 0.41 of that side, so the hands stay inside.
        float s = s_bitmap * 1.12f;
        float r = s / 2;
        float hour_hand_length = 0.50f * r;
        float minute_hand_length = 0.73f * r;
        float center_length = 0.05f * r;         
        float hour = cal.get(Calendar.HOUR_OF_DAY);
        float minute = cal.get(Calendar.MINUTE);
        
        // HOUR_OF_DAY runs from 0 to 23, which works because angles wrap: 15:30 gives 15.5 × 30 =
        // 465°, the same as 105° for 3:30. minute is a float, so minute / 60 keeps its fraction.
        float theta = (hour + minute / 60) * 360 / 12 * DEG2RAD;
        float ex = pointX(theta, hour_hand_length, cx, cy);
        float ey = pointY(theta, hour_hand_length, cx, cy);
        paint.setStrokeWidth(0.04f * s);
        canvas.drawLine(ex, ey, cx, cy, paint);
        
        theta = 6 * minute * DEG2RAD;
        ex = pointX(theta, minute_hand_length, cx, cy);
        ey = pointY(theta, minute_hand_length, cx, cy);
        paint.setStrokeWidth(0.025f * s);
        canvas.drawLine(ex, ey, cx, cy, paint);
        
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, center_length, paint);
    }
    static void drawClockFace(Bitmap bitmap, Calendar cal, Context context, ClockSettings settings) 
    {        
        float s_bitmap = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // s is truncated to int, so the later s / 2, s / 150 and s / 200 are integer divisions.
        // With s = 358 they give r = 179, a shadow offset of 2 and a shadow radius of 1.
        int s = (int) (s_bitmap * 1.12f);
        
        bitmap.eraseColor(settings.darkStyle ? Color.BLACK : Color.WHITE);        
        Canvas canvas = new Canvas(bitmap);
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        float cx = bitmap.getWidth() / 2;
        float cy = bitmap.getHeight() / 2;      
        float circle_thickness = 0.002f * s;
        // radius0 and radius bound the ring of ticks; radius2 and radius3 draw a thin inner double
        // circle.
        float radius0 = 0.86f * s / 2;
        float radius = 0.83f * s / 2;
        float radius2 = 0.52f * s / 2;        
        float radius3 = 0.54f * s / 2;
        float symbol_size = 0.14f * s;
        float text_radius = 0.68f * s / 2;      
        
        paint.setColor(settings.darkStyle ? Color.WHITE : Color.BLACK);
        paint.setStrokeWidth(circle_thickness);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius0, paint);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx, cy, radius2, paint);      
        canvas.drawCircle(cx, cy, radius3, paint);
        
        paint.setStyle(Paint.Style.FILL);
        
        if(romanTypeface == null)
            romanTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/rome_font_7.ttf");
        paint.setTypeface(romanTypeface);
        paint.setTextSize(symbol_size);
        paint.setTextAlign(Paint.Align.CENTER);
        
        for (int second = 0; second < 60; ++second) {
            float theta = 6 * second * DEG2RAD;
            float ex = pointX(theta, radius0, cx, cy);
            float ey = pointY(theta, radius0, cx, cy);
            float ex2 = pointX(theta, radius, cx, cy);
            float ey2 = pointY(theta, radius, cx, cy);
            // Every fifth tick, the hour mark, is drawn three times as thick.
            if (second % 5 == 0) {
                paint.setStrokeWidth(circle_thickness*3);
            }
            else {
                paint.setStrokeWidth(circle_thickness);
            }
            canvas.drawLine(ex, ey, ex2, ey2, paint);
        }   
        
        for (int second = 0; second < 60; ++second) {
            if (second % 5 == 0) {
                int hour = second/5;
                if(hour == 0) hour = 12;
                // the roman font maps hours to the characters from '1' upwards
                String num =  String.valueOf((char) ('0' + hour));
                // With classic4 set, the fourth hour uses the two-character string "15" in the
                // Roman font instead of the single-character mapping.
                if(hour == 4 && settings.classic4) num = "15";
                canvas.save();      
                // Each numeral is drawn upright at 12 o'clock, and the canvas is rotated hour ×
                // 30° about the centre so the glyph's top points away from the centre. save and
                // restore undo the rotation before the next numeral.
                canvas.rotate(hour * 30, cx, cy); 
                // ascent() is negative, so subtracting 0.53 × ascent moves the baseline down by
                // about half the glyph height, which centres the numerals on text_radius.
                canvas.drawText(num, cx, cy - text_radius - paint.ascent()*0.53f, paint);
                canvas.restore();
            }            
        }    
        
        float r = s / 2;        
        paint.setTextAlign(Paint.Align.CENTER);        
        paint.setTextSize(0.25f*r/4);
        canvas.drawText("WATCHFACES.example", cx, cy - 0.45f * r * 0.7f, paint);       
       
        float hour_hand_length = 0.50f * r;    
        float minute_hand_length = 0.73f * r;
        float center_length = 0.05f * r;               
        float hour_hand_width = 0.04f * s;
        float minute_hand_width = 0.025f * s;    
        float shadow_dx = s / 150;
        float shadow_dy = s / 150;
        float shadow_radius = s / 200;
        float date_dx = 0.22f * s;       
        float date_text_size = 0.12f * r;        
        
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setTextSize(date_text_size);             
        // The bounds of a sample digit give the text height. Each item in the date row is centred
        // vertically on cy by putting its baseline at cy + height / 2.
        Rect bounds = new Rect();
        String sample_digit = "0";
        paint.getTextBounds(sample_digit, 0, sample_digit.length(), bounds);  

          if(settings.showDate)
        {
            SimpleDateFormat day_format = new SimpleDateFormat("dd");
            String day_of_month = day_format.format(cal.getTime());
            canvas.drawText(day_of_month, cx + date_dx, cy + bounds.height()/2, paint);                                   
        }
                
        if(settings.showDate)
        {
            SimpleDateFormat weekday_format = new SimpleDateFormat("EEE");
            // Weekday and month use the default locale and are uppercased, stripped of dots and
            // cut to three characters so they fit their slots in the row.
            String weekday = weekday_format.format(cal.getTime()).toUpperCase().replace(".", "");
            if(weekday.length() > 3) weekday = weekday.substring(0, 3);            
            canvas.drawText(weekday, cx - 0.9f * date_dx, cy + bounds.height()/2, paint);   
        }                
        
        if(settings.showDate)
        {
            SimpleDateFormat month_format = new SimpleDateFormat("MMM");
            String month_name = month_format.format(cal.getTime()).toUpperCase().replace(".", "");
            if(month_name.length() > 3) month_name = month_name.substring(0, 3);            
            canvas.drawText(month_name, cx + 0.5f * date_dx, cy + bounds.height()/2, paint);
        }
        
        if(settings.showBattery)
        {
            int percent = batteryPercent(context);
            // A result of 0, which also covers a failed read, draws nothing.
            if(percent > 0)
            {
                canvas.drawText(percent + "%", cx - date_dx *0.35f, cy + bounds.height()/2, paint);
            }
        }        
        
        String digital_time = "";
        boolean is24 = false;
        if(settings.showDigitalClock)
        {   
            is24 = DateFormat.is24HourFormat(context);
            // Follows the system 12/24-hour setting; the 12-hour pattern hh gives 01 to 12.
            SimpleDateFormat formatter = is24 ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm");
            digital_time = formatter.format(cal.getTime());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(date_text_size);             
            canvas.drawText(digital_time, cx, cy + 0.40f * r, paint);
            if(!is24)
            {
		SimpleDateFormat ampm_format = new SimpleDateFormat("a");
		String ampm = ampm_format.format(cal.getTime());
		// The AM/PM marker is cut to two characters and drawn at half size, left-aligned at the
		// right edge of the time text and raised by half a digit height.
		ampm = ampm.length() > 2 ? ampm.substring(0, 2) : ampm;
                float w = paint.measureText(digital_time);
                paint.setTextSize(date_text_size/2);
                paint.setTextAlign(Paint.Align.LEFT);   
		canvas.drawText(ampm, cx + w/2, cy + 0.40f * r - bounds.height()/2, paint);        
            }
        }        
      
        // The shadow applies only to the two hands and is cleared before the centre dot is drawn.
        paint.setShadowLayer(shadow_radius, shadow_dx, shadow_dy, Color.argb(64, 0, 0, 0));     
        
        
        float hour = cal.get(Calendar.HOUR_OF_DAY);
        float minute = cal.get(Calendar.MINUTE);
        float theta = (hour + minute / 60) * 360 / 12 * DEG2RAD;
        float ex = pointX(theta, hour_hand_length, cx, cy);
        float ey = pointY(theta, hour_hand_length, cx, cy);
        paint.setStrokeWidth(hour_hand_width);
        canvas.drawLine(ex, ey, cx, cy, paint);    
        
        theta = 6 * minute * DEG2RAD;
        ex = pointX(theta, minute_hand_length, cx, cy);
        ey = pointY(theta, minute_hand_length, cx, cy);
        paint.setStrokeWidth(minute_hand_width);
        canvas.drawLine(ex, ey, cx, cy, paint);    
        
        paint.setAlpha(255);
        paint.clearShadowLayer();   
        canvas.drawCircle(cx, cy, center_length, paint);
        
    }
    /**
     * Draws in settings.secondaryColor onto the given canvas. It sizes itself from the canvas with
     * the same 1.12 scale, so hand_length = 0.73 × 0.5 s equals the minute hand length on the
     * face.
     */
    public static void drawSecondHand(Canvas canvas, Calendar cal, ClockSettings settings) {
        float s_bitmap = Math.min(canvas.getWidth(), canvas.getHeight());        
        float s = s_bitmap*1.12f;
        float cx = canvas.getWidth() / 2;
        float cy = canvas.getHeight() / 2;   
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        float second_hand_width = s / 100;        
        float tail_width = s / 50;
        float shadow_dx = s / 150;
        float shadow_radius = s / 200;
        float radius = 0.5f * s;
        float hand_length = radius * 0.73f;
        float tail_length = 0.3f * radius;
        float center_length = 0.035f * radius;
        
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setShadowLayer(shadow_radius, shadow_dx, shadow_dx, Color.argb(128, 0, 0, 0));   
        paint.setColor(settings.secondaryColor);
        paint.setAlpha(192);
        // The centre dot is drawn twice. The first is translucent with a shadow and sits beneath
        // the hand; the second is opaque without a shadow and covers the point where the hand and
        // tail meet.
        canvas.drawCircle(cx, cy, center_length, paint);
        
        float second = cal.get(Calendar.SECOND);
        // SECOND is a whole number, so the hand steps 6° per second; for example, 15 s points to 3
        // o'clock.
        float theta = 6 * second * DEG2RAD;
        float ex = pointX(theta, hand_length, cx, cy);
        float ey = pointY(theta, hand_length, cx, cy);
        paint.setStrokeWidth(second_hand_width);
        canvas.drawLine(ex, ey, cx, cy, paint);      
        
        // Adding π points the shorter, thicker tail opposite the hand.
        theta = (float) Math.PI + theta;
        ex = pointX(theta, tail_length, cx, cy);
        ey = pointY(theta, tail_length, cx, cy);
        paint.setStrokeWidth(tail_width);
        canvas.drawLine(ex, ey, cx, cy, paint);    
        
        paint.clearShadowLayer();
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, center_length, paint);
    }
}
