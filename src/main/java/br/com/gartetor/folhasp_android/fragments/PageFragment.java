/*
 * Displays one PDF page inside ReaderActivity. The page is fetched through DownloadPdfPage,
 * decrypted when needed and rendered by PDFView, and on every redraw its note markers and search
 * highlight boxes are drawn over it. Taps and long presses are mapped back to zoom 1 coordinates
 * to open, add or move notes. The confirm button's tag, held by the activity, is the shared
 * move-mode state. Note changes and search results arrive over EventBus, registered in
 * onCreateView and unregistered in onDestroyView, and update the page's notes or highlights before
 * a repaint. onCreate must read the arguments before onCreateView runs loadPdf, which uses page.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.ReaderActivity;
import br.com.gartetor.folhasp_android.events.EventAddNote;
import br.com.gartetor.folhasp_android.events.EventDEleteNotesFromPage3;
import br.com.gartetor.folhasp_android.events.EventDeleteNote;
import br.com.gartetor.folhasp_android.events.EventDeleteNotesFromPage2;
import br.com.gartetor.folhasp_android.events.EventDisplayAddNote;
import br.com.gartetor.folhasp_android.events.EventLoadHighImage;
import br.com.gartetor.folhasp_android.events.EventLoadHighResolution;
import br.com.gartetor.folhasp_android.events.EventLoadLowImage;
import br.com.gartetor.folhasp_android.events.EventLoadLowResolution;
import br.com.gartetor.folhasp_android.events.EventSearchPage1Response;
import br.com.gartetor.folhasp_android.events.EventSearchPage2Response;
import br.com.gartetor.folhasp_android.events.EventShowNoteDialog;
import br.com.gartetor.folhasp_android.events.EventUpdateNote;
import br.com.gartetor.folhasp_android.events.EventUpdatePages;
import br.com.gartetor.folhasp_android.librarys.pdfviewer.PDFView;
import br.com.gartetor.folhasp_android.librarys.pdfviewer.listener.OnDrawListener;
import br.com.gartetor.folhasp_android.librarys.pdfviewer.listener.OnLoadCompleteListener;
import br.com.gartetor.folhasp_android.librarys.pdfviewer.listener.OnLongPressListener;
import br.com.gartetor.folhasp_android.librarys.pdfviewer.listener.OnTapListener;
import br.com.gartetor.folhasp_android.models.ConfigLinks;
import br.com.gartetor.folhasp_android.models.EventDisplayReaderInfos;
import br.com.gartetor.folhasp_android.models.Note;
import br.com.gartetor.folhasp_android.models.Page;
import br.com.gartetor.folhasp_android.models.SearchPageItem;
import br.com.gartetor.folhasp_android.models.SearchPageResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.DownloadPdfPage;
import br.com.gartetor.folhasp_android.utils.FileSecurity;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.IllegalBlockSizeException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageFragment extends Fragment{

    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.progressBottom)
    ProgressBar progressBottom;
    @BindView(R.id.errorTxt)
    TextView errorTxt;
    @BindView(R.id.readerPdfView)
    PDFView pdfView;
    /**
     * The page this fragment renders; its notes are the ones loadMarkers draws and getMarker
     * hit-tests.
     */
    Page page;
    /**
     * Null unless the four-argument newInstance got a non-null second page; it only takes part in
     * note events and the chained search, while the view renders page.
     */
    Page page2;
    Unbinder unbinder;
    public boolean searchPage;
    public boolean isOffline;
    // The keyword's boxes on page, from the search the reader starts when opened from a search.
    SearchPageResponse highlights;


    /**
     * Builds a fragment for a single page; page2 is never put in the arguments, so onCreate reads
     * it back as null.
     */
    public static PageFragment newInstance(Page page1, boolean search, boolean isOffline) {
        PageFragment pageFragment = new PageFragment();
        Bundle args = new Bundle();
        args.putParcelable("page", page1);
        args.putBoolean("searchPage", search);
        args.putBoolean("offline", isOffline);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    /**
     * A null page is left out of the Bundle instead of stored, and a missing key reads back as
     * null in onCreate, so either page may be absent.
     */
    public static PageFragment newInstance(Page page1, Page page2, boolean search, boolean isOffline) {
        PageFragment pageFragment = new PageFragment();
        Bundle args = new Bundle();
        if (page1 != null) {
            args.putParcelable("page", page1);
        }
        if (page2 != null) {
            args.putParcelable("page2", page2);
        }
        args.putBoolean("searchPage", search);
        args.putBoolean("offline", isOffline);

        pageFragment.setArguments(args);
        return pageFragment;
    }

    public PageFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both factory methods set arguments; page must be non-null by the time onCreateView calls
        // loadPdf, which reads page.pdf.
        if (getArguments() != null) {
            page = getArguments().getParcelable("page");
            page2 = getArguments().getParcelable("page2");
            searchPage = getArguments().getBoolean("searchPage");
            isOffline = getArguments().getBoolean("offline");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        // Binding has to come before loadPdf, which uses progress, errorTxt and pdfView.
        unbinder = ButterKnife.bind(this, view);

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadPdf();
        // Tells subscribers which pages are shown; page2 may be null here.
        EventBus.getDefault().post(new EventUpdatePages(page, page2));
        return view;
    }

    /**
     * Looks for the page file under the downloaded issue's ed folder, first in the app's external
     * Downloads directory, then in internal files. It returns false when the activity has no
     * downloaded issue. loadPdf downloads only when this returns false.
     */
    public boolean checkIsDownloaded(){
        if(((ReaderActivity) getActivity()).downloadedIssue == null) return false;
        String edStr = ((ReaderActivity) getActivity()).downloadedIssue.ed;
        String pageName = DownloadPdfPage.extractFileName(page.pdf);
        File resource1 = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+File.separator+edStr+ File.separator+pageName);
        if(!resource1.exists()) {
            resource1 = new File(getActivity().getFilesDir() + File.separator + edStr + File.separator + pageName);
            return resource1.exists();
        }
        return resource1.exists();
    }

    /**
     * Draws each note of page whose pageId matches as an 80x80 icon scaled by the current zoom, at
     * the note's stored zoom-1 position. For example, at zoom 2 a note at (100,100) covers
     * (200,200)-(360,360).
     */
    private void loadMarkers(Canvas canvas){
        List<Note> notas = page.getNotas();
        for(int x = 0; x < notas.size(); x++){
            Note n = notas.get(x);
            if(n.pageId == page.id){
                int x_cord = (int) (n.x * pdfView.getZoom());
                int y_cord = (int) (n.y * pdfView.getZoom());
                Rect canvasRect = new Rect(x_cord, y_cord, x_cord+(int)(80f * pdfView.getZoom()), y_cord + (int)(80f * pdfView.getZoom()));
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.group_6_copy), null, canvasRect, null);

            }
        }
    }

    /**
     * Touch x/y are raw screen coordinates, already at the drawn scale. The status bar and toolbar
     * offset is subtracted from y. The hit box is shifted 5px and is 5px wider than the drawn
     * marker. For example, at zoom 1 a note at (100,100) is hit inside (105,105)-(190,190), and at
     * zoom 2 inside (205,205)-(370,370). The first matching note in list order wins.
     */
    private Note getMarker(int x, int y){
        int statusBarHeight = getStatusBarHeight();
        List<Note> notas = page.getNotas();
        for(int i = 0; i < notas.size(); i++){
            Note note = notas.get(i);
            if(note.pageId == page.id){
                int x_cord =(int) (note.x * pdfView.getZoom()) + 5;
                int y_cord = (int)(note.y * pdfView.getZoom()) + 5;
                Rect rect = new Rect(x_cord, y_cord, x_cord+(int)(80f * pdfView.getZoom()) + 5, y_cord+(int)(80f * pdfView.getZoom()) + 5);
                if(rect.contains(x, y - statusBarHeight)){
                    return note;
                }
            }
        }
        return null;
    }

    /**
     * Returns the amount to subtract from raw touch y: 25dp rounded up, plus the toolbar's layout
     * height while bottomTextView is not GONE. For example, at density 2.75 the base is
     * ceil(68.75) = 69 px.
     */
    private int getStatusBarHeight() {
        final float density = getContext().getResources().getDisplayMetrics().density;
        int statusBarHeight = (int) Math.ceil(25 * density);

        View bottomTextView = getActivity().findViewById(R.id.bottomTextView);
        if (bottomTextView.getVisibility() != View.GONE) {
            int toolbarSize = getActivity().findViewById(R.id.toolbar).getLayoutParams().height;
            statusBarHeight += toolbarSize;
        }

        return statusBarHeight;
    }

    /**
     * A Note in the confirm button's tag means move mode is on. The tap then moves that note to
     * the tap position taken back to zoom 1 (loadMarkers scales it again), sends it to the API and
     * repaints. The tag is cleared only by the confirm button's click listener.
     */
    private void performClick(MotionEvent e) {
        Button ok = getActivity().findViewById(R.id.movemarker_confirm);
        // With no confirm button in the layout, move mode counts as off.
        if(ok != null && ok.getTag() != null){
            Note nota = (Note)ok.getTag();
            // View coordinates are used here, so no status bar offset applies. For example, at
            // zoom 2 a tap at (300,400) stores the note at (150,200), truncated to int.
            nota.x = (int) ((e.getX() ) / pdfView.getZoom());
            nota.y = (int) ((e.getY()) / pdfView.getZoom());
            MyApi.getInstance().updateNote((long) nota.id, (double) nota.x, (double) nota.y, nota.text);
            pdfView.invalidate();
        }else{
            // Raw coordinates are passed because getMarker removes the status bar and toolbar
            // offset itself.
            Note mark = getMarker((int)e.getRawX(), (int)e.getRawY());
            if(mark != null){
                EventBus.getDefault().post(new EventShowNoteDialog(mark));
            }else{
                EventBus.getDefault().post(new EventDisplayReaderInfos(EventDisplayReaderInfos.TOGGLE));

            }
        }
    }

    /**
     * A long press on empty space starts a new note with id 0 at the touch point, taken back to
     * zoom 1 as note positions are stored. A long press on a marker shows the aux toolbar and puts
     * that note in the confirm button's tag, which starts move mode.
     */
    private void performLongClick(MotionEvent e){


        Note mark = getMarker((int)e.getRawX(), (int)e.getRawY());
        if(mark == null){
            PointF p = new PointF(e.getX() / pdfView.getZoom(), e.getY() / pdfView.getZoom());
            EventBus.getDefault().post(new EventDisplayAddNote(EventDisplayAddNote.SHOW, (double)p.x, (double)p.y, page.id));
            // Id 0 marks a note not yet saved. onEvent(EventAddNote) skips any note whose id is
            // already in the list, so a second id-0 note on the same page is not added while one
            // is there.
            Note nota = new Note(0, p.x, p.y, this.page.id.intValue());
            EventBus.getDefault().post(new EventAddNote(nota));
        }else{
            LinearLayout btnLayout = getActivity().findViewById(R.id.toolbarAux);
            btnLayout.setVisibility(View.VISIBLE);
            btnLayout.bringToFront();
            Button button = getActivity().findViewById(R.id.movemarker_confirm);
            button.setTag(mark);
            SnackbarUtil.showSnackbar(getView(), getString(R.string.marcaodr_pode_mover), Snackbar.LENGTH_LONG, R.color.black_overlay);

        }
    }

    /**
     * Faz o download e renderização do pdf, se não existir armazenado no cache.
     */
    private void loadPdf() {

        // Captured now because the download callbacks run later and post back to the UI thread
        // through it.
        Activity activity = PageFragment.this.getActivity();
        // This ed names the issue for the download, while checkIsDownloaded looks under
        // downloadedIssue.ed.
        String edStr = ((ReaderActivity) PageFragment.this.getActivity()).homeResponse.getEd();
        boolean shouldDownload = !checkIsDownloaded();
        progress.setVisibility(View.VISIBLE);
        progress.bringToFront();

        Button submit = getActivity().findViewById(R.id.movemarker_confirm);


        // Each PageFragment sets the same listener on the activity's shared confirm button.
        // Clicking it clears the note tag, which ends move mode, and hides the aux toolbar.
        if(submit != null){
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(null);
                    LinearLayout btnLayout = getActivity().findViewById(R.id.toolbarAux);
                    btnLayout.setVisibility(View.GONE);
                }
            });

        }
        DownloadPdfPage downloadPdfPage = new DownloadPdfPage();
        PageFragment fragment = this;
        downloadPdfPage.DownloadPdf(getActivity(), page.pdf, new DownloadPdfPage.DownloadPdfDelegate() {
            @Override
            public void Downloaded(String nameFile, boolean isDecrypted) {
                // Everything below touches views and PDFView, so it is posted to the UI thread.
                activity.runOnUiThread(()-> {
                    try {
                        // The 10x limit also bounds how far loadMarkers and getMarker scale marker
                        // positions.
                        pdfView.setMaxZoom(10f);

                        FileInputStream fis = new FileInputStream(nameFile);
                        // available() is taken as the file size, so the whole file is read into b
                        // in one call.
                        byte[] b = new byte[fis.available()];
                        fis.read(b);
                        fis.close();
                        byte[] decoded = new byte[0];
                        // isDecrypted means the bytes are already plain PDF; otherwise
                        // FileSecurity.decrypt is tried with the app context.
                        if (isDecrypted) {
                            decoded = b;
                        } else {
                            decoded = FileSecurity.decrypt(requireContext(), b);
                        }
                        // An empty decrypt result falls back to the raw bytes, so a file stored
                        // without encryption still loads.
                        if (decoded.length ==0) decoded = b;

                        Log.d("PageFragment", "PDF LOCAL => " + nameFile);
                        pdfView.fromStream(new ByteArrayInputStream(decoded)).onDraw(new OnDrawListener() {
                            @Override
                            public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                                if (highlights != null) {
                                    // As MySubsamplingScaleImageView draws them: boxes rescaled from pagew x pageh to the drawn page.
                                    ConfigLinks configLinks = GartetorSharedPreferences.getInstance().getConfigLinks();
                                    Paint paint = new Paint();
                                    paint.setColor(Color.parseColor("#" + configLinks.getHighlightColor()));
                                    // Alpha is 255 divided by the configured opacity, so an
                                    // opacity of 2 gives 127 and 1 gives the full 255.
                                    paint.setAlpha((int) (255f / Float.valueOf(configLinks.getHighlightOpacity())));
                                    for (SearchPageItem item : highlights.result) {
                                        // For example, a box at x=100 on a pagew of 1000 starts at
                                        // 10% of pageWidth, whatever the zoom.
                                        canvas.drawRect(pageWidth * item.x / item.pagew, pageHeight * item.y / item.pageh,
                                                pageWidth * (item.x + item.w) / item.pagew, pageHeight * (item.y + item.h) / item.pageh, paint);
                                    }
                                }
                                // Markers are drawn after the highlights so they sit on top of
                                // them.
                                loadMarkers(canvas);
                            }
                        }).onLongPress(new OnLongPressListener() {
                                    @Override
                                    public void onLongPress(MotionEvent e) {
                                        fragment.performLongClick(e);
                                    }
                                })
                                .onTap(new OnTapListener(){
                                    @Override
                                    public boolean onTap(MotionEvent e) {
                                        fragment.performClick(e);
                                        return true;
                                    }
                                })
                                .onLoad(new OnLoadCompleteListener() {
                                    @Override
                                    public void loadComplete(int nbPages) {
                                        // Once PDFView reports the document loaded, both the
                                        // spinner and any earlier error text are hidden.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                errorTxt.setVisibility(View.GONE);
                                                progress.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                })
                                .load();
                    }catch (IllegalBlockSizeException e){
                        Log.i("Debug", "PageFragment::DownloadPdf::IllegalBlockSizeException::"+e.getMessage());
                        // The decrypt step rejected the block size, so the same file is loaded
                        // again with isDecrypted true, which uses the raw bytes as they are.
                        this.Downloaded(nameFile, true);
                    } catch (Exception e) {
                        Log.d("Debug", "PageFragment::DownloadPdf::error::" + e.getMessage() + " pathfile=" + nameFile);
                        // The views may already be unbound when this runs, which leaves progress
                        // null. The page shows its error text, as for a failed download.
                        if (PageFragment.this.progress != null) {
                            PageFragment.this.progress.setVisibility(View.GONE);
                            errorTxt.setVisibility(View.VISIBLE);
                            errorTxt.bringToFront();
                        }
                    }
                });
            }

            @Override
            public void DownloadError() {
                // Shows the error text in place of the spinner.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        errorTxt.setVisibility(View.VISIBLE);
                        errorTxt.bringToFront();
                        progress.setVisibility(View.GONE);
                    }
                });
            }
        }, shouldDownload, edStr);
    }

    @Override
    public void onDestroyView() {

        // The finally block makes super.onDestroyView run even if unregister throws. Pairs with
        // the register in onCreateView, so a page that comes back from the background still gets
        // events.
        try {
            EventBus.getDefault().unregister(this);
        } finally {
            super.onDestroyView();
        }
    }

    // ############ EVENT BUS ##############
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final EventLoadLowImage eventLoadLowImage) {

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(final EventLoadHighImage eventLoadHighImage) {

    }

    /**
     * Adds the note to page, or else to page2, whichever id matches its pageId, unless a note with
     * the same id is already there. A new list is built and set rather than adding in place.
     */
    @Subscribe
    public void onEvent(EventAddNote eventAddNote){
        if(page != null && page.id.intValue() == (eventAddNote.note.pageId)){
            for(int i = 0; i < page.getNotas().size(); i++){
                if(page.getNotas().get(i).id == eventAddNote.note.id){
                    return;
                }
            }
            List<Note> notas = new ArrayList<>(page.getNotas());
            notas.add(eventAddNote.note);
            page.setNotas(notas);
        }else if(page2 != null && page2.id.intValue() == (eventAddNote.note.pageId)){
            for(int i = 0; i < page2.getNotas().size(); i++){
                if(page2.getNotas().get(i).id == eventAddNote.note.id){
                    return;
                }
            }
            List<Note> notas = new ArrayList<>(page2.getNotas());
            notas.add(eventAddNote.note);
            page2.setNotas(notas);
        }
    }

    /**
     * Copies only the text onto the matching note, leaving its position as is. The first match
     * returns, and page2 is checked only when page has no note with that id.
     */
    @Subscribe
    public void onEvent(EventUpdateNote eventUpdateNote){
        if(page != null && page.id.intValue() == eventUpdateNote.note.pageId){
            for(int i = 0; i < page.getNotas().size(); i++){
                if(page.getNotas().get(i).id == eventUpdateNote.note.id){
                    page.getNotas().get(i).text = eventUpdateNote.note.text;
                    return;
                }
            }
        }
        if(page2 != null && page2.id.intValue() == eventUpdateNote.note.pageId){
            for(int i = 0; i < page2.getNotas().size(); i++){
                if(page2.getNotas().get(i).id == eventUpdateNote.note.id){
                    page2.getNotas().get(i).text = eventUpdateNote.note.text;
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onEvent(EventSearchPage1Response eventSearchPage1Response){
        // Stores the boxes for page and repaints, so onLayerDrawn draws them.
        if (this.page != null && eventSearchPage1Response.response.pageId == this.page.id) {
            highlights = eventSearchPage1Response.response;
            pdfView.invalidate();
        }
        // When a second page exists, its search is chained after page 1's result, using the
        // activity's keyword.
        if (this.page != null && eventSearchPage1Response.response.pageId == this.page.id && this.page2 != null) {
            ConfigLinks cfmLinks = GartetorSharedPreferences.getInstance().getConfigLinks();

            MyApi.getInstance().searchPage(cfmLinks.getSearchPageUrl(), this.page2.id.toString(), ((ReaderActivity) this.getActivity()).keyword, false);
        }
    }

    @Subscribe
    public void onEvent(EventSearchPage2Response eventSearchPage2Response){
        if (this.page2 != null && eventSearchPage2Response.response.pageId == this.page2.id) {

        }
    }

    @Subscribe
    public void onEvent(EventDeleteNote eventDeleteNote){
        // Only repaints; loadMarkers then draws whatever notes page still lists.
        pdfView.invalidate();
    }

    /**
     * Sticky, so a fragment that registers after the post still receives it on register.
     */
    @Subscribe(sticky = true)
    public void onEvent(EventDeleteNotesFromPage2 notes){
        // Removing it stops later registrations from getting it again; the ids are passed on
        // unchanged as EventDEleteNotesFromPage3.
        EventBus.getDefault().removeStickyEvent(notes);
        EventBus.getDefault().post(new EventDEleteNotesFromPage3(notes.page1ID, notes.page2ID));
    }

    // ############ EVENT BUS ##############
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventLoadHighResolution eventLoadHighResolution){
        
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventLoadLowResolution eventLoadLowResolution){
        
    }
}
