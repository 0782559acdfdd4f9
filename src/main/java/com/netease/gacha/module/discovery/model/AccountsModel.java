/*
 * Pairs a list of works with one author; the getters and setters store and return the same list
 * and object references.
 */
package com.netease.gacha.module.discovery.model;

import java.util.List;

public class AccountsModel {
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
