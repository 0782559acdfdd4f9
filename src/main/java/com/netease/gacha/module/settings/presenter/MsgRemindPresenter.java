/*
 * Sends the message reminder screen's settings to the server and reads the @-friend remind mode
 * back. saveRemindSettings posts the @-friend flag, allowReceiveMsgsBetween and the quiet-hours
 * window, and only on success asks the view to write them to preferences. updateAtFriendRemind
 * sends the mode without reporting back. loadAtFriendRemind reads the shared settings model and
 * passes its @-friend value to the registered listener. Each request field holds the latest
 * request of its kind.
 */
package com.netease.gacha.module.settings.presenter;

import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.settings.activity.MsgRemindActivity;
import com.netease.gacha.module.settings.request.MessageNoDisturbRequest;
import com.netease.gacha.module.userpage.model.CopyRightModel;
import com.netease.gacha.module.userpage.request.MySettingGetRequest;
import com.netease.gacha.module.userpage.request.MySettingSetRequest;
import com.netease.gacha.network.ResultCallback;

public class MsgRemindPresenter extends BasePresenter<MsgRemindActivity> implements MsgRemindContract {
    private MessageNoDisturbRequest saveRequest;
	private MySettingSetRequest remindRequest;
	private MySettingGetRequest copyRightRequest;
	/**
	 * Set through setListener. loadAtFriendRemind calls it without a null check, so it has to be
	 * registered before a load reply can arrive.
	 */
	private AtFriendRemindListener listener;
	
	private int remindMode = 0;

    public MsgRemindPresenter(MsgRemindActivity msgRemindActivity) {
        super(msgRemindActivity);
    }
    
    public interface AtFriendRemindListener {
    	void onAtFriendRemindChanged(int remindMode);
    }
    
    @Override
    public void setListener(AtFriendRemindListener listener) {
		this.listener = listener;
	}

	@Override
	public void saveRemindSettings(final boolean allowAtFriend, final boolean allowReceiveMsgsBetween,
			final String noDisturbStartTime, final String noDisturbEndTime) {
		saveRequest = new MessageNoDisturbRequest(allowAtFriend, allowReceiveMsgsBetween,
				noDisturbStartTime, noDisturbEndTime);
        saveRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
            	// Preferences are written only when the server accepts the settings. A failure is
            	// dropped silently and leaves stored preferences as they were.
            	view.saveToPreferences();
            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });
    }
    
	@Override
	public void updateAtFriendRemind(final int remindMode) {
		// Both outcomes are ignored, so the view gets no confirmation and no error for this
		// change.
		remindRequest = new MySettingSetRequest(remindMode);
		remindRequest.send(new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
			}

			@Override
			public void onError(int errCode, String errMsg) {
			}
		});
	}

	@Override
	public void loadAtFriendRemind() {
		copyRightRequest = new MySettingGetRequest();
		copyRightRequest.send(new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				CopyRightModel model = (CopyRightModel) data;
				listener.onAtFriendRemindChanged(model.getAtFriendRemind());
			}

			@Override
			public void onError(int errCode, String errMsg) {
			}
		});
	}
}
