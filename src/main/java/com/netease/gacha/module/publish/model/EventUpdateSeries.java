/*
 * Event wrapping a NewSeriesModel; unlike most wrappers here, its payload can be replaced through
 * a setter after construction.
 */
package com.netease.gacha.module.publish.model;

public class EventUpdateSeries
{
    NewSeriesModel newSeriesModel;

    public EventUpdateSeries(NewSeriesModel newSeriesModel)
    {
        this.newSeriesModel = newSeriesModel;
    }

    public NewSeriesModel getNewSeriesModel()
    {
        return newSeriesModel;
    }

    public void setNewSeriesModel(NewSeriesModel newSeriesModel)
    {
        this.newSeriesModel = newSeriesModel;
    }
}
