/*
 * Shows the activity_warning_end layout and does nothing else; it has no input, state or actions
 * of its own.
 */
package br.com.gartetor.folhasp_android.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.gartetor.folhasp_android.R;

public class WarningEndActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_end);
    }
}
