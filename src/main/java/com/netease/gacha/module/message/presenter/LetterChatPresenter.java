/*
 * Keeps a single list of letters, newest first, and rebuilds the flat row list from it after every
 * change: first load, an older page, a send, a pushed letter or a store update. loadInitialData
 * must run before anything else, because it sets the account, the peer, the session id, the store
 * and the adapter that every other method uses. The session id starts from the intent and is
 * replaced whenever a send or a received letter yields one, so a chat opened without a session can
 * page and mark read once it has a letter.
 */
package com.netease.gacha.module.message.presenter;

import android.util.SparseArray;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.message.activity.LetterChatActivity;
import com.netease.gacha.module.message.event.CommentsUpdateEvent;
import com.netease.gacha.module.message.event.EventReceiveNewLetter;
import com.netease.gacha.module.message.event.LetterSentEvent;
import com.netease.gacha.module.message.model.LetterChatModel;
import com.netease.gacha.module.message.model.SessionModel;
import com.netease.gacha.module.message.recycleview.viewholder.LetterChatMineViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.LetterChatOthersViewHolder;
import com.netease.gacha.module.message.recycleview.viewholder.LetterChatTimeStampViewHolder;
import com.netease.gacha.module.message.request.SendLetterRequest;
import com.netease.gacha.module.message.store.LetterChatStore;
import com.netease.gacha.module.message.store.SessionStore;
import com.netease.gacha.module.push.MessageListener;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of a private chat. The letters come from the local letter store, newest first (the
 * list is drawn upside down), 20 at a time, with a time row wherever two letters are more than five
 * minutes apart. A sent letter shows at once as sending (status 1), then as sent (0) or failed (2).
 * Letters that arrive through push for this chat are added as they come.
 */
public class LetterChatPresenter extends BasePresenter<LetterChatActivity> implements LetterChatContract {
    /**
     * Size of the first load and of each older page; a store update reloads at least this many
     * letters.
     */
    private static final int PAGE = 20;
    /**
     * Five minutes in milliseconds; rebuild compares the gap between neighbouring letters against
     * it.
     */
    private static final long TIME_ROW_GAP = 5 * 60 * 1000L;
    /**
     * Row view type to holder: 0 own letter, 1 the peer's letter, 2 time row; rebuild must only
     * create these three types.
     */
    private static SparseArray<Class> viewTypes = new SparseArray<>();

    static {
        viewTypes.put(0, LetterChatMineViewHolder.class);
        viewTypes.put(1, LetterChatOthersViewHolder.class);
        viewTypes.put(2, LetterChatTimeStampViewHolder.class);
    }

    /**
     * Newest first: index 0 is the latest letter and the last index the oldest loaded, whose
     * timestamp loadMore uses as its cursor.
     */
    private final List<LetterChatModel> letters = new ArrayList<>();
    /**
     * Handed to the adapter by reference; rebuild clears and refills this same list, so the
     * adapter never needs a new one.
     */
    private final List<RecyclerItem> items = new ArrayList<>();
    private LoadMoreAdapter adapter;
    private LetterChatStore store;
    /**
     * Account key of the signed-in user; a letter is drawn as one's own only when its from equals
     * this.
     */
    private String me;
    private String peer;
    /**
     * -1 means no stored session yet, which turns loadMore, markRead and the store reload into
     * no-ops.
     */
    private int sessionID;

    public LetterChatPresenter(LetterChatActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets the onEventMainThread handlers receive store updates and pushed letters; onDestroy
        // unregisters so no events reach a closed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the peer and session id from the intent, builds the store for this account and the
     * adapter over items, then shows the first page. A chat without a session starts as an empty
     * list.
     */
    @Override
    public void loadInitialData() {
        me = SessionCache.getAccountKey();
        peer = activity.getIntent().getStringExtra("uid");
        sessionID = activity.getIntent().getIntExtra("sessionID", -1);
        store = new LetterChatStore(me);
        adapter = new LoadMoreAdapter(activity, viewTypes, items);
        activity.setAdapter(adapter);
        letters.clear();
        // With no session id there are no stored letters to query, so only the empty list is
        // built.
        if (sessionID != -1) {
            letters.addAll(store.queryModels(sessionID, PAGE));
        }
        rebuild();
    }

    @Override
    public void loadMore() {
        // Without a session or any loaded letter there is no cursor to page from.
        if (sessionID == -1 || letters.isEmpty()) {
            return;
        }
        // The oldest shown letter's timestamp is the cursor, and the result is appended at the
        // end, which is the oldest side of the list; e.g. after 20 letters, the 20th one's time is
        // passed.
        List<LetterChatModel> older = store.queryModels(sessionID, letters.get(letters.size() - 1).getTimestamp(), PAGE);
        // An empty page leaves both lists alone and skips the redraw.
        if (!older.isEmpty()) {
            letters.addAll(older);
            rebuild();
        }
    }

    /**
     * The letter is stored and shown before the request, so it appears at once as sending. The
     * same object is updated later by finishSending, which is why the callback captures it.
     */
    @Override
    public void sendLetter(String content) {
        final LetterChatModel letter = new LetterChatModel();
        letter.setFrom(me);
        letter.setTo(peer);
        letter.setContent(content);
        letter.setTimestamp(DeviceUtil.getServerTimeMillis());
        // 1 = sending until the request answers; one's own letter is stored as already read.
        letter.setStatus(1);
        letter.setIsRead(true);
        letter.setFromNickName(activity.getIntent().getStringExtra("myNickName"));
        letter.setToNickName(activity.getIntent().getStringExtra("othersNickName"));
        letter.setFromAvatarID(activity.getIntent().getStringExtra("myAvatarID"));
        letter.setToAvatarID(activity.getIntent().getStringExtra("othersAvatarID"));
        // Creates or updates the session row from this letter and adopts its id, so the first
        // letter of a new chat gives the chat a session for paging and markRead.
        sessionID = MessageListener.saveLetterSession(activity, letter);
        // Only a non-negative result is taken as the letter's id; otherwise the letter is shown
        // with the id it already had.
        int letterID = store.saveByLetterId(letter);
        if (letterID >= 0) {
            letter.setLetterID(letterID);
        }
        // Index 0 because the list is newest first.
        letters.add(0, letter);
        rebuild();
        new SendLetterRequest(peer, content).send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                finishSending(letter, 0);
                // Posted only on success; a failed send is just stored and redrawn as failed.
                EventBus.getDefault().post(new LetterSentEvent());
            }

            @Override
            public void onError(int code, String msg) {
                finishSending(letter, 2);
            }
        });
    }

    /**
     * Writes the final status (0 sent, 2 failed) into both the letter row and the session row. A
     * plain redraw is enough, because the rows already hold this same letter object.
     */
    private void finishSending(LetterChatModel letter, int status) {
        letter.setStatus(status);
        store.saveByLetterId(letter);
        MessageListener.saveLetterSession(activity, letter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the unread count of this chat's session row; nothing happens without a session id or
     * when the store has no such row.
     */
    @Override
    public void markRead() {
        if (sessionID == -1) {
            return;
        }
        SessionStore sessions = new SessionStore(activity, me);
        SessionModel session = sessions.getSession(sessionID);
        if (session != null) {
            session.setUnreadCount(0);
            sessions.save(session);
        }
    }

    /**
     * A resent letter changed its state in the store: show the stored letters again.
     */
    public void onEventMainThread(CommentsUpdateEvent event) {
        if (store != null && sessionID != -1) {
            // Reloads no fewer letters than were shown and at least one page, so paging progress
            // is kept; e.g. 45 shown reloads 45, and 3 shown reloads 20.
            int shown = Math.max(letters.size(), PAGE);
            letters.clear();
            letters.addAll(store.queryModels(sessionID, shown));
            rebuild();
        }
    }

    public void onEventMainThread(EventReceiveNewLetter event) {
        LetterChatModel letter = event.getLetter();
        // Only letters from this chat's peer are added. peer stays null until loadInitialData, so
        // this check also keeps rebuild from running before the adapter exists.
        if (letter != null && peer != null && peer.equals(letter.getFrom())) {
            // The pushed letter carries its session id, which lets a chat opened with -1 start
            // paging and marking read.
            sessionID = letter.getSessionID();
            letters.add(0, letter);
            rebuild();
        }
    }

    /**
     * Each letter gives its own row, followed by a time row when it is the oldest, or when it is
     * more than TIME_ROW_GAP newer than the next (older) letter. Because the list is drawn upside
     * down, the time row appears above the letter.
     */
    private void rebuild() {
        items.clear();
        for (int i = 0; i < letters.size(); i++) {
            final LetterChatModel letter = letters.get(i);
            items.add(new Row(me != null && me.equals(letter.getFrom()) ? 0 : 1, letter));
            boolean oldest = i == letters.size() - 1;
            // The oldest test comes first, so get(i + 1) never runs past the end. E.g. for letters
            // at 10:20, 10:12 and 10:10: 10:20 is 8 minutes after 10:12 and gets a time row, 10:12
            // is 2 minutes after 10:10 and does not, and 10:10 is the oldest and always does.
            if (oldest || letter.getTimestamp() - letters.get(i + 1).getTimestamp() > TIME_ROW_GAP) {
                items.add(new Row(2, letter));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * One list row; all three view types carry the letter itself, so a time row holds the letter
     * it was created for.
     */
    private static class Row implements RecyclerItem {
        private final int viewType;
        private final LetterChatModel letter;

        Row(int viewType, LetterChatModel letter) {
            this.viewType = viewType;
            this.letter = letter;
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        @Override
        public Object getDataModel() {
            return letter;
        }
    }
}
