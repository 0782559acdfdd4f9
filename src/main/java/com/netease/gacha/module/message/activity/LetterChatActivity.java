package com.netease.gacha.module.message.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.bean.EmoticonBean;
import com.keyboard.bean.ImMsgBean;
import com.keyboard.utils.EmoticonsUtils;
import com.keyboard.view.EmoticonKeyboardView;
import com.keyboard.view.I.IView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.emoji.gachachat.EcyChatTopKeyboardBar;
import com.netease.gacha.module.base.activity.ActivityStack;
import com.netease.gacha.module.base.activity.BaseChatActionBarActivity;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.message.presenter.LetterChatContract;
import com.netease.gacha.module.message.presenter.LetterChatPresenter;
import com.netease.gacha.module.splash.activity.SplashActivity;

/**
 * 私信界面
 */
public class LetterChatActivity extends BaseChatActionBarActivity<LetterChatContract> {
    /**
     * Intent extra key; its string value becomes the navigation bar title.
     */
    private final static String OTHERS_NICK_NAME = "othersNickName";
    private RecyclerView recyclerView;
    protected EditText etChat;
    private EcyChatTopKeyboardBar topKeyboardBar;

    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Adapter position of the last visible row. It is refreshed in onScrolled and read when
     * scrolling stops to decide whether to load more.
     */
    private int lastVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBar();
        initViews();
        // Runs last so the list and keyboard bar exist before the presenter starts loading.
        presenter.loadInitialData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Without MainPageActivity in ActivityStack, the splash screen is relaunched as a launcher
        // intent, so backing out still leads into the app. The conversation is marked read only on
        // this path.
        if (!isActivityOpened(MainPageActivity.class)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(AppContext.getContext().getPackageName(), SplashActivity.class.getName());
            intent.setComponent(cn);
            startActivity(intent);
            presenter.markRead();
        }

    }

    private void initNavigationBar() {
        Intent intent = getIntent();
        navigationBar.setTitle(intent.getStringExtra(OTHERS_NICK_NAME));
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same path as the back key, including the splash relaunch.
                onBackPressed();
            }
        });

    }

    private void initViews() {
        initKeyboardBar();
        LinearLayout llContent = (LinearLayout) getLayoutInflater().inflate(
                R.layout.activity_letter_chat, null);
        contentView.addView(llContent);

        // Looked up through keyboardBar after llContent has been added to contentView.
        recyclerView = (RecyclerView) keyboardBar.findViewById(R.id
                .rv_letter_chat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reversed layout: position 0 is drawn at the bottom and higher positions stack upward.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                scrollState = newState;
                RecyclerView.LayoutManager adapter = LetterChatActivity.this
                        .recyclerView.getLayoutManager();
                int visibleItemCount = adapter.getChildCount();
                int totalItemCount = adapter.getItemCount();
                // An empty list has no children, so no load is triggered.
                if (visibleItemCount > 0) {
                    // With the reversed layout the last position is the top row. More is requested
                    // when scrolling stops with that row in view.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisiblePosition >= totalItemCount -1) {
                        presenter.loadMore();
                    }
                }
                // Any scroll-state change collapses the pop-up panel unless the bar reports
                // KEYBOARD_STATE_NONE.
                if (keyboardBar.getKeyboardState() != XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
                    keyboardBar.hideAutoView();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // This cast holds because the layout manager set above is a LinearLayoutManager.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    private void initKeyboardBar() {
        // KeyboardBar
        // 顶部
        topKeyboardBar = new EcyChatTopKeyboardBar(this);
        // The send button reuses the comment button id from the shared bar layout, relabelled for
        // messages.
        Button btnSend = (Button) topKeyboardBar.findViewById(R.id.btn_post_detail_comment);
        btnSend.setText(getString(R.string.msg_send));
        keyboardBar.bindTopKeyboardBar(topKeyboardBar);

        // 下方表情Pop
        EmoticonKeyboardView emoticonKeyboardView = (EmoticonKeyboardView) keyboardBar
                .getKeyboardPopSubView(0);
        emoticonKeyboardView.setBuilder(EmoticonsUtils.getBuilder(this), 1f / 3f);
        emoticonKeyboardView.getEmoticonsPageView().addIViewListener(new IView() {

            @Override
            public void onItemClick(EmoticonBean bean) {
                if (bean.getEventType() == 2L) {
                    ImMsgBean msgBean = new ImMsgBean();
                    msgBean.setContent(bean.getIconUri());
                    msgBean.setMsgType(12);
                }
            }

            @Override
            public void onItemDisplay(EmoticonBean bean) {

            }

            @Override
            public void onPageChangeTo(int position) {

            }
        });

        etChat = topKeyboardBar.getEt_chat();
        // Position 0 is the bottom row in the reversed layout, so tapping the input scrolls back
        // to the bottom.
        etChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.LayoutManager layoutManager = recyclerView
                        .getLayoutManager();
                layoutManager.scrollToPosition(0);
            }
        });
        topKeyboardBar
                .setOnKeyBoardBarViewListener(new EcyChatTopKeyboardBar.KeyBoardBarViewListener() {

                    @Override
                    public void onKeyboardStateChanged(int state, int keyboardHeight) {
                    }

                    @Override
                    public void onContentSubmit(String content) {
                        // Nothing happens for empty content. Whitespace-only text shows a toast,
                        // and the input is cleared either way.
                        if (!TextUtils.isEmpty(content)) {
                            String letterChatContent = etChat.getText().toString().trim();
                            if (!TextUtils.isEmpty(letterChatContent)) {
                                // Sends the trimmed field text, not the content argument.
                                presenter.sendLetter(letterChatContent);
                            } else {
                                ToastUtil.showErrorToast(R.string.toast_chat_no_content);
                            }
                            topKeyboardBar.clearEditText();
                        }
                    }
                });

    }

    public void setAdapter(RecyclerView.Adapter adapter){
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        presenter = new LetterChatPresenter(this);
    }

    /**
     * True while an instance of the given class is tracked in ActivityStack.
     */
    private boolean isActivityOpened(Class mainActivityClass) {
        return ActivityStack.getInstance().containsActivity(mainActivityClass);
    }
}
