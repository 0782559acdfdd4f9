/*
 * Handles articles for SingleArticleActivity. publish saves the post as a draft in a repository
 * scoped to the account that was current when the presenter was built, and sends nothing to the
 * server here.
 */
package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.publish.activity.SingleArticleActivity;
import com.netease.gacha.module.publish.draft.DraftsRepository;

public class SingleArticlePresenter extends BaseActivityPresenter<SingleArticleActivity> implements ArticlePublishView {
    private boolean published = false;
    private DraftsRepository draftsRepository;

    public SingleArticlePresenter(SingleArticleActivity activity) {
        super(activity);
        draftsRepository = new DraftsRepository(SessionCache.getAccountKey());
    }

    @Override public void publish(CirclePostModel post) {
        draftsRepository.saveDraft(post);
    }
}
