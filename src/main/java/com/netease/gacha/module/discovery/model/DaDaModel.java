/*
 * Has the same shape as AccountsModel, a work list plus one author, but is Serializable so it can
 * sit in DiscoveryChannelModel's remAccounts list.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;
import java.util.List;

public class DaDaModel implements Serializable {
    private List<WorkModel> work;
    private AuthorModel author;

    public List<WorkModel> getWork() {
        return work;
    }

    public void setWork(List<WorkModel> work) {
        this.work = work;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }
}
