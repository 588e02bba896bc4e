/*
 * Marks an issue's download as canceled when this broadcast arrives. It looks up the Issue whose
 * ed matches the intent's "ed" extra and that is not yet downloaded, sets canceled inside a Realm
 * transaction, and then closes the Realm instance it opened.
 */
package br.com.gartetor.folhasp_android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.gartetor.folhasp_android.models.Issue;

import io.realm.Realm;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        intent.getAction();

        String ed = intent.getStringExtra("ed");

        // This instance is opened here and must be closed before onReceive returns.
        Realm realm = Realm.getDefaultInstance();

        Issue issue = realm.where(Issue.class)
                .equalTo("ed", ed)
                .equalTo("downloaded", false).findFirst();

        // se a edição ainda não foi baixada, marcar o download como cancelado
        if (issue != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    issue.canceled = true;
                    realm.copyToRealmOrUpdate(issue);
                }
            });
        } // senao nao faz nada

        realm.close();

    }
}
