/*
 * Downloads one PDF page or cover image from a URL, encrypts the bytes with FileSecurity and saves
 * them under the URL's last path segment, reusing any file already there. Each of the two entry
 * points sets the instance fields and runs the private worker. The pool entry point returns a
 * Runnable and always stores per edition, while the other starts its own thread and lets the
 * temporary flag choose the cache instead. Because an instance holds one call's state, each
 * download needs its own instance. The delegate hears Downloaded or DownloadError on the worker
 * thread.
 */
package br.com.gartetor.folhasp_android.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;

public class DownloadPdfPage
{
    public static String KEY_DEFAULT = "KEY_DEFAULT_PLACEHOLDER";
    private String edition;
    private String uri;
    private boolean isTemporary = true;
    private Context context = null;
    private DownloadPdfDelegate downloadPdfDelegate = null;
    /**
     * Set only when the file is found in the external Downloads edition folder, and never cleared
     * afterwards.
     */
    private boolean legacy = false;

    // pool thread PODE excutar essa parte aqui
    public Runnable DownloadPdf(final Context context, final String uri, final DownloadPdfDelegate downloadPdfDelegate, String edition)
    {
        // Pool downloads are always stored per edition, never in the cache.
        this.isTemporary = false;
        this.edition = edition;
        this.uri = uri;
        this.context = context;
        this.downloadPdfDelegate = downloadPdfDelegate;
        return new Runnable() {
            @Override
            public void run() {
                DownloadPdf();
            }
        };
    }

    public interface DownloadPdfDelegate
    {
        void Downloaded(String localPath, boolean legacy);
        void DownloadError();
    }

    public void DownloadPdf(final Context context, final String uri, final DownloadPdfDelegate downloadPdfDelegate, boolean isTemporary, String edition)
    {
        this.isTemporary = isTemporary;
        this.uri = uri;
        this.context = context;
        this.downloadPdfDelegate = downloadPdfDelegate;
        this.edition = edition;

        Thread t = new Thread(new Runnable() {
            public void run() {
                DownloadPdf();
            }
        });
        t.start();

    }

    /**
     * Takes the text after the last slash: "x/ed1/p01.pdf" gives "p01.pdf", and because split
     * drops trailing empty parts, "a/b/" gives "b".
     */
    public static String extractFileName(String uri) {
        String[] nameSplit =  uri.split("/");
        return nameSplit[nameSplit.length-1];
    }

    private void DownloadPdf()
    {
        FileOutputStream toFile = null;
        InputStream fromFile = null;
        File toFileTemp = null;
        try
        {
            // The name taken from the URL becomes the local file name, so two URLs ending in the
            // same name map to one file.
            String imageName = extractFileName(uri);

            String filePath = context.getCacheDir().getAbsolutePath()+"/"+imageName;

            // Chama o diretório de armazenamento da seção baixada
            if(!isTemporary)
            {
                // Looks first in the external Downloads/<edition> folder. A file found there is
                // used as is and sets legacy; otherwise the target becomes the internal
                // files/<edition> folder, created if missing.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) +"/"+edition);
                filePath = file.getAbsolutePath() + File.separator + imageName;
                if (new File(filePath).exists()) {
                    legacy = true;
                } else {
                    file = new File(context.getFilesDir() + "/" + edition);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }

                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    filePath = file.getAbsolutePath() + File.separator + imageName;
                }
            }

            File fileTest = new File(filePath);

            int streamWidth = 1024;

            // An existing file is reported without checking its size or content; only a fresh
            // download is encrypted and written.
            if (!fileTest.exists()) {
                Log.d("Debug", "DownloadPdf::" + "Download ");

                fromFile = new URL(uri).openStream();
                DataInputStream stream = new DataInputStream(fromFile);
                byte[] buffer = new byte[streamWidth];
                int count = 0;

                toFileTemp = new File(filePath);
                toFile = new FileOutputStream(toFileTemp);

                // The whole body is buffered in memory because encryption works on the complete
                // byte array.
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

                while ((count = stream.read(buffer)) > 0) {
                    bytestream.write(buffer, 0, count);
                }

                byte[] bytes = bytestream.toByteArray();
                bytes = encrypt (bytes);
                // FileSecurity.encrypt gives an empty array when encryption failed.
                if (bytes.length == 0)
                    throw new IOException("encryption failed");
                Log.d("Debug", "DownloadPdf::ENCRYPTED ");
                toFile.write(bytes);

                toFile.flush();
                toFile.close();
                // Complete, so the finally block keeps it.
                toFileTemp = null;
            }
            else
            {
                Log.d("Debug", "DownloadPdf::Sem Download ");
            }

            // Reached both after a fresh download and when the file already existed; the path
            // reported is the one written or found.
            if (downloadPdfDelegate != null)
                downloadPdfDelegate.Downloaded(filePath, legacy);

        } catch (IOException e) {
            if (downloadPdfDelegate != null)
                downloadPdfDelegate.DownloadError();
            Log.e("Debug", "DownloadPdfPageIOError::" + e.getMessage());
        } catch (Exception e) {
            // Runtime failures, such as a null URI or context, reach the delegate the same way as
            // I/O errors.
            if (downloadPdfDelegate != null)
                downloadPdfDelegate.DownloadError();
            Log.e("Debug", "DownloadPdfPageError::" + e.getMessage());
        } finally {
            // Closes the streams when an exception left them open. Closing again after a normal
            // close has no effect. A file an exception left incomplete is deleted, so that the next
            // call downloads it again instead of reusing it.
            if (toFile != null)
                IOUtils.closeQuietly(toFile);
            IOUtils.closeQuietly(fromFile);
            if (toFileTemp != null)
                toFileTemp.delete();
        }
    }

    private byte[] encrypt(byte[] bytes) {
        return FileSecurity.encrypt(context, bytes);
    }

}
