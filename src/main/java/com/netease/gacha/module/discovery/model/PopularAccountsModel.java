/*
 * Holds one page of AccountsModel entries with a flag saying whether more pages remain; both are
 * stored as given, the list by reference.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;
import java.util.List;

public class PopularAccountsModel implements Serializable {
	private boolean hasMore;
	private List<AccountsModel> accounts;

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<AccountsModel> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<AccountsModel> accounts) {
		this.accounts = accounts;
	}
}
