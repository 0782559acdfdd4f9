/*
 * Event pairing a circle post with an integer status code and, optionally, the post's ID after the
 * change. Status gives names to the codes 0 to 4. The status can be changed later through its
 * setter, but the changed ID can only be set through the three-argument constructor.
 */
package com.netease.gacha.module.publish.model;

import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class EventPublishStatusCirclePostModel
{
    private CirclePostModel circlePostModel;
    private int status;// 0:新增，保存草稿 1:编辑并重新保存草稿 2:删除 3:删除全部 4:其他情况
    private String mIDAfterChange;

    public EventPublishStatusCirclePostModel(CirclePostModel circlePostModel, int status)
    {
        this.circlePostModel = circlePostModel;
        this.status = status;
    }

    /**
     * Use this constructor when the post's ID changes; with the other one, getIDAfterChange
     * returns null.
     */
    public EventPublishStatusCirclePostModel(CirclePostModel circlePostModel, int status, String IDAfterChange)
    {
        this.circlePostModel = circlePostModel;
        this.status = status;
        mIDAfterChange = IDAfterChange;
    }

    public CirclePostModel getCirclePostModel()
    {
        return circlePostModel;
    }

    public void setCirclePostModel(CirclePostModel circlePostModel)
    {
        this.circlePostModel = circlePostModel;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getIDAfterChange()
    {
        return mIDAfterChange;
    }

    /**
     * Named constants for the status field; the code compares against these values rather than raw
     * numbers.
     */
    public interface Status
    {
        int NEW_SAVE = 0;
        int EDITE = 1;
        int DELETE = 2;
        int DELETEALL = 3;
        int OTHER = 4;
    }
}
