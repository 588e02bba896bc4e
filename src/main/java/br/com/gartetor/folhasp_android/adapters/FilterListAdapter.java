/*
 * Shows one of three filter lists (products, cadernos or temas, fixed by the type given to the
 * constructor) as rows with a name, a count and a checkbox, and keeps the ids of the checked rows
 * as strings in the public id list for that type. Callers fill the item list with a populate
 * method and preset the selection with setArrays, and each call asks the RecyclerView to rebind
 * every row. Row 0 toggles the type's check-all flag and fills or empties the id list, while
 * clicks on other rows add or remove their own id. onBindViewHolder rebuilds each checkbox from
 * the flag and the id list, so those fields, not the views, hold the selection.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.models.Caderno;
import br.com.gartetor.folhasp_android.models.Produto;
import br.com.gartetor.folhasp_android.models.Tema;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.ViewHolder> {


    /**
     * Type codes compared with type; any other value makes getItemCount return 0 and
     * onBindViewHolder draw nothing.
     */
    public static int PRODUTOS = 1;
    public static int CADERNOS = 2;
    public static int TEMAS = 3;

    /**
     * Only the list matching type is shown; the populate methods swap in the caller's list itself.
     */
    public ArrayList<Produto> products = new ArrayList<>();
    public ArrayList<Caderno> cadernos = new ArrayList<>();
    public ArrayList<Tema> temas = new ArrayList<>();

    /**
     * Checked ids are stored via String.valueOf of each item's id, so lookups compare text, e.g.
     * id 7 is kept as "7".
     */
    public ArrayList<String> produtosIds = new ArrayList<>();
    public ArrayList<String> cadernosIds = new ArrayList<>();
    public ArrayList<String> temasIds = new ArrayList<>();

    /**
     * positioZeroCheched is shared by all three types. Binding row 0 sets it to whether row 0's id
     * is listed.
     */
    public boolean checklAllProducts, checklAllNotes, checklAllThemes, positioZeroCheched;
    private final LayoutInflater mInflater;
    private Context context;
    /**
     * Fixed at construction; selects which item list, id list and check-all flag every method
     * works on.
     */
    private int type;


    public FilterListAdapter(Context context, int type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.type = type;

    }

    @Override
    public FilterListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterListAdapter.ViewHolder holder, int position) {

        if (type == PRODUTOS) {

            Produto produto = products.get(position);
            holder.tvItem.setText(produto.name);
            holder.tvNumber.setText(String.valueOf(produto.count));

            // With the check-all flag set, every row is drawn checked and all rows but row 0 are
            // disabled, so single clicks on them are ignored until row 0 is clicked again. With it
            // clear, every row starts unchecked and enabled, which also undoes state left by a
            // recycled holder.
            if (checklAllProducts) {

                holder.checkBox.setChecked(true);

                if (position != 0) {
                    holder.checkBox.setEnabled(false);
                }


            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }


            // Seeing row 0's id in the list sets positioZeroCheched, and row 0 without it clears
            // it. Later bound rows whose ids are listed are shown checked and disabled while set.
            if (position == 0) positioZeroCheched = false;
            // Example with rows 0..2 holding ids 10, 11, 12, the flag clear and produtosIds
            // ["10","12"]: row 0 turns checked and sets positioZeroCheched, row 1 stays unchecked,
            // and row 2 becomes checked and disabled. This block only ever checks boxes, so a row
            // left unchecked above stays so only when its id is absent.
            if (position == 0 && produtosIds.contains(String.valueOf(produto.id))) {
                holder.checkBox.setChecked(true);
                positioZeroCheched = true;
            } else if (produtosIds.contains(String.valueOf(produto.id)) && positioZeroCheched) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
            } else if (produtosIds.contains(String.valueOf(produto.id))) {
                holder.checkBox.setChecked(true);
            }

        } else if (type == CADERNOS) {

            Caderno caderno = cadernos.get(position);
            holder.tvItem.setText(caderno.name);
            holder.tvNumber.setText(String.valueOf(caderno.count));

            // Same rules as the products branch, applied to cadernos, cadernosIds and
            // checklAllNotes.
            if (checklAllNotes) {

                holder.checkBox.setChecked(true);

                if (position != 0) {
                    holder.checkBox.setEnabled(false);
                }


            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }

            if (position == 0) positioZeroCheched = false;
            if (position == 0 && cadernosIds.contains(String.valueOf(caderno.id))) {
                holder.checkBox.setChecked(true);
                positioZeroCheched = true;
            } else if (cadernosIds.contains(String.valueOf(caderno.id)) && positioZeroCheched) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
            } else if (cadernosIds.contains(String.valueOf(caderno.id))) {
                holder.checkBox.setChecked(true);
            }


        } else if (type == TEMAS) {

            Tema tema = temas.get(position);
            holder.tvItem.setText(tema.name);
            holder.tvNumber.setText(String.valueOf(tema.count));

            // Same rules again for temas, temasIds and checklAllThemes.
            if (checklAllThemes) {

                holder.checkBox.setChecked(true);

                if (position != 0) {
                    holder.checkBox.setEnabled(false);
                }


            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }
            if (position == 0) positioZeroCheched = false;
            if (position == 0 && temasIds.contains(String.valueOf(tema.id))) {
                holder.checkBox.setChecked(true);
                positioZeroCheched = true;
            } else if (temasIds.contains(String.valueOf(tema.id)) && positioZeroCheched) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
            } else if (temasIds.contains(String.valueOf(tema.id))) {
                holder.checkBox.setChecked(true);
            }

        }

    }

    /**
     * Keeps the given list by reference, so later changes the caller makes to it show up at the
     * next rebind; it is shown only when type is CADERNOS.
     */
    public void populateNotes(ArrayList<Caderno> cadernos) {

        this.cadernos = cadernos;
        notifyDataSetChanged();
    }

    public void populateProducts(ArrayList<Produto> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void populateThemes(ArrayList<Tema> temas) {
        this.temas = temas;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        // Row count comes from the list matching type, so populating another type's list leaves
        // the count unchanged.
        return type == PRODUTOS ? products.size() : type == CADERNOS ? cadernos.size() : type == TEMAS ? temas.size() : 0;
    }

    /**
     * Replaces the id list for the current type with the contents of ids and rebinds, so rows
     * whose ids appear come out checked; the other types' lists are untouched.
     */
    public void setArrays(ArrayList<String> ids) {

        if (type == PRODUTOS) {
            produtosIds.clear();
            produtosIds.addAll(ids);

        } else if (type == CADERNOS) {

            cadernosIds.clear();
            cadernosIds.addAll(ids);
        } else if (type == TEMAS) {
            temasIds.clear();
            temasIds.addAll(ids);
        }


        notifyDataSetChanged();
    }


    /**
     * Row views are bound by ButterKnife in the constructor; clicks on the row or its root layout
     * both go to onClick, which ignores which view was hit.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvProduct)
        TextView tvItem;

        @BindView(R.id.cbProduct)
        CheckBox checkBox;

        @BindView(R.id.viewRoot)
        ConstraintLayout viewRoot;

        @BindView(R.id.tvNumber)
        TextView tvNumber;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
            viewRoot.setOnClickListener(this);
        }


        /**
         * Toggles the adapter-wide check-all flag from this holder's checkbox: only an unchecked,
         * enabled box turns it on, and anything else turns it off. The rebind that
         * notifyDataSetChanged requests redraws every row from the flag. checkAllNotes and
         * checkAllThemes do the same for their own flags.
         */
        public void checkAllProducts() {
            if (!checkBox.isChecked() && checkBox.isEnabled()) {
                checkBox.setChecked(true);
                checklAllProducts = true;
            } else {
                checkBox.setChecked(false);
                checklAllProducts = false;
            }
            notifyDataSetChanged();
        }

        public void checkAllNotes() {
            if (!checkBox.isChecked() && checkBox.isEnabled()) {
                checkBox.setChecked(true);
                checklAllNotes = true;
            } else {
                checkBox.setChecked(false);
                checklAllNotes = false;

            }
            notifyDataSetChanged();

        }

        public void checkAllThemes() {
            if (!checkBox.isChecked() && checkBox.isEnabled()) {
                checkBox.setChecked(true);
                checklAllThemes = true;
            } else {
                checkBox.setChecked(false);
                checklAllThemes = false;
            }
            notifyDataSetChanged();
        }


        @Override
        public void onClick(View v) {

            // Position as the adapter currently sees it; row 0 drives the check-all toggle.
            int pos = getAdapterPosition();

            if (pos == 0) {
                if (type == PRODUTOS) {

                    // The checked state is read before checkAllProducts flips it. The id list
                    // changes after that call but before the requested rebind runs on a later
                    // layout pass, so rebound rows see the new list. Turning on stores every
                    // product id, row 0's included; turning off empties the list.
                    if (!checkBox.isChecked()) {
                        checkAllProducts();
                        produtosIds.clear();
                        for (int i = 0; i < products.size(); i++) {
                            produtosIds.add(String.valueOf(products.get(i).id));

                        }
                    } else {
                        checkAllProducts();
                        produtosIds.clear();
                    }

                } else if (type == CADERNOS) {

                    // Same pattern for cadernos.
                    if (!checkBox.isChecked()) {

                        checkAllNotes();
                        cadernosIds.clear();
                        for (int i = 0; i < cadernos.size(); i++) {

                            cadernosIds.add(String.valueOf(cadernos.get(i).id));


                        }
                    } else {
                        checkAllNotes();
                        cadernosIds.clear();

                    }
                } else if (type == TEMAS) {

                    if (!checkBox.isChecked()) {
                        checkAllThemes();
                        temasIds.clear();
                        for (int i = 0; i < temas.size(); i++) {
                            temasIds.add(String.valueOf(temas.get(i).id));

                        }
                    } else {
                        checkAllThemes();
                        temasIds.clear();
                    }

                }
            } else {


                // Disabled rows (check-all on, or a listed id while positioZeroCheched is set)
                // ignore clicks. Otherwise the box is flipped directly, with no rebind, and the
                // row's id is added or removed; remove with a String argument drops the first
                // matching entry.
                if (checkBox.isEnabled()) {
                    if (!checkBox.isChecked()) {
                        checkBox.setChecked(true);
                        if (type == PRODUTOS) {
                            produtosIds.add(String.valueOf(products.get(getAdapterPosition()).id));

                        } else if (type == CADERNOS) {
                            cadernosIds.add(String.valueOf(cadernos.get(getAdapterPosition()).id));
                        } else if (type == TEMAS) {
                            temasIds.add(String.valueOf(temas.get(getAdapterPosition()).id));
                        }
                    } else {

                        checkBox.setChecked(false);

                        if (type == PRODUTOS) {
                            produtosIds.remove(String.valueOf(products.get(getAdapterPosition()).id));

                        } else if (type == CADERNOS) {
                            cadernosIds.remove(String.valueOf(cadernos.get(getAdapterPosition()).id));
                        } else if (type == TEMAS) {
                            temasIds.remove(String.valueOf(temas.get(getAdapterPosition()).id));
                        }
                    }
                }

            }


            // Writes every stored id of all three types to the log after each click.
            for (int i = 0; i < produtosIds.size(); i++) {
                Log.i("IDS p", "" + produtosIds.get(i));
            }

            for (int i = 0; i < temasIds.size(); i++) {
                Log.i("IDS t", "" + temasIds.get(i));
            }

            for (int i = 0; i < cadernosIds.size(); i++) {
                Log.i("IDS t", "" + cadernosIds.get(i));
            }
        }
    }


}
