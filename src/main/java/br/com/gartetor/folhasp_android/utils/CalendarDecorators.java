/*
 * Supplies day decorators for a Material CalendarView. Each one answers shouldDecorate for a
 * CalendarDay, either by looking it up in a set copied at construction or by comparing it with
 * today or a chosen date. Its decorate call then styles the matching days through the facade.
 * EventDecorator marks a day by adding one of the four background spans defined below, chosen by
 * its type constant: a dot below the text shifted 15 pixels left, centred or shifted 15 pixels
 * right, or a line above it. TodayDecorator and OneDayDecorator enlarge and bold the day text, and
 * OneDayDecorator skips the current day so the two never match the same day.
 */
package br.com.gartetor.folhasp_android.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.style.LineBackgroundSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import br.com.gartetor.folhasp_android.GartetorApp;
import br.com.gartetor.folhasp_android.R;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

public class CalendarDecorators {

    public static class EventDecorator implements DayViewDecorator {
        /**
         * Position codes for the type argument. TOP is 3, not 2, and any value other than these
         * four makes decorate add nothing.
         */
        public static final int LEFT = -1;
        public static final int CENTER = 0;
        public static final int RIGHT = 1;
        public static final int TOP = 3;

        private int color;
        private int type;
        /**
         * Copied at construction, so later changes to the caller's collection do not change which
         * days are marked; lookup relies on CalendarDay equality and hashing.
         */
        private HashSet<CalendarDay> dates;

        public EventDecorator(int color, Collection<CalendarDay> dates, int type) {
            this.type = type;
            this.color = color;
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade facade) {
            // The radius is fixed at 5 for every position; for example, type RIGHT gives a dot of
            // radius 5 centred 15 pixels right of the cell middle.
            if(this.type == LEFT)
                facade.addSpan(new MyCustomSpanLeft(5, color));
            else if(this.type == CENTER)
                facade.addSpan(new MyCustomSpanCenter(5, color));
            else if(this.type == RIGHT)
                facade.addSpan(new MyCustomSpanRight(5, color));
            else if(this.type == TOP)
                facade.addSpan(new MyCustomSpanTop(5, color));
        }
    }


    /**
     * Replaces the selection drawable for the days in its set; the colour-only constructor leaves
     * the drawable null.
     */
    public static class SelectorDecorator implements DayViewDecorator {
        private Drawable drawable;
        private int color;
        private HashSet<CalendarDay> dates;
        private final Calendar calendar = Calendar.getInstance();

        public SelectorDecorator (Collection<CalendarDay> dates, int color) {
            this.drawable = null;
            this.color = color;
            this.dates = new HashSet<>(dates);
        }

        public SelectorDecorator(Collection<CalendarDay> dates, Drawable drawable) {
            this.drawable = drawable;
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // With a null drawable the facade is left untouched, so these days keep the calendar's
            // default selection look.
            if(drawable == null)
                return;

            view.setSelectionDrawable(drawable);
        }
    }

    /**
     * Decorate a day as a "highlighted" day
     */
    public static class DrawableDecorator implements DayViewDecorator {

        private final Drawable highlightDrawable;
        private HashSet<CalendarDay> dates;
        private final Calendar calendar = Calendar.getInstance();

        public DrawableDecorator(Collection<CalendarDay> dates, Drawable highlightDrawable) {
            this.dates = new HashSet<>(dates);
            this.highlightDrawable = highlightDrawable;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Each call builds a new two-layer drawable, with calendar_bg2 underneath and the
            // highlight on top, since LayerDrawable paints its layers in array order. It relies on
            // GartetorApp.getAppContext() returning a usable context.
            Drawable[] layers = { GartetorApp.getAppContext().getResources().getDrawable(R.drawable.calendar_bg2), this.highlightDrawable };
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            view.setBackgroundDrawable(layerDrawable);
        }
    }

    /**
     * Highlight Today with bold, enlarged text
     */
    public static class TodayDecorator implements DayViewDecorator {
        private int color;
        private final Drawable highlightDrawable;
        /**
         * Captured once when the decorator is built, so "today" stays the construction date for as
         * long as this instance is used.
         */
        private final Calendar calendar = Calendar.getInstance();

        public TodayDecorator() {
            highlightDrawable = new ColorDrawable(color);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return day.equals(CalendarDay.from(calendar));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new StyleSpan(Typeface.BOLD));
            // At 1.7, today is drawn slightly larger than the 1.6 that OneDayDecorator uses for a
            // chosen day.
            view.addSpan(new RelativeSizeSpan(1.7f));
        }

    }

    /**
     * Marks one chosen day, defaulting to today, with bold text at 1.6 times the normal size;
     * after setDate the calendar's decorators must be invalidated before the change shows.
     */
    public static class OneDayDecorator implements DayViewDecorator {
        private CalendarDay date;
        private int color;
        private final Drawable highlightDrawable;

        public OneDayDecorator() {
            date = CalendarDay.today();
            highlightDrawable = new ColorDrawable(color);
        }

        public void setDate(Date date) {
            this.date = CalendarDay.from(date);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // The current day is read fresh on each call and excluded, so with the default date
            // nothing matches until setDate picks another day. After setDate to tomorrow, tomorrow
            // matches and today does not.
            return date != null && day.equals(date) && !day.equals(CalendarDay.from(Calendar.getInstance()));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new StyleSpan(Typeface.BOLD));
            view.addSpan(new RelativeSizeSpan(1.6f));
        }
    }

    /**
     * Draws a dot below the text, offset to the left so it can share a cell with the centre and
     * right dots.
     */
    public static class MyCustomSpanLeft implements LineBackgroundSpan {
        int color;
        float radius;

        public MyCustomSpanLeft(int radius, int color) {
            this.radius = radius;
            this.color = color;
        }

        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNumber) {
            // The Paint is shared with the text drawing, so its colour is saved and restored
            // afterwards; a colour of 0 keeps the current paint colour for the dot.
            int oldColor = paint.getColor();
            if (color != 0) {
                paint.setColor(color);
            }
            // Example: left 0, right 100 gives x = 50 - 15 = 35. The centre sits one radius below
            // bottom, so with radius 5 the dot spans bottom to bottom + 10.
            canvas.drawCircle((right+left)/2-15, bottom + radius, radius, paint);
            paint.setColor(oldColor);
        }
    }

    /**
     * Same dot as the left span but at the horizontal middle; integer division drops the half
     * pixel, so left 0 and right 101 give x = 50.
     */
    public static class MyCustomSpanCenter implements LineBackgroundSpan {
        int color;
        float radius;

        public MyCustomSpanCenter(int radius, int color) {
            this.radius = radius;
            this.color = color;
        }

        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNumber) {
            int oldColor = paint.getColor();
            if (color != 0) {
                paint.setColor(color);
            }
            canvas.drawCircle((right+left)/2, bottom + radius, radius, paint);
            paint.setColor(oldColor);
        }
    }

    /**
     * Mirrors the left span: left 0 and right 100 put the centre at 65, 30 pixels from the left
     * dot at 35.
     */
    public static class MyCustomSpanRight implements LineBackgroundSpan {
        int color;
        float radius;

        public MyCustomSpanRight(int radius, int color) {
            this.radius = radius;
            this.color = color;
        }

        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNumber) {
            int oldColor = paint.getColor();
            if (color != 0) {
                paint.setColor(color);
            }
            canvas.drawCircle((right+left)/2 + 15, bottom + radius, radius, paint);
            paint.setColor(oldColor);
        }
    }

    /**
     * Draws a horizontal bar instead of a dot, inset 10 pixels on each side and one radius above
     * top. For example, left 0, right 100, top 20 and radius 5 give a line from (10, 15) to (90,
     * 15).
     */
    public static class MyCustomSpanTop implements LineBackgroundSpan {
        int color;
        float radius;

        public MyCustomSpanTop(int radius, int color) {
            this.radius = radius;
            this.color = color;
        }

        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNumber) {
            int oldColor = paint.getColor();
            if (color != 0) {
                paint.setColor(color);
            }
            canvas.drawLine(left + 10, top - radius, right - 10, top - radius, paint);
            paint.setColor(oldColor);
        }
    }
}
