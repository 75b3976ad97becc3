package com.ixberel.swag.feature.chatroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.main.MainContract;
import com.ixberel.swag.stubserver.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The chat tab, the chat room, gifts and starting a chat, through the app's screens against the backend stand-in. */
public class ChatTest extends BackendTest {

    /** Signs the user in, starts the app and opens the chat tab; answers its list. */
    static RecyclerView openChatTab(Account user) throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((com.flyco.tablayout.CommonTabLayout) main.findViewById(R.id.tab_main)).c_3
                .getChildAt(MainContract.Tab.CHAT.ordinal()).performClick();
        settle();
        ChatListFragment fragment = (ChatListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.layout_main_container);
        return fragment.mList.getRecyclerView();
    }

    /** Builds the activity the app asked to start last. */
    static ChatRoomActivity openRoom() throws InterruptedException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !ChatRoomActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, next).setup().get();
        settleUntil(() -> room.adapter != null && room.adapter.getItemCount() > 0);
        settle();
        return room;
    }

    @Test
    public void theChatListShowsTheUnreadChatAndATapOpensItsRoom() throws Exception {
        Account user = server.createUser("hana");
        Account bob = server.createUser("ivan");
        server.addChatMessage(bob.id, user.id, "hello there");
        RecyclerView list = openChatTab(user);

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("ivan", ((TextView) row.findViewById(R.id.text_username)).getText().toString());
        assertEquals("hello there", ((TextView) row.findViewById(R.id.text_message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.text_unread_message_count)).getText().toString());
        row.findViewById(R.id.layout_item).performClick();
        ChatRoomActivity room = openRoom();
        assertEquals("ivan", room.mTextTitle.getText().toString());
        assertEquals("hello there", room.adapter.messages.get(0).getCaptionText());
    }
}
