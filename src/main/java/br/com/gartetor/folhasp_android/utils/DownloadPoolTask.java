package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.util.Log;

import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.models.Page;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadPoolTask {

    // Sets the amount of time an idle thread will wait for a task before terminating
    private static final int KEEP_ALIVE_TIME = 1;
    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    // Pool size matches the number of available cores
    private static int NUMBER_OF_CORES =  Runtime.getRuntime().availableProcessors();

    // A queue of Runnables
    private static BlockingQueue<Runnable> decodeWorkQueue = null;
    private static Map<String, String> dictionary = null;

    // Instantiates the thread pool executor
    private static ThreadPoolExecutor decodeThreadPool = null;

    /**
     * shutdownNow interrupts running downloads and drops queued ones.
     */
    public static void cancelParallelDownload()
    {
        if (decodeThreadPool != null)
            decodeThreadPool.shutdownNow();
    }

    public static void startParallelDownload(final Context context, final Issue issue, final PoolDownloadPdfDelegate poolDownloadPdfDelegate)
    {
        // Each call replaces the static queue, map and pool with new ones.
        decodeWorkQueue = new LinkedBlockingQueue<Runnable>();
        dictionary = new HashMap<>();
        // The delegate keeps this call's map, which a later call does not replace.
        final Map<String, String> issueDictionary = dictionary;
        // Core and maximum size are equal and the queue is unbounded, so the pool stays at one
        // thread per core. The keep-alive time applies only to threads above the core size, which
        // this pool never creates.
        decodeThreadPool = new ThreadPoolExecutor(NUMBER_OF_CORES,
                NUMBER_OF_CORES,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                decodeWorkQueue);

        DownloadPdfPage.DownloadPdfDelegate downloadPdfDelegate = new DownloadPdfPage.DownloadPdfDelegate() {
                @Override
                public void Downloaded(String localPath, boolean legacy) {
                    Log.d("Debug", "LocalPath "+localPath);
                    // The delegates run on several pool threads at once, so access to the map is
                    // synchronized.
                    synchronized (issueDictionary) {
                        // The local path ends in the same file name as the URL, because
                        // DownloadPdfPage saves under that name, so the lookup finds the edition.
                        String edition = issueDictionary.get(DownloadPdfPage.extractFileName(localPath));
                        poolDownloadPdfDelegate.PoolDownloaded(edition);
                    }
                }

                @Override
                public void DownloadError() {
                    poolDownloadPdfDelegate.PoolError();
                }
        };

        // Capa (imagem da primeira página) é baixada antes dos PDFs
        Page page = issue.pages.get(0);
        // The cover goes into the FIFO queue first, so it starts before the pages, though it may
        // finish later. An issue with no pages throws here.
        makeExecution(context, page.img, downloadPdfDelegate, issue.ed);

        Log.d("Debug", "Capa=> "+page.img);

        // PoolDownloaded fires once per completed file: the number of pages plus one for the
        // cover.
        for (int i=0; i<issue.pages.size(); i++)
        {
           Page curPage = issue.pages.get(i);
            makeExecution(context, curPage.pdf, downloadPdfDelegate, issue.ed);
        }
    }

    private static void makeExecution(Context context, String uri, DownloadPdfPage.DownloadPdfDelegate downloadPdfDelegate, String edition) {
        // Keyed by file name only, so two URLs ending in the same name share one entry. Pool
        // threads read the map under the same lock while later files are still being added.
        synchronized (dictionary) {
            dictionary.put(DownloadPdfPage.extractFileName(uri), edition);
        }
        DownloadPdfPage downloadPdfPage = new DownloadPdfPage();
        Runnable downloadPoolThread = downloadPdfPage.DownloadPdf(context, uri, downloadPdfDelegate, edition);
        decodeThreadPool.execute(downloadPoolThread);
    }

    public interface PoolDownloadPdfDelegate
    {
        void PoolDownloaded(String edition);
        void PoolError();
    }
}
