/*
 * Sends bill edit and delete requests. On success each shows a toast, posts an EventUpdateCollect
 * and closes the activity. On failure each logs and shows a generic network error toast, leaving
 * the activity open. The event's type is 0 on the edit path and 1 on the delete path, so
 * subscribers can tell them apart. The edit event carries all edited fields, while the delete
 * event carries only the id.
 */
package com.netease.gacha.module.collect.presenter;

import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.collect.activity.EditGBillActivity;
import com.netease.gacha.module.collect.model.EventUpdateCollect;
import com.netease.gacha.module.collect.request.DeleteCollectRequest;
import com.netease.gacha.module.collect.request.EditCollectRequest;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

public class EditGBillPresenter extends BasePresenter<EditGBillActivity> implements EditGBillView {

    /**
     * Each holds the most recent request of its kind and is replaced on every call.
     */
    private ApiRequest editCall,deleteCall;

    public EditGBillPresenter(EditGBillActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void editBill(final String collectId, final String collectName, final String collectDesc, final boolean isPrivate) {
        editCall = new EditCollectRequest(collectId, collectName, collectDesc, isPrivate);
        editCall.execute(new ResultCallback() {
            @Override
            public void onSuccess(Object responseEntity) {
                ToastUtil.showSuccessToast(ResourceUtil.getString(R.string.edit_success));
                EventBus bus = EventBus.getDefault();
                EventUpdateCollect event = new EventUpdateCollect();
                event.setCollectId(collectId);
                event.setCollectName(collectName);
                event.setCollectDesc(collectDesc);
                // The private flag sent here is the same value passed to the edit request.
                event.setPrivate(isPrivate);
                event.setType(0);
                bus.post(event);
                // The activity closes after posting the event, so screens still registered get the
                // update first.
                activity.finish();
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Logger.logVerbose(errorDesc);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    @Override
    public void deleteBill(final String collectId) {
        deleteCall = new DeleteCollectRequest(collectId);
        deleteCall.execute(new ResultCallback() {
            @Override
            public void onSuccess(Object responseEntity) {
                ToastUtil.showSuccessToast(ResourceUtil.getString(R.string.delete_success));
                EventUpdateCollect event = new EventUpdateCollect();
                event.setCollectId(collectId);
                // Type 1 marks the deletion, unlike 0 on the edit path.
                event.setType(1);
                EventBus.getDefault().post(event);
                activity.finish();
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Logger.logVerbose(errorDesc);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }
}
