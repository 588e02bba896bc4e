/*
 * Extends the subsampling image view to show one page, or two pages laid side by side in one
 * source image, with note markers, search highlights and note dragging. Page 2 sits to the right
 * of page 1 in source coordinates, so drawing and hit testing add page1.width to page-2 note x,
 * and the drag and save code subtract it again. onTouchEvent uses tapHandle on press to pick a
 * note, moves it while dragging, and on release either posts a dialog event or saves the new
 * position through MyApi. onDraw paints search highlights on the canvas and keeps one ImageView
 * per note, tagged with the note id, in the parent FrameLayout.
 */
package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventShowNoteDialog;
import br.com.gartetor.folhasp_android.models.ConfigLinks;
import br.com.gartetor.folhasp_android.models.Note;
import br.com.gartetor.folhasp_android.models.Page;
import br.com.gartetor.folhasp_android.models.SearchPageItem;
import br.com.gartetor.folhasp_android.models.SearchPageResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MySubsamplingScaleImageView extends SubsamplingScaleImageView {

    public MySubsamplingScaleImageView(Context context) {
        super(context);
        // Touch slop must be known before any move event, because drag detection compares pixel
        // deltas with it.
        initTestPoints();
        // Supplies the highlight colour and opacity read in onDraw; when it is null, no highlights
        // are drawn.
        configLinks = GartetorSharedPreferences.getInstance().getConfigLinks();
        super.setQuickScaleEnabled(true);
        // Max scale 300 also feeds the tap tolerance formula in tapHandle.
        super.setMaxScale(300);
    }

    public MySubsamplingScaleImageView(Context context, AttributeSet attr) {
        super(context,attr);
        initTestPoints();
        configLinks = GartetorSharedPreferences.getInstance().getConfigLinks();
        super.setQuickScaleEnabled(true);
        super.setMaxScale(300);
    }

    /**
     * Reused for every highlight; onDraw resets it before setting colour and alpha.
     */
    Paint myPaint = new Paint();

    public void initTestPoints(){
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Left page. Its width is the x offset of page 2 in source coordinates, and the page-2 code
     * reads page1.width without a null check, so page1 must be set whenever page2 is.
     */
    private Page page1;
    private Page page2;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();

        // aux para relacionar os pontos com as notas
        PointF sCoord;

        // ACTION_DOWN and ACTION_UP always reach the library at the end. During a one-finger note
        // drag, ACTION_MOVE returns early, so the image does not pan under the finger.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // testar se tocou em alguma nota,
                moveNote = tapHandle(x, y);

                if (moveNote != null) {
                    // tocou, habilitar movimento
                    if (event.getPointerCount() == 1) {
                        prevX = x;
                        prevY = y;
                        // The press counts as a tap until the finger moves past the touch slop.
                        isOnClick = true;
                        Log.d("DRAG", "canMove");
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:

                if (moveNote != null) {
                    if (event.getPointerCount() == 1) {
                        Log.d("DRAG", "actionMove");

                        final int deltaPixelX = Math.abs(x - prevX);
                        final int deltaPixelY = Math.abs(y - prevY);

                        if (!isMoving) {
                            isMoving = true;
                            if (deltaPixelX < mTouchSlop*2 || deltaPixelY < mTouchSlop*2) {
                                Log.d("TOUCH_SLOP", "RETURN FALSE");
                            }
                        }

                        // Example: with a slop of 8 px, a 10 px move in x starts the drag, and the
                        // press no longer counts as a click.
                        if (deltaPixelX > mTouchSlop || deltaPixelY > mTouchSlop) {
                            isOnClick = false;
                            Log.d("DRAG", "touchSlop OK");

                            // tocou na nota, realizar drag em direção a posição do mouse
                            sCoord = viewToSourceCoord(x, y);

                            // A point outside the source image is ignored, and the note stays
                            // where it was.
                            if (sCoord.x > 0 && sCoord.x < getSWidth() && sCoord.y > 0 && sCoord.y < getSHeight()) {

                                if (page1 != null) {
                                    for (int i = 0; i < page1.getNotas().size(); i++) {
                                        if (page1.getNotas().get(i).id == moveNote.id) {

                                            // page 2 block
                                            if (page2 != null) {
                                                // With two pages, a page-1 note cannot be dragged
                                                // past page 1's right edge into page 2.
                                                if (sCoord.x > page1.width) {
                                                    return false;
                                                }
                                            }

                                            // The copy holds the same Note objects, so setting x
                                            // and y changes the note in page1 that onDraw and
                                            // tapHandle read.
                                            ArrayList<Note> localLista = new ArrayList<>(page1.getNotas());
                                            localLista.get(i).x = sCoord.x;
                                            localLista.get(i).y = sCoord.y;
                                            // prevX and prevY keep the last accepted finger
                                            // position, and ACTION_UP saves that position, not the
                                            // release point.
                                            prevX = x;
                                            prevY = y;
                                            invalidate();
                                            return false;
                                        }
                                    }
                                }

                                if (page2 != null && page1 != null) {

                                    if (sCoord.x < page1.width) {
                                        // bloqueia a nota movida que tentar mudar para a primeira página
                                        return false;
                                    }

                                    for (int i = 0; i < page2.getNotas().size(); i++) {
                                        if (page2.getNotas().get(i).id == moveNote.id) {
                                            ArrayList<Note> localLista = new ArrayList<>(page2.getNotas());
                                            // Stores page-local x. Example: page1.width 1000 and
                                            // source x 1300 give a note x of 300.
                                            localLista.get(i).x = sCoord.x - page1.width;
                                            localLista.get(i).y = sCoord.y;
                                            prevX = x;
                                            prevY = y;
                                            invalidate();
                                            return false;
                                        }
                                    }
                                }
                            }

                            // Outside the image, or the note was not found: the event is consumed
                            // without moving anything.
                            return false;
                        }else{
                            return false;
                        }

                    }

                }

                break;
            case MotionEvent.ACTION_UP:

                if (isOnClick) {
                    // was a click
                    isOnClick = false;
                    if (moveNote != null) {
                        // A tap opens the note dialog by posting the note on the default EventBus.
                        EventBus.getDefault().post(new EventShowNoteDialog(moveNote));
                    }
                }else {
                    // was a move
                    if (moveNote != null) {
                        if (event.getPointerCount() == 1) {
                            // Converts the last accepted drag position back to source coordinates.
                            sCoord = viewToSourceCoord(prevX, prevY);

                            float tempX = sCoord.x;

                            if (page2 != null) {
                                if (moveNote.pageId == page2.id.longValue()) {
                                    // Page-2 notes are saved in page-local x, which removes the
                                    // page-1 offset again.
                                    tempX -= page1.width;
                                }
                            }

                            MyApi.getInstance().updateNote((long) moveNote.id, (double) tempX, (double) sCoord.y, moveNote.text);
                        }
                    }
                }

                // Clears the gesture state so the next press starts fresh.
                isMoving = false;
                moveNote = null;

                break;
        }

        return super.onTouchEvent(event);
    }

    Note moveNote = null;

    private int mTouchSlop;
    private int firstTouchSlop;

    // extras

    int prevX;
    int prevY;

    // Verificar se toque está dentro de alguma nota da página
    private Note tapHandle(float x, float y) {

        // verificar tamanhos das notas em função do tamanho do scale da página
        float tolerance = ((getMaxScale() + 1.5f)-getScale()) / getScale();

        Log.d("TOLERANCE", "tolerance = "+tolerance);
        Log.d("TOLERANCE", "scale = "+getScale());
        Log.d("TOLERANCE", "MAXscale = "+getMaxScale());

        // Example with max scale 300: at scale 100 the raw value is (301.5 - 100) / 100 = 2.015,
        // and times 0.7 that is 1.41. Zoomed out near scale 1 it is about 210 and gets capped
        // below, so hit boxes grow as the page shrinks on screen.
        tolerance = tolerance * 0.7f;

        // The cap keeps the hit-box half-width at most 5 × 65 = 325 source pixels in landscape and
        // 3.5 × 65 = 227.5 in portrait.
        if (DisplayUtil.isInLandscapeOrientation(getContext())) {
            if (tolerance > 5) tolerance = 5f;
        }else{
            if (tolerance > 3.5) tolerance = 3.5f;
        }

        PointF sCoord = viewToSourceCoord(x, y);

        // Null means the view cannot map coordinates yet, so no note is hit.
        if (sCoord == null) return null;

        // transformando coords da imagem na página atual (imagem pode ter sido reduzida)
        sCoord.set(
                sCoord.x / getSWidth(),
                sCoord.y / getSHeight());

        // Page-1 notes are checked first, so where boxes overlap the page-1 note wins; within a
        // page, the first note in list order wins.
        if (page1 != null && !page1.getNotas().isEmpty()) {
            for (Note nt : page1.getNotas()) {

                int tempX = (int) nt.x;
                int tempY = (int) nt.y;
                float center = (float) MySubsamplingScaleImageView.NOTE_SIZE / 2;

                // Half-width of the hit box in source pixels: the tolerance times half of
                // NOTE_SIZE (65).
                float noteTolerance = tolerance * center;

                RectF notaRect = new RectF(
                        (tempX - noteTolerance) / getSWidth(),
                        (tempY - noteTolerance) / getSHeight(),
                        (tempX + noteTolerance) / getSWidth(),
                        (tempY + noteTolerance) / getSHeight());

                if (notaRect.contains(sCoord.x, sCoord.y)) {
                    Log.d("DRAG", "TapOnNote!");
                    return nt;
                }
            }
        }

        if (page2 != null && !page2.getNotas().isEmpty()) {
            for (Note nt : page2.getNotas()) {

                // Page-2 note x is shifted by page1.width into combined source coordinates.
                int tempX = (int) nt.x + page1.width;
                int tempY = (int) nt.y;
                float center = (float) MySubsamplingScaleImageView.NOTE_SIZE / 2;

                float noteTolerance = tolerance * center;

                RectF notaRect = new RectF(
                        (tempX - noteTolerance) / getSWidth(),
                        (tempY - noteTolerance) / getSHeight(),
                        (tempX + noteTolerance) / getSWidth(),
                        (tempY + noteTolerance) / getSHeight());

                if (notaRect.contains(sCoord.x, sCoord.y)) {
                    Log.d("DRAG", "TapOnNote!");
                    return nt;
                }
            }
        }

        return null;
    }

    /**
     * Set on the first move of a note drag and cleared on release.
     */
    public boolean isMoving = false;

    /**
     * Reused output rect for sourceToViewRect, so onDraw does not allocate one per highlight or
     * marker.
     */
    Rect tempRect = new Rect();
    Rect tempRect2 = new Rect();
    public boolean isOnClick = false;

    public ConfigLinks configLinks;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Coordinate mapping needs a loaded image, so nothing is drawn over the view before that.
        if (!this.isImageLoaded()) {
            return;
        }

        myPaint.reset();

        if (configLinks != null) {
            // The configured colour is stored without the leading '#'.
            myPaint.setColor(Color.parseColor("#"+configLinks.getHighlightColor()));

            // Alpha is 255 divided by the configured opacity. For example, opacity "2" gives 127.
            myPaint.setAlpha((int) (255f / Float.valueOf(configLinks.getHighlightOpacity())));

            if (page1Highlights != null && page1Highlights.result != null) {

                for (SearchPageItem temp : page1Highlights.result) {
                    // get coords of found item
                    float tempX = temp.x / temp.pagew;
                    float tempY = temp.y / temp.pageh;

                    // Search hits are given in their own page size (pagew, pageh). Dividing gives
                    // fractions, so x 200 on a pagew of 1000 is 0.2, and times a page1.width of
                    // 2000 that is source x 400.
                    float tempW = temp.w / temp.pagew;
                    float tempH = temp.h / temp.pageh;

                    tempRect2.set(
                            (int) (getPage1().width * tempX), // left edge
                            (int) (getPage1().height * tempY), // top edge
                            (int) (getPage1().width * tempX + getPage1().width * tempW), // right edge
                            (int) (getPage1().height * tempY + getPage1().height * tempH) // bottom edge
                    );

                    Rect tempHighlight = sourceToViewRect(tempRect2, tempRect);
                    canvas.drawRect(tempHighlight.left, tempHighlight.top, tempHighlight.right, tempHighlight.bottom, myPaint);
                }

            }

            if (page2Highlights != null && page2Highlights.result != null) {

                for (SearchPageItem temp : page2Highlights.result) {
                    // get coords of found item
                    float tempX = temp.x / temp.pagew;
                    float tempY = temp.y / temp.pageh;

                    float tempW = temp.w / temp.pagew;
                    float tempH = temp.h / temp.pageh;

                    // Page-2 highlights use page 2's size and are shifted right by page1.width.
                    tempRect2.set(
                            (int) (getPage2().width * tempX + getPage1().width), // left edge
                            (int) (getPage2().height * tempY), // top edge
                            (int) (getPage2().width * tempX + getPage1().width + getPage2().width * tempW), // right edge
                            (int) (getPage2().height * tempY + getPage2().height * tempH) // bottom edge
                    );

                    Rect tempHighlight = sourceToViewRect(tempRect2, tempRect);
                    canvas.drawRect(tempHighlight.left, tempHighlight.top, tempHighlight.right, tempHighlight.bottom, myPaint);
                }

            }
        }

        if (page1 != null && !page1.getNotas().isEmpty()) {
            for (int i = 0; i < page1.getNotas().size(); i++) {
                // Markers are sibling ImageViews in the parent, which must be a FrameLayout. The
                // note-id tag finds an existing marker, so a note gets a new view only when none
                // is tagged with its id.
                ImageView imgView = ((FrameLayout) getParent()).findViewWithTag(page1.getNotas().get(i).id);

                if (imgView == null) {
                    ImageView newNote = new ImageView(getContext());

                    newNote.setImageResource(R.drawable.group_6_copy);
                    newNote.setTag(page1.getNotas().get(i).id);
                    newNote.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    // The marker's view position is the top-left corner of getRectF's square
                    // around the note point, mapped to view coordinates.
                    Rect tempRect = getRectF(1f, 0, getScale(), getMinScale(), (int) page1.getNotas().get(i).x, (int) page1.getNotas().get(i).y);
                    Rect relNote = sourceToViewRect(tempRect, this.tempRect);

                    newNote.setX(relNote.left);
                    newNote.setY(relNote.top);

                    ((FrameLayout) getParent()).addView(newNote);
                }else{
                    // Existing markers are repositioned on every draw, so pans and zooms carry
                    // them with the page.
                    Rect tempRect = getRectF(1f, 0, getScale(), getMinScale(), (int) page1.getNotas().get(i).x, (int) page1.getNotas().get(i).y);
                    Rect relNote = sourceToViewRect(tempRect, this.tempRect);

                    imgView.setX(relNote.left);
                    imgView.setY(relNote.top);
                }
            }
        }

        if (page2 != null && !page2.getNotas().isEmpty()) {
            for (int i = 0; i < page2.getNotas().size(); i++) {
                ImageView imgView = ((FrameLayout) getParent()).findViewWithTag(page2.getNotas().get(i).id);

                if (imgView == null) {
                    ImageView newNote = new ImageView(getContext());

                    newNote.setImageResource(R.drawable.group_6_copy);
                    newNote.setTag(page2.getNotas().get(i).id);
                    newNote.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    // Page-2 markers use the same square, shifted right by page1.width.
                    Rect tempRect = getRectF(1f, 0, getScale(), getMinScale(),(int) page2.getNotas().get(i).x + this.page1.width, (int) page2.getNotas().get(i).y);
                    Rect relNote = sourceToViewRect(tempRect, this.tempRect);

                    newNote.setX(relNote.left);
                    newNote.setY(relNote.top);

                    ((FrameLayout) getParent()).addView(newNote);
                }else{
                    Rect tempRect = getRectF(1f, 0, getScale(), getMinScale(), (int) page2.getNotas().get(i).x + this.page1.width, (int) page2.getNotas().get(i).y);
                    Rect relNote = sourceToViewRect(tempRect, this.tempRect);

                    imgView.setX(relNote.left);
                    imgView.setY(relNote.top);
                }
            }
        }

    }

    /**
     * Note size in source pixels. Half of it scales the tap hit box, and getRectF divides it to
     * size the marker squares.
     */
    public static final int NOTE_SIZE = 130;

    /**
     * Builds a square centred at (x + offsetLeft, y) with half-side NOTE_SIZE / ((1 - minScale) +
     * currentScale), then divides each edge by divisor. Example: minScale 0.5 and scale 1.0 give
     * 130 / 1.5 = 86, so point (500, 300) yields (414, 214, 586, 386).
     */
    public Rect getRectF(float divisor, int offsetLeft, double currentScale, double minScale, int x, int y) {

        Log.d("SCALE_ONDRAW", "" + getScale());
        int size = (int) (NOTE_SIZE / ((1 - minScale) + currentScale));
        return new Rect((int) ((x + offsetLeft - size) / divisor), (int)  ((y - size) / divisor), (int) ((x + offsetLeft + size) / divisor), (int) ((y + size) / divisor));
    }

    /**
     * Maps a source rect into vTarget in view coordinates, as the library's private method does.
     */
    private Rect sourceToViewRect(Rect sRect, Rect vTarget) {
        PointF topLeft = sourceToViewCoord(sRect.left, sRect.top);
        PointF bottomRight = sourceToViewCoord(sRect.right, sRect.bottom);
        // Edges are truncated to ints. vTarget is filled and returned, so callers that share one
        // rect see it overwritten on each call.
        vTarget.set((int) topLeft.x, (int) topLeft.y, (int) bottomRight.x, (int) bottomRight.y);
        return vTarget;
    }

    public Page getPage1() {
        return page1;
    }

    /**
     * Does not redraw; markers follow on the next onDraw.
     */
    public void setPage1(Page page1) {
        this.page1 = page1;

    }

    public Page getPage2() {
        return page2;
    }

    public void setPage2(Page page2) {
        this.page2 = page2;

    }

    /**
     * Removes the marker view tagged with this note's id from the parent FrameLayout, if one
     * exists.
     */
    public void deleteNoteImageView(Note note) {
        ImageView imgView = ((FrameLayout) getParent()).findViewWithTag(note.id);
        if (imgView != null) {
            ((FrameLayout) getParent()).removeView(imgView);
        }
    }

    /**
     * Removes marker views for page1 and/or page2 when a page's id matches either number;
     * pageNumber1 must not be null, but pageNumber2 may be. The Page objects keep their notes, so
     * a later onDraw with those pages still set adds the markers again.
     */
    public void deleteNotesFromPage(Integer pageNumber1, Integer pageNumber2) {

        if (page1 != null) {
            if (page1.id.longValue() == pageNumber1.intValue() || (pageNumber2 != null && page1.id.longValue() == pageNumber2.intValue())) {
                // delete all imageViews from this page
                for (Note note : page1.getNotas()) {
                    ImageView imgView = ((FrameLayout)getParent()).findViewWithTag(note.id);
                    if (imgView != null) {
                        ((FrameLayout) getParent()).removeView(imgView);
                    }
                }
            }
        }
        if (page2 != null) {
            if (page2.id.longValue() == pageNumber1.intValue() || (pageNumber2 != null && page2.id.longValue() == pageNumber2.intValue())) {
                // delete all imageViews from this page
                for (Note note : page2.getNotas()) {
                    ImageView imgView = ((FrameLayout)getParent()).findViewWithTag(note.id);
                    if (imgView != null) {
                        ((FrameLayout) getParent()).removeView(imgView);
                    }
                }
            }
        }

        invalidate();

    }

    public SearchPageResponse page1Highlights;
    public SearchPageResponse page2Highlights;

    /**
     * Stores the search hits for page 1 and redraws; null clears them.
     */
    public void setPage1Highlights(SearchPageResponse page1Highlights) {
        this.page1Highlights = page1Highlights;
        invalidate();
    }

    public void setPage2Highlights(SearchPageResponse page2Highlights) {
        this.page2Highlights = page2Highlights;
        invalidate();
    }
}
