// Stand-in for the PDF viewer library's PDFView (librarys.pdfviewer), which is a PDF renderer that
// cannot be rebuilt here. It keeps the calls the app makes: fromStream(...) with the draw, long-press,
// tap and load listeners, load(), getZoom, setMaxZoom. It reads the PDF bytes and reports their page
// count to the load listener, draws each page as a plain white sheet and then calls the draw
// listener, and turns a single tap and a long press into the listener calls. It does not zoom, so
// the zoom stays 1.
package br.com.gartetor.folhasp_android.librarys.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import br.com.gartetor.folhasp_android.librarys.pdfviewer.listener.OnDrawListener;
import br.com.gartetor.folhasp_android.librarys.pdfviewer.listener.OnLoadCompleteListener;
import br.com.gartetor.folhasp_android.librarys.pdfviewer.listener.OnLongPressListener;
import br.com.gartetor.folhasp_android.librarys.pdfviewer.listener.OnTapListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /** A page object; "/Type /Pages" (the page tree) is not one. */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private float zoom = 1f;
    private float maxZoom;
    private int pageCount;
    private OnDrawListener onDrawListener;
    private OnTapListener onTapListener;
    private OnLongPressListener onLongPressListener;
    private final GestureDetector gestureDetector;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTapListener != null && onTapListener.onTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongPressListener != null) onLongPressListener.onLongPress(e);
            }
        });
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public float getZoom() {
        return zoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) return;
        canvas.drawColor(Color.WHITE);
        if (onDrawListener != null) {
            onDrawListener.onLayerDrawn(canvas, getWidth(), getHeight(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pageCount > 0 && gestureDetector.onTouchEvent(event);
    }

    public class Configurator {
        private final InputStream stream;
        private OnDrawListener onDrawListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnTapListener onTapListener;
        private OnLongPressListener onLongPressListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onDraw(OnDrawListener listener) {
            this.onDrawListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            this.onTapListener = listener;
            return this;
        }

        public Configurator onLongPress(OnLongPressListener listener) {
            this.onLongPressListener = listener;
            return this;
        }

        /** Reads the document; bytes that are not a PDF with pages are logged and not shown. */
        public void load() {
            PDFView.this.onDrawListener = onDrawListener;
            PDFView.this.onTapListener = onTapListener;
            PDFView.this.onLongPressListener = onLongPressListener;
            pageCount = 0;
            String text;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
                text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
            } catch (IOException e) {
                Log.e("PDFView", "load failed", e);
                return;
            }
            int pages = 0;
            Matcher m = PAGE_OBJECT.matcher(text);
            while (m.find()) pages++;
            if (!text.startsWith("%PDF-") || pages == 0) {
                Log.e("PDFView", "load failed: not a PDF document with pages");
                invalidate();
                return;
            }
            pageCount = pages;
            invalidate();
            if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(pages);
        }
    }
}
