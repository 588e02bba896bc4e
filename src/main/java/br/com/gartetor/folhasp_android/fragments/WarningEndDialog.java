/*
 * Warning dialog with two variants chosen by lastMessage. The non-final variant shows one image
 * with a close button and is sized to the screen. The final variant shows another image, has no
 * close button and pins the store button to the bottom. Both open a store listing through an
 * ACTION_VIEW intent. newInstance puts the flag in the arguments, and onCreateView reads it back
 * before building the view.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import br.com.gartetor.folhasp_android.R;

/**
 * Dialog de alerta
 *
 */

public class WarningEndDialog extends DialogFragment {
    @Override
    public void onStart() {
        super.onStart();

        // Only the non-final variant is resized, to full screen width and 90% of screen height; a
        // height of 2000 pixels gives 1800. onStart runs after onCreateView, so lastMessage
        // already reflects the arguments.
        if(!lastMessage){
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getDialog().getWindow().setLayout(metrics.widthPixels, (int) Math.round(metrics.heightPixels * 0.9));
        }
    }

    /**
     * Defaults to true, the final message; the constructors and then the arguments overwrite it.
     */
    private boolean lastMessage = true;
    private ImageView imgClose;
    private ImageView imgGooglePlay;
    private ImageView imgTop;

    public WarningEndDialog(boolean lastMessage){
        this.lastMessage = lastMessage;
    }

    /**
     * The no-argument constructor shows the final message, unless the arguments that newInstance
     * set say otherwise: the system recreates the dialog through it, with those arguments.
     */
    public WarningEndDialog(){
        this.lastMessage = true;
    }

    public static WarningEndDialog newInstance(boolean lastMessage) {
        WarningEndDialog fragment = new WarningEndDialog(lastMessage);
        Bundle args = new Bundle();
        args.putBoolean("lastMessage", lastMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading the flag from the arguments restores it when the system rebuilds the dialog
        // through the no-argument constructor.
        if (getArguments() != null) {
            lastMessage = getArguments().getBoolean("lastMessage");
        }
        View view = inflater.inflate(R.layout.fragment_warning_end_dialog, container,
                false);

        imgClose =  view.findViewById(R.id.imgClose);
        imgGooglePlay =  view.findViewById(R.id.imgGooglePlay);
        imgTop =  view.findViewById(R.id.imgTop);

        if(!lastMessage){
            imgTop.setImageResource(R.drawable.warning_end_msg1);
            imgClose.setOnClickListener(v -> {
                dismiss();
            });
        } else {
            // The final variant offers no close button. The cast requires imgGooglePlay's parent
            // to be a RelativeLayout, whose bottom the image is then aligned to.
            imgTop.setImageResource(R.drawable.warning_end_msg2);
            imgClose.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgGooglePlay.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        imgGooglePlay.setOnClickListener(v -> {
            // Hands the store web address to whatever app handles ACTION_VIEW for it.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://play.google.com/store/apps/details?id=" + "br.com.folha.app"));
            startActivity(goToMarket);
        });


        return view;
    }

}
