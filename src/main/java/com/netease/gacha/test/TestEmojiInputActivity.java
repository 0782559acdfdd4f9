/*
 * Test screen that connects an emoticon keyboard bar to a chat ListView backed by
 * MessageListAdapter. initViews binds a top input bar to the keyboard bar and registers listeners.
 * These listeners turn emoticon clicks and submitted text into adapter messages and keep the list
 * scrolled to its end. initViews then seeds twenty text messages and attaches the adapter. The
 * listeners read listView and adapter only when they fire, so both fields must be set before any
 * keyboard event arrives; later lines of the same initViews call assign them.
 */
package com.netease.gacha.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.bean.EmoticonBean;
import com.keyboard.bean.ImMsgBean;
import com.keyboard.utils.EmoticonsUtils;
import com.keyboard.view.EmoticonKeyboardView;
import com.keyboard.view.I.IView;
import com.netease.gacha.R;
import com.netease.gacha.common.view.emoji.gachachat.EcyChatTopKeyboardBar;

import java.util.ArrayList;
import java.util.List;

public class TestEmojiInputActivity extends FragmentActivity{


    XhsEmoticonsKeyBoardBar keyboardBar;
    EcyChatTopKeyboardBar topKeyboardBar;
    ListView listView;
    MessageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_test);
        initViews();
        initData();
    }

    public void initViews() {
        keyboardBar = (XhsEmoticonsKeyBoardBar) findViewById(R.id.kv_bar);
        topKeyboardBar=new EcyChatTopKeyboardBar(this);
        keyboardBar.bindTopKeyboardBar(topKeyboardBar);
        EmoticonKeyboardView mEmoticonPop = (EmoticonKeyboardView) keyboardBar.getKeyboardPopSubView(0);
        mEmoticonPop.setBuilder(EmoticonsUtils.getBuilder(this), 1f/3);
        mEmoticonPop.getEmoticonsPageView().addIViewListener(new IView() {
            @Override
            public void onItemDisplay(EmoticonBean bean) {

            }

            @Override
            public void onItemClick(EmoticonBean bean) {
                // 事件类型2：以图片消息发送表情
                if(bean.getEventType()== 2){
                    // The icon URI goes into content with type 12, so bindImageItem falls back to
                    // it because the image field is not set. Passing isNewMessage true makes the
                    // adapter refresh.
                    ImMsgBean msgBean=new ImMsgBean();
                    msgBean.setContent(bean.getIconUri());
                    msgBean.setMsgType(12);
                    adapter.addMessage(msgBean,true,false);
                    listView.setSelection(listView.getBottom());
                }
            }

            @Override
            public void onPageChangeTo(int position) {

            }
        });
        topKeyboardBar.setOnKeyBoardBarViewListener(new EcyChatTopKeyboardBar.KeyBoardBarViewListener() {
            @Override
            public void onKeyboardStateChanged(int state, int h) {
                // Posted so the selection runs after the keyboard change has been laid out; it
                // then jumps to the last row, which is count minus one.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(listView.getAdapter().getCount()-1);
                    }
                });
            }

            @Override
            public void onContentSubmit(String msg) {
                // Empty or null text adds nothing, but the toast below still shows on every
                // submit.
                if (!TextUtils.isEmpty(msg)) {
                    // No type is set here, so addMessage types the text by its [img] marker when
                    // the bean's type is zero or below.
                    ImMsgBean bean=new ImMsgBean();
                    bean.setContent(msg);
                    adapter.addMessage(bean,true,false);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(listView.getBottom());
                        }
                    });
                    // The input is cleared only after the message has been added.
                    topKeyboardBar.clearEditText();
                }
                Toast.makeText(TestEmojiInputActivity.this, "SendBtn Click", Toast.LENGTH_SHORT).show();
            }
        });

        listView = (ListView) findViewById(R.id.lv_chat);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    // Starting a finger scroll hides the keyboard bar's auto view; other scroll
                    // states are ignored.
                    case SCROLL_STATE_TOUCH_SCROLL:
                        keyboardBar.hideAutoView();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        adapter = new MessageListAdapter(this);
        List<ImMsgBean> list=new ArrayList<ImMsgBean>();
        // Builds "Test:0" through "Test:19". They have no [img] marker, so addMessage marks each
        // one as text when its type is unset.
        for(int x=0;x<20;x++){
                ImMsgBean bean=new ImMsgBean();
                bean.setContent("Test:"+x);
                list.add(bean);
        }
        // Added before setAdapter, so this refresh runs with no list attached, and the rows are
        // already in place when the adapter is set.
        adapter.addMessages(list);
        listView.setAdapter(adapter);
    }

    public void initData(){

    }
}
