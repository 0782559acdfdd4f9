/*
 * Implements the editor's actions. It forwards a confirm or a cancel to TagsEditorLauncher for the
 * given key. It also builds the preset tag list from two chained requests, first the common tags
 * and then the hot tags. A request error gives the activity an empty CommonTagsModel through
 * onTagsLoaded.
 */
package com.netease.gacha.common.util.tagseditor.activity;

import com.netease.gacha.common.util.tagseditor.TagsEditorLauncher;
import com.netease.gacha.common.util.tagseditor.request.CommonTagsRequest;
import com.netease.gacha.common.util.tagseditor.model.CommonTagsModel;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.discovery.model.HotTagModel;
import com.netease.gacha.module.discovery.request.HotTagRequest;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TagsEditorPresenter extends BasePresenter<TagsEditorActivity> implements TagsEditorView{
    private ApiRequest tagsRequest;
    private ApiRequest hotTagsRequest;
    public TagsEditorPresenter(TagsEditorActivity view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }
    @Override
    public void submitTags(long listenerKey,ArrayList<String> tags) {
        // Key 0 means the caller registered no callback, so nothing is delivered.
        if (listenerKey != 0) {
            TagsEditorLauncher.deliverTags(listenerKey, tags);
        }
    }

    @Override
    public void cancelTags(long listenerKey) {
        if (listenerKey != 0) {
            TagsEditorLauncher.deliverCancel(listenerKey);
        }
    }

    @Override
    public void loadTags() {
        // The hot-tag request is sent only after the common tags arrive, because merging needs
        // both lists.
        tagsRequest = new CommonTagsRequest();
        tagsRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(final Object result) {
                final CommonTagsModel tagsModel=(CommonTagsModel)result;
                hotTagsRequest=new HotTagRequest();
                hotTagsRequest.sendList(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        ArrayList<HotTagModel> hotTags=(ArrayList<HotTagModel>)result;
                        List<TagModel> commonTags=tagsModel.getTags();
                        // Hot tags whose name matches a common tag are collected and removed, so
                        // no name is repeated across the two lists.
                        List<HotTagModel> sameTags=new ArrayList<HotTagModel>();
                        if(commonTags!=null&&hotTags!=null){
                            for(HotTagModel hotTag:hotTags){
                                for(TagModel commonTag:commonTags){
                                    if(hotTag.getName().equals(commonTag.getTagName())){
                                        sameTags.add(hotTag);
                                    }
                                }
                            }
                            hotTags.removeAll(sameTags);
                        }
                        List<TagModel> totalTags=new ArrayList<TagModel>();
                        //遍历进行合并
                        if(commonTags!=null&&hotTags!=null&&commonTags.size()<=7){
                            totalTags.addAll(commonTags);
                            for(int i=0;i<hotTags.size();i++){
                                totalTags.add(new TagModel(hotTags.get(i).getName()));
                            }
                        }else if(commonTags!=null&&hotTags!=null&&commonTags.size()>7){
                            totalTags.addAll(commonTags.subList(0,7));
                            for(int i=0;i<hotTags.size();i++){
                                totalTags.add(new TagModel(hotTags.get(i).getName()));
                            }
                        }else if(commonTags==null&&hotTags!=null){
                            for(int i=0;i<hotTags.size();i++){
                                totalTags.add(new TagModel(hotTags.get(i).getName()));
                            }
                        }else if(commonTags==null&&hotTags==null){
                            view.onTagsLoaded(new CommonTagsModel());
                        }else{
                            totalTags.addAll(commonTags);
                        }
                        // The merged list is capped at 10. Example: 9 common and 5 hot tags, 2 of
                        // them duplicates, give 7 + 3 = 10 and nothing is cut; 5 common and 8 new
                        // hot tags give 13, cut to the first 10.
                        tagsModel.setTags(totalTags.size()>10?totalTags.subList(0,10):totalTags);
                        view.onTagsLoaded(tagsModel);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // A failed hot-tag request discards the common tags already received.
                        view.onTagsLoaded(new CommonTagsModel());
                    }
                });
            }

            @Override
            public void onError(int errorCode, String msg) {
                view.onTagsLoaded(new CommonTagsModel());
            }
        });
    }
}
