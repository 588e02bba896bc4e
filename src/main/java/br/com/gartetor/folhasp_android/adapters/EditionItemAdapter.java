/*
 * Shows a list of editions as cards, and the int type given at construction selects one of three
 * modes: notes, favorites or offline downloads. onBindViewHolder fills the date, title and
 * subtitle, a count line for notes and favorites, and a thumbnail. For offline rows it reads the
 * stored Issue from Realm and looks for the first page's files on disk. When the first page's PDF
 * is not found, the row shows a placeholder and a BagPdfDownload is kept in listCompativelPdf at
 * that row's index. ViewHolder.onClick reads the same type, mHome and listCompativelPdf to open a
 * detail screen, delete an edition, open the reader or download the edition again.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.GartetorApp;
import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.FavoritesDetailActivity;
import br.com.gartetor.folhasp_android.activities.NotesDetailActivity;
import br.com.gartetor.folhasp_android.activities.ReaderActivity;
import br.com.gartetor.folhasp_android.events.EventCheckEmptyDownloads;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Index;
import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.models.Page;
import br.com.gartetor.folhasp_android.models.PagesResponse;
import br.com.gartetor.folhasp_android.utils.DownloadPdfPage;
import br.com.gartetor.folhasp_android.utils.ImageUtil;
import br.com.gartetor.folhasp_android.utils.NetworkUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EditionItemAdapter extends RecyclerView.Adapter<EditionItemAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    public final static int TYPE_NOTE = 0;
    public final static int TYPE_FAV = 1;
    public final static int TYPE_OFFLINE = 2;
    public final static int TYPE_HEADER = 99;
    /**
     * One slot for each edition of mHome, sized once in the constructor. A filled slot marks an
     * offline edition whose first-page PDF was not found and holds what is needed to download it
     * again. A null slot makes a tap open the reader.
     */
    private BagPdfDownload[] listCompativelPdf = null;

    private Activity activity;
    /**
     * Any value other than TYPE_FAV or TYPE_OFFLINE is bound like notes, but onClick acts only on
     * TYPE_NOTE, TYPE_FAV and TYPE_OFFLINE.
     */
    public int type;

    /**
     * The caller's list itself, not a copy, so removing a row on delete also removes it from the
     * caller's list.
     */
    private ArrayList<HomeResponse> mHome;

    public EditionItemAdapter(Activity activity, ArrayList<HomeResponse> home, int type) {
        this.type = type;
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.mHome = home;
        listCompativelPdf = new BagPdfDownload[home.size()];
    }

    @Override
    public EditionItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_edition_item, parent, false);
        return new EditionItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditionItemAdapter.ViewHolder holder, int position) {
        HomeResponse homeResponse = mHome.get(position);

        // Holders are recycled, so the delete label is hidden here first and shown again only for
        // offline rows.
        holder.tvDelete.setVisibility(View.GONE);

        if (type == TYPE_FAV) {
            // Shown when getIssueCount() is null. A count of 1 gives "1 " plus fav_count; any
            // other count, for example 3, gives "3 " plus favs_count.
            holder.notesCount.setText(" página favoritada");
            if (homeResponse.getIssueCount() != null) {
                if (homeResponse.getIssueCount() == 1)
                    holder.notesCount.setText(homeResponse.getIssueCount() + " " + activity.getString(R.string.fav_count));
                else
                    holder.notesCount.setText(homeResponse.getIssueCount() + " " + activity.getString(R.string.favs_count));
            }

            holder.notesCount.setVisibility(View.VISIBLE);
        } else if (type == TYPE_OFFLINE) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.notesCount.setVisibility(View.GONE);
        } else {
            holder.notesCount.setVisibility(View.VISIBLE);

            if (homeResponse.getIssueCount() != null) {
                if (homeResponse.getIssueCount() == 1)
                    holder.notesCount.setText(homeResponse.getIssueCount() + " " + activity.getString(R.string.anotacao_count));
                else
                    holder.notesCount.setText(homeResponse.getIssueCount() + " " + activity.getString(R.string.anotacoes_count));
            }
        }

        // The cover's click goes to the same holder.onClick as the row, which only tests for
        // tvDelete, so a cover tap acts like a row tap.
        holder.ivCover.setOnClickListener(holder);
        holder.imgDownload.setVisibility(View.GONE);
        holder.imgFavorito.setVisibility(View.GONE);
        holder.tvName.setText(homeResponse.getTitle());
        holder.tvDate.setText(homeResponse.getDateOnTop());
        holder.tvSerie.setText(homeResponse.getSubtitle());

        if (type == TYPE_OFFLINE) {

            // A recycled holder may still show another edition's thumbnail and automatic badge,
            // which a row that fails below would keep.
            Glide.with(activity).clear(holder.ivThumb);
            holder.imgAutomaticDownload.setVisibility(View.GONE);

            // Any exception here is printed and the row keeps the cleared thumbnail. An Issue with
            // no pages is one such case, because pages.get(0) throws.
            try {

                Realm realm = Realm.getDefaultInstance();
                Issue iAux = realm.where(Issue.class).equalTo("ed", homeResponse.getEd()).findFirst();
                // The Issue is copied out before realm.close() so its pages and index can still be
                // read after the instance is closed. No stored Issue gives null.
                final Issue issue = iAux == null ? null : realm.copyFromRealm(iAux);
                realm.close();

                File page1;

                // With no stored Issue, the row shows no thumbnail and its slot in
                // listCompativelPdf is not set.
                if(issue != null) {

                    // Only the first page is checked, and its image file name is used for the
                    // thumbnail.
                    String fileName = DownloadPdfPage.extractFileName(issue.pages.get(0).img);

                    // Three places are tried in order: the app's external Downloads folder, the
                    // public Downloads folder, then internal files, each under a folder named
                    // after the edition. The last candidate is kept even if it does not exist.
                    page1 = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + homeResponse.getEd() + "/" + fileName);
                    if (page1.exists() == false) {
                        page1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + homeResponse.getEd() + "/" + fileName);

                        if (page1.exists() == false) {
                            page1 = new File(activity.getFilesDir() + "/" + homeResponse.getEd() + "/" + fileName);
                            Log.i("Debug", "PAGE1 EXISTS ? " + page1.exists());
                        }
                    }

                    //Verificar qual das edições é automática
                    holder.imgAutomaticDownload.setVisibility(issue.downloadAutomatico == true ? View.VISIBLE : View.GONE);

                    // The thumbnail comes from the stored image only when the first page's PDF is
                    // found; otherwise the placeholder is shown and the edition is queued for a
                    // new download on tap.
                    if (compativelPDF(issue.pages.get(0), homeResponse.getEd())) {
                        Log.i("Debug", "PAGE1 = " + page1);
                        ImageUtil.openEncryptedImage(activity, page1.getAbsolutePath(), holder.ivThumb);

                    } else {
                        // The Realm lists are copied into plain ArrayLists so that PagesResponse
                        // can be built for GartetorApp.download.
                        ArrayList<Page> pages = new ArrayList<Page>();
                        ArrayList<Index> index = new ArrayList<Index>();

                        for (int k = 0; k < issue.pages.size(); k++) {
                            pages.add(issue.pages.get(k));
                        }

                        for (int k = 0; k < issue.index.size(); k++) {
                            index.add(issue.index.get(k));
                        }

                        PagesResponse pagesResponse = new PagesResponse(pages,index);

                        BagPdfDownload bag = new BagPdfDownload(homeResponse,pagesResponse);

                        listCompativelPdf[position] = bag;

                        Glide.with(activity)
                                .load(R.drawable.pdf_incompativel)
                                .fitCenter()
                                .into(holder.ivThumb);
                    }
                }

            }catch(Exception io){
                io.printStackTrace();
            }



        } else {
            try {
                Glide.with(activity)
                        .load(homeResponse.getThumb())
                        .fitCenter()
                        .into(holder.ivThumb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the page has a non-empty pdf URL and a file with the name that
     * DownloadPdfPage.extractFileName gives for it exists under a folder named after the edition.
     * For ed "123" and name N, it checks <external Downloads>/123/N, then <filesDir>/123/N. Unlike
     * the thumbnail lookup, it does not check the public Downloads folder. A null or empty pdf
     * gives false.
     */
    private boolean compativelPDF(Page page, String ed) {
        boolean result = false;


        if (page.pdf != null && !page.pdf.isEmpty()) {
            String fileName = DownloadPdfPage.extractFileName(page.pdf);

            result = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + ed + File.separator + fileName).exists();
            if (result == false)
                result = new File(activity.getFilesDir() + File.separator + ed + File.separator + fileName).exists();
        }

        Log.d("Debug", "compativelPDF="+result);
        return result;
    }




    @Override
    public int getItemViewType(int position) {
        // RecyclerView's default returns 0 for every position, so all rows use the one layout; the
        // TYPE_ constants are not view types.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mHome.size();
    }

    /**
     * An inner class, so each holder reads the adapter's current type, mHome, listCompativelPdf
     * and activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.ivCover)
        CardView ivCover;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvSerie)
        TextView tvSerie;
        @BindView(R.id.notesCount)
        TextView notesCount;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.tvDelete)
        TextView tvDelete;
        @BindView(R.id.automaticDownloadImg)
        ImageView imgAutomaticDownload;
        @BindView(R.id.favoritoImg)
        ImageView imgFavorito;
        @BindView(R.id.downloadImg)
        ImageView imgDownload;

        public ViewHolder(View view) {
            super(view);

            // Binding must come first; the fields below are null until it runs.
            ButterKnife.bind(this, view);

            view.setOnClickListener(this);
            tvDelete.setOnClickListener(this);
            imgFavorito.setOnClickListener(this);
            imgDownload.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it follows earlier removals.
            int adapterPosition = getAdapterPosition();

            if (type == TYPE_NOTE) {
                Intent intent = new Intent(activity, NotesDetailActivity.class);
                intent.putExtra("ed", mHome.get(adapterPosition).getEd());
                intent.putExtra("title", mHome.get(adapterPosition).getDateOnTop());
                // The subtitle extra joins title and subtitle; for "A" and "B" it is "A, B". The
                // title extra carries the date.
                intent.putExtra("subtitle", mHome.get(adapterPosition).getTitle() + ", " + mHome.get(adapterPosition).getSubtitle());
                activity.startActivity(intent);
            } else if (type == TYPE_FAV) {
                Intent intent = new Intent(activity, FavoritesDetailActivity.class);
                intent.putExtra("ed", mHome.get(adapterPosition).getEd());
                intent.putExtra("title", mHome.get(adapterPosition).getDateOnTop());
                intent.putExtra("subtitle", mHome.get(adapterPosition).getTitle() + ", " + mHome.get(adapterPosition).getSubtitle());
                activity.startActivity(intent);
            } else if (type == TYPE_OFFLINE) {

                // The delete label is tested first, because taps on the row, the cover and the
                // icons all come here.
                if (v.getId() == tvDelete.getId()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    // The positive button only dismisses the dialog; the deletion runs from the
                    // negative button, labelled with R.string.excluir.
                    dialog.setPositiveButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                            .setNegativeButton(R.string.excluir, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Realm realm = Realm.getDefaultInstance();

                                    // The edition is looked up again when the user confirms, by
                                    // the ed of the row at that time.
                                    final Issue issue = realm.where(Issue.class).equalTo("ed", mHome.get(getAdapterPosition()).getEd()).findFirst();

                                    if (issue != null) {
                                        ((GartetorApp) activity.getApplication()).deleteEditionFiles(issue.ed);

                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                issue.deleteFromRealm();
                                            }
                                        });
                                    }

                                    realm.close();

                                    // These three steps all read getAdapterPosition() before
                                    // notifyItemRemoved, so they use the same index. With 4 slots
                                    // and position 1, arraycopy moves slots 2 and 3 to 1 and 2,
                                    // copying 4 - 1 - 1 = 2 entries.
                                    mHome.remove(getAdapterPosition());
                                    // The slots below move up with their editions.
                                    System.arraycopy(listCompativelPdf, getAdapterPosition() + 1, listCompativelPdf, getAdapterPosition(), listCompativelPdf.length - getAdapterPosition() - 1);
                                    notifyItemRemoved(getAdapterPosition());

                                    // An empty list is announced on the EventBus so other screens
                                    // can react to no downloads being left.
                                    if (mHome.size() == 0) {
                                        EventBus.getDefault().post(new EventCheckEmptyDownloads());
                                    }

                                    dialog.dismiss();
                                }
                            }).setMessage("Tem certeza que deseja excluir esta edição dos seus downloads?")
                            .setTitle("Excluir edição").show();
                } else if (listCompativelPdf[adapterPosition] == null) {
                    Intent intent = new Intent(activity, ReaderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("home_response", mHome.get(getAdapterPosition()));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {

                    // Mobile data (TYPE_MOBILE) is treated the same as TYPE_NOT_CONNECTED.
                    if(NetworkUtil.getConnectivityStatus(activity) == NetworkUtil.TYPE_NOT_CONNECTED || NetworkUtil.getConnectivityStatus(activity) == ConnectivityManager.TYPE_MOBILE) {
                        Toast.makeText(activity,R.string.network_error, Toast.LENGTH_LONG).show();
                    } else {
                        // The stored Issue is deleted first, then a full download starts from the
                        // kept edition and pages. If no Issue with that ed is stored, findFirst()
                        // returns null and the delete call throws.
                        BagPdfDownload bag = listCompativelPdf[adapterPosition];

                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        //apagar ED
                        realm.where(Issue.class).equalTo("ed", bag.getHomeResponse().getEd()).findFirst().deleteFromRealm();
                        realm.commitTransaction();
                        realm.close();

                        //download novamente
                        ((GartetorApp) activity.getApplication()).download(bag.getHomeResponse(), bag.getPagesResponse());
                        // Clearing the slot makes the next tap on this row open the reader instead
                        // of downloading again.
                        listCompativelPdf[adapterPosition] = null;
                    }
                }
            }
        }


    }

    /**
     * Pairs an edition with its page and index lists so onClick can pass both to
     * GartetorApp.download.
     */
    class BagPdfDownload {
        private HomeResponse homeResponse;
        private PagesResponse pagesResponse;


        public BagPdfDownload(HomeResponse homeResponse,PagesResponse pagesResponse){
            this.homeResponse = homeResponse;
            this.pagesResponse = pagesResponse;
        }
        public HomeResponse getHomeResponse(){
            return homeResponse;
        }

        public PagesResponse getPagesResponse(){
            return pagesResponse;
        }

    }


}
