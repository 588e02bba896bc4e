package br.com.gartetor.folhasp_android.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * Class is used to store the last page access of the issue
 */

public class IssueCurrentPage extends RealmObject {

    @PrimaryKey
    public String ed;
    @Required
    public Integer page;

    public IssueCurrentPage(){}

    public IssueCurrentPage(String ed, Integer page) {
        this.ed = ed;
        this.page = page;
    }

}
